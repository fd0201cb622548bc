package com.cyvano.aries.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line name of a comment's author. With fromType the name leaves reservedWidth pixels of the
 * row free (for the time beside it) and ends with an ellipsis when longer.
 */
public class TvDrawableView extends AppCompatTextView {

    public TvDrawableView(Context context) {
        super(context);
    }

    public TvDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String name, int type, int reservedWidth, boolean fromType, String color, int textSizeSp) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.parseColor(color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (fromType && reservedWidth > 0) {
            setMaxWidth(getResources().getDisplayMetrics().widthPixels - reservedWidth);
        }
        setText(name);
    }
}
