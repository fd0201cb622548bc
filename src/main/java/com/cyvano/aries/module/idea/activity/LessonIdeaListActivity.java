/*
 * Shows a lesson's idea list layout, which BaseActivity inflates from doGetLayoutResId, and
 * handles its back and publish taps in onViewClicked. Publishing passes the EditIdeaInfo extra on
 * unchanged, so the edit screen gets exactly what this screen was opened with.
 */
package com.cyvano.aries.module.idea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/**
 * The ideas of a lesson (no caller in the app yet). Publish opens EditIdeaActivity with the lesson's
 * EditIdeaInfo this screen was given (INTENT_EXTRA_EDIT_IDEA_INFO); back closes.
 */
public class LessonIdeaListActivity extends BaseActivity {

    RelativeLayout rlBack;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tvTitle;
    RelativeLayout rlEmptyIdea;
    RelativeLayout rlErrorView;
    TextView tvPublishIdea;
    TextView tvReload;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_lesson_idea_list;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_publish_idea:
                Intent intent = new Intent(this, EditIdeaActivity.class);
                // getSerializableExtra returns null when the extra is absent, and the edit screen
                // is then started with a null value under the same key.
                intent.putExtra("INTENT_EXTRA_EDIT_IDEA_INFO", getIntent().getSerializableExtra("INTENT_EXTRA_EDIT_IDEA_INFO"));
                startActivity(intent);
                break;
        }
    }
}
