/*
 * Opens a local file in another app. It builds an ACTION_VIEW intent for a FileProvider content
 * URI under the authority "<package name>.provider", typed by the file's extension, and grants the
 * receiving app read access. If no app can handle it, a toast is shown instead.
 */
package com.ixtetia.oolagongyi.doc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded document with an app that can view it, shared through the app's
 * FileProvider.
 */
public class DocOpener {

    public static void open(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased, so "Report.PDF" gives "pdf". A name
        // without a dot yields the whole name, since lastIndexOf returns -1.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The file must lie under a path this provider is configured to share, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An unknown extension falls back to the wildcard type so any viewer may be offered.
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("没有可以打开该文档的应用");
        }
    }
}
