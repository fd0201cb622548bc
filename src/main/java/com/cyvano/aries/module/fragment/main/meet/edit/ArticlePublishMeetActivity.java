/*
 * Posts a dynamic to the meet feed in one of two modes, chosen by the fromVideoCrop extra: sharing
 * an article link (title, picture, URL) or sharing a cut video. initData reads the extras and
 * creates the presenter for that mode. initView shows the matching preview and picks a default
 * visibility. The send button calls the mode's presenter. jurisdiction carries the visibility
 * value; role checks and the permission menu set it, and it is sent with the post. On success a
 * MeetPublishEvent is posted, a toast appears, and the screen finishes 200 ms later. Text entered
 * but not sent triggers a confirm dialog on cancel or back.
 */
package com.cyvano.aries.module.fragment.main.meet.edit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.common.base.BaseActivity;
import com.aries.common.event.MeetPublishEvent;
import com.aries.common.manager.UserManager;
import com.aries.common.service.OnResultListener;
import com.aries.common.util.ScreenUtils;
import com.aries.common.util.ToastUtils;
import com.aries.common.util.ViewUtils;
import com.aries.common.widget.PublicEditTipsDialog;
import com.cyvano.aries.R;
import com.cyvano.aries.module.common.contract.CommonContract;
import com.cyvano.aries.module.fragment.main.meet.bean.PublishDailyShow;
import com.cyvano.aries.module.fragment.main.meet.edit.mvp.EditDailyConstract;
import com.cyvano.aries.module.fragment.main.meet.edit.mvp.EditDailyPresenter;
import com.cyvano.aries.module.share.VideoCutSharePresenter;
import com.cyvano.aries.module.video.VideoCropShareCover;
import com.cyvano.aries.utils.DesUtil;
import com.cyvano.aries.view.CustomEditView;
import com.cyvano.aries.view.manager.PermissionMenuManager;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticlePublishMeetActivity extends BaseActivity implements EditDailyConstract.IView {
    @BindView(R.id.tv_left_length)
    TextView tvLeftLength;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_permission)
    ImageView ivPermission;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.ll_permission_view)
    LinearLayout llPermissionView;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.toolbar_text)
    TextView mToolbarText;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    private int jurisdiction = 1; /*1 全部人可见 2 自己可见 3 本公司可见*/
    private String companyID;
    private String uid;
    /**
     * Stays 1 here and is sent only with article posts.
     */
    private int userType = 1;
    /**
     * The last value picked in the permission menu. 0 means nothing has been picked yet, and
     * opening the menu then fills in a default that depends on the role.
     */
    private int chooseValue;
    private boolean isFinished = false;
    private boolean fromVideoCrop;
    @BindView(R.id.fl_video)
    View fl_video;
    /**
     * Created only in video mode. The article-mode presenter is the separate field presenter, so
     * each mode uses exactly one of the two.
     */
    private VideoCutSharePresenter mPresenter;
    private String cutVideoId;
    private String edit_str;
    private String videoDescribe;
    @BindView(R.id.layout_article)
    View layout_article;
    @BindView(R.id.ev_content)
    CustomEditView evContent;
    @BindView(com.lantalio.audio.R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_article)
    TextView tv_article;
    @BindView(R.id.line)
    View line;
    private String mCompanyId;
    private int showType;
    private String sharePic;
    private String shareSubtitle;
    private String plusPath;
    private String shareTitle, shareUrl;
    private CommonContract.IPresenter commonPresenter;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_meet_article_publish;
    }

    @Override
    public void initData() {
        // Read again when a USER_LOGIN_SUCCESS message arrives.
        uid = PreferenceHelper.getString("user_info_id", "");
        companyID = UserManager.getInstance().getCompanyId();
        Intent intent = getIntent();
        if (intent != null) {
            fromVideoCrop = intent.getBooleanExtra("fromVideoCrop", false);
            // Only the video startAction puts this extra; the article startAction leaves it false.
            if (fromVideoCrop) {
                cutVideoId = intent.getStringExtra("cutVideoId");
                edit_str = intent.getStringExtra("edit_str");
                videoDescribe = intent.getStringExtra("videoDescribe");
                mPresenter = new VideoCutSharePresenter();
            } else {
                shareUrl = intent.getStringExtra("shareUrl");
                shareTitle = intent.getStringExtra("shareTitle");
                sharePic = intent.getStringExtra("sharePic");
                shareSubtitle = intent.getStringExtra("shareSubtitle");
                // This activity is the view for EditDailyPresenter, so article-post results come
                // back through onPulishDailyShow.
                presenter = new EditDailyPresenter(this);
            }
        }
    }

    @Override
    protected void initView() {
        if (fromVideoCrop) {
            fl_video.setVisibility(View.VISIBLE);
            // Reads a static bitmap, which must already be set before this screen opens in video
            // mode.
            iv_video.setImageBitmap(VideoCropShareCover.mBg);
        } else {
            layout_article.setVisibility(View.VISIBLE);
            tv_article.setText(shareTitle);
            ViewUtils.intoListIv(sharePic, iv_head);
        }
        // A role-1 user without send permission starts at visibility 2, with the menu label and
        // icon updated to match. Every other branch here yields 1, which is the field's starting
        // value.
        if (PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0) == 1) {
            if (!DesUtil.isPermissionSend()) {
                jurisdiction = 2;
                tvMenu.setText("仅自己可见");
                ivPermission.setImageResource(R.mipmap.iv_permission_self_on);
            } else {
                if ("-1".equals(UserManager.getInstance().getCompanyId())) {
                    if (PreferenceHelper.getBoolean("is_has_course_list", false)) {
                        jurisdiction = 1;
                    } else {
                        jurisdiction = 1;
                    }
                } else {
                    jurisdiction = 1;
                }
            }
        } else if (PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0) == 2) {
            if ("-1".equals(UserManager.getInstance().getCompanyId())) {
                jurisdiction = 1;
            }
        }

        evContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isEditContent is true only while the trimmed text is non-empty. It decides
                // whether cancel and back ask for confirmation.
                if (s != null && s.toString().trim().length() > 0) {
                    isEditContent = true;
                } else {
                    isEditContent = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the trimmed length over 500; for example, "  hi " displays "2/500".
                tvLeftLength.setText(s.toString().trim().length() + "/500");
            }
        });
        // Set after the watcher is added, so prefilled video text also updates the counter and
        // isEditContent. In article mode edit_str is null, which leaves the field empty and the
        // counter at "0/500".
        evContent.setText(edit_str);
    }

    @Override
    protected void initListener() {
        evContent.setListener(new CustomEditView.IClipCallback() {
            @Override
            public void onCopy() {

            }

            @Override
            public void onPaste() {
                // Paste is the only clipboard action that gives feedback: a toast saying the text
                // is over the length limit.
                showToast("字数超过限制");
            }


            @Override
            public void onCut() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinished = true;
        // Only the video presenter is destroyed here; it is null in article mode, hence the check.
        if (mPresenter != null) mPresenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(final MessageEvent messageInfo) {
        String message = messageInfo.getMessage();
        switch (message) {
            case "USER_LOGIN_SUCCESS":
                // Reloads the user id after a login so the next article post carries the new id.
                uid = PreferenceHelper.getString("user_info_id", "");
                break;
        }
    }

    @Override
    public void onPulishDailyShow(Object object) {
        // The progress dialog is dismissed before the result is checked, so it closes on both
        // success and failure.
        pd.dismiss();
        if (object instanceof PublishDailyShow) {
            PublishDailyShow show = (PublishDailyShow) object;
            if (show != null) {
                if (show.rt != null
                        ) {
                    LogCatUtil.DLog("aries-tag", "showId= " + show.rt.showId);
                    // Success needs either showId or id. If both are empty, the server message is
                    // shown and the screen stays open.
                    if (StringUtils.isEmpty(show.rt.showId) && StringUtils.isEmpty(show.rt.id)) {
                        showToast(show.message);
                        return;
                    }
                    List<String> pictures = new ArrayList<>();
                    EventBus.getDefault().post(new MeetPublishEvent());
                    showToast(View.inflate(ArticlePublishMeetActivity.this, R.layout.toast_layout_send_ok, null));

                    if (tvSend != null) {
                        // Finishing is posted 200 ms later through tvSend's handler, after the
                        // success toast has been shown.
                        tvSend.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArticlePublishMeetActivity.this.finish();
                            }
                        }, 200);
                    }


                }
            }
        } else {
            // Any result that is not a PublishDailyShow counts as a failure.
            showToast("发布失败，请重试");
            LogCatUtil.DLog("aries-tag", "onPulishDailyShow: " + object.toString());
        }
    }

    @OnClick({R.id.tv_send, R.id.iv_cancel, R.id.ll_permission_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_send:
                LogCatUtil.DLog("aries-tag", "justinu = " + jurisdiction);
                hideKeyBoard(evContent);
                if (fromVideoCrop) {
                    // Video mode passes the cut id, a constant "1", the trimmed text, the company
                    // id, the description and jurisdiction as a string. A "SUCCESS" status with a
                    // non-null rt ends like an article success, a "TOAST" status shows the server
                    // message, and any other status does nothing.
                    mPresenter.saveVideoDynamic(cutVideoId, "1",
                            evContent.getText().toString().trim(), UserManager.getInstance().getCompanyId(),
                            videoDescribe, String.valueOf(jurisdiction), new OnResultListener<Object>() {
                                @Override
                                public void onResult(BaseEntity<Object> baseEntity) {
                                    if (baseEntity != null && baseEntity.getRt() != null && "SUCCESS".equals(baseEntity.status)) {
                                        EventBus.getDefault().post(new MeetPublishEvent());
                                        showToast(View.inflate(ArticlePublishMeetActivity.this, R.layout.toast_layout_send_ok, null));
                                        tvSend.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArticlePublishMeetActivity.this.finish();
                                            }
                                        }, 200);
                                    } else if (baseEntity != null && "TOAST".equals(baseEntity.status)) {
                                        ToastUtils.show(ArticlePublishMeetActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                } else {
                    // The result comes back through onPulishDailyShow. companyID is joined with
                    // "", so a null id is sent as the text "null".
                    presenter.saveArticleDynamic(uid, evContent.getText().toString().trim(), shareTitle, sharePic,
                            shareUrl, jurisdiction, userType, "" + companyID);
                }
                break;
            case R.id.ll_permission_view:
                hideKeyBoard(evContent);
                LogCatUtil.DLog("aries-tag",
                        "tvSend....");

                // A new menu is built on each click and anchored at rl_root, so its options and
                // highlight are worked out again every time.
                PermissionMenuManager manager = new PermissionMenuManager(this, false);
                manager.showPermissionMenu(findViewById(R.id.rl_root));
                LogCatUtil.DLog("aries-tag",
                        "PreferenceHelper.getInt(UserConfig.USER_INFO_ROLE_TYPE, 0)= " + PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0));
                // Picks which options appear and which is highlighted. Example: for a role-2 user
                // with company "-1" opening the menu for the first time, chooseValue goes from 0
                // to 1, option 3 is hidden and option 1 is highlighted. When no branch applies,
                // the current jurisdiction is highlighted.
                if (PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0) == 1) {
                    if (!DesUtil.isPermissionSend()) {
                        manager.hideCompanyView(2, true);
                        manager.hideView(3);
                        if (chooseValue == 0) {
                            chooseValue = 2;
                        }
                        manager.setColor(chooseValue);
                    } else {
                        if ("-1".equals(UserManager.getInstance().getCompanyId())) {
                            if (PreferenceHelper.getBoolean("is_has_course_list", false)) {
                                manager.hideView(3);
                                if (chooseValue == 0) {
                                    chooseValue = 1;
                                }
                                manager.setColor(chooseValue);
                            } else {
                                manager.setColor(jurisdiction);
                            }
                        } else {
                            manager.setColor(jurisdiction);
                        }
                    }
                } else if (PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0) == 2) {
                    if ("-1".equals(UserManager.getInstance().getCompanyId())) {
                        manager.hideView(3);
                        if (chooseValue == 0) {
                            chooseValue = 1;
                        }
                        manager.setColor(chooseValue);
                    } else {
                        manager.setColor(jurisdiction);
                    }
                } else {
                    manager.setColor(jurisdiction);
                }
                manager.setOnMenuClickListener(new PermissionMenuManager.onMenuClickListener() {
                    @Override
                    public void onMenuCLick(int value) {
                        // The choice updates both jurisdiction and chooseValue, so the next menu
                        // opens on it. Only values 1 to 3 update the label and icon.
                        jurisdiction = value;
                        chooseValue = jurisdiction;
                        switch (value) {
                            case 1:
                                tvMenu.setText("公开");
                                ivPermission.setImageResource(R.mipmap.iv_meet_permisstion);
                                break;
                            case 2:
                                tvMenu.setText("仅自己可见");
                                ivPermission.setImageResource(R.mipmap.iv_permission_self_on);
                                break;
                            case 3:
                                tvMenu.setText("本公司可见");
                                ivPermission.setImageResource(R.mipmap.iv_permission_company_on);
                                break;
                        }
                    }
                });

                break;
            case R.id.iv_cancel:
                // With content, the dialog asks first; otherwise the keyboard is hidden and the
                // screen closes right away.
                if (isEditContent) {
                    showEditTipsDialog();
                } else {
                    hideKeyBoard(evContent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is content. Returning true stops the default handling,
        // so the activity stays open until the dialog's exit is chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditContent) {
            showEditTipsDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isEditContent = false;
    private int retryCount = 3;

    private void showEditTipsDialog() {
        final PublicEditTipsDialog dialog = new PublicEditTipsDialog(this);

        int width = ScreenUtils.getScreenWidth(this);
        // Integer math sets the dialog to three quarters of the screen width; for example, 1080px
        // gives 810px.
        int dialogWidth = width * 3 / 4;
        int height = ScreenUtils.getScreenHeight(this);

        dialog.getWindow().setLayout(dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setonCancelListener(new PublicEditTipsDialog.onCancelListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        // Exit dismisses the dialog and finishes without sending, so the entered text is
        // discarded.
        dialog.setOnExitListener(new PublicEditTipsDialog.onExitListener() {
            @Override
            public void onExitClick() {
                dialog.dismiss();
                ArticlePublishMeetActivity.this.finish();
            }
        });
    }

    /**
     * Opens article mode. fromVideoCrop is not put, so initData reads false and creates
     * EditDailyPresenter.
     */
    public static void startAction(Context context, String shareUrl, String shareTitle, String sharePic, String shareSubtitle) {
        Intent intent = new Intent(context, ArticlePublishMeetActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("sharePic", sharePic);
        intent.putExtra("shareSubtitle", shareSubtitle);
        context.startActivity(intent);
    }

    /**
     * Opens video mode. edit_str prefills the text field, and cutVideoId and videoDescribe are
     * sent with the post.
     */
    public static void startAction(Context context, String cutVideoId, String edit_str, String videoDescribe) {
        Intent intent = new Intent(context, ArticlePublishMeetActivity.class);
        intent.putExtra("cutVideoId", cutVideoId);
        intent.putExtra("edit_str", edit_str);
        intent.putExtra("videoDescribe", videoDescribe);
        intent.putExtra("fromVideoCrop", true);
        context.startActivity(intent);
    }

    private EditDailyConstract.IPresenter presenter;
}
