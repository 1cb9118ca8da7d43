/*
 * Binds a list of HealthConsulationEntity rows to the item_health_consulation layout. It takes
 * only the title text from each entity and picks the images by row position. setConvertView reuses
 * a recycled row through the ItemView holder kept as the view tag, then fills it. Rows 0 and 1
 * show img_b, while row 2 and every later row hide it, and all rows from 3 onward share one image
 * pair.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;

import java.util.List;

public class HealthAdapter extends BaseAd<HealthConsulationEntity> {

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    private OnSeckillClick onSeckillClick;

    public HealthAdapter(Context context, List<HealthConsulationEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {

        final ItemView itemView;
        // A null view means there is no row to recycle, so the layout is inflated and its four
        // children are looked up once and cached in a new holder. A recycled view already carries
        // that holder in its tag.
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

        // Only the title comes from the entity; the icon and picture below depend on position
        // alone, not on the entity's data.
        HealthConsulationEntity healthConsulationDTO = mList.get(position);
        itemView.tv_a.setText(healthConsulationDTO.className);

        // Every branch sets both images and img_b's visibility, because a recycled row keeps
        // whatever its previous position set. For example, a row last used for position 2 has
        // img_b GONE, so when it is reused for position 0 it must be made VISIBLE again.
        if (position == 0) {
            itemView.img_c.setImageResource(R.drawable.hr_qingkuangicon);
            itemView.img_a.setImageResource(R.drawable.hr1);
            itemView.img_b.setVisibility(View.VISIBLE);
        } else if (1 == position) {
            itemView.img_c.setImageResource(R.drawable.hr_jiankang);
            itemView.img_a.setImageResource(R.drawable.hr2);
            itemView.img_b.setVisibility(View.VISIBLE);
        } else if (2 == position) {
            itemView.img_c.setImageResource(R.drawable.icon_three);
            itemView.img_a.setImageResource(R.drawable.pic_three);
            itemView.img_b.setVisibility(View.GONE);
        } else {
            itemView.img_c.setImageResource(R.drawable.icon_four);
            itemView.img_a.setImageResource(R.drawable.pic_four);
            itemView.img_b.setVisibility(View.GONE);
        }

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
