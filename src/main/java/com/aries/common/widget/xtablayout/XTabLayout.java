/*
 * Lays out tabs as equal-weight cells of a strip inside a horizontal scroll view and tracks one
 * selected tab. Tab clicks, Tab.select, addTab's first-tab rule and pager page changes all go
 * through selectTab. It updates the selected state, moves the linked ViewPager and notifies the
 * listeners. setupWithViewPager rebuilds the tabs from the adapter's page titles and feeds pager
 * swipes back into selectTab.
 */
package com.aries.common.widget.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (text, optional icon, red dot and an icon right of the text). One tab is selected at a
 * time; setupWithViewPager builds the tabs from the pager's page titles and keeps both in step.
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;
    private ViewPager mViewPager;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the viewport's width, so the zero-width weighted tabs share that
        // width instead of collapsing.
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(new TabView(getContext()));
    }

    /** Appends the tab; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        // The position is the tab's index in mTabs. Tabs are only appended or cleared all at once,
        // so the index stays valid while the tab is in the list.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.mView.setOnClickListener(v -> tab.select());
        if (mSelected == null) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void removeAllTabs() {
        // Listeners stay registered; only the tabs and the selection are dropped, and no
        // onTabUnselected fires.
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    /** Builds one tab per page title and links tab selection and page changes both ways. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Clearing the link first stops the selections made while the tabs are rebuilt from moving
        // any pager.
        mViewPager = null;
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) addTab(newTab().setText(adapter.getPageTitle(i)));
            // The first added tab was already auto-selected, so this moves the selection to the
            // pager's page. If that page is 0, it only fires onTabReselected.
            Tab current = getTabAt(viewPager.getCurrentItem());
            if (current != null) selectTab(current);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // The check against mSelected keeps the page change caused by selectTab's own
                // setCurrentItem from firing onTabReselected.
                if (tab != null && tab != mSelected) selectTab(tab);
            }
        });
    }

    void selectTab(Tab tab) {
        Tab old = mSelected;
        if (old == tab) {
            // Listeners are iterated over a copy, so a callback may add a listener without a
            // ConcurrentModificationException.
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            return;
        }
        // mSelected changes before any callback, so listeners calling isSelected or
        // getSelectedTabPosition already see the new tab.
        mSelected = tab;
        if (old != null) {
            old.mView.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(old);
        }
        tab.mView.setSelected(true);
        // The pager only moves when it shows another page. Together with the check in
        // onPageSelected, this keeps the two from calling each other in a loop.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) mViewPager.setCurrentItem(tab.mPosition);
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(tab);
    }

    public class Tab {
        final TabView mView;
        int mPosition = -1;

        Tab(TabView view) {
            mView = view;
        }

        public Tab setText(CharSequence text) {
            mView.mText.setText(text);
            return this;
        }

        public Tab setIcon(int resId) {
            mView.mIcon.setImageResource(resId);
            mView.mIcon.setVisibility(View.VISIBLE);
            return this;
        }

        public void select() {
            // Tabs made by newTab but never added, or dropped by removeAllTabs, are ignored.
            if (mTabs.contains(this)) selectTab(this);
        }

        public boolean isSelected() {
            return mSelected == this;
        }

        public int getPosition() {
            return mPosition;
        }

        public TabView getmView() {
            return mView;
        }

        public void setShowRedDot(boolean show) {
            mView.mRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A tab's view. */
    public static class TabView extends LinearLayout {
        final ImageView mIcon;
        final TextView mText;
        final View mRedDot;

        TabView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            LayoutInflater.from(context).inflate(R.layout.widget_xtab_view, this, true);
            mIcon = findViewById(R.id.iv_xtab_icon);
            mText = findViewById(R.id.tv_xtab_text);
            mRedDot = findViewById(R.id.v_xtab_red_dot);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // Text turns black when selected and gray otherwise; selectTab calls this on every
            // selection change.
            mText.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }

        /** Puts the drawable right of the tab text (null removes it). */
        public void setRightTextIcon(Drawable drawable) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's own intrinsic
            // size is used.
            if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mText.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
