/*
 * Binds a list of daily courses to rows showing a cover, the name, and a line joining the video
 * duration in mm:ss form with the study count. A tap starts DailyCourseStudyActivity with the
 * row's course id and the adapter's companyId. The list is held by reference, so changes the
 * caller makes show only after the caller notifies the adapter. The click handler reads companyId
 * when tapped, not when bound, so setCompanyId also applies to rows bound before it was called.
 */
package com.cyvano.aries.module.fragment.main.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.util.DateUtils;
import com.aries.common.util.ViewUtils;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.company.bean.CompanyDiailyCourse;
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseStudyActivity;

import java.util.List;

/**
 * The company's daily courses; a tap opens the course's study page within companyId.
 */
public class CommonCourseAdapter extends RecyclerView.Adapter<CommonCourseAdapter.Holder> {

    private final Context context;
    private final List<CompanyDiailyCourse.DailyCourse> list;
    /**
     * Stays null until setCompanyId is called, and a tap before that passes null on to the study
     * page.
     */
    private String companyId;

    public CommonCourseAdapter(Context context, List<CompanyDiailyCourse.DailyCourse> list) {
        this.context = context;
        this.list = list;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_common_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CompanyDiailyCourse.DailyCourse course = list.get(position);
        ViewUtils.intoListIvHorizontal(course.getAcrossCourseImage(), holder.ivCover);
        holder.tvName.setText(course.getCourseName());
        // For studyNum 30 the line ends in "30人学过"; the duration part is whatever time2mmss makes
        // of getVideoDuration.
        holder.tvInfo.setText(DateUtils.time2mmss(course.getVideoDuration()) + " · " + course.getStudyNum() + "人学过");
        // The listener is replaced on every bind, so a recycled row always opens the course it
        // currently shows.
        holder.itemView.setOnClickListener(v ->
                DailyCourseStudyActivity.Companion.startAction(context, course.getCourseId(), companyId));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the three views once per row, so binding does not search the view tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvInfo;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
