/*
 * Lets the user write or edit a note tied to a playback position and publish it. initData reads
 * the stored user id, the EditIdeaInfo and two origin flags from the intent, then builds the
 * presenter. initView fills the editor from that info. The send button runs a sensitive-word check
 * and then calls the presenter, whose onPublishIdea callback either stores the returned id and
 * time and closes the screen after a short delay, or re-enables sending. The same EditIdeaInfo
 * object is changed in place by every step and is finally posted on the EventBus.
 */
package com.cyvano.aries.module.idea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.common.base.BaseActivity;
import com.aries.common.event.EditIdeaInfoEvent;
import com.aries.common.util.RxTimerUtil;
import com.aries.common.widget.PublicEditTipsDialog;
import com.cyvano.aries.R;
import com.cyvano.aries.module.idea.bean.PublishIdea;
import com.cyvano.aries.module.idea.mvp.AbstractIdeaContract;
import com.cyvano.aries.module.idea.mvp.IdeaContract;
import com.cyvano.aries.module.idea.mvp.IdeaPresenter;
import com.cyvano.aries.utils.DataUtil;
import com.cyvano.aries.utils.SensitiveWordUtil;
import com.lantalio.audio.bean.EditIdeaInfo;
import com.lantalio.audio.manager.PlayManager;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Visibility lives in ideaProperty and is copied into editIdeaInfo.showLimit only when the user
 * toggles it.
 */
public class EditIdeaActivity extends BaseActivity {

    /**
     * Chooses which EventBus event announces a successful publish.
     */
    private boolean mFromAudio;
    /**
     * When true, leaving through the exit dialog does not call PlayManager dispatch.
     */
    private boolean mFromVideo;
    @BindView(R.id.tv_video_time)
    TextView tvTime;
    @BindView(R.id.ev_content)
    EditText evContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_permission)
    ImageView ivPermission;
    @BindView(R.id.tv_left_length)
    TextView tvLeftLength;

    /**
     * Empty when no id is stored; publishIdea then returns without doing anything.
     */
    private String uid;

    /**
     * Read from the launching intent and may be null; initView and the publish path skip their
     * work when it is null.
     */
    private EditIdeaInfo editIdeaInfo;

    private IdeaContract.IPresenter presenter;
    private PublicEditTipsDialog mDialog;
    private Toast mToast;
    private TextView mTvToast;

    @BindView(R.id.tv_menu)
    TextView mTvMenu;

    /**
     * 1公开 2隐私
     */
    private int ideaProperty = 1;

    @Override
    public void initAnim() {
        overridePendingTransition(R.anim.anim_top_in, R.anim.out_from_top);
    }

    @Override
    public void initData() {
        uid = PreferenceHelper.getString("user_info_id", "");
        Intent intent = getIntent();
        editIdeaInfo = (EditIdeaInfo) intent.getSerializableExtra("INTENT_EXTRA_EDIT_IDEA_INFO");
        mFromAudio = intent.getBooleanExtra("edit_idea_from_audio", false);
        mFromVideo = intent.getBooleanExtra("INTENT_EXTRA_FROM_VIDEO_DETAIL", false);
        initIdeaPresenter();
    }

    private void initIdeaPresenter() {
        // Only the publish callback is overridden, and it dismisses the progress dialog shown by
        // publishIdea on every outcome.
        presenter = new IdeaPresenter(new AbstractIdeaContract() {
            @Override
            public void onPublishIdea(Object o) {
                super.onPublishIdea(o);
                pd.dismiss();
                if (o instanceof PublishIdea) {
                    PublishIdea idea = (PublishIdea) o;
                    // Success needs both status "SUCCESS" and a non-null rt; any other reply,
                    // including an object that is not a PublishIdea, falls through to the failure
                    // path.
                    if ("SUCCESS".equals(idea.status) && idea.rt != null) {
                        editIdeaInfo.ideaId = idea.rt.ideaId;
                        editIdeaInfo.createTime = idea.currentTime;
                        showToastAndFinish();
                        return;
                    }
                }
                // publishIdea disabled sending before the request, so a failure must make it
                // clickable again for a retry.
                tvSend.setClickable(true);
                showToast("发布失败，请检查网络重试");
            }
        });
    }

    private void showToastAndFinish() {
        View view = View.inflate(this, R.layout.toast_layout_send_ok,null);
        showToast(view);
        // Waits 500 ms so the success toast can be seen before the event is posted and the screen
        // closes.
        RxTimerUtil.timerStart(500L, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Audio callers get a MessageEvent keyed "audio_publish_idea"; all other callers
                // get an EditIdeaInfoEvent. Both carry the info with its new ideaId and
                // createTime.
                if (mFromAudio) {
                    EventBus.getDefault().post(new MessageEvent<>("audio_publish_idea", editIdeaInfo));
                } else {
                    EventBus.getDefault().post(new EditIdeaInfoEvent(editIdeaInfo));
                }
                hideKeyBoard(evContent);
                finish();
            }
        });
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_edit_idea;
    }

    @Override
    protected void initView() {
        // With no info, nothing is filled in and the time label keeps its layout text.
        if (editIdeaInfo != null) {
            String content = editIdeaInfo.content;
            if (!StringUtils.isEmpty(content)){
                evContent.setText(content);
                tvSend.setTextColor(Color.parseColor("#4379b8"));
                // The counter uses the raw length here; the watcher below recounts trimmed text on
                // each later edit.
                tvLeftLength.setText(content.length() + "/1000");
            }else {
                tvSend.setTextColor(Color.parseColor("#999999"));
            }

            // The editor opens in the private state (ideaProperty 2); the info's showLimit is not
            // read here.
            showPrivateStatus(2);
            // A zero dot time is raised to 1 second before formatting, the same floor that
            // publishIdea applies.
            if (editIdeaInfo.dotTime == 0) {
                editIdeaInfo.dotTime = 1;
            }


            tvTime.setText(DataUtil.formatPlayTime(editIdeaInfo.dotTime));
        }
    }

    /**
     * Any value other than 2 counts as public (1). Both states show the same menu text and differ
     * only in the icon and ideaProperty.
     */
    private void showPrivateStatus(int showLimit) {
        if (showLimit == 2) {
            ivPermission.setImageResource(R.mipmap.notes_close);
            mTvMenu.setText("分享到笔记岛");
            ideaProperty = 2;
        } else {
            ivPermission.setImageResource(R.mipmap.notes_open);
            mTvMenu.setText("分享到笔记岛");
            ideaProperty = 1;
        }
    }

    @Override
    protected void initListener() {

        evContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send turns blue only when the text has non-whitespace content, so "   " keeps it
                // grey.
                if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                    tvSend.setTextColor(Color.parseColor("#4379b8"));
                } else {
                    tvSend.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed length, for example "  ab " shows "2/1000".
                tvLeftLength.setText(s.toString().trim().length() + "/1000");
            }
        });
    }

    @OnClick({R.id.iv_cancel, R.id.ll_permission_view, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                publishIdea();
                break;
            case R.id.iv_cancel:
                showEditTipsDialog();
                break;
            case R.id.ll_permission_view:
                // Toggles first, then redraws from the new ideaProperty, then shows the toast,
                // which reads the same new value.
                changePrivateStatus();
                showPrivateStatus(ideaProperty);
                showToasWithBg();
                break;
        }
    }


    /**
     * Flips between 1 and 2 and copies the result into showLimit, so the info that is posted later
     * matches what the user chose.
     */
    private void changePrivateStatus() {
        if (ideaProperty == 1) {
            ideaProperty = 2;
        } else {
            ideaProperty = 1;
        }
        editIdeaInfo.showLimit = ideaProperty;
    }

    private void publishIdea() {
        // Without a stored user id the tap is ignored, with no toast.
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        String content = evContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入想法");
            return;
        }
        // The progress dialog stays up until the sensitive-word result or the presenter callback
        // dismisses it.
        pd.show();
        SensitiveWordUtil.matchSensitive(content, new SensitiveWordUtil.CheckSensitiveListener() {
            @Override
            public void onCheckResult(boolean result) {
                if (result) {
                    showToast(R.string.have_sensitive_word);
                    pd.dismiss();
                } else {
                    // Disabled before the request so repeated taps cannot publish twice;
                    // onPublishIdea re-enables it only on failure.
                    tvSend.setClickable(false);
                    if (editIdeaInfo != null) {
                        // The position is in milliseconds and becomes whole seconds, for example
                        // 65400 gives 65. When nothing is playing, the earlier dotTime is kept.
                        if (PlayManager.getInstance(EditIdeaActivity.this).isPlaying()) {
                            editIdeaInfo.dotTime = PlayManager.getInstance(EditIdeaActivity.this).getCurrentPosition() / 1000;
                        }
                        if (editIdeaInfo.dotTime == 0) {
                            editIdeaInfo.dotTime = 1;
                        }
                        editIdeaInfo.content = content;
                        // An ideaId of 0 is sent as an empty string (0 gives "", 37 gives "37").
                        // Numeric values are passed as strings, and visibility comes from
                        // ideaProperty.
                        presenter.publishIdea(editIdeaInfo.ideaId == 0 ? "" : editIdeaInfo.ideaId + "",
                                uid, editIdeaInfo.content, editIdeaInfo.courseId, editIdeaInfo.lessonId, editIdeaInfo.dotTime + ""
                                , ideaProperty + "",editIdeaInfo.classId,editIdeaInfo.recruitId);
                    }
                }
            }
        });
    }

    /**
     * The toast and its text view are built once and reused; only the text changes between calls.
     * The y offset of -200 places it above center.
     */
    private void showToasWithBg() {
        if (mToast == null) {
            mToast = new Toast(this);
            View view = LayoutInflater.from(this).inflate(R.layout.toast_tips_whrite, null);
            mTvToast = view.findViewById(R.id.tv_text);
            mToast.setGravity(Gravity.CENTER, 0, -200);
            mToast.setView(view);
        }
        if (ideaProperty == 2) {
            mTvToast.setText("此想法已设为隐私，仅自己可见");
        } else if (ideaProperty == 1) {
            mTvToast.setText("此想法已设为公开");
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the discard dialog instead of closing, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditTipsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation to pair with the enter animation from initAnim.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private void showEditTipsDialog() {
        // The dialog and its two listeners are created on first use and kept for later calls.
        if (mDialog == null) {
            mDialog = new PublicEditTipsDialog(this);
            mDialog.setonCancelListener(new PublicEditTipsDialog.onCancelListener() {
                @Override
                public void onCancelClick() {
                    mDialog.dismiss();
                    hideKeyBoard(evContent);
                }
            });
            mDialog.setOnExitListener(new PublicEditTipsDialog.onExitListener() {
                @Override
                public void onExitClick() {
                    mDialog.dismiss();
                    // Playback is dispatched only when the screen was not opened from video and
                    // the info marks it as playing.
                    if (!mFromVideo && editIdeaInfo.isPlaying) {
                        PlayManager.getInstance(EditIdeaActivity.this).dispatch();
                    }
                    hideKeyBoard(evContent);
                    finish();
                }
            });
        }
        mDialog.show();
    }
}
