/*
 * Previews a document named by intent extras. It reads the title and URL, then either opens a
 * saved copy in the app's files directory or downloads the file there first while showing
 * progress. onCreate must find every view and set the document directory before readIntentExtras
 * and loadDocument run, because both use those fields. Files are saved as "oola_" plus the last
 * path segment of the URL, so a later visit with the same URL opens the saved copy without
 * downloading. A download failure or a failed directory creation switches to an error view whose
 * button goes to the main screen.
 */
package com.ixtetia.oolagongyi.doc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.FileDownloader;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;

/**
 * 文档在线预览
 */
@EnableDragToClose
public class DocPreViewActivity extends AppCompatActivity {
    // 文档的下载地址
    public static final String extraUrl = "url";
    /**
     * Extra key for the title; an empty or missing value keeps the title bar's existing text.
     */
    public static final String extraName = "name";
    private String documentUrl;
    private ProgressBar progressBar;
    /**
     * onCreate replaces this with the files directory plus "/document/" before any load uses it.
     */
    private String documentDir = "";
    private RelativeLayout tbsView;
    private TitleBar titleBar;
    private View noOuterView;
    private View backMainView;
    private LoadingView loadingView;

    /**
     * Shows the preview container and progress bar and hides both the error view and the loading
     * view; every load attempt starts here.
     */
    private void showLoading() {
        tbsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        noOuterView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * If there is no intent, documentUrl stays null, and loadDocument then treats it as nothing to
     * load.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String name = intent.getStringExtra(extraName);
        documentUrl = intent.getStringExtra(extraUrl);
        if (!TextUtils.isEmpty(name)) {
            titleBar.setTitle(name);
        }
    }

    private void loadDocument() {
        showLoading();
        // With no URL, the progress bar stays visible and nothing else happens.
        if (TextUtils.isEmpty(documentUrl)) {
            return;
        }
        File saveDir = new File(documentDir);
        if (!saveDir.exists()) {
            boolean mkRst = saveDir.mkdirs();
            if (!mkRst) {
                showErrorState();
            }
        }

        // Takes the text after the last '/'; for example, a URL ending in /files/report.pdf gives
        // report.pdf. A URL with no '/' is used whole, because lastIndexOf returns -1 and
        // substring starts at 0.
        String documentName = documentUrl.substring(documentUrl.lastIndexOf("/") + 1);
        File saveFile = new File(documentDir, "oola_" + documentName);
        // A copy saved by an earlier download is opened at once, with no network request.
        if (saveFile.exists()) {
            progressBar.setVisibility(View.GONE);
            openDocument(saveFile.toString());
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The downloader saves into the same directory and under the same prefixed name that
            // the existence check above uses, so this download is what later visits will find.
            FileDownloader downloader = new FileDownloader(new File(documentDir), "oola_" + documentName, documentUrl);
            downloader.setListener(new FileDownloader.DownloadListener() {
                @Override
                public void onDownloadStart() {
                    ToastUtils.showShortToast("开始下载");
                }

                @Override
                public void onDownloadError() {
                    ToastUtils.showShortToast("文档打开失败，请稍后重试");
                    // The error view replaces the preview and progress bar, and the toast tells
                    // the user to retry later.
                    showErrorState();
                }

                @Override
                public void onDownloadProgress(int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onDownloadComplete(File file) {
                    ToastUtils.showShortToast("下载完成");
                    progressBar.setVisibility(View.GONE);
                    openDocument(file.toString());
                }
            });
            downloader.start();
        }

    }

    private void showErrorState() {
        tbsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noOuterView.setVisibility(View.VISIBLE);
        // Each error call sets a new listener on the back button, replacing any earlier one.
        backMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNewActivity.startDefault(DocPreViewActivity.this);
            }
        });
    }

    /**
     * Hands the local file to DocOpener, which shows it.
     */
    private void openDocument(String documentPath) {
        DocOpener.open(this, new File(documentPath));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_preview);

        // The path ends in a slash, and new File(dir, name) joins it with the file name.
        documentDir = getFilesDir().getAbsolutePath() + "/document/";
        progressBar = findViewById(R.id.progress);
        tbsView = findViewById(R.id.tbsView);
        titleBar = findViewById(R.id.v_titleBar);
        noOuterView = findViewById(R.id.no_outer);
        backMainView = findViewById(R.id.back_main);
        loadingView = findViewById(R.id.load);

        titleBar.setRightVisible(false);
        titleBar.setBackVisible(true);

        readIntentExtras();
        loadDocument();
    }


    /**
     * Builds an explicit intent that carries the title and URL under the two extra keys and
     * launches this activity from the given context.
     */
    public static void start(Context context, String name, String url) {
        Intent starter = new Intent();
        starter.putExtra(extraName, name);
        starter.putExtra(extraUrl, url);
        starter.setClass(context, DocPreViewActivity.class);
        context.startActivity(starter);
    }
}
