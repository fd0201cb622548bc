package com.cyvano.aries.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that tells its listener when text is cut, copied or pasted through the context menu. */
public class CustomEditView extends AppCompatEditText {

    private IClipCallback mCallback;

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(IClipCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        if (mCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    mCallback.onCut();
                    break;
                case android.R.id.copy:
                    mCallback.onCopy();
                    break;
                case android.R.id.paste:
                    mCallback.onPaste();
                    break;
            }
        }
        return consumed;
    }

    public interface IClipCallback {
        void onCut();

        void onCopy();

        void onPaste();
    }
}
