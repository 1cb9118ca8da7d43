/*
 * Shows coupon cards with balance, name, spending threshold, expiry and an expandable detail text.
 * Whether a card is open lives in each CouponEntity. The tvDetail button flips that flag and calls
 * openOrClose, which restyles the card's corners and arrow and then animates tvContent's height.
 * Height animations go through createDropAnim, which keeps one animator per content view in the
 * animators map and cancels the old one before a new one starts.
 */
package com.bm.bjhangtian.mine.coupon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.CouponEntity;
import com.bm.util.Helper;
import com.garteren.widget.FitTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAd<CouponEntity> {

    /**
     * Maps each content view to its current height animator, so repeated taps cancel the running
     * animation instead of two animators writing the same height. Keys are row views, so the map
     * grows only as far as the number of rows ever inflated.
     */
    private final Map<View, ValueAnimator> animators = new HashMap<>();

    public CouponAdapter(Context context, List<CouponEntity> list) {
        setActivity(context, list);
    }

    /**
     * Caches the card's child views. tvTotal is a FitTextView; the others are plain TextViews or
     * the RelativeLayout that frames the card.
     */
    public class ItemView {
        TextView tvDate;
        TextView tvContent;
        TextView tvTitle;
        FitTextView tvTotal;
        TextView tvDetail;
        RelativeLayout rlContent;
        TextView tvCondition;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_coupon, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTotal = (FitTextView) convertView.findViewById(R.id.tv_total);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        // The row's position is stored on the detail button at every bind, and openOrClose
        // compares it before touching the row.
        holder.tvDetail.setTag(position);
        final CouponEntity entity = mList.get(position);
        holder.tvTotal.setText("¥" + entity.getBalance());
        holder.tvTitle.setText(entity.getName());
        holder.tvCondition.setText("满"+entity.getDiscount_per_full_purchase()+"元可用");
        // A null end date means the coupon never expires, so the permanent-validity text is shown
        // instead of a date.
        if (entity.getEndDate() != null) {
            holder.tvDate.setText("有效期：至" + entity.getEndDate());
        } else {
            holder.tvDate.setText("有效期：永久有效");
        }
        holder.tvContent.setText(entity.getCard_detail_info());
        // Replays the entity's saved state at every bind. A row scrolling back into view therefore
        // re-runs the open animation from 0, or the close animation from its current height.
        openOrClose(holder, entity.isOpen(),position);

        final ItemView itemView = holder;

        // A new listener is set at every bind, capturing this bind's entity and position, so a
        // recycled row never toggles the entity it showed before.
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isOpen()) {
                    entity.setOpen(false);
                } else {
                    entity.setOpen(true);
                }
                openOrClose(itemView, entity.isOpen(), position);

            }
        });
        return convertView;

    }

    private void openOrClose(final ItemView holder, final boolean open, final int position) {
        // The view may have been recycled for another row
        if ((Integer) holder.tvDetail.getTag() != position) {
            return;
        }
        // mutate() gives this row its own drawable state, so changing its corners does not change
        // other rows that share the background. The cast requires rl_content's background to be a
        // GradientDrawable.
        GradientDrawable background = (GradientDrawable) holder.rlContent.getBackground().mutate();
        if (open) {
            // The radii come in x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. Here the top corners get 10dp and the bottom corners stay
            // square, so the card joins the expanded content below it.
            background.setCornerRadii(new float[]{Helper.dip2px(10),Helper.dip2px(10),Helper.dip2px(10),Helper.dip2px(10),0,0,0,0});
            // 打开
            animOpen(holder.tvContent);
            holder.tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.jiantou_up), null);
        } else {
            holder.tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.jiantou_down), null);
            animClose(holder.tvContent,background);
        }
    }

    private void animOpen(View content) {
        content.setVisibility(View.VISIBLE);
        // Always expands to a fixed 40dp, however much text tvContent holds.
        ValueAnimator animator = createDropAnim(content, 0, Helper.dip2px(40));
        animator.start();
    }

    private void animClose(final View content, final GradientDrawable background) {
        // Starts from the current height, so a close during an opening shrinks from wherever the
        // opening had reached. Before layout, getHeight is 0 and the shrink is instant.
        int origHeight = content.getHeight();

        ValueAnimator animator = createDropAnim(content, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The content is hidden and all four corners rounded again only after the shrink
                // ends, so the card's bottom corners turn round once the content has gone.
                content.setVisibility(View.GONE);
                background.setCornerRadius(Helper.dip2px(10));
            }
        });
        animator.start();

    }

    private ValueAnimator createDropAnim(final View view, int start, int end) {
        ValueAnimator previous = animators.get(view);
        if (previous != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd.
            // Without this, a cancelled close would hide the content and reset the corners while
            // the new open animation runs.
            previous.removeAllListeners();
            previous.removeAllUpdateListeners();
            previous.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animators.put(view, animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // update height
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
