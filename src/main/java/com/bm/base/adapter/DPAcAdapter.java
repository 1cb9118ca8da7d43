/*
 * Turns merchant info records into rows showing a logo, name and introduction, inflating each row
 * once and reusing it through a holder stored as the tag. The logo is loaded with the App
 * singleton's getshopzDisplayImageOptions.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.MerchantInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DPAcAdapter extends BaseAd<MerchantInfoEntity> {


    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public DPAcAdapter(Context ac, List<MerchantInfoEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        // Only a fresh row inflates the layout and looks up its children; a recycled row takes its
        // holder from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_activity_dp, null);
            itemView = new ItemView();
            itemView.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvJj = (TextView) view.findViewById(R.id.tv_jj);
            itemView.tvJd = (ImageView) view.findViewById(R.id.tv_jd);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        MerchantInfoEntity model = mList.get(position);
        // Text fields go through getNullData before being shown.
        itemView.tvName.setText(getNullData(model.merchantName));
        itemView.tvJj.setText(getNullData(model.merchantIntroduction));
        // The logo URL is passed without getNullData, so whatever the entity holds goes to
        // ImageLoader.
        ImageLoader.getInstance().displayImage(model.merchantLogo, itemView.ivImg, App.getInstance().getshopzDisplayImageOptions());
        return view;
    }

    /**
     * Holder kept in the row's tag.
     */
    class ItemView {
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvJj;
        private ImageView tvJd;
    }

}
