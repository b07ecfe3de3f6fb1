// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls.
package com.zzhoujay.richtext.callback;

import java.util.List;

/** An image in the rich text was tapped: all image URLs of the text, and the tapped one's index. */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
