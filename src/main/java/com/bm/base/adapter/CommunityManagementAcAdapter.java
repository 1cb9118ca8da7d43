/*
 * Turns association records into management rows showing an image, title, category, member count
 * and three tappable text actions. Each action calls the registered OnSeckillClick with the row
 * position and an action code: 1 for the terms text, 2 for tvLi and 3 for tv_qcy. isApply decides
 * whether tvLi is shown, and displayFlg picks the wording of the terms action. The handlers call
 * the listener with no null check, so setOnSeckillClick must run before any of these views can be
 * tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.MyAssociationEntity;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityManagementAcAdapter extends BaseAd<MyAssociationEntity> {


    /**
     * The first argument is the adapter position, even though it is named id; the second is the
     * action code 1, 2 or 3.
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int id, int type);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public CommunityManagementAcAdapter(Context ac, List<MyAssociationEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_ac_my_mana, null);
            itemView = new ItemView();
            itemView.ivImg = (RoundImageViewFive) view.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.ivType = (ImageView) view.findViewById(R.id.iv_type);
            itemView.tvType = (TextView) view.findViewById(R.id.tv_type);
            itemView.tvNum = (TextView) view.findViewById(R.id.tv_num);
            itemView.tvGf = (TextView) view.findViewById(R.id.tv_gf);
            itemView.tvLi = (TextView) view.findViewById(R.id.tv_li);
            itemView.tv_qcy = (TextView) view.findViewById(R.id.tv_qcy);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        MyAssociationEntity model = mList.get(position);
        // The association image uses the App singleton's getZListViewDisplayImageOptions, not the
        // list-view options the other adapters use.
        ImageLoader.getInstance().displayImage(model.associationImage, itemView.ivImg, App.getInstance().getZListViewDisplayImageOptions());
        itemView.tvName.setText(getNullData(model.associationTitle));
        itemView.tvType.setText(getNullData(model.className));
        // The count from getNullDataInt is followed by the person suffix, so a count of 12 shows
        // as "12人".
        itemView.tvNum.setText(getNullDataInt(model.userCount) + "人");
        // Only the exact string "1" shows tvLi; any other value hides it with GONE, so the hidden
        // view takes up no layout space.
        if ("1".equals(getNullData(model.isApply))) {
            itemView.tvLi.setVisibility(View.VISIBLE);
        } else {
            itemView.tvLi.setVisibility(View.GONE);
        }
        // A displayFlg of "1" shows the edit-terms wording; any other value shows the add-terms
        // wording.
        if ("1".equals(getNullData(model.displayFlg))) {
            itemView.tvGf.setText("编辑社群条款");
        } else {
            itemView.tvGf.setText("添加社群条款");
        }

        // New listeners are set on every bind and replace the ones from the row's previous
        // position, so a recycled row reports its current position; position is final so the
        // anonymous classes can capture it.
        itemView.tvGf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position,1);
            }
        });
        itemView.tvLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position,2);
            }
        });
        itemView.tv_qcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position,3);
            }
        });

        return view;
    }

    /**
     * Holder stored as the row's tag; every field is looked up only when the row is first
     * inflated.
     */
    class ItemView {
        private RoundImageViewFive ivImg;
        private TextView tvName;
        private ImageView ivType;
        private TextView tvType;
        private TextView tvNum;
        private TextView tvGf;
        private TextView tvLi;
        private TextView tv_qcy;
    }

}
