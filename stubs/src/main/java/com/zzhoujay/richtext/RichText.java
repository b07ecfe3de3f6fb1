// Replacement for RichText (com.zzhoujay.richtext), written from the app's calls: HTML into a
// TextView with images loaded from the network and clickable links and images.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * RichText.fromHtml(html)...into(textView) renders the HTML with Html.fromHtml: each image shows
 * the placeholder (if one is given) and is then loaded with Glide (whose cache lives in the app's
 * cache folder) and scaled to the TextView's width; links go to the url-click listener and images
 * to the image-click listener. A TextView shows only its latest RichText: loads of an older one
 * are dropped. recycle() drops all pending loads.
 */
public final class RichText {

    private static final Set<RichText> ACTIVE = Collections.newSetFromMap(new WeakHashMap<>());
    private static final WeakHashMap<TextView, RichText> CURRENT = new WeakHashMap<>();
    private static Context appContext;

    private final RichTextConfig config;
    private final TextView textView;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<UrlDrawable> drawables = new ArrayList<>();
    private final ArrayDeque<UrlDrawable> queue = new ArrayDeque<>();
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();
    private boolean cancelled;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    /** Records the application context that image loads run under. */
    public static void initCacheDir(Context context) {
        // This stub only keeps the application context for Glide, which then does the caching,
        // whereas RichText's initCacheDir sets up the library's own disk cache folder for images.
        appContext = context.getApplicationContext();
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }

    /** Drops every pending image load. */
    public static void recycle() {
        for (RichText richText : new ArrayList<>(ACTIVE)) {
            richText.cancel();
        }
        ACTIVE.clear();
        CURRENT.clear();
    }

    void show() {
        RichText previous = CURRENT.put(textView, this);
        if (previous != null) {
            previous.cancel();
        }
        ACTIVE.add(this);
        String html = config.source == null ? "" : config.source;
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, this::newDrawable, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.urlClickListener == null || !config.urlClickListener.urlClicked(url)) {
                        new URLSpan(url).onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : images) {
            int index = imageUrls.indexOf(span.getSource());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.imageClickListener != null) {
                        config.imageClickListener.imageClicked(new ArrayList<>(imageUrls), Math.max(index, 0));
                    }
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (config.singleLoad) {
            queue.addAll(drawables);
            loadNext();
        } else {
            for (UrlDrawable drawable : drawables) {
                load(drawable);
            }
        }
    }

    private Drawable newDrawable(String source) {
        ImageHolder holder = new ImageHolder(source, imageUrls.size());
        imageUrls.add(source);
        UrlDrawable drawable = new UrlDrawable(holder);
        Drawable placeHolder = config.placeHolder == null ? null : config.placeHolder.getDrawable(holder, config, textView);
        if (placeHolder != null) {
            drawable.setInner(placeHolder, placeHolder.getBounds().width(), placeHolder.getBounds().height());
        }
        drawables.add(drawable);
        return drawable;
    }

    private void loadNext() {
        UrlDrawable next = queue.poll();
        if (next != null && !cancelled) {
            load(next);
        }
    }

    private void load(UrlDrawable drawable) {
        Context context = appContext != null ? appContext : textView.getContext().getApplicationContext();
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (cancelled) {
                    return;
                }
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int intrinsicWidth = Math.max(resource.getIntrinsicWidth(), 1);
                int intrinsicHeight = Math.max(resource.getIntrinsicHeight(), 1);
                if (width <= 0) {
                    width = intrinsicWidth;
                }
                drawable.setInner(resource, width, width * intrinsicHeight / intrinsicWidth);
                textView.setText(textView.getText());
                if (config.singleLoad) {
                    loadNext();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (config.singleLoad) {
                    loadNext();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        targets.add(target);
        Glide.with(context).load(drawable.holder.getSource()).into(target);
    }

    private void cancel() {
        cancelled = true;
        queue.clear();
        Context context = appContext != null ? appContext : textView.getContext().getApplicationContext();
        for (CustomTarget<Drawable> target : targets) {
            Glide.with(context).clear(target);
        }
        targets.clear();
        ACTIVE.remove(this);
    }

    /** The drawable Html.fromHtml places for an image; its content arrives later. */
    private static final class UrlDrawable extends Drawable {
        final ImageHolder holder;
        private Drawable inner;

        UrlDrawable(ImageHolder holder) {
            this.holder = holder;
            setBounds(0, 0, 0, 0);
        }

        void setInner(Drawable drawable, int width, int height) {
            inner = drawable;
            inner.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
