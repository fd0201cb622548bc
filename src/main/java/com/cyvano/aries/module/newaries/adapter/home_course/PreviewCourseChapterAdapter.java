package com.cyvano.aries.module.newaries.adapter.home_course;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.lantalio.audio.bean.ChapterInfo;

/**
 * The lessons of the course preview. A lesson is watchable when it is open (isOpen 1) and
 * playable; playCurrent is the playing row, shown paused while currentPaused. The flower card
 * entry of each lesson is titled flowerCardShowName and reported as a child click.
 */
public class PreviewCourseChapterAdapter extends BaseQuickAdapter<ChapterInfo.CoursesBean, BaseViewHolder> {

    public int playCurrent = -1;
    public boolean currentPaused = true;
    public String flowerCardShowName = "";

    public PreviewCourseChapterAdapter() {
        super(R.layout.item_preview_course_chapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterInfo.CoursesBean item) {
        helper.setText(R.id.tv_title, item.title);
        boolean watchable = item.isOpen == 1 && item.isCanPlay;
        helper.setText(R.id.tv_state, watchable ? "试看" : "未开放");
        boolean current = helper.getAdapterPosition() - getHeaderLayoutCount() == playCurrent;
        helper.setGone(R.id.iv_playing, current);
        if (current) {
            helper.setText(R.id.tv_state, currentPaused ? "已暂停" : "播放中");
        }
        helper.setGone(R.id.tv_flower_card, !TextUtils.isEmpty(flowerCardShowName));
        helper.setText(R.id.tv_flower_card, flowerCardShowName);
        helper.addOnClickListener(R.id.tv_flower_card);
    }
}
