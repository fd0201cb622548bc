package com.aries.common.manager;

/** Runs an action that needs a logged-in user: onLogin when there is one, onLoginLose otherwise. */
public class LoginStatusManager {
    private static final LoginStatusManager INSTANCE = new LoginStatusManager();

    public interface ILoginStatusListener {
        void onLogin();

        void onLoginLose();
    }

    public static LoginStatusManager getInstance() {
        return INSTANCE;
    }

    public void ensureAutoLogin(ILoginStatusListener listener) {
        if (listener == null) return;
        if (UserManager.getInstance().isLogin()) listener.onLogin();
        else listener.onLoginLose();
    }
}
