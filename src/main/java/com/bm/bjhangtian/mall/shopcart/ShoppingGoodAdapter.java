/*
 * Binds one group's cart goods to list rows and lets the user toggle each item's selection and
 * change its quantity. Quantity changes come from minus and plus buttons or from an input dialog.
 * Every change is written into the goods list of parentList at parentPos and passed to the first
 * fragment of ShopCartsAc.intance, cast to FirstFragment, to update the stored count or the
 * running total. The shoppingCount field is scratch space shared by all rows and the dialog, and
 * each handler reads it again from the count text before use. A selection toggle also reports the
 * whole list through OnSeckillClick, so setOnSeckillClick must be called before the first tap.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.FirstFragment;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.dialog.UtilDialog;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoodAdapter extends BaseAd<ShoppingCart> {

    /**
     * Each handler overwrites this from a count text before reading it, so no handler depends on
     * the value another row left here.
     */
    int shoppingCount = 1;

    /**
     * Code 100 is the value the minus handler gives UtilDialog.dialogTwoBtn together with
     * model.cartId. A message with that code has its obj passed as text to deleteData on the first
     * fragment.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).deleteData(msg.obj.toString());
                    break;
            }
            return false;
        }
    });
    private OnSeckillClick onSeckillClick;
    // 设置选中
    private int selectItem = -1;
    List<ShoppingCart> parentList;

    private int parentPos;
    private Context context;

    /**
     * parentList and parentPos locate the group whose listGoods backs this adapter. The click
     * handlers write counts and selection through that path rather than through the list captured
     * at bind time.
     */
    public ShoppingGoodAdapter(Context context, List<ShoppingCart> list, List<ShoppingCart> parentList, int parentPos) {
        setActivity(context, list);
        this.parentList = parentList;
        this.parentPos = parentPos;
        this.context = context;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        // Views are looked up only when a row is first inflated and are taken back from the tag
        // when the row is recycled.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_list_shopping_good, null);
            itemView.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            itemView.img_shape = (ImageView) convertView.findViewById(R.id.img_shape);
            itemView.img_ysx = (ImageView) convertView.findViewById(R.id.img_ysx);
            itemView.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);// 数量
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tv_couponPrice = (TextView) convertView.findViewById(R.id.tv_couponPrice);
            itemView.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
            itemView.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
            itemView.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        ShoppingCart model = mList.get(position);
        // Status "1" marks a row that can be bought, and its select icon follows isSelected. Any
        // other status shows the two overlay images, the txt_shape name colour and a fixed icon,
        // and the select handler ignores taps on it.
        if ("1".equals(mList.get(position).status)) {
            itemView.ll_number.setVisibility(View.VISIBLE);
            itemView.img_shape.setVisibility(View.GONE);
            itemView.img_ysx.setVisibility(View.GONE);
            itemView.iv_select.setImageResource(R.drawable.order_off);

            itemView.tv_name.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));

            if(model.isSelected){
                itemView.iv_select.setImageResource(R.drawable.cart_checked);
            }else {
                itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
            }
        } else {
            itemView.ll_number.setVisibility(View.GONE);
            itemView.img_shape.setVisibility(View.VISIBLE);
            itemView.img_ysx.setVisibility(View.VISIBLE);

            itemView.tv_name.setTextColor(context.getResources().getColor(R.color.txt_shape));

            itemView.iv_select.setImageResource(R.drawable.ic_shopping_clo);
        }

        itemView.ll_number.setVisibility(View.VISIBLE);

        itemView.tv_name.setText(getNullData(model.goodsName));

        // When marketPrice is empty the text is cleared, so a recycled row does not keep the
        // previous row's price.
        if (!TextUtils.isEmpty(model.marketPrice)) {
            itemView.tv_couponPrice.setText("￥" + Util.getFloatDotStr(getNullData(model.marketPrice)));
        } else {
            itemView.tv_couponPrice.setText("");
        }
        itemView.tv_count.setText(model.goodsNum + "");
        // The click handlers parse goodsNum and surplusNumber with valueOf, so both must be
        // numeric strings; an empty marketPrice, shown as no price, counts as 0.
        shoppingCount = Integer.valueOf(model.goodsNum);
        // 显示图片
        ImageLoader.getInstance().displayImage(model.goodsImageList, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());

        // itemView is reassigned above, so the anonymous listeners cannot capture it, but they can
        // capture this final copy.
        ItemView finalItemView = itemView;
        itemView.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds mList to the group's own list, so the flag change and the list handed to
                // onSeckillClick both use parentList's objects.
                mList = (ArrayList<ShoppingCart>) parentList.get(parentPos).listGoods;
                shoppingCount = Integer.valueOf(finalItemView.tv_count.getText().toString().trim());
                //为1才触发
                if ("1".equals(mList.get(position).status)) {
                    //选中
                    if (mList.get(position).isSelected) {
                        // On the deselect path selectItem becomes -1, the overload below finds no
                        // match and clears the flag, and getTotalPrice gets 1. On the select path
                        // the position is stored, the flag is set, and getTotalPrice gets 0. For
                        // example, tapping a selected row 3 stores -1, and since -1 ≠ 3,
                        // isSelected becomes false.
                        setSelectItem(-1);
                        setSelectItem(position, mList);
                        ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice(1, shoppingCount, Float.valueOf(getNullDataInt(model.marketPrice)));
                    } else {
                        setSelectItem(position);
                        setSelectItem(position, mList);
                        ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice(0, shoppingCount, Float.valueOf(getNullDataInt(model.marketPrice)));
                    }
                    // Redraws every row so the select icons match the new flags before the
                    // listener receives the list.
                    notifyDataSetChanged();

                    // onSeckillClick must already have been set by setOnSeckillClick when a row
                    // with status "1" is tapped.
                    onSeckillClick.onSeckillClick(mList);
                }
            }
        });
        itemView.tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setDelayedClickable(v, 500);
                shoppingCount = Integer.valueOf(finalItemView.tv_count.getText().toString().trim());
                // Above 1 the count drops by one, so "3" becomes "2". That text is stored as
                // goodsNum, sent with cartId to updateShoppingCartCount, and passed to
                // getTotalPrice with code "2". At 1 the count is never lowered to 0; instead a
                // two-button dialog asks to delete the item, carrying handler code 100 and the
                // cart id.
                if (shoppingCount > 1) {
                    finalItemView.tv_count.setText("" + (shoppingCount - 1));
                    parentList.get(parentPos).listGoods.get(position).goodsNum = finalItemView.tv_count.getText().toString();
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, finalItemView.tv_count.getText().toString().trim());
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice("2", Float.valueOf(getNullDataInt(model.marketPrice)), model);
                } else
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, model.cartId, "亲，确定要删除该宝贝么");
            }
        });

        itemView.tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setDelayedClickable(v, 500);
                shoppingCount = Integer.valueOf(finalItemView.tv_count.getText().toString().trim());
                // The count rises only while it is below surplusNumber. With surplusNumber 5, a
                // count of 4 becomes 5, and a further tap does nothing and shows no message. The
                // total is updated with code "1", where the minus button uses "2".
                if (shoppingCount < Integer.valueOf(model.surplusNumber)) {
                    finalItemView.tv_count.setText("" + (shoppingCount + 1));
                    parentList.get(parentPos).listGoods.get(position).goodsNum = finalItemView.tv_count.getText().toString();
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, finalItemView.tv_count.getText().toString().trim());
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice("1", Float.valueOf(getNullDataInt(model.marketPrice)), model);
                }
            }
        });

        itemView.tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quantity dialog seeded with the row's current text; the row does not
                // change until that dialog is confirmed.
                dialogTwoBtnMsg(finalItemView.tv_count.getText().toString(), model, position);
            }
        });

        return convertView;
    }

    // 存取选中item
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    // 返回选中item
    public int getSelectItem() {
        return this.selectItem;
    }

    // 为了不让其他没点中的选中
    private void setSelectItem(final int position, List<ShoppingCart> list) {
        if (getSelectItem() == position) {
            list.get(position).isSelected = true;
        } else {
            list.get(position).isSelected = false;
        }
    }


    /**
     * 修改商品数量的两个按钮dialog
     */
    private void dialogTwoBtnMsg(String str, ShoppingCart model, int pos) {
        // Builds a standalone dialog whose minus and plus buttons change only the edit text; only
        // the confirm button stores a count.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        // The no-title feature has to be requested before setContentView, which is called at the
        // end of this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_twobtn_shop, null);
        TextView tv_jian = (TextView) dialogView.findViewById(R.id.tv_jian);
        final EditText tv_count = (EditText) dialogView.findViewById(R.id.tv_count);// 数量
        TextView tv_jia = (TextView) dialogView.findViewById(R.id.tv_jia);
        final TextView btn_Cancel = (TextView) dialogView
                .findViewById(R.id.btn_Cancel);
        final TextView btn_Determine = (TextView) dialogView
                .findViewById(R.id.btn_Determine);
        tv_count.setText(str);
        // Puts the cursor after the seeded digits.
        tv_count.setSelection(str.length());

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(tv_count.getText().toString().trim());
                if (shoppingCount > 1) {
                    tv_count.setText("" + (shoppingCount - 1));
                }
            }
        });

        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount = Integer.valueOf(tv_count.getText().toString().trim());
                // Applies the same stock ceiling as the row's plus button.
                if (shoppingCount < Integer.valueOf(model.surplusNumber)) {
                    tv_count.setText("" + (shoppingCount + 1));
                }
            }
        });

        btn_Determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and a zero count both show a toast, reset the text to "1" and keep
                // the dialog open for another try.
                if (tv_count.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "不能为零", Toast.LENGTH_SHORT).show();
                    tv_count.setText("1");
                    return;
                }
                // A number too large for an int is refused like a count above surplusNumber.
                try {
                    shoppingCount = Integer.valueOf(tv_count.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "库存不够", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shoppingCount == 0) {
                    Toast.makeText(context, "不能为零", Toast.LENGTH_SHORT).show();
                    tv_count.setText("1");
                    return;
                }
                // With surplusNumber 10, entering 10 is accepted, while entering 11 shows a toast
                // and leaves the dialog open. An accepted count is sent to
                // updateShoppingCartCount, stored as goodsNum at pos, and passed to etTotalPrice
                // with the price and model, after which the dialog closes.
                if (shoppingCount <= Integer.valueOf(model.surplusNumber)) {
                    tv_count.setText(tv_count.getText().toString());
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, tv_count.getText().toString().trim());
                    parentList.get(parentPos).listGoods.get(pos).goodsNum = tv_count.getText().toString();
                    ((FirstFragment) ShopCartsAc.intance.mFragments.get(0)).etTotalPrice(Integer.valueOf(tv_count.getText().toString()), Float.valueOf(getNullDataInt(model.marketPrice)), model);
                    dialog.cancel();
                } else
                    Toast.makeText(context, "库存不够", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setTitle(null);
        dialog.show();
    }

    /**
     * Row view holder kept in each row's tag so the lookups above run once per inflated view.
     */
    private class ItemView {
        ImageView img_pic;
        ImageView img_shape;
        ImageView img_ysx;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_count;// 数量
        TextView tv_price;
        TextView tv_couponPrice;
        LinearLayout ll_number;
        TextView tv_jian;
        TextView tv_jia;
    }

    /**
     * Receives the group's goods list after each selection toggle on a row whose status is "1".
     */
    public interface OnSeckillClick {

        void onSeckillClick(List<ShoppingCart> list);

    }

}
