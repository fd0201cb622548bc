/*
 * Shows one idea from the square and lets a logged-in reader toggle agreement and collection.
 * initData reads the idea id, sets the title, and fetches the idea's dynamic data to seed the
 * praised and collected flags and their labels. initListener wires back, agree and collect. Each
 * toggle sends the opposite of its flag. It flips the flag and label only after a SUCCESS reply,
 * and shows the server's message on a TOAST reply. The presenter is destroyed with the activity.
 */
package com.cyvano.aries.module.idea.activity;

import android.app.Activity;
import android.widget.TextView;

import android.widget.Toast;
import com.aries.common.base.BaseActivity;
import com.aries.common.manager.AManager;
import com.aries.common.manager.UserManager;
import com.aries.common.util.ToastUtils;
import com.cyvano.aries.R;
import com.cyvano.aries.module.idea.bean.IdeaDynamicData;
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter;

/**
 * An idea (note) of the idea square, "INTENT_EXTRA_IDEA_DETAIL_ID" (of the note type
 * "INTENT_EXTRA_IDEA_NOTE_TYPE"): the reader can agree with it and collect it. Any change made
 * here ends the screen with RESULT_OK, so the list that opened it reloads.
 */
public class SquareIdeaDetailsActivity extends BaseActivity {

    /**
     * One presenter serves every request of this screen and is released in onDestroy.
     */
    private final HomeCoursePresenter mPresenter = new HomeCoursePresenter();
    private String ideaId;
    /**
     * Stays false until the dynamic data answers. A tap before that sends "1", the agree value.
     */
    private boolean praised;
    private boolean collected;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_square_idea_details;
    }

    @Override
    protected void initData() {
        ideaId = getIntent().getStringExtra("INTENT_EXTRA_IDEA_DETAIL_ID");
        ((TextView) findViewById(R.id.common_tv_title)).setText("想法详情");
        // The reader's own agree and collect state, so the first tap sends the opposite of it.
        mPresenter.getNoteListDynamicData(ideaId, entity -> {
            // A null reply, a missing rt or any status other than SUCCESS keeps both flags false
            // and the labels as the layout set them.
            if (entity == null || entity.rt == null || !"SUCCESS".equals(entity.status)) return;
            for (IdeaDynamicData.RT.IdeaDynamicList item : entity.rt.getShowList()) {
                // The list may hold other ideas. Only the entry whose numeric id, as a string,
                // equals ideaId sets the flags; for example, ideaId "42" matches ideaId 42L.
                if (!String.valueOf(item.getIdeaId()).equals(ideaId)) continue;
                praised = item.isPraise();
                collected = item.isCollect();
                ((TextView) findViewById(R.id.tv_praise)).setText(praised ? "已赞同" : "赞同");
                ((TextView) findViewById(R.id.tv_collect)).setText(collected ? "已收藏" : "收藏");
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.common_rl_back).setOnClickListener(v -> finish());
        TextView praise = findViewById(R.id.tv_praise);
        TextView collect = findViewById(R.id.tv_collect);
        praise.setOnClickListener(v -> {
            // A reader who is not logged in goes to the login screen, and nothing is sent.
            if (!checkLogin()) return;
            // "1" agrees, "2" takes the agreement back.
            mPresenter.raiseIdea(ideaId, praised ? "2" : "1", entity -> {
                // A null reply or any other status leaves the flag and label unchanged and shows
                // no message.
                if (entity != null && "SUCCESS".equals(entity.status)) {
                    praised = !praised;
                    praise.setText(praised ? "已赞同" : "赞同");
                    setResult(Activity.RESULT_OK);
                } else if (entity != null && "TOAST".equals(entity.status)) {
                    ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT);
                }
            });
        });
        collect.setOnClickListener(v -> {
            // As with agree, a reader who is not logged in is sent to login and no request is
            // made.
            if (!checkLogin()) return;
            // 1 collects, 2 removes the collection.
            mPresenter.collectIdea(ideaId, collected ? 2 : 1, entity -> {
                // The collected flag changes only on SUCCESS, so the next tap sends the value that
                // undoes the last confirmed state.
                if (entity != null && "SUCCESS".equals(entity.status)) {
                    collected = !collected;
                    collect.setText(collected ? "已收藏" : "收藏");
                    setResult(Activity.RESULT_OK);
                } else if (entity != null && "TOAST".equals(entity.status)) {
                    ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT);
                }
            });
        });
    }

    /**
     * Returns true when logged in. Otherwise it starts the login screen with an empty argument and
     * returns false, so the tap handler stops.
     */
    private boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) return true;
        AManager.getInstance().startLoginActivity(this, "");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
