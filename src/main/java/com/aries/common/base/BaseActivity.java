package com.aries.common.base;

import com.aries.common.base.ui.CommonBaseActivity;

import butterknife.ButterKnife;

/** The activity base the app's screens extend; all of the template lives in CommonBaseActivity. */
public abstract class BaseActivity extends CommonBaseActivity {

    /** Once the layout is set, the screen's @BindView/@OnClick bindings (its _ViewBinding) are made. */
    @Override
    protected void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
        ButterKnife.bind(this);
    }
}
