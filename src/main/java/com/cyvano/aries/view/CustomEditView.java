package com.cyvano.aries.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that tells its listener when text is cut, copied or pasted through the context menu. */
public class CustomEditView extends AppCompatEditText {

    public interface IClipCallback {
        void onCut();

        void onCopy();

        void onPaste();
    }

    private IClipCallback listener;

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(IClipCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        if (listener != null) {
            if (id == android.R.id.cut) listener.onCut();
            else if (id == android.R.id.copy) listener.onCopy();
            else if (id == android.R.id.paste) listener.onPaste();
        }
        return consumed;
    }
}
