/*
 * Shows an idea's detail layout, which BaseActivity inflates from doGetLayoutResId, and handles
 * two taps in onViewClicked. The back bar ends the activity. The dimmed cover hides the keyboard
 * together with the comment panel.
 */
package com.cyvano.aries.module.idea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/** An idea's details (no caller in the app yet): back closes, the dimmed cover closes the comment box. */
public class IdeaDetailsActivity extends BaseActivity {

    TextView tvSend;
    EditText evComment;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tvReport;
    RelativeLayout rlContent;
    RelativeLayout rlAplphaView;
    TextView tvEditIdea;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_idea_details;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The keyboard is hidden first; then the content panel and the cover itself are
            // hidden, so nothing dimmed stays over the screen.
            case R.id.rl_alpha_view:
                hideKeyBoard(evComment);
                rlContent.setVisibility(View.GONE);
                rlAplphaView.setVisibility(View.GONE);
                break;
        }
    }
}
