package com.cyvano.aries.base;

import com.aries.common.base.ui.CommonBaseFragment;

/**
 * Base of the pages shown as tabs of a ViewPager (the club tab's pages). The template is
 * CommonBaseFragment's; in lazy mode a page loads when its tab becomes visible.
 */
public abstract class BaseViewPagerFragment extends CommonBaseFragment {
}
