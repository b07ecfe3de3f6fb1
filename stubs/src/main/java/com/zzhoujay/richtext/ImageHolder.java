// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls.
package com.zzhoujay.richtext;

/** One image of the rich text: its source URL and its index among the text's images. */
public class ImageHolder {
    private final String source;
    private final int position;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
