/*
 * Shows the goods of one cart category with a check icon, a quantity stepper and prices, and
 * writes changes back to the cart fragment. Every edit goes through the SuningCartFragment stored
 * at index 1 of ShopCartsAc.intance.mFragments: updateShoppingCartCount and setPrices after a
 * quantity change, and getTotalPrice after a selection toggle. Minus, plus and the count dialog
 * all update the bean's stockNum and call the fragment. The minus button and the dialog stepper
 * stop at 1, and plus and dialog confirm refuse counts above remainNum. A toggle reports the full
 * goods list back through OnSeckillClick.
 */
package com.bm.base.adapter.suning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.suning.SuningCartFragment;
import com.bm.bjhangtian.mall.suning.SuningShopDetailAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNCartCategoryEntity;
import com.bm.entity.suning.SNGoodsListEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 二级分类商品
 */
public class SuningTwoGoodAdapter extends BaseAd<SNGoodsListEntity.YhBean> {
    private Context context;
    /**
     * Scratch count shared by every row and the dialog. Each click handler reads it again from the
     * shown text before using it, so a value left over from another row is not used.
     */
    int shoppingCount = 1;
    /**
     * Case 100 matches the what code passed to UtilDialog.dialogTwoBtn from the minus button;
     * msg.obj is turned into a string and handed to deleteData. Returning false leaves the message
     * unhandled for any further handling.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).deleteData(msg.obj.toString());
                    break;

                default:
                    break;
            }
            return false;
        }
    });
    List<SNCartCategoryEntity> parentList;
    private SuningTwoGoodAdapter.OnSeckillClick onSeckillClick;
    private int parentPos;
    /**
     * Index of the row last selected by a toggle, or -1 after a deselect.
     */
    private int selectItem = -1;

    private List<SNGoodsListEntity.YhBean> list;

    public SuningTwoGoodAdapter(Context context, List<SNGoodsListEntity.YhBean> list, List<SNCartCategoryEntity> parentList, int parentPos) {
        setActivity(context, list);
        this.parentList = parentList;
        this.parentPos = parentPos;
        this.context = context;
        this.list = list;
    }

    public void setOnSeckillClick(SuningTwoGoodAdapter.OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    private class ItemView {
        ImageView img_pic;
        ImageView img_shape;
        ImageView img_ysx;
        TextView tv_name, tv_price, tv_count;
        ImageView iv_select;

        LinearLayout ll_number;
        TextView tv_jian, tv_jia;
        TextView tv_couponPrice;

    }

    @Override
    protected View setConvertView(final View v, final int position) {


        ItemView itemView = null;
        View convertView = v;
        if (convertView == null) {
            itemView = new ItemView();

            convertView = mInflater.inflate(R.layout.item_list_shopping_good, null);
            itemView.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            itemView.img_shape = (ImageView) convertView.findViewById(R.id.img_shape);
            itemView.img_ysx = (ImageView) convertView.findViewById(R.id.img_ysx);
            itemView.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tv_couponPrice = (TextView) convertView.findViewById(R.id.tv_couponPrice);

            itemView.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
            itemView.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
            itemView.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        final SNGoodsListEntity.YhBean model = mList.get(position);

            // Reset on every bind because recycled row views may carry state from another item.
            itemView.ll_number.setVisibility(View.VISIBLE);
            itemView.img_shape.setVisibility(View.GONE);
            itemView.img_ysx.setVisibility(View.GONE);
            itemView.iv_select.setImageResource(R.drawable.order_off);
            itemView.tv_name.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));

        if (model.isSelect()) {
            itemView.iv_select.setImageResource(R.drawable.cart_checked);
        } else {
            itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
        }
        itemView.tv_name.setText(getNullData(model.getDetail().getName()));
        itemView.tv_price.setText(getNullData("￥" + model.getDetail().getPrice()));
        // ORs the strike-through flag into the existing paint flags so the original price shows
        // crossed out while other flags are kept.
        itemView.tv_price.getPaint().setFlags(itemView.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        itemView.tv_couponPrice.setText("￥" + Util.getFloatDotStr(getNullData("" + model.getDetail().getZk_price())));
        itemView.tv_couponPrice.setVisibility(View.VISIBLE);
        // When the list price equals the discounted price, only the discounted one is shown;
        // otherwise both appear, the list price struck through.
        if (model.getDetail().getSn_price() == model.getDetail().getZk_price()) {
            itemView.tv_price.setVisibility(View.GONE);
        } else {
            itemView.tv_price.setVisibility(View.VISIBLE);
        }
        itemView.tv_count.setText(model.getStockNum() + "");
        // stockNum holds the quantity in the cart, the same value shown in tv_count; a non-numeric
        // value throws NumberFormatException here.
        shoppingCount = Integer.valueOf(model.getStockNum());


        ImageLoader.getInstance().displayImage(model.getDetail().getImage(), itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
        final ItemView finalItemView1 = itemView;
        // The listener must be set with setOnSeckillClick before a tap, since it is called
        // directly after every toggle.
        itemView.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(finalItemView1.tv_count.getText().toString().trim());
                // Toggles selection through selectItem. If the row was selected, selectItem
                // becomes -1, so the two-argument setSelectItem finds -1 ≠ position and clears it.
                // If not, selectItem becomes the position and the row is marked selected.
                // getTotalPrice gets 1 for a deselect and 0 for a select, with the count and the
                // discounted price.
                if (mList.get(position).isSelect()) {
                    setSelectItem(-1);
                    setSelectItem(position, list);
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).getTotalPrice(1, shoppingCount, Float.valueOf(model.getDetail().getZk_price() + ""));
                    notifyDataSetChanged();
                } else {
                    setSelectItem(position);
                    setSelectItem(position, list);
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).getTotalPrice(0, shoppingCount, Float.valueOf(model.getDetail().getZk_price() + ""));
                    notifyDataSetChanged();
                }

                onSeckillClick.onSeckillClick(list);
            }
        });

        itemView.tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(finalItemView1.tv_count.getText().toString().trim());
                // Example: showing 3, the text becomes "2", stockNum "2", and the fragment gets
                // "2" with direction flag "1". At 1, the count is not lowered; a two-button dialog
                // with mHandler and code 100 is shown instead.
                if (shoppingCount > 1) {
                    finalItemView1.tv_count.setText((shoppingCount - 1) + "");
                    list.get(position).setStockNum(finalItemView1.tv_count.getText().toString());
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).updateShoppingCartCount(model.getId(), model.getDetail().getSkuId(), finalItemView1.tv_count.getText().toString().trim(), "1");
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).setPrices();
                } else {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, model.getId(), "亲，确定要删除该宝贝么");

                }
            }
        });

        final ItemView finalItemViewFinal = itemView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the goods detail screen; the extra "id"
                // carries the SKU id, not the cart id.
                Intent i = new Intent(context, SuningShopDetailAc.class);
                i.putExtra("id", model.getDetail().getSkuId());
                context.startActivity(i);
            }
        });

        itemView.tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(finalItemView1.tv_count.getText().toString().trim());
                // Raises the count only while it stays within remainNum. Example: remainNum "5"
                // and a count of 4 gives 5 with flag "0"; at 5 only the stock toast appears.
                if (shoppingCount < Integer.valueOf(model.getRemainNum())) {
                    finalItemViewFinal.tv_count.setText((shoppingCount + 1) + "");
                    list.get(position).setStockNum(finalItemView1.tv_count.getText().toString());
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).updateShoppingCartCount(model.getId(), model.getDetail().getSkuId(), finalItemView1.tv_count.getText().toString().trim(), "0");
                    ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).setPrices();
                } else {
                    Helper.showToast("库存不足");
                }

            }
        });
        itemView.tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with the count as currently shown, which can differ from the
                // bound bean after local edits.
                dialogTwoBtnMsg(finalItemViewFinal.tv_count.getText().toString(), model, position);
            }
        });

        return convertView;
    }

    public interface OnSeckillClick {
        void onSeckillClick(List<SNGoodsListEntity.YhBean> list);
    }


    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Marks the row selected only if it is the current selectItem, and clears it in every other
     * case; so it must run after selectItem has been updated.
     */
    private void setSelectItem(int position, List<SNGoodsListEntity.YhBean> list) {
        if (getSelectItem() == position) {
            list.get(position).setSelect(true);
        } else {
            list.get(position).setSelect(false);
        }
    }

    private void dialogTwoBtnMsg(String text, final SNGoodsListEntity.YhBean model, final int position) {
        // Builds a modal editor for the quantity. Its minus and plus buttons only change the edit
        // field; nothing is stored until confirm is pressed.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.dialog_twobtn_shop, null);
        final TextView tvJian = (TextView) dialogView.findViewById(R.id.tv_jian);
        final EditText tvCount = (EditText) dialogView.findViewById(R.id.tv_count);
        final TextView tvJia = (TextView) dialogView.findViewById(R.id.tv_jia);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_Cancel);
        TextView btnDetermine = (TextView) dialogView.findViewById(R.id.btn_Determine);

        // Cursor placed at the end so typing extends the current number.
        tvCount.setText(text);
        tvCount.setSelection(text.length());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the step buttons, the count stays within 1..remainNum; empty input or 0
                // is reset to 1, a count above the stock only shows the stock toast.
                String text = tvCount.getText().toString().trim();
                // A number too large for an int is refused like a count above the stock.
                try {
                    shoppingCount = text.length() == 0 ? 0 : Integer.valueOf(text);
                } catch (NumberFormatException e) {
                    Helper.showToast("库存不足");
                    return;
                }
                if (shoppingCount == 0) {
                    Helper.showToast("不能为零");
                    tvCount.setText("1");
                    return;
                }
                if (shoppingCount > Integer.valueOf(model.getRemainNum())) {
                    Helper.showToast("库存不足");
                    return;
                }
                // Read before setStockNum overwrites the bean, so the direction flag can compare
                // new against old. Example: 5 to 3 sends "1", while 3 to 5 and an unchanged count
                // both send "0".
                int oldCount = Integer.valueOf(model.getStockNum());
                String count = shoppingCount + "";
                list.get(position).setStockNum(count);
                ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).updateShoppingCartCount(model.getId(), model.getDetail().getSkuId(), count, shoppingCount < oldCount ? "1" : "0");
                ((SuningCartFragment) ShopCartsAc.intance.mFragments.get(1)).setPrices();
                // Redraws the list so tv_count picks up the new stockNum before the dialog closes.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bounds as the row buttons: not below 1.
                shoppingCount = Integer.valueOf(tvCount.getText().toString().trim());
                if (shoppingCount > 1) {
                    tvCount.setText((shoppingCount - 1) + "");
                }
            }
        });

        tvJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(tvCount.getText().toString().trim());
                // Not above remainNum; at the limit the field stays unchanged with no toast,
                // unlike the row's plus button.
                if (shoppingCount < Integer.valueOf(model.getRemainNum())) {
                    tvCount.setText((shoppingCount + 1) + "");
                }
            }
        });


        dialog.setContentView(dialogView);
        dialog.setTitle(null);
        dialog.show();
    }
}
