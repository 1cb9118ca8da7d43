/*
 * Shows collected health-consultation entries in swipeable rows whose layout depends on each
 * entry's type code. setConvertView inflates item_collection_txt for "01" and
 * item_collection_video for "02". It keeps the row's widgets, together with that type, in an
 * ItemView tag, then binds the title, date and image on every call. Delete taps close the swipe
 * menu and pass the position to OnSeckillClick. A tap on the row body opens
 * ConsultationDetailTxtAc or ConsultationDetailVideoAc by the same type code, passing the entry id
 * and, for "02", its image as well.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.MedicalCare.ConsultationDetailTxtAc;
import com.bm.bjhangtian.MedicalCare.ConsultationDetailVideoAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.collection.MyCollectionAc;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 内容 适配器
 */
public class MyCollectionThreeAdapter extends BaseAd<HealthConsulationEntity> {
    
    private OnSeckillClick onSeckillClick;
    
    
    public MyCollectionThreeAdapter(Context context, List<HealthConsulationEntity> list) {
        super();
        setActivity(context, list);
    }
    
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // The entity is read before the recycling check because its type decides whether the
        // cached view can be reused.
        final HealthConsulationEntity entity = mList.get(position);
        final ItemView itemView;
        // The layout is chosen only here, when the row is inflated. A convertView is reused only
        // when it was built for the same type.
        if (convertView == null || !TextUtils.equals(((ItemView) convertView.getTag()).type, entity.type)) {

            itemView = new ItemView();
            // The type is stored with the holder so the next bind can compare it with the new
            // entity's type.
            itemView.type = entity.type;
            if("01".equals(entity.type)) {
                convertView = mInflater.inflate(R.layout.item_collection_txt, null);
            }else if("02".equals(entity.type)){
                convertView = mInflater.inflate(R.layout.item_collection_video, null);
            }
            itemView.tv_name = (TextView) findBy(convertView, R.id.tv_name);
            itemView.tv_time = (TextView) findBy(convertView, R.id.tv_time);
            itemView.tv_content = (TextView) findBy(convertView, R.id.tv_content);
            itemView.img_pic = (ImageView) findBy(convertView, R.id.img_pic);
            itemView.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            itemView.sml = (SwipeMenuLayout) convertView.findViewById(R.id.sml);
            itemView.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        itemView.tv_name.setText(getNullData(entity.title)); //医疗专题 标题
        // createDate is parsed as yyyy-MM-dd HH:mm:ss and shown with the year, month and day only,
        // followed by a space, since the output pattern ends in one.
        itemView.tv_time.setText(Util.toString(entity.createDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd "));
        // healthImageList is used as a single image URI here, and as the img extra when a "02"
        // entry is opened.
        ImageLoader.getInstance().displayImage(entity.healthImageList, itemView.img_pic , App.getInstance().getListViewDisplayImageOptions());
        // Both listeners are set again on each bind, so the captured position and entity match the
        // row shown now.
        itemView.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });
        itemView.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than "01" or "02" makes the tap do nothing.
                if(entity.type.equals("01")){
                    Intent intent = new Intent(context, ConsultationDetailTxtAc.class);
                    intent.putExtra("id", entity.id);
                    // Both branches clear isFirst on the collection screen's static instance
                    // before starting their detail screen.
                    MyCollectionAc.intances.isFirst = false;
                    context.startActivity(intent);
                }else if(entity.type.equals("02")){
                    Intent intent = new Intent(context, ConsultationDetailVideoAc.class);
                    intent.putExtra("id", entity.id);
                    intent.putExtra("img", entity.healthImageList);
                    MyCollectionAc.intances.isFirst = false;
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }


    class ItemView {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView img_pic;

        private TextView tv_del;
        private SwipeMenuLayout sml;
        private LinearLayout ll_root;
        /**
         * The type code this row's layout was inflated for. Each bind compares it with the
         * entity's type to decide on reuse.
         */
        private String type;
    }


    /**
     * Host callback for delete taps, given the row's adapter position.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }


}
