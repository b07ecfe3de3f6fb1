// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls.
package com.zzhoujay.richtext.callback;

/** A link in the rich text was tapped; return true when handled (else it opens as a URL). */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
