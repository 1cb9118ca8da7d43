/*
 * Renders the goods rows of one merchant group and turns taps into cart changes on the
 * SelfCartFragment found at index 2 of ShopCartsAc.intance.mFragments. Rows with status "1" can be
 * selected; any other status gets overlay images, a different name color and a fixed icon, and
 * selection taps on it are ignored. The minus and plus buttons and an edit dialog keep the count
 * between 1 and surplusNumber. Each accepted change writes goodsNum back into the parent group
 * list, sends updateShoppingCartCount and recalculates the total. A minus tap at count 1 opens a
 * delete confirmation whose result returns through mHandler as message 100.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.bm.bjhangtian.mall.SelfCartFragment;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.dialog.UtilDialog;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTwoGoodAdapter extends BaseAd<ShoppingCart> {
    private Context context;
    private OnSeckillClick onSeckillClick;
    /**
     * Shared by every row and handler; each handler first reloads it from the count text, so a
     * value left by another row is not reused.
     */
    int shoppingCount=1;
    /**
     * Code 100 is the one handed to UtilDialog.dialogTwoBtn by the minus button together with
     * model.cartId; msg.obj is turned into the id string given to deleteData.
     */
    WeakHandler mHandler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast means the fragment at index 2 has to be a SelfCartFragment, or a
            // ClassCastException is thrown.
            if(msg.what==100){
               ((SelfCartFragment)ShopCartsAc.intance.mFragments.get(2)).deleteData(msg.obj.toString());
            }
            return false;
        }
    });

    /**
     * list holds this merchant's goods, list2 holds all merchant groups and possition is this
     * merchant's index in list2; the last two let changes be written back into the group data.
     */
    public ShoppingTwoGoodAdapter(Context context, List<ShoppingCart> list, List<ShoppingCart> list2, int possition) {
        setActivity(context, list);
        parentList = list2;
        this.parentPos =possition;
        this.context = context;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(List<ShoppingCart> parentList);
    }

    List<ShoppingCart> parentList;
    private int parentPos;

    @Override
    protected View setConvertView(View convertView, final int position) {

        ItemView itemView = null;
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
        final ShoppingCart model = mList.get(position);
        // The checkbox image follows isSelected only for status "1"; other rows get the
        // ic_shopping_clo icon whatever their selection.
        if ("1".equals(mList.get(position).status)) {
            itemView.ll_number.setVisibility(View.VISIBLE);
            itemView.img_shape.setVisibility(View.GONE);
            itemView.img_ysx.setVisibility(View.GONE);
            itemView.iv_select.setImageResource(R.drawable.order_off);
            itemView.tv_name.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
            if (model.isSelected)
                itemView.iv_select.setImageResource(R.drawable.cart_checked);
            else
                itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
        } else {
            itemView.ll_number.setVisibility(View.GONE);
            itemView.img_shape.setVisibility(View.VISIBLE);
            itemView.img_ysx.setVisibility(View.VISIBLE);
            itemView.tv_name.setTextColor(context.getResources().getColor(R.color.txt_shape));
            itemView.iv_select.setImageResource(R.drawable.ic_shopping_clo);
        }
        itemView.ll_number.setVisibility(View.VISIBLE);
        itemView.tv_name.setText(getNullData(model.goodsName));
        itemView.tv_price.setText(getNullData("￥"+model.salePrice));
        // The strike-through flag is OR-ed into the existing paint flags, so setting it again on a
        // recycled view changes nothing.
        itemView.tv_price.getPaint().setFlags(itemView.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // couponPrice is the price shown; an empty one leaves the text blank instead of showing a
        // symbol alone.
        if (!TextUtils.isEmpty(model.couponPrice)){
            itemView.tv_couponPrice.setText("￥"+ Util.getFloatDotStr(getNullData(model.couponPrice)));
        } else {
            itemView.tv_couponPrice.setText("");
        }
        itemView.tv_couponPrice.setVisibility(View.VISIBLE);
        // The struck-through salePrice is shown only when both prices are present and differ as
        // strings; "10.00" and "10" count as different, so both would be shown.
        if (!TextUtils.isEmpty(model.salePrice) && !TextUtils.isEmpty(model.couponPrice)) {
            if (model.couponPrice.equals(model.salePrice)) {
                itemView.tv_price.setVisibility(View.GONE);
            } else {
                itemView.tv_price.setVisibility(View.VISIBLE);
            }
        } else {
            itemView.tv_price.setVisibility(View.GONE);
        }

        itemView.tv_count.setText(""+model.goodsNum);
        // goodsNum has to be an integer string, or Integer.valueOf throws during binding.
        shoppingCount=Integer.valueOf(model.goodsNum);
        ImageLoader.getInstance().displayImage(model.goodsImageList,
                itemView.img_pic, App.getInstance()
                        .getListViewDisplayImageOptions());

        // Final copies let the anonymous listeners reach this row's holder.
        final ItemView finalItemView = itemView;
        itemView.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList is pointed back at the goods list stored in the parent group, so the
                // isSelected change lands in the data the group adapter holds.
                mList = (ArrayList<ShoppingCart>) parentList.get(parentPos).listGoods;
                shoppingCount= Integer.valueOf(finalItemView.tv_count.getText().toString().trim());
                if ("1".equals(mList.get(position).status)) {
                    // Toggle: for a selected row, selectItem becomes -1, so
                    // setSelectItem(position, mList) finds no match and clears isSelected, then 1
                    // goes to getTotalPrice; for an unselected row, selectItem becomes position,
                    // isSelected is set and 0 is passed.
                    if (mList.get(position).isSelected) {
                        setSelectItem(-1);
                        setSelectItem(position, mList);
                        ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).getTotalPrice(1, shoppingCount,Float.valueOf(getNullDataInt(model.couponPrice)));
                    } else {
                        setSelectItem(position);
                        setSelectItem(position, mList);
                        ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).getTotalPrice(0,shoppingCount,Float.valueOf(getNullDataInt(model.couponPrice)));
                    }
                    notifyDataSetChanged();
                    // Reports the updated goods list upward, where the group adapter adds the
                    // group position.
                    onSeckillClick.onSeckillClick(mList);
                }
            }
        });
        final ItemView finalItemView1 = itemView;
        itemView.tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the displayed text, which the handlers update before
                // writing goodsNum back.
                shoppingCount= Integer.valueOf(finalItemView1.tv_count.getText().toString().trim());

                // Above 1 the count goes down by one and "2" is passed to getTotalPrice; at 1 the
                // delete confirmation is shown instead, so the count never drops below 1 here.
                if (shoppingCount > 1) {
                    finalItemView1.tv_count.setText(String.valueOf(shoppingCount - 1));
                    parentList.get(parentPos).listGoods.get(position).goodsNum=finalItemView1.tv_count.getText().toString();//实时更新最新的单数量
                    ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).updateShoppingCartCount(model.cartId,finalItemView1.tv_count.getText().toString().trim());
                    ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).getTotalPrice("2", Float.valueOf(getNullDataInt(model.couponPrice)),model);
                } else {
                     UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,100,model.cartId,"亲，确定要删除该宝贝么");
                }
            }
        });
        // A tap anywhere else on the row opens ZYShopDetailAc with the goodsId in the "id" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZYShopDetailAc.class);
                intent.putExtra("id", model.goodsId);
                context.startActivity(intent);
            }
        });
        final ItemView finalItemView2 = itemView;
        itemView.tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount=Integer.valueOf(finalItemView2.tv_count.getText().toString().trim());
                // surplusNumber caps the count; with count 5 and surplusNumber "5" the tap changes
                // nothing. An increment passes "1" to getTotalPrice.
                if (shoppingCount < Integer.valueOf(model.surplusNumber)) {
                    finalItemView2.tv_count.setText(String.valueOf(shoppingCount + 1));
                    parentList.get(parentPos).listGoods.get(position).goodsNum=finalItemView2.tv_count.getText().toString();//实时更新最新的单数量
                    ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).updateShoppingCartCount(model.cartId,finalItemView2.tv_count.getText().toString().trim());
                    ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).getTotalPrice("1", Float.valueOf(getNullDataInt(model.couponPrice)),model);
                }
            }
        });
        final ItemView finalItemView4 = itemView;
        itemView.tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit dialog prefilled with the row's current count, plus the model and
                // row index needed to write the result back.
                dialogTwoBtnMsg(finalItemView4.tv_count.getText().toString(),model,position);
            }
        });
        return convertView;
    }
    /**
     * Holds one index and serves only as the comparison value for setSelectItem(int, List);
     * isSelected flags of other rows are not touched, so several rows can be selected at once.
     */
    private int selectItem = -1;

    public void setSelectItem(int position) {
        selectItem = position;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Sets isSelected to true only when position equals selectItem; every other index passed in is
     * cleared.
     */
    private void setSelectItem(int position, List<ShoppingCart> mList) {
        if (getSelectItem() == position) {
            mList.get(position).isSelected = true;
        } else {
            mList.get(position).isSelected = false;
        }

    }

    /**
     * Edit dialog: its own minus and plus buttons keep the entry between 1 and surplusNumber,
     * cancel closes it without changes and confirm validates the typed value before submitting it.
     */
    private void dialogTwoBtnMsg(String number, final ShoppingCart model, final int pos) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_twobtn_shop, null);
        final TextView tv_jian = (TextView) view.findViewById(R.id.tv_jian);
        final EditText tv_count = (EditText) view.findViewById(R.id.tv_count);
        final TextView tv_jia = (TextView) view.findViewById(R.id.tv_jia);
        TextView btn_Cancel = (TextView) view.findViewById(R.id.btn_Cancel);
        TextView btn_Determine = (TextView) view.findViewById(R.id.btn_Determine);
        tv_count.setText(number);
        // Places the cursor after the prefilled number.
        tv_count.setSelection(number.length());
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount= Integer.valueOf(tv_count.getText().toString().trim());
                if (shoppingCount > 1) {
                    tv_count.setText(String.valueOf(shoppingCount - 1));
                }
            }
        });

        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCount= Integer.valueOf(tv_count.getText().toString().trim());
                if (shoppingCount < Integer.valueOf(model.surplusNumber)) {
                    tv_count.setText(String.valueOf(shoppingCount + 1));
                }
            }
        });
        btn_Determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Empty input and 0 are both refused and reset to "1" with the dialog left
                    // open. A number too large for an int is refused like a count above the stock.
                    if (tv_count.getText().toString().trim().length() == 0) {
                        Toast.makeText(context,"不能为零",Toast.LENGTH_SHORT).show();
                        tv_count.setText("1");
                        return;
                    }
                try {
                    shoppingCount= Integer.valueOf(tv_count.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context,"库存不够",Toast.LENGTH_SHORT).show();
                    return;
                }
                    if (shoppingCount == 0) {
                        Toast.makeText(context,"不能为零",Toast.LENGTH_SHORT).show();
                        tv_count.setText("1");
                        return;
                    }
                    // Within stock the count is submitted, written into the parent group's goods
                    // list and passed to etTotalPrice, and then the dialog closes. With
                    // surplusNumber "8", an entry of 10 shows "库存不够" and the dialog stays open.
                    // The row's count text picks up the new goodsNum when the row is next bound.
                    if (shoppingCount <= Integer.valueOf(model.surplusNumber)) {
                        tv_count.setText(tv_count.getText().toString());
                        ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).updateShoppingCartCount(model.cartId,tv_count.getText().toString().trim());//  调用购物车数量接口提交购物车商品数量接口
                        parentList.get(parentPos).listGoods.get(pos).goodsNum=tv_count.getText().toString();//实时更新最新的单数量
                        ((SelfCartFragment) ShopCartsAc.intance.mFragments.get(2)).etTotalPrice(Integer.valueOf(tv_count.getText().toString()), Float.valueOf(getNullDataInt(model.couponPrice)),model);
                        dialog.cancel();
                    } else {
                        Toast.makeText(context,"库存不够",Toast.LENGTH_SHORT).show();
                    }

            }
        });
        dialog.setContentView(view);
        dialog.setTitle(null);
        dialog.show();
    }
    /**
     * View holder stored in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ItemView {
        ImageView img_pic, img_shape, img_ysx,iv_select;
        TextView tv_name, tv_couponPrice;
        TextView tv_price;
        TextView tv_count, tv_jia, tv_jian;
        LinearLayout ll_number;
    }

}
