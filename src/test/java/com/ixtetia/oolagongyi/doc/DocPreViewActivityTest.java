/*
 * Opens the document preview screen for a given name and URL and follows the download to its end.
 * Before each test, the download library's content provider is attached by hand. openDoc starts
 * the screen from a bare host activity and takes the activity that start() launched. Success is
 * judged by the VIEW intent handed to a viewer app and by a toast. Failure is judged by the error
 * view replacing the document view.
 */
package com.ixtetia.oolagongyi.doc;

import static com.ixtetia.oolagongyi.login.AccountTests.lastToast;
import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static com.ixtetia.oolagongyi.login.AccountTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A12: an attached document is downloaded and handed to a viewer app; a failed download shows the error view. */
public class DocPreViewActivityTest extends AppTestBase {

    /** Android creates the download library's provider (from its AAR manifest) when the app starts. */
    @Before
    public void startDownloadProvider() {
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class,
                "com.ixtetia.oolagongyi.com.liulishuo.okdownload");
    }

    private static DocPreViewActivity openDoc(String name, String url) {
        Activity project = Robolectric.buildActivity(Activity.class).setup().get();
        DocPreViewActivity.start(project, name, url);
        return openNext(DocPreViewActivity.class);
    }

    @Test
    public void documentDownloadsAndOpensInViewer() {
        // Removes any copy saved by an earlier run, so this run starts without the file in place.
        new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "document/oola_report2025.pdf").delete();
        DocPreViewActivity doc = openDoc("年度审计报告", System.getProperty("oola.server") + "/files/report2025.pdf");
        assertTrue(texts(doc.getWindow().getDecorView()).contains("年度审计报告"));

        // The one-element array lets the lambda store the started intent, since lambdas capture
        // only effectively final locals.
        Intent[] viewer = new Intent[1];
        waitUntil(() -> (viewer[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        // The saved name adds "oola_" to the URL's file name, so report2025.pdf becomes
        // oola_report2025.pdf under files/document.
        assertEquals("content://com.ixtetia.oolagongyi.provider/files/document/oola_report2025.pdf",
                viewer[0].getData().toString());
        // The viewer must be granted read access to the content URI in order to open the file.
        assertTrue((viewer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("下载完成", lastToast());
    }

    @Test
    public void failedDownloadShowsErrorView() {
        // Nothing is expected to answer on port 9 of the loopback address, so the download fails.
        DocPreViewActivity doc = openDoc("文档预览", "http://127.0.0.1:9/files/missing.pdf");
        waitUntil(() -> "文档打开失败，请稍后重试".equals(lastToast()));
        assertEquals(View.VISIBLE, doc.findViewById(R.id.no_outer).getVisibility());
        assertEquals(View.GONE, doc.findViewById(R.id.tbsView).getVisibility());
    }
}
