package com.cyvano.aries.module.fragment.main.company.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/** The nice answers of a question (no caller in the app yet): back closes, a tap on the dimmed cover hides it. */
public class QuestionNiceAnswerActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rlBack;
    TextView tvTitle;
    RelativeLayout rlAlphaView;
    TextView tv_topic;
    ImageView iv_like;
    TextView tv_like;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_question_nice_answer;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.rl_alpha_view:
            case R.id.ll_alpha_view:
                rlAlphaView.setVisibility(View.GONE);
                break;
        }
    }
}
