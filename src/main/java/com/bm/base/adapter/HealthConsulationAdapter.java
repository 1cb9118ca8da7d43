/*
 * Binds HealthConsulationEntity rows to the item_health_consulation layout, loading each row's
 * background and icon pictures from the entity's URLs through the Universal Image Loader
 * singleton. setConvertView recycles rows through the ItemView holder kept in the view tag. It
 * then sets the title text, starts both image loads with the app's list display options, and sizes
 * the two large images to a box as wide as the screen and half as tall.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HealthConsulationAdapter extends BaseAd<HealthConsulationEntity> {

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    private OnSeckillClick onSeckillClick;

    public HealthConsulationAdapter(Context context, List<HealthConsulationEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {

        final ItemView itemView;
        // Only a fresh view is inflated and has its children looked up. Later calls with a
        // recycled view read the same holder back from its tag.
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_health_consulation, null);

            itemView.tv_a = (TextView) findBy(view, R.id.tv_a);
            itemView.img_a = (ImageView) findBy(view, R.id.img_a);
            itemView.img_b = (ImageView) findBy(view, R.id.img_b);
            itemView.img_c = (ImageView) findBy(view, R.id.img_c);

            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        HealthConsulationEntity healthConsulationDTO = mList.get(position);
        itemView.tv_a.setText(healthConsulationDTO.className);
        // Each call starts the image loads again for the recycled ImageViews, so a row reused for
        // a new position is pointed at the new entity's pictures.
        ImageLoader.getInstance().displayImage(healthConsulationDTO.backgroundPicture, itemView.img_a, App.getInstance().getListViewDisplayImageOptions());
        ImageLoader.getInstance().displayImage(healthConsulationDTO.iconPicture, itemView.img_c, App.getInstance().getListViewDisplayImageOptions());

        // img_a and img_b share one params object sized from the screen width W: width W and
        // height W * 1 / 2. A 1080 px wide screen gives 1080 x 540. The multiply runs before the
        // integer divide, so an odd width rounds down; 1081 gives 540.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(App.getInstance().getScreenWidth(), App.getInstance().getScreenWidth() * 1 / 2);
        itemView.img_a.setLayoutParams(layoutParams);
        itemView.img_b.setLayoutParams(layoutParams);


        return view;
    }

    class ItemView {
        private ImageView img_a;
        private TextView tv_a;
        private ImageView img_b;
        private ImageView img_c;
    }

    public interface OnSeckillClick {

        void onSeckillClick(int position);

    }

}
