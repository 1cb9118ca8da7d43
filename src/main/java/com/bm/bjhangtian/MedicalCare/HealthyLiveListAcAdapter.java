/*
 * Turns each HealthLiveListEntity into a row for the health live screen. Recycled row views are
 * reused through an ItemView holder stored as the view's tag. A row shows a status badge chosen
 * from the isStart code, then the title, speaker, date, time span and introduction, each passed
 * through getNullData. It also shows a cover image loaded by ImageLoader, sized to the screen
 * width with half that as its height.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthLiveListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HealthyLiveListAcAdapter extends BaseAd<HealthLiveListEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }

    /**
     * Passes the context and the caller's list to BaseAd; setConvertView then reads each
     * position's entity from mList and inflates rows with mInflater.
     */
    public HealthyLiveListAcAdapter(Context activity, List<HealthLiveListEntity> list) {
		setActivity(activity, list);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView item;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag. Recycled rows skip the
        // findViewById calls.
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_healthy_live_list, null);
            item.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            item.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            item.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            item.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            item.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            item.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            item.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        final HealthLiveListEntity entity = mList.get(position);
        //直播状态--01未开始，02直播中，其他为已结束
        if ("01".equals(entity.isStart)) {
            item.tvState.setText("未开始");
            item.tvState.setBackgroundResource(R.drawable.biaoqianl);
        } else if ("02".equals(entity.isStart)) {
            item.tvState.setText("直播中");
            item.tvState.setBackgroundResource(R.drawable.biaoqian);
        } else {
            item.tvState.setText("已结束");
            item.tvState.setBackgroundResource(R.drawable.bianqian2);
        }
        item.tvTitle.setText(getNullData(entity.title));
        item.tvName.setText("主播:" + getNullData(entity.speaker));
        item.tvDate.setText(getNullData(entity.liveDate));
        item.tvTime.setText(getNullData(entity.startTime) + "-" + getNullData(entity.endTime));
        item.tvContent.setText("讲座简介：" + getNullData(entity.introduction));
        // The image size is derived from the screen width on every bind: for a width of 1080 px
        // the image becomes 1080 by 540.
        ImageLoader.getInstance().displayImage(entity.liveImage, item.ivImg, App.getInstance().getZListViewDisplayImageOptions());
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(App.getInstance().getScreenWidth(), App.getInstance().getScreenWidth() * 1 / 2);
        item.ivImg.setLayoutParams(para);
        return convertView;
    }

    /**
     * Row holder that caches the child views of one inflated row, so rebinding a recycled row only
     * sets text and the image.
     */
    class ItemView {
        TextView tvTitle, tvState, tvName, tvDate, tvTime, tvContent;
        ImageView ivImg;
    }


}
