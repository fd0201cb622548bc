/*
 * Fills one row of a course list with a cover, name, slogan and total video time; each text is set
 * only when the course has a value for it.
 */
package com.cyvano.aries.module.fragment.main.discovery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.discovery.bean.DiscoveryCourseList;
import com.lantalio.common.util.utils.StringUtils;

public class MyCourseAdapter extends BaseQuickAdapter<DiscoveryCourseList.RT.Course, BaseViewHolder> {
	public MyCourseAdapter(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder helper, DiscoveryCourseList.RT.Course item) {
		TextView courseName = helper.getView(R.id.course_name);
		TextView tv_total_count = helper.getView(R.id.tv_total_count);
		TextView tv_ad = helper.getView(R.id.tv_ad);
		RoundedImageView roundedImageView = helper.getView(R.id.iv_course_pic);
		// FIT_XY stretches the cover to fill the rounded view, ignoring the image's aspect ratio.
		roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		if(!StringUtils.isEmpty(item.verticalCourseImage))
			Glide.with(mContext).load(item.verticalCourseImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(roundedImageView);

		if(!StringUtils.isEmpty(item.courseName))
			courseName.setText(item.courseName);
		if(!StringUtils.isEmpty(item.courseSlogan))
			tv_ad.setText(item.courseSlogan);
		// The total time goes in front of a localized suffix, so a value of 30 shows as 30
		// followed by that string.
		if(!StringUtils.isEmpty(item.videoTotalTime))
			tv_total_count.setText(item.videoTotalTime+mContext.getString(R.string.discovery_wonderful_video));
	}
}
