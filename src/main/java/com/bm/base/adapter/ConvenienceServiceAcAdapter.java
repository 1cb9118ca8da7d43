/*
 * Turns district merchant entries into rows with an image, name, two-line short info, prefixed
 * address and a tappable imgDh image. Tapping imgDh calls the registered OnSeckillClick with the
 * row position. Rows are inflated once and rebound through a holder kept in the view's tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.DistrictMerchantListEntity;
import com.garteren.widget.EllipsizingTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 生活便民
 */
public class ConvenienceServiceAcAdapter extends BaseAd<DistrictMerchantListEntity> {


    /**
     * Receives the adapter position of the tapped row, which indexes the list passed to the
     * constructor.
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public ConvenienceServiceAcAdapter(Context ac, List<DistrictMerchantListEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_convenience_service, null);
            itemView.imgTp = (ImageView) view.findViewById(R.id.img_tp);
            itemView.tvBt = (TextView) view.findViewById(R.id.tv_bt);
            itemView.tvMs = (EllipsizingTextView) view.findViewById(R.id.tv_ms);
            itemView.tvDz = (TextView) view.findViewById(R.id.tv_dz);
            itemView.imgDh = (ImageView) view.findViewById(R.id.img_dh);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        DistrictMerchantListEntity model = mList.get(position);
        // merchantImageList is passed to ImageLoader as the image URI as it stands, with the App
        // singleton's list-view options.
        ImageLoader.getInstance().displayImage(model.merchantImageList,itemView.imgTp,App.getInstance().getListViewDisplayImageOptions());
        itemView.tvBt.setText(getNullData(model.merchantName));
        itemView.tvMs.setText(getNullData(model.merchantSimpleInfo));
        // The two-line limit is set again on every bind on the EllipsizingTextView.
        itemView.tvMs.setMaxLines(2);
        itemView.tvDz.setText("地址："+getNullData(model.merchantAddress));
        // The listener is replaced on every bind so a recycled row reports its current position;
        // it calls onSeckillClick with no null check, so a listener must be set before imgDh can
        // be tapped.
        itemView.imgDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        return view;
    }

    /**
     * Holder kept in the row's tag so rebinding skips the view lookups.
     */
    class ItemView {
        private ImageView imgTp;
        private TextView tvBt;
        private EllipsizingTextView tvMs;
        private TextView tvDz;
        private ImageView imgDh;
    }

}
