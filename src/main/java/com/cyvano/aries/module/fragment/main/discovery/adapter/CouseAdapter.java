/*
 * Shows a list of courses as ViewPager pages, each with the course image and text, a row of
 * position dots and a click that reports the course to a listener. initData swaps the list and
 * calls notifyDataSetChanged, which counts how many getItemPosition calls should answer
 * POSITION_NONE, so the pager drops its old pages and builds new ones from the new list. Each
 * instantiateItem inflates a fresh page, and the returned object is the page view itself.
 */
package com.cyvano.aries.module.fragment.main.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.discovery.bean.DiscoveryCourseList;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CouseAdapter extends PagerAdapter {
	/**
	 * Null until initData runs; getCount reports zero meanwhile.
	 */
	private List<DiscoveryCourseList.RT.Course> mList;
	private Context mContext;
	private OnPageClickListener mListener;
    /**
     * Counts down the remaining getItemPosition calls that should answer POSITION_NONE after a
     * data change.
     */
    private int mChildCount = 0;
    private ViewPager viewPager;
    private int dp3,dp4,dp10,dp5;
	public CouseAdapter(Context context, ViewPager viewPager){
		this.mContext = context;
		this.viewPager = viewPager;
		// Indicator dot sizes, converted from dp to pixels once here rather than on every page.
		this.dp3 = DensityUtil.dip2px(3);
		this.dp4 = DensityUtil.dip2px(4);
		this.dp10 = DensityUtil.dip2px(10);
		this.dp5 = DensityUtil.dip2px(5);
	}

	public void initData(List<DiscoveryCourseList.RT.Course> aList) {
		this.mList = aList;
		notifyDataSetChanged();
		LogCatUtil.DLog("aries-tag", "initData----");
	}
	public List<DiscoveryCourseList.RT.Course> getData(){
		return mList;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LogCatUtil.DLog("aries-tag", "------------instantiateItem");
		View view = 	View.inflate(mContext, R.layout.adapter_discovery_course_item, null);
		RelativeLayout rl_root = view.findViewById(R.id.rl_root);
		RoundedImageView ivAvatar = view.findViewById(R.id.iv_course_avatar);
		ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView tvCourseName = view.findViewById(R.id.tv_courseName);
		TextView tvVideoCount = view.findViewById(R.id.tv_video_count);
		TextView tvCommonCount = view.findViewById(R.id.tv_course_slogan);
		DiscoveryCourseList.RT.Course course = mList.get(position);
		if(!StringUtils.isEmpty(course.verticalCourseImage)) {
			Glide.with(mContext).load(course.verticalCourseImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAvatar);
		}
		if(!StringUtils.isEmpty(course.courseName))
			tvCourseName.setText(course.courseName);
		if(!StringUtils.isEmpty(course.videoTotalTime))
			tvVideoCount.setText(course.videoTotalTime+"分钟精致视频");
		if(!StringUtils.isEmpty(course.courseSlogan))
			tvCommonCount.setText(course.courseSlogan);
		//设置下标
		LinearLayout ll_bottom_index = view.findViewById(R.id.ll_bottom_index);
		// A single course gets no indicator row at all.
		if(mList.size()==1){
			ll_bottom_index.setVisibility(View.GONE);
		}else{
			// Dots are rebuilt on every page: one gray 4x3 dp dot per course with a 5 dp gap after
			// each. With three courses and position 1, three dots are added, and the middle one is
			// then widened to 10 dp and given the highlight background.
			ll_bottom_index.removeAllViews();
			for(int i=0;i<mList.size();i++) {
				View v = new View(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp4,dp3);
				layoutParams.rightMargin = dp5;
				v.setLayoutParams(layoutParams);
				v.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray));
				ll_bottom_index.addView(v);
			}
			if(ll_bottom_index.getChildCount()>0) {
				View v = ll_bottom_index.getChildAt(position);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
				layoutParams.width = dp10;
				v.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tag));
				v.setLayoutParams(layoutParams);
			}
		}

		// The listener field is read at click time, so one set after pages exist still gets their
		// clicks; the course is looked up again by the captured position.
		rl_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onPageClick(mList.get(position).url,mList.get(position).courseName,mList.get(position).courseSlogan,mList.get(position).verticalCourseImage);
				}
			}
		});
		container.addView(view);
		return view;
	}


	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the inflated view as the page key.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Taken from the larger of the new list size and the pages the pager holds before super
		// runs, since super triggers the getItemPosition calls below.
		mChildCount = viewPager == null ? getCount() : Math.max(getCount(), viewPager.getChildCount());
		super.notifyDataSetChanged();
	}

	// Forces every existing page to be recreated after a data change
	@Override
	public int getItemPosition(Object object) {
		// Example: the pager holds three pages and the new list has two, so mChildCount starts at
		// 3. The first three calls return POSITION_NONE and count it down to zero, and later calls
		// fall back to the default answer.
		if ( mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	public interface OnPageClickListener{
		void onPageClick(String url,String title,String courseSlogen,String courseImg);
	}

	public void setOnPageClickListener(OnPageClickListener listener){
		this.mListener = listener;
	}

}
