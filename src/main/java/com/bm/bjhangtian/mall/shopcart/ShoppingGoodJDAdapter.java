/*
 * Binds each cart item of one JD cart group to a list row, where the user can select it, change
 * its quantity, delete it at quantity one, or open its detail page. Rows read from mList, but
 * selection and quantity changes are written into parentList.get(parentPos).listGoods. They are
 * then reported to the first fragment of ShopCartsAc.intance, which is cast to JDCartFragment for
 * totals, count updates, price refresh and deletion. The shoppingCount field is shared by every
 * row and by the quantity dialog, and each handler re-reads it from the shown count before use.
 * After each selection toggle, onSeckillClick is also called, so it must be set first.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.jd.JDCartFragment;
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.dialog.UtilDialog;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoodJDAdapter extends BaseAd<ShoppingCart> {
	/**
	 * The list of groups; parentPos indexes the group whose listGoods the click handlers change.
	 */
	List<ShoppingCart> parentList;
	private int parentPos;
	/**
	 * Scratch count shared by all rows and the dialog; each handler overwrites it by parsing the
	 * visible count, so no handler relies on its earlier value.
	 */
	int shoppingCount = 1;
    private Context context;
    /**
     * Called after every selection toggle with no null check, so setOnSeckillClick must run before
     * a selectable row's icon is tapped.
     */
    private OnSeckillClick onSeckillClick;
    /**
     * Handles the delete confirmation: setConvertView passes this handler, code 100 and the row's
     * cartId to the two-button dialog.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 100: deletion confirmed in the dialog, obj carries the cart id
            if (msg.what == 100) {
                ((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).deleteData(msg.obj.toString());
            }
            return false;
        }
    });

	/**
	 * list holds the rows shown; parentList and parentPos locate the group whose listGoods the
	 * handlers modify.
	 */
	public ShoppingGoodJDAdapter(Context context, List<ShoppingCart> list, List<ShoppingCart> parentList, int parentPos) {
		setActivity(context, list);
		this.parentList = parentList;
		this.parentPos = parentPos;
		this.context = context;
	}
    public void setOnSeckillClick(OnSeckillClick onSeckillClick){
        this.onSeckillClick = onSeckillClick;
    }
	@Override
	protected View setConvertView(View view, int position) {
		final ItemView holder;
		if (view == null) {
			holder = new ItemView();
			view = mInflater.inflate(R.layout.item_list_shopping_good, null);
			holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.img_shape = (ImageView) view.findViewById(R.id.img_shape);
            holder.img_ysx = (ImageView) view.findViewById(R.id.img_ysx);
            holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
			holder.ll_number = (LinearLayout) view.findViewById(R.id.ll_number);
			holder.tv_jian = (TextView) view.findViewById(R.id.tv_jian);
			holder.tv_jia = (TextView) view.findViewById(R.id.tv_jia);
			view.setTag(holder);
		} else {
			holder = (ItemView) view.getTag();
		}
		final ShoppingCart model = mList.get(position);
		// Status "1" marks an item that can be bought: it gets a checkbox showing isSelected and
		// the normal name colour. Any other status shows the two overlay images, the txt_shape
		// colour and a fixed icon instead.
		if ("1".equals(mList.get(position).status)) {
			holder.ll_number.setVisibility(View.VISIBLE);
            holder.img_shape.setVisibility(View.GONE);
            holder.img_ysx.setVisibility(View.GONE);
            holder.iv_select.setImageResource(R.drawable.order_off);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
			if (model.isSelected) {
                holder.iv_select.setImageResource(R.drawable.cart_checked);
			} else {
                holder.iv_select.setImageResource(R.drawable.cart_unchecked);
			}
		} else {
			holder.ll_number.setVisibility(View.GONE);
            holder.img_shape.setVisibility(View.VISIBLE);
            holder.img_ysx.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.txt_shape));
            holder.iv_select.setImageResource(R.drawable.ic_shopping_clo);
		}

		// Runs after the status branch, so the quantity controls are visible on every row whatever
		// its status.
		holder.ll_number.setVisibility(View.VISIBLE);
		holder.tv_name.setText(getNullData(model.goodsName));
		if(!TextUtils.isEmpty(model.marketPrice))
			holder.tv_couponPrice.setText("￥" + Util.getFloatDotStr(getNullData(model.marketPrice)));
		else
			holder.tv_couponPrice.setText("");
		holder.tv_count.setText("" + model.goodsNum);
		// goodsNum must be numeric text here, or Integer.valueOf throws while the row is bound.
		shoppingCount = Integer.valueOf(model.goodsNum);

		ImageLoader.getInstance().displayImage(model.goodsImageList, holder.img_pic,
				App.getInstance().getListViewDisplayImageOptions());
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Points mList at the parent group's list so the selection flags below land on the
                // shared data; the cast needs that list to be an ArrayList.
                mList = (ArrayList<ShoppingCart>) parentList.get(parentPos).listGoods;
				shoppingCount = Integer.valueOf(holder.tv_count.getText().toString().trim());
				// Taps on items whose status is not "1" do nothing.
				if ("1".equals(mList.get(position).status)) {
					// If the row is selected, selectItem becomes -1 so the next call clears the
					// flag, and getTotalPrice gets 1. If not, selectItem becomes position so the
					// flag is set, and getTotalPrice gets 0. The count is read from the TextView.
					// An empty marketPrice, shown as no price, counts as 0.
					if (mList.get(position).isSelected) {
						setSelectItem(-1);
						setSelectItem(position, mList);
						((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice(1, shoppingCount
										, Float.valueOf(getNullDataInt(model.marketPrice)));
					} else {
						setSelectItem(position);
						setSelectItem(position, mList);
						((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).getTotalPrice(0, shoppingCount
										, Float.valueOf(getNullDataInt(model.marketPrice)));
					}
					notifyDataSetChanged();
                    onSeckillClick.onSeckillClick(mList);
				}
			}
		});
		// A tap anywhere else on the row opens the JD detail page, with goodsId as the extra "id".
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intentMine = new Intent(context, JDShopDetailAc.class);
                intentMine.putExtra("id",model.goodsId);
                context.startActivity(intentMine);
			}
		});
		holder.tv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setDelayedClickable(v, 500);
				shoppingCount = Integer.valueOf(holder.tv_count.getText().toString().trim());
				// Above one, the count drops by one (3 becomes 2) and is stored as goodsNum in the
				// parent group. It is then sent to the fragment, and prices are refreshed.
				if (shoppingCount > 1) {
					holder.tv_count.setText("" + (shoppingCount - 1));
					parentList.get(parentPos).listGoods.get(position).goodsNum
							= holder.tv_count.getText().toString();
					((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, holder.tv_count.getText().toString().trim());
					((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).setPrices();
				} else {
					// At one, the count is not lowered; a confirm dialog asks about deletion and
					// is given the handler's code 100 and this cartId.
					UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, model.cartId, "亲，确定要删除该宝贝么");
				}
			}
		});
		holder.tv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setDelayedClickable(v, 500);
				shoppingCount = Integer.valueOf(holder.tv_count.getText().toString().trim());
				// Increments only while below surplusNumber, which must parse as an int: with
				// surplusNumber "5", 4 becomes 5 and a tap at 5 does nothing.
				if (shoppingCount < Integer.valueOf(model.surplusNumber)) {
					holder.tv_count.setText("" + (shoppingCount + 1));
					parentList.get(parentPos).listGoods.get(position).goodsNum
							= holder.tv_count.getText().toString();
					((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, holder.tv_count.getText().toString().trim());
					((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).setPrices();
				}
			}
		});
		holder.tv_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the count opens an editable dialog filled with the shown value.
				dialogTwoBtnMsg(holder.tv_count.getText().toString(), model, position);
			}
		});

		return view;
	}

	/**
	 * A row's views, created once per inflated view and stored as its tag, so recycled views skip
	 * the lookups.
	 */
	private class ItemView {
		ImageView img_pic;
		ImageView iv_select;
		TextView tv_name;
		TextView tv_count;
		TextView tv_price;
		TextView tv_couponPrice;
		LinearLayout ll_number;
		TextView tv_jian;
		TextView tv_jia;
		ImageView img_shape;
		ImageView img_ysx;
	}
	/**
	 * Index of the row that setSelectItem(int, List) marks as selected; -1 matches no position, so
	 * that call clears the flag.
	 */
	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}


	/**
	 * Sets isSelected to whether pos equals selectItem: with selectItem 3, pos 3 becomes true and
	 * any other pos false. Only the row at pos is touched, so other rows keep their flags.
	 */
	private void setSelectItem(int pos, List<ShoppingCart> list) {
		if (getSelectItem() == pos) {
			list.get(pos).isSelected = true;
		} else {
			list.get(pos).isSelected = false;
		}
	}


	/**
	 * Shows a custom dialog for typing a quantity. Its minus and plus buttons only edit the field,
	 * and nothing is saved until the confirm button checks the value.
	 */
	private void dialogTwoBtnMsg(String count, final ShoppingCart model, final int pos) {

		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View vcView = LayoutInflater.from(context).inflate(R.layout.dialog_twobtn_shop, null);
		TextView tv_jian = (TextView) vcView.findViewById(R.id.tv_jian);
		final EditText tv_count = (EditText) vcView.findViewById(R.id.tv_count);
		TextView tv_jia = (TextView) vcView.findViewById(R.id.tv_jia);
		TextView btnCancel = (TextView) vcView.findViewById(R.id.btn_Cancel);
		TextView btnDetermine = (TextView) vcView.findViewById(R.id.btn_Determine);

		tv_count.setText(count);
		// Puts the cursor after the filled-in digits.
		tv_count.setSelection(count.length());

		btnCancel.setOnClickListener(new View.OnClickListener() {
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
				// Uses <=, so the field can climb to surplusNumber + 1 (6 with stock 5);
				// confirming that value is then turned down by the stock check.
				if (shoppingCount <= Integer.valueOf(model.surplusNumber)) {
					tv_count.setText("" + (shoppingCount + 1));
				}
			}
		});
		btnDetermine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input and zero both show the toast and reset the field to 1, and the
				// dialog stays open.
				if (tv_count.getText().toString().trim().length() == 0) {
					Toast.makeText(context, "不能为零", Toast.LENGTH_SHORT).show();
					tv_count.setText("1");
				} else {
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
					} else {
						// Within stock, the count is sent to the fragment and written to the
						// parent group's goodsNum, then prices are refreshed and the list redrawn
						// before the dialog closes. Above stock, a toast shows and the dialog
						// stays open.
						if (shoppingCount <= Integer.valueOf(model.surplusNumber)) {
							tv_count.setText("" + tv_count.getText().toString());
							((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).updateShoppingCartCount(model.cartId, tv_count.getText().toString().trim());
							parentList.get(parentPos).listGoods.get(pos).goodsNum
									= tv_count.getText().toString();
							((JDCartFragment) ShopCartsAc.intance.mFragments.get(0)).setPrices();
							notifyDataSetChanged();
							dialog.dismiss();
						} else {
							Toast.makeText(context, "库存不够", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		dialog.setContentView(vcView);
		dialog.setTitle(null);
		dialog.show();
	}

    /**
     * Receives the group's item list, with its isSelected flags, after each selection toggle.
     */
    public interface OnSeckillClick{
        void onSeckillClick(List<ShoppingCart> checkedGoods);
    }
}
