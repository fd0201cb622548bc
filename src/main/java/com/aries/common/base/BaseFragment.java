package com.aries.common.base;

import com.aries.common.base.ui.CommonBaseFragment;

/** The fragment base the app's pages extend; all of the template lives in CommonBaseFragment. */
public abstract class BaseFragment extends CommonBaseFragment {
}
