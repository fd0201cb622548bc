package com.cyvano.aries.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/** Click debouncing, and snapshots of the tapped item for the picture viewer's opening. */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    /** False for a click within 500 ms of the previous accepted one. */
    public static boolean isNormalClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClick < MIN_INTERVAL) return false;
        sLastClick = now;
        return true;
    }

    /** The position-th item of a list / grid / recycler view, or the view itself, as a bitmap. */
    public static Bitmap getBitmap(int position, View view) {
        if (view instanceof RecyclerView) return getRecyclerViewBitmap(position, (RecyclerView) view);
        View item = view;
        if (view instanceof AdapterView) {
            item = ((AdapterView<?>) view).getChildAt(position - ((AdapterView<?>) view).getFirstVisiblePosition());
        }
        return snapshot(item);
    }

    public static Bitmap getRecyclerViewBitmap(int position, RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return null;
        return snapshot(recyclerView.getLayoutManager().findViewByPosition(position));
    }

    private static Bitmap snapshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
