/*
 * Toggles a comment box over a titbit's details page. showCommentBox is the single place that
 * changes the box, the dimmed cover and the keyboard together, and both the send bar and the cover
 * call it.
 */
package com.cyvano.aries.module.fragment.main.meet.dailydetails;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.base.BaseActivity;
import com.cyvano.aries.R;

/**
 * A circle titbit's details (no caller in the app yet). The comment bar opens the comment box; the
 * dimmed cover behind the box closes it.
 */
public class DailyDetailsActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tvSend;
    EditText evComment;
    RelativeLayout rlErrorView;
    RelativeLayout rlContent;
    RelativeLayout rlAplphaView;
    TextView tvReport;
    TextView tvShare;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_daily_details;
    }

    @Override
    protected void initListener() {
        // A view set to GONE receives no clicks, so this listener can only run while the box is
        // open.
        rlAplphaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentBox(false);
            }
        });
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_send_view) {
            showCommentBox(true);
        }
    }

    /**
     * rlContent and rlAplphaView always get the same visibility, so the cover never shows without
     * the box. The keyboard is shown for, or hidden from, evComment to match.
     */
    private void showCommentBox(boolean show) {
        rlContent.setVisibility(show ? View.VISIBLE : View.GONE);
        rlAplphaView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            showKeyBoard(evComment);
        } else {
            hideKeyBoard(evComment);
        }
    }
}
