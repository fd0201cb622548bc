package com.aries.common.base;

import com.aries.common.base.ui.CommonBaseActivity;
import com.lantalio.common.util.utils.NetUtils;

/** The activity base the app's screens extend; the template lives in CommonBaseActivity. */
public abstract class BaseActivity extends CommonBaseActivity {

    /** Whether the network was up when the screen last came to the front. */
    protected boolean isNetConnected = true;

    @Override
    protected void onResume() {
        super.onResume();
        isNetConnected = NetUtils.isConnected(this);
    }
}
