package com.cyvano.aries.module.live.fragment.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets: shows the layout of {@link #getContentView()}, then calls
 * {@link #initView} and {@link #initData}. The sheet opens at its full height, which is the height
 * of its content when {@link #measureWrapHeight()} says so, and never more than
 * {@link #restrictMaxHeight()}. The sheet's own frame is transparent, so the content's background
 * (e.g. rounded top corners) shows.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** The screen height in pixels. */
    protected int screenHeight;

    protected abstract int getContentView();

    protected abstract void initView(View view);

    protected abstract void initData();

    /** True: the sheet is as tall as its content; false: as tall as {@link #restrictMaxHeight()}. */
    protected boolean measureWrapHeight() {
        return false;
    }

    /** The greatest height of the sheet, in pixels; the whole screen by default. */
    protected int restrictMaxHeight() {
        return screenHeight;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        reSizePeekHeight(getView());
    }

    /**
     * Fits the sheet again after its content changed (e.g. rows added to a list in it): measures
     * the content and shows the sheet fully expanded at that height, within restrictMaxHeight().
     */
    protected void reSizePeekHeight(@Nullable View changed) {
        Dialog dialog = getDialog();
        View content = getView();
        if (dialog == null || dialog.getWindow() == null || content == null) return;
        View sheet = dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) return;
        sheet.setBackgroundResource(android.R.color.transparent);
        int height = restrictMaxHeight();
        if (measureWrapHeight()) {
            int width = sheet.getWidth() > 0 ? sheet.getWidth() : getResources().getDisplayMetrics().widthPixels;
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = Math.min(content.getMeasuredHeight(), height);
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        if (params != null) {
            params.height = height;
            sheet.setLayoutParams(params);
        }
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
