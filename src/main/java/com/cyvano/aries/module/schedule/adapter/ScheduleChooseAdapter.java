package com.cyvano.aries.module.schedule.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;

import java.util.List;

/**
 * Single-choice list: the row at hitNum is marked as picked.
 */
public class ScheduleChooseAdapter extends BaseQuickAdapter<ScheduleChooseAdapter.IScheduleChooseNameGetter, BaseViewHolder> {

    /** An item that can be shown and picked in the list. */
    public interface IScheduleChooseNameGetter {
        String getDisplayName();

        String getDisplayId();
    }

    private int hitNum = -1;

    public ScheduleChooseAdapter() {
        super(R.layout.item_schedule_choose);
    }

    @Override
    protected void convert(BaseViewHolder helper, IScheduleChooseNameGetter item) {
        helper.setText(R.id.tv_name, item.getDisplayName());
        helper.getView(R.id.iv_check).setVisibility(helper.getAdapterPosition() - getHeaderLayoutCount() == hitNum ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewData(List<IScheduleChooseNameGetter> data) {
        hitNum = -1;
        super.setNewData(data);
    }

    public void setHitNum(int hitNum) {
        this.hitNum = hitNum;
    }

    /** Picks the first item shown under the given name (the caller's current choice). */
    public void setInitType(String name) {
        hitNum = -1;
        if (!TextUtils.isEmpty(name)) {
            List<IScheduleChooseNameGetter> data = getData();
            for (int i = 0; i < data.size(); i++) {
                if (name.equals(data.get(i).getDisplayName())) {
                    hitNum = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The picked item, or null when none is picked. */
    public IScheduleChooseNameGetter getNameGetter() {
        return hitNum >= 0 && hitNum < getData().size() ? getData().get(hitNum) : null;
    }
}
