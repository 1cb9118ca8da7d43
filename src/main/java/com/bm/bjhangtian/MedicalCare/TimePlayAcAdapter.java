/*
 * Binds each live-broadcast entry to a timeline row showing day and month labels from its date,
 * title, intro, time span, cover image and a state badge chosen from the isStart and isAppoint
 * codes. Rows are recycled through an ItemView holder kept in the view tag. Tapping the badge of a
 * not-yet-started, unbooked entry hands the row position to the OnSeckillClick listener. Tapping a
 * row that is live opens HCommWebAc on its address.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.entity.HealthLiveListEntity;
import com.bm.util.Util;

import java.util.List;

public class TimePlayAcAdapter extends BaseAd<HealthLiveListEntity> {
    public TimePlayAcAdapter(Context context, List<HealthLiveListEntity> list) {
        this.setActivity(context, list);

    }

    /**
     * Receives badge taps and is only set through setOnSeckillClick, so it must be set before any
     * badge of a bookable entry can be tapped.
     */
    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_time_play, null);
            itemView.v1 = view.findViewById(R.id.v1);
            itemView.v2 = view.findViewById(R.id.v2);
            itemView.tvDay = (TextView) view.findViewById(R.id.tv_day);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.v3 = view.findViewById(R.id.v3);
            itemView.v4 = view.findViewById(R.id.v4);
            itemView.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            itemView.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            itemView.tvTime = (TextView) view.findViewById(R.id.tv_time);
            itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            itemView.tv_state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        final HealthLiveListEntity entity = mList.get(position);
        // Recycled rows can come from any position, so both views are set either way: hidden on
        // the first row and shown on every other row.
        if (position == 0) {
            itemView.v1.setVisibility(View.INVISIBLE);
            itemView.v2.setVisibility(View.INVISIBLE);

        } else {
            itemView.v1.setVisibility(View.VISIBLE);
            itemView.v2.setVisibility(View.VISIBLE);

        }
        itemView.tvTitle.setText(getNullData(entity.title));
        itemView.tvContent.setText(getNullData(entity.introduction));
        itemView.tvTime.setText(getNullDataInt(entity.startTime) + "—" + getNullDataInt(entity.endTime));
        // liveDate is split on '-' and needs at least three parts: for A-B-C, tvDay shows C and
        // tvDate shows A.B.
        itemView.tvDay.setText(getNullData(entity.liveDate).split("-")[2]);
        itemView.tvDate.setText(getNullData(entity.liveDate).split("-")[0] + "." + getNullData(entity.liveDate).split("-")[1]);
        // isStart "01" shows a booking badge, "已预约" when isAppoint is "02" and "预约" otherwise;
        // isStart "02" shows "直播中" on a red shape, and any other value shows "已结束".
        if ("01".equals(getNullData(entity.isStart))) {
            if ("02".equals(getNullData(entity.isAppoint))) {
                itemView.tv_state.setText("已预约");
                itemView.tv_state.setBackgroundResource(R.drawable.shape_grayl);
            } else {
                itemView.tv_state.setText("预约");
                itemView.tv_state.setBackgroundResource(R.drawable.shape_grayl);
            }
        } else {
            if ("02".equals(getNullData(entity.isStart))) {
                itemView.tv_state.setText("直播中");
                itemView.tv_state.setBackgroundResource(R.drawable.shape_grayred);
            } else {
                itemView.tv_state.setText("已结束");
                itemView.tv_state.setBackgroundResource(R.drawable.shape_grayrr);
            }
        }
        Util.setRoundedImage(entity.liveImage, 10, 3, R.drawable.defalut_c, itemView.ivImg);
        // Booking is offered only when isStart and isAppoint are both exactly "01"; an isAppoint
        // of, say, "03" still shows "预约", but tapping it does nothing.
        itemView.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("01".equals(getNullData(entity.isStart)) && "01".equals(getNullData(entity.isAppoint)))
                    onSeckillClick.onSeckillClick(position);
            }
        });
        // Row taps act only while the entry is live ("02"); in every other state they are ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("02".equals(getNullData(entity.isStart))) {
                    getPlaying(entity.title, entity.liveAddress);
                }
            }
        });
        return view;
    }

    /**
     * Passes the stream address as the "url" extra and the title as "title", and starts the screen
     * from the adapter's context.
     */
    private void getPlaying(String title, String address) {
        Intent intent = new Intent(context, HCommWebAc.class);
        intent.putExtra("url", address);
        intent.putExtra("title", title);
        context.startActivity(intent);

    }

    /**
     * Holder cached in each row's tag, so the findViewById lookups run only when a row is first
     * inflated.
     */
    class ItemView {
        View v1, v2, v3, v4;
        TextView tvDate, tvDay, tvTitle, tvTime, tvContent,tv_state;
        ImageView ivImg;
    }
}
