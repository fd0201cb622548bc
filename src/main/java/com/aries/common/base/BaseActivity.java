package com.aries.common.base;

import com.aries.common.base.ui.CommonBaseActivity;
import com.lantalio.common.util.utils.NetUtils;

import butterknife.ButterKnife;

/** The activity base the app's screens extend; the template lives in CommonBaseActivity. */
public abstract class BaseActivity extends CommonBaseActivity {

    /** Whether the network was up when the screen last came to the front. */
    protected boolean isNetConnected = true;

    /** Once the layout is set, the screen's @BindView/@OnClick bindings (its _ViewBinding) are made. */
    @Override
    protected void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetConnected = NetUtils.isConnected(this);
    }
}
