package com.aries.common.base;

import android.content.Intent;

import com.aries.common.R;
import com.aries.common.base.ui.CommonBaseActivity;
import com.aries.common.manager.AManager;
import com.aries.common.manager.UserManager;
import com.aries.common.util.SaveUserInfoUtil;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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

    /**
     * The forced logout that the push posts ("USER_MSG_LOGIN_OUT": this user signed in on another
     * device): the first screen to get it forgets the user, tells the screens (USER_LOGIN_OUT) and
     * brings the main screen back signed out (its "intent_jump_to_mainactivity" 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgLoginOut(MessageEvent<?> event) {
        if (!"USER_MSG_LOGIN_OUT".equals(event.getMessage()) || !UserManager.getInstance().isLogin()) return;
        showToast(R.string.login_time_out);
        SaveUserInfoUtil.clear();
        EventBus.getDefault().post(new MessageEvent<>("USER_LOGIN_OUT"));
        startActivity(new Intent().setClassName(this, AManager.mainClassName).putExtra("intent_jump_to_mainactivity", 1));
    }
}
