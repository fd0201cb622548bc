package com.cyvano.aries.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/** A text view whose text starts with a picture (setImage), drawn one line high in the text. */
public class ImageTextView extends AppCompatTextView {
    private Drawable image;

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture put before the text from the next setText on. */
    public void setImage(int resId) {
        image = ContextCompat.getDrawable(getContext(), resId);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (image == null || text == null) {
            super.setText(text, type);
            return;
        }
        int size = (int) getTextSize();
        image.setBounds(0, 0, size, size);
        SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(text);
        builder.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, BufferType.SPANNABLE);
    }
}
