/*
 * ViewPager whose height follows the page at the current item's child index. onMeasure lets
 * ViewPager measure normally, then measures that page again with an open height limit and clamps
 * the result against the pager's own height spec. Selecting a page stores the position and
 * requests layout, which reruns this measuring for the new page. Helpers that measure every child
 * and cache the heights in childH sit beside this path.
 */
package com.cyvano.aries.module.newaries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapHeightRvViewPager extends ViewPager {

    private static final String TAG = "CustomViewPager";

    private int position = 0;

    //存储所有child的高度
    private SparseIntArray childH = new SparseIntArray();

    public WrapHeightRvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page change triggers a new layout pass, so onMeasure resizes the pager to the newly
        // selected page.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                WrapHeightRvViewPager.this.position = position;
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public WrapHeightRvViewPager(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no child at the current item's index, normal ViewPager measuring is used unchanged.
        if (getChildAt(getCurrentItem()) == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The default pass measures all pages and sets the pager's width before the current page
        // is measured again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 << 29 is a large size that still fits in a measure spec's size bits, so AT_MOST with
        // it lets the page take its content height.
        View view = getChildAt(getCurrentItem());
        // 以较大的上限测量，让child按内容决定高度
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));

        // The pager keeps its measured width and takes a height clamped by its own spec.
        int heightMeasureSize = measureHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), heightMeasureSize);
    }


    /**
     * 对child进行测量，获得所有child的高度
     */
    private void ensureChildMeasure(int widthMeasureSpec) {
        // Nothing is recorded when there is no adapter, the adapter is empty or no pages are
        // attached.
        if (getAdapter() == null || getAdapter().getCount() == 0 || getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = customMeasureChild(widthMeasureSpec, child);
            // Heights are keyed by child index, and append replaces an older value stored under
            // the same index.
            childH.append(i, height);
        }
    }

    /**
     * 测量每个child的高度
     */
    private int customMeasureChild(int widthMeasureSpec, View view) {
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    /**
     * 根据测量模式计算该页面的高度
     */
    private int measureHeight(int heightMeasureSpec, View view) {
        int mod = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // Without a page, the spec size is returned as it is.
        if (view == null) {
            return heightSize;
        }
        height = view.getMeasuredHeight();
        // Example: a wrap_content pager gets AT_MOST 800, so a 500 px page gives 500 and a 1000 px
        // page is clamped to 800; EXACTLY always uses the spec size, and UNSPECIFIED keeps the
        // page height.
        switch (mod) {
            //match_parent , 准确值
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return height;
    }
}
