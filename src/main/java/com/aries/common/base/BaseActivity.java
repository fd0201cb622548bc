package com.aries.common.base;

import com.aries.common.base.ui.CommonBaseActivity;

/** The activity base the app's screens extend; all of the template lives in CommonBaseActivity. */
public abstract class BaseActivity extends CommonBaseActivity {
}
