/*
 * Binds each GoodsOrder to an after-sales row: merchant, order id, goods name and image, quantity
 * and refund amount, then a status label and two optional actions. The label and the visibility of
 * tvCode and tvSc come from orderType first, then applyState and returnState, or, for orderType
 * "02" with returnGoodsYhdFlg other than "0", from returnOrderYhdState and returnState. A tap on
 * tvSc passes the row position to the registered OnSeckillClick, and a tap on tvCode opens
 * CourierInfoAc with the order id. The hosting activity registers the listener through
 * setOnSeckillClick, and the click handler calls whatever listener is set at that moment.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 售后订单
 */
public class SHOrderAcAdapter extends BaseAd<GoodsOrder> {
    /**
     * Receives tvSc taps; set by the hosting activity.
     */
    private OnSeckillClick onSeckillClick;

    public SHOrderAcAdapter(Context context, List<GoodsOrder> list) {
        setActivity(context, list);
    }

    /**
     * Callback for a row's tvSc action, given that row's position in the list.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int index);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder;
        // A new view has its child views looked up once and stored as its tag; a recycled view
        // reuses that holder.
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_shorder, null);
            holder.tvSjname = (TextView)convertView.findViewById(R.id.tv_sjname);
            holder.tvState = (TextView)convertView.findViewById(R.id.tv_state);
            holder.tvNumber = (TextView)convertView.findViewById(R.id.tv_number);
            holder.ivImg = (ImageView)convertView.findViewById(R.id.iv_img);
            holder.tvGname = (TextView)convertView.findViewById(R.id.tv_gname);
            holder.tvNum = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
            holder.tvSc = (TextView)convertView.findViewById(R.id.tv_sc);
            holder.tv14 = (TextView)convertView.findViewById(R.id.tv_14);
            holder.tvCode = (TextView)convertView.findViewById(R.id.tv_code);
            convertView.setTag(holder);

        } else {
            holder = (ItemView) convertView.getTag();
        }
        // Every field below is set on each bind, because the view may have been recycled from
        // another row.
        final GoodsOrder entity = mList.get(position);
        holder.tvSjname.setText(getNullData(entity.merchantName));//商家名称
        holder.tvNumber.setText(getNullData(entity.id));
        holder.tvGname.setText(getNullData(entity.goodsName));
        // goodsImageList is passed straight in as the image URI, loaded with the app's shared list
        // display options.
        ImageLoader.getInstance().displayImage(entity.goodsImageList, holder.ivImg, App.getInstance().getListViewDisplayImageOptions());
        // Quantity gets a multiplication-sign prefix and the refund a yuan sign, e.g. goodsNum "2"
        // shows as ×2.
        holder.tvNum.setText("×" + getNullData(entity.goodsNum));
        holder.tvPrice.setText("¥"+getNullData(entity.orderRefund));
        // Each branch below sets the label and both visibilities; an orderType other than "01",
        // "02" or "03" sets none of them, so the row keeps whatever the view last showed, or the
        // layout defaults for a newly inflated view.
        if ("02".equals(entity.orderType)) {
            // Flag "0" follows applyState just as types "01" and "03" do; any other flag value,
            // including null, switches to returnOrderYhdState.
            if ("0".equals(entity.returnGoodsYhdFlg)) {
                // applyState "1" means under review, "2" approved and refined by returnState, "3"
                // rejected; any other value shows the generic return label with both actions
                // hidden.
                if ("1".equals(getNullData(entity.applyState))) {
                    holder.tvState.setText("审核中");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }else if ("2".equals(getNullData(entity.applyState))) {
                    // returnState is compared without getNullData, so a null value matches none of
                    // "1", "2", "3" and lands in the final else. E.g. applyState "2" with
                    // returnState null gives 审核通过 with tvCode visible.
                    if ("1".equals(entity.returnState)) {
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.GONE);
                        holder.tvState.setText("退款中");
                    }else if ("2".equals(entity.returnState)) {
                        holder.tvState.setText("退款成功");
                        holder.tvCode.setVisibility(View.GONE);
                        // tvSc is shown only for finished outcomes: refund succeeded, refund
                        // failed, rejected, and on the returnOrderYhdState path also return
                        // cancelled.
                        holder.tvSc.setVisibility(View.VISIBLE);
                    }  else if ("3".equals(entity.returnState)) {
                        holder.tvState.setText("退款失败");
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvState.setText("审核通过");
                        // tvCode becomes visible only in this approved case with no matching
                        // returnState, here and in the same branches for types "01" and "03".
                        holder.tvCode.setVisibility(View.VISIBLE);
                        holder.tvSc.setVisibility(View.GONE);
                    }

                } else if ("3".equals(getNullData(entity.applyState))) {
                    holder.tvState.setText("审核不通过");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                } else {
                    // This branch shows neither tvCode nor tvSc.
                    holder.tvState.setText("退货退款");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }
            } else {
                // On this path "0" means under review, "27" approved and refined by returnState,
                // "4" rejected, "12" approved, "34" return cancelled; tvCode stays hidden in every
                // case.
                if ("0".equals(getNullData(entity.returnOrderYhdState))) {
                    holder.tvState.setText("审核中");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }  else if ("27".equals(getNullData(entity.returnOrderYhdState))) {
                    if ("1".equals(entity.returnState)) {
                        holder.tvState.setText("退款中");
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.GONE);
                    }else if ("2".equals(entity.returnState)) {
                        holder.tvState.setText("退款成功");
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.VISIBLE);
                    }  else if ("3".equals(entity.returnState)) {
                        holder.tvState.setText("退款失败");
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvState.setText("审核通过");
                        holder.tvCode.setVisibility(View.GONE);
                        holder.tvSc.setVisibility(View.GONE);
                    }

                } else if ("4".equals(getNullData(entity.returnOrderYhdState))) {
                    holder.tvState.setText("审核不通过");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                } else if ("12".equals(getNullData(entity.returnOrderYhdState))) {
                    holder.tvState.setText("审核通过");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }else if ("34".equals(getNullData(entity.returnOrderYhdState))) {
                    holder.tvState.setText("退货取消");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                }                 else {
                    holder.tvState.setText("退货退款");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }
            }

        } else if ("01".equals(entity.orderType)) {
            if ("1".equals(getNullData(entity.applyState))) {
                holder.tvState.setText("审核中");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.GONE);
            } else if ("2".equals(getNullData(entity.applyState))) {
                if ("1".equals(entity.returnState)) {
                    holder.tvState.setText("退款中");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                } else if ("2".equals(entity.returnState)) {
                    holder.tvState.setText("退款成功");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                }  else if ("3".equals(entity.returnState)) {
                    holder.tvState.setText("退款失败");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                } else {
                    holder.tvState.setText("审核通过");
                    holder.tvCode.setVisibility(View.VISIBLE);
                    holder.tvSc.setVisibility(View.GONE);
                }

            } else if ("3".equals(getNullData(entity.applyState))) {
                holder.tvState.setText("审核不通过");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.VISIBLE);
            } else {
                holder.tvState.setText("退货退款");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.GONE);
            }

        } else if ("03".equals(entity.orderType)) {
            if ("1".equals(getNullData(entity.applyState))) {
                holder.tvState.setText("审核中");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.GONE);
            } else if ("2".equals(getNullData(entity.applyState))) {
                if ("1".equals(entity.returnState)) {
                    holder.tvState.setText("退款中");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.GONE);
                }else if ("2".equals(entity.returnState)) {
                    holder.tvState.setText("退款成功");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                }   else if ("3".equals(entity.returnState)) {
                    holder.tvState.setText("退款失败");
                    holder.tvCode.setVisibility(View.GONE);
                    holder.tvSc.setVisibility(View.VISIBLE);
                } else {
                    holder.tvState.setText("审核通过");
                    holder.tvCode.setVisibility(View.VISIBLE);
                    holder.tvSc.setVisibility(View.GONE);
                }

            } else if ("3".equals(getNullData(entity.applyState))) {
                holder.tvState.setText("审核不通过");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.VISIBLE);
            } else {
                holder.tvState.setText("退货退款");
                holder.tvCode.setVisibility(View.GONE);
                holder.tvSc.setVisibility(View.GONE);
            }

        }
        // Both listeners are replaced on every bind so a recycled view reports the current
        // position and opens the current entity, not the one it first showed.
        holder.tvSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onSeckillClick.onSeckillClick(position);
            }
        });

        holder.tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The started screen receives the order id under the extra key "id".
                Intent intent = new Intent(context, CourierInfoAc.class);
                intent.putExtra("id", entity.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs only when a view is first inflated.
     */
    class ItemView { //复用类
        TextView tvSjname;
        TextView tvState;
        TextView tvNumber;
        ImageView ivImg;
        TextView tvGname;
        TextView tvNum;
        TextView tvPrice;
        TextView tvSc;
        TextView tv14;
        TextView tvCode;
    }
}
