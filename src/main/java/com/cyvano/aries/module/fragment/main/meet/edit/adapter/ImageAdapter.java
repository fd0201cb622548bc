/*
 * Feeds a grid with image paths or URLs and shows at most nine square thumbnails, each loaded
 * through Glide. Each thumbnail has a delete icon that reports its position to a listener. setData
 * replaces the list and setLongStatus switches the delete icons on or off for all items; both
 * redraw the grid through notifyDataSetChanged. getView inflates a cell only when no recycled view
 * is given and caches its children in a ViewHolder.
 */
package com.cyvano.aries.module.fragment.main.meet.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvano.aries.R;
import com.cyvano.aries.view.BitmapEqualWHImageView;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;

    private OnDeleteListener mListener;

    private int itemWidth;

    private boolean isLongStatus = true;


    private LayoutInflater mLayoutInflater;

    /**
     * Set on each accepted setData call and only written to the log while binding.
     */
    private long currentTime;

    public ImageAdapter(Context context) {
        itemWidth = 0;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
        // Three cells share the screen width left after 78dp of padding. For a 1080px screen at
        // density 3, 78dp is 234px, giving (1080 - 234) / 3 = 282px per cell.
        itemWidth = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(78f)) * 1.0f / 3);
    }

    public void setData(List<String> data) {
        // A null or empty list is ignored, and the previous items stay on screen.
        if (data != null && data.size()>0){
            currentTime = System.currentTimeMillis();
            if (data.size() > 9){
                mDatas = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    mDatas.add(data.get(i));
                }
            }else {
                // Up to nine items, the adapter keeps the caller's own list, so later changes to
                // it show after the next refresh; longer lists are cut down to their first nine in
                // a new list.
                mDatas = data;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_meet_edit_image_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.imageView = convertView.findViewById(R.id.sdv);
            mViewHolder.ivDelete = convertView.findViewById(R.id.iv_detete);
            // The cast needs the image's parent in the item layout to be a FrameLayout; width and
            // height both take itemWidth to make the cell square.
            ViewGroup.LayoutParams layoutParams = mViewHolder.imageView.getLayoutParams();
            ((FrameLayout.LayoutParams) layoutParams).width = itemWidth;
            ((FrameLayout.LayoutParams) layoutParams).height = itemWidth;
            mViewHolder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if(position >= 9){
            mViewHolder.imageView.setVisibility(View.GONE);
        }else{
            mViewHolder.imageView.setVisibility(View.VISIBLE);
        }

        if (isLongStatus) {
            if(position >= 9){
                mViewHolder.ivDelete.setVisibility(View.GONE);
            }else {
                mViewHolder.ivDelete.setVisibility(View.VISIBLE);
                // The last cell never gets a delete icon: with three items, positions 0 and 1 show
                // it and position 2 does not.
                if (position == getCount() - 1) {
                    mViewHolder.ivDelete.setVisibility(View.GONE);
                }
            }
        } else {
            mViewHolder.ivDelete.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled cell reports its current position
        // rather than the one it was made for.
        mViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDeleteClick(position);
                }
            }
        });

        if (!StringUtils.isEmpty(mDatas.get(position))) {
            LogCatUtil.DLog("aries-tag","currentTimie = " + currentTime);
            Glide.with(mContext).load(mDatas.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.imageView);
        } else {
            // Loading a null path clears any picture left over from the cell's earlier use.
            Glide.with(mContext).load((String) null).into(mViewHolder.imageView);
        }
        return convertView;
    }

    public void setLongStatus(boolean isLong){
        this.isLongStatus = isLong;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mListener = listener;
    }

    public interface OnDeleteListener {
        void onDeleteClick(int position);
    }

    public static class ViewHolder {

        private BitmapEqualWHImageView imageView;
        private ImageView ivDelete;

    }

}
