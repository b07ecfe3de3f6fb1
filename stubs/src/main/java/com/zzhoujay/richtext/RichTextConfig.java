// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

/** How one piece of HTML is shown; built by RichText.fromHtml(...)...into(textView). */
public final class RichTextConfig {
    public final String source;
    OnUrlClickListener urlClickListener;
    OnImageClickListener imageClickListener;
    DrawableGetter placeHolder;
    boolean singleLoad = true;

    RichTextConfig(String source) {
        this.source = source;
    }

    public static final class RichTextConfigBuild {
        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            config = new RichTextConfig(source);
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            config.urlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            config.imageClickListener = listener;
            return this;
        }

        public RichTextConfigBuild placeHolder(DrawableGetter getter) {
            config.placeHolder = getter;
            return this;
        }

        /** true: the images load one after another; false (e.g. in list rows): all at once. */
        public RichTextConfigBuild singleLoad(boolean single) {
            config.singleLoad = single;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(config, textView);
            richText.show();
            return richText;
        }
    }
}
