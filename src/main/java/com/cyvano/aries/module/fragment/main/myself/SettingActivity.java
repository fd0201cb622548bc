/*
 * Settings screen. initView binds the views, shows the version and the current cache size, and
 * hides the account rows unless the opener passes isLogin true. onViewClicked dispatches each row
 * by id: it clears the cache, checks for an update or binds WeChat in place, or else opens another
 * page. The cache size is computed by sizeOf over getCacheDir and is recomputed after
 * deleteContents empties that folder.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.aries.common.manager.AManager;
import com.cyvano.aries.BuildConfig;
import com.cyvano.aries.R;
import com.cyvano.aries.config.IPConfig;
import com.cyvano.aries.module.login.manager.WeChatLoginManager;
import com.cyvano.aries.service.update.UpVersionManager;
import com.lantalio.common.util.cache.PreferenceHelper;

import java.io.File;

import butterknife.ButterKnife;

/**
 * The settings page (views bound by SettingActivity_ViewBinding): version and update check, cache
 * size and cleaning, the user agreements and the app's permission settings. The account rows show
 * only when the opener says the user is logged in ("isLogin"); the WeChat row binds the account (binding mode).
 */
public class SettingActivity extends BaseActivity {
    TextView mTvPageTitle;
    TextView mTvCacheSize;
    TextView tvUpdateVersion;
    TextView tvCurrentVersion;
    RelativeLayout rlUpdateView;
    ImageView ivUpdate;
    TextView ivLastVersion;
    TextView mTvPhone;
    RelativeLayout mRlPhone;
    RelativeLayout mRlResetPwd;
    RelativeLayout rl_debug_set;
    RelativeLayout rl_wechat_login;
    RelativeLayout rl_user_account;
    View mVSetPwd;
    View mVPhone;
    TextView mTvPwdLabel;
    TextView mTvPwdStatus;
    TextView tvWechatLogin;
    ImageView ivVideoSet;
    RelativeLayout rlVideoSet;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Binding must run first, because every field used below is set by it, and reading one
        // earlier would throw a NullPointerException.
        ButterKnife.bind(this);
        mTvPageTitle.setText("设置");
        tvCurrentVersion.setText("v" + BuildConfig.VERSION_NAME);
        mTvCacheSize.setText(Formatter.formatFileSize(this, sizeOf(getCacheDir())));
        boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
        // Without the extra the default is false, so the phone, password, account and WeChat rows
        // and their dividers stay hidden. The debug row is not touched here.
        int account = isLogin ? View.VISIBLE : View.GONE;
        mRlPhone.setVisibility(account);
        mVPhone.setVisibility(account);
        mRlResetPwd.setVisibility(account);
        mVSetPwd.setVisibility(account);
        rl_user_account.setVisibility(account);
        rl_wechat_login.setVisibility(account);
        // The phone number comes from stored preferences and falls back to empty text when nothing
        // is stored under "mobile".
        mTvPhone.setText(PreferenceHelper.getString("mobile", ""));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_clean_cache) {
            deleteContents(getCacheDir());
            // The size is measured again rather than set to zero, so any file that could not be
            // deleted is still counted.
            mTvCacheSize.setText(Formatter.formatFileSize(this, sizeOf(getCacheDir())));
            showToast("缓存已清除");
        } else if (id == R.id.rl_update_verison) {
            UpVersionManager manager = new UpVersionManager(this);
            // Both update outcomes have the same effect here: they reveal the update icon and a
            // new-version label, while the update-log callback does nothing.
            manager.setUpVersionListener(new UpVersionManager.UpVersionListener() {
                @Override
                public void mustUpdate(com.cyvano.aries.service.update.Version version) {
                    ivUpdate.setVisibility(View.VISIBLE);
                    ivLastVersion.setText("发现新版本");
                }

                @Override
                public void needUpdate(com.cyvano.aries.service.update.Version version) {
                    ivUpdate.setVisibility(View.VISIBLE);
                    ivLastVersion.setText("发现新版本");
                }

                @Override
                public void showUpLog() {
                }
            });
            // The listener is set before isNeedVersion runs, so a result reported by the check
            // reaches it.
            manager.isNeedVersion();
        } else if (id == R.id.rl_user_protocol) {
            AManager.getInstance().startHtmlActivity(this, IPConfig.USER_PROTOCOL_URL, "用户协议", false);
        } else if (id == R.id.rl_user_privacy) {
            AManager.getInstance().startHtmlActivity(this, IPConfig.USER_PRIVACY_URL, "隐私政策", false);
        } else if (id == R.id.rl_user_permission) {
            startActivity(new Intent(this, SettingUserPermissionListActivity.class));
        } else if (id == R.id.rl_user_account) {
            startActivity(new Intent(this, UserAccountDelActivity.class));
        } else if (id == R.id.rl_debug_set) {
            new DebugDialogFragmentPro().show(getSupportFragmentManager(), "debug");
        } else if (id == R.id.tv_wechat_login) {
            // On a successful bind only the row text changes, to show the account is bound.
            new WeChatLoginManager(this, 1).saveOpenUser(new WeChatLoginManager.OnWeChatBindSuccessListener() {
                @Override
                public void onSuccess(String unionid) {
                    tvWechatLogin.setText("已绑定");
                }

                @Override
                public void onError(String mes) {
                }
            });
        }
    }

    /**
     * Adds up file lengths recursively. A null or missing path counts 0, a file counts its length,
     * and a folder counts the sum of its children. For example, files of 1,000 and 2,500 bytes
     * plus a subfolder holding 500 give 4,000. A folder whose listFiles is null adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /**
     * Empties dir without removing dir itself. Each child is emptied first and deleted after,
     * since File.delete fails on a non-empty folder. Failed deletes are not reported, and a null
     * or unlistable dir returns at once.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
