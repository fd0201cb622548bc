/*
 * Collects text in one SpannableStringBuilder and attaches each style span over the range from the
 * last append to the current end. create hands the builder to the TextView and adds link movement
 * when a click span was set, since a ClickableSpan receives no taps without it.
 */
package com.dordenex.applib.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/** Builds styled text: each append starts a piece, the set* calls style that piece. */
public class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Stays -1 until the first append, so setters called before any text add nothing.
     */
    private int start = -1;
    private boolean clickable;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence text) {
        // Taken before appending: after "ab" then "cd", start is 2 and later setters cover only
        // "cd".
        start = builder.length();
        builder.append(text);
        return this;
    }

    private SpanUtils span(Object what) {
        // Exclusive on both ends, so text appended later is not pulled into this span; several
        // setters after one append stack on the same range.
        if (start >= 0) builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Size in pixels. */
    public SpanUtils setFontSize(int px) {
        return span(new AbsoluteSizeSpan(px));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        clickable = true;
        return span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Runs on each draw and replaces the view's default link colour and underline with
                // the given values.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    /** Sets the text on the view and returns it. */
    public SpannableStringBuilder create() {
        if (view != null) {
            if (clickable) view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(builder);
        }
        return builder;
    }
}
