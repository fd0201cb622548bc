/*
 * Wires the views of a DailyDetailsActivity into its fields and sends clicks on four views to the
 * activity's single onViewClicked handler, then undoes all of it in unbind. The one-argument
 * constructor uses the activity window's decor view as the root. The two-argument constructor
 * looks up each id under source and fails at once if a required view is absent or has the wrong
 * type. The four clickable views are also held here, so unbind can detach their listeners after
 * the activity's fields have been nulled.
 */
package com.cyvano.aries.module.fragment.main.meet.dailydetails;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class DailyDetailsActivity_ViewBinding implements Unbinder {
    private DailyDetailsActivity target;

    /**
     * Held here rather than read back from the activity: unbind nulls the activity's fields first
     * and still needs these views to remove their listeners.
     */
    private View tvSendView;
    private View tvReportView;
    private View tvShareView;
    private View methodView;

    public DailyDetailsActivity_ViewBinding(DailyDetailsActivity target) {
        // Uses the decor view as the lookup root, so every bound id may sit anywhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public DailyDetailsActivity_ViewBinding(final DailyDetailsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        
        View sendView = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(sendView, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = sendView;
        // ButterKnife's debouncing listener ignores a click that comes right after another, so a
        // double tap reaches onViewClicked only once.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.evComment = Utils.findRequiredViewAsType(source, R.id.ev_Comment, "field 'evComment'", EditText.class);
        target.rlErrorView = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rlErrorView'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_ev_conttent, "field 'rlContent'", RelativeLayout.class);
        target.rlAplphaView = Utils.findRequiredViewAsType(source, R.id.rl_alpha_view, "field 'rlAplphaView'", RelativeLayout.class);
        
        View reportView = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
        target.tvReport = Utils.castView(reportView, R.id.tv_report, "field 'tvReport'", TextView.class);
        tvReportView = reportView;
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
        View shareView = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(shareView, R.id.tv_share, "field 'tvShare'", TextView.class);
        tvShareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // ll_send_view has no field on the activity; only its click is bound. onViewClicked must
        // therefore branch on the view id to tell the four sources apart.
        methodView = Utils.findRequiredView(source, R.id.ll_send_view, "method 'onViewClicked'");
        methodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
    }

    @Override
    public void unbind() {
        DailyDetailsActivity target = this.target;
        // The target is cleared before anything else, so a second unbind throws instead of working
        // on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvSend = null;
        target.evComment = null;
        target.rlErrorView = null;
        target.rlContent = null;
        target.rlAplphaView = null;
        target.tvReport = null;
        target.tvShare = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the activity reachable.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        tvReportView.setOnClickListener(null);
        tvReportView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        methodView.setOnClickListener(null);
        methodView = null;

    }
}
