/*
 * A FrameLayout holds one ViewPager whose pages are ImageViews built per item, with drawing and
 * clicks passed to the BannerListener. setData copies the list, installs a new adapter and starts
 * mNextPage, which advances a page every 3 s and wraps after the last. Detaching drops the pending
 * post but keeps mPlaying, so reattaching resumes turning.
 */
package com.aries.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel of T items. The BannerListener draws each item's image and hears clicks;
 * toogleAnim starts or stops the automatic page turn (every 3 s, with two or more items).
 */
public class CommonBannerView<T> extends FrameLayout {
    private static final long INTERVAL_MS = 3000;
    private final ViewPager mPager;
    /**
     * Holds its own copy of the items, so later changes to the caller's list have no effect.
     */
    private final List<T> mData = new ArrayList<>();
    private BannerListener<T> mListener;
    /**
     * Records whether turning should run; it survives detaching so onAttachedToWindow can restart.
     */
    private boolean mPlaying;
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps around: with 3 items, page 2 goes to page 0. With one item or none,
            // the runnable only reschedules.
            if (mData.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size());
            // It reposts itself, so it runs until removeCallbacks drops it.
            postDelayed(this, INTERVAL_MS);
        }
    };

    /** Draws and answers the carousel's items. */
    public abstract static class BannerListener<T> {
        public abstract void fillBannerItem(ImageView itemView, T banner, int position);

        public void onBannerClick(int position, T banner) {
        }
    }

    public CommonBannerView(Context context) {
        this(context, null);
    }

    public CommonBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the items and starts the automatic turn. */
    public void setData(List<T> data, BannerListener<T> listener) {
        mData.clear();
        // A null list leaves the banner empty.
        if (data != null) mData.addAll(data);
        mListener = listener;
        // A new adapter on each call makes the pager rebuild all its pages.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView item = new ImageView(container.getContext());
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                T banner = mData.get(position);
                if (mListener != null) mListener.fillBannerItem(item, banner, position);
                item.setOnClickListener(v -> {
                    // The lambda captures this page's position and item, so the click reports what
                    // is shown.
                    if (mListener != null) mListener.onBannerClick(position, banner);
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are dropped here and rebuilt by instantiateItem when they are needed
                // again.
                container.removeView((View) object);
            }
        });
        // Turning starts even if it was stopped before.
        toogleAnim(true);
    }

    /** As setData(data, listener), with the carousel's corners rounded by radiusDp (0: square). */
    public void setData(List<T> data, int radiusDp, BannerListener<T> listener) {
        // Converts dp to pixels: 8 dp at density 3 is 24 px.
        final float radius = radiusDp * getResources().getDisplayMetrics().density;
        mPager.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping is switched on only for a positive radius; the provider is set either way.
        mPager.setClipToOutline(radiusDp > 0);
        setData(data, listener);
    }

    /** Sets the height to the screen width divided by ratio (width : height). */
    public void initBannerHeight(float ratio) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Uses the screen width, not the view's: ratio 2 on a 1080-px screen gives 540.
        int height = (int) (getResources().getDisplayMetrics().widthPixels / ratio);
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            // setLayoutParams requests a layout so the new height takes effect.
            setLayoutParams(lp);
        }
    }

    /** true starts the automatic page turn, false stops it. */
    public void toogleAnim(boolean start) {
        // Removing first prevents two pending posts, which would turn pages twice as often.
        removeCallbacks(mNextPage);
        mPlaying = start;
        if (start) postDelayed(mNextPage, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable while detached, leaving mPlaying as it is.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) toogleAnim(true);
    }
}
