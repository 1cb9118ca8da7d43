/*
 * Grid adapter for the repair detail's image URLs. Each cell is a square ImageView whose side is a
 * third of the screen width minus 64 dp, and the image at the cell's position is loaded into it
 * through ImageLoader.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 维修任务详情适配器
 *
 */
public class TenanceTaskDetialAcAdapter extends BaseAd<String> {

    /**
     * Holder kept in the cell's tag so that recycled cells skip inflation and the view lookup.
     */
    class ItemView {
        private ImageView iv_img;
    }
    private OnSeckillClick onSeckillClick;
    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }
    public TenanceTaskDetialAcAdapter(Context context, List<String> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_tenance_task_detial, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            int screenWidth = Util.getScreenSize(context)[0];
            int padding_64 = Util.dp2px(64, context);
            // Example: a 1080 px wide screen at 3x density gives (1080 - 192) / 3 = 296 px per
            // cell, and integer division drops any remainder.
            int width = (screenWidth - padding_64) / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT);
            // Copying the width into the height makes each cell square instead of wrapping its
            // content.
            params.height = params.width;
            holder.iv_img.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so a reused cell always shows the URL for its
        // current position.
        String img = mList.get(position);
        ImageLoader.getInstance().displayImage(img, holder.iv_img, App.getInstance().getListViewDisplayImageOptions());

        return convertView;
    }
}
