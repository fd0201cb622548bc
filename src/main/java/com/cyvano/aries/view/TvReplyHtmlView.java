/*
 * Builds the reply line as one SpannableStringBuilder and hands it to the TextView in a single
 * setText call.
 */
package com.cyvano.aries.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text of a comment; a reply shows "回复 @name：" (name highlighted) before the content. */
public class TvReplyHtmlView extends AppCompatTextView {

    public TvReplyHtmlView(Context context) {
        super(context);
    }

    public TvReplyHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAtData(Object atUsers, int atCount, boolean showAll, String parentName, int type, boolean fromType, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder("回复 ");
        // start is the index just after the prefix, so the span covers "@" and the name only;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colon and content appended later at its end outside
        // the colour.
        int start = text.length();
        text.append("@").append(parentName);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#D6C08D")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("：");
        // A null content leaves just the prefix, name and colon.
        if (content != null) text.append(content);
        setText(text);
    }
}
