/*
 * Shows the signed-in user's cart (cart type "02") as groups of goods, tracks which goods are
 * selected and keeps the selected total in tv_price. A fetch fills list, and
 * ShoppingCategoryAdapter displays that same list object. Selection changes from the select-all
 * icon or the adapter's OnSeckillClick callbacks go through setSelcetAll and setPrices, which
 * recompute each group's goodsAmount and the total. Checkout runs upData, then the default-address
 * request, then the post-fee request, then opens the payment screen; its result reloads the cart.
 * Deleting goes through a confirm dialog, message 105 on mHandler, a server delete and then local
 * removal. All progress and toast UI goes through the static ShopCartsAc.intance, so that activity
 * must exist whenever these methods run.
 */
package com.bm.bjhangtian.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategoryAdapter;
import com.bm.bjhangtian.mine.AddAddress;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FirstFragment extends LazyLoadFragment implements View.OnClickListener, ShoppingCategoryAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Visible when tv_price reads "0.00" and gone otherwise; onClick starts checkout only while it
	 * is GONE.
	 */
	private View vi;
	private ListView lv_shopping;
	private TextView tv_cart, tv_price;
	private ShoppingCategoryAdapter adapter;
	/**
	 * Group rows from the server, each holding its goods in listGoods. The adapter was built on
	 * this object, so code must change it in place and then notify the adapter, never reassign it.
	 */
	private List<ShoppingCart> list = new ArrayList<ShoppingCart>();
	/**
	 * A working reference that the loops point at one group's listGoods, so after any loop it is
	 * that group's list, not a separate copy.
	 */
	private List<ShoppingCart> childList = new ArrayList<ShoppingCart>();
	private ImageView iv_select, iv_del, img_none;
	Pager pager = new Pager(10);
	/**
	 * Select-all state: true when no selectable goods (status "1") are left unselected; showAllBtn
	 * uses it to decide between selecting and clearing.
	 */
	private boolean flag = false;
	BGARefreshLayout mRefreshLayout;
	private Context context;

	/**
	 * Builds a new fragment on each call and puts nothing from arg into it.
	 */
	public static FirstFragment getInstance(String arg) {
		return new FirstFragment();
	}

	@Override
	protected void initMView(View view) {
		// Must be set before initView, because the adapter and the refresh view holder are built
		// with it.
		context = getActivity();
		initView(view);
	}

	@Override
	protected void lazyLoad(View view) {
		Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");
		// The total is reset to "0.00" by the reload below, so vi is shown to match.
		vi.setVisibility(View.VISIBLE);
		getCartListData();

	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}

	public void initView(View view) {
		vi = view.findViewById(R.id.vi);
		iv_del = (ImageView) view.findViewById(R.id.iv_del);
		img_none = (ImageView) view.findViewById(R.id.img_none);
		tv_cart = (TextView) view.findViewById(R.id.tv_cart);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		iv_select = (ImageView) view.findViewById(R.id.iv_select);
		lv_shopping = (ListView) view.findViewById(R.id.lv_shopping);
		// The adapter wraps list itself, so later in-place edits to list show up after
		// notifyDataSetChanged.
		adapter = new ShoppingCategoryAdapter(context, list);
		lv_shopping.setAdapter(adapter);
		adapter.setOnSeckillClick(this);

		iv_select.setOnClickListener(this);
		tv_cart.setOnClickListener(this);
		iv_del.setOnClickListener(this);


		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(false); // 设置不显示加载更多
		mRefreshLayout.setPullDownRefreshEnable(true); // 开启下拉刷新
		// Pull-down refresh only; onBGARefreshLayoutBeginLoadingMore returns false, in line with
		// the hidden load-more view.
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	/**
	 * 获取购物车列表数据
	 */
	public void getCartListData() {
		// Resets the select-all icon, the total and flag, and empties the lists before the
		// request, so the old selection and total don't outlive the reload.
		iv_select.setImageResource(R.drawable.cart_unchecked);
		tv_price.setText("0.00");
		flag = false;
		list.clear();
		childList.clear();
		HashMap<String, String> map;
		map = new HashMap<String, String>();
		// Without a user no request is sent and the cart stays empty.
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("cartType", "02");
		ShopCartsAc.intance.showProgressDialog();
		UserManager.getInstance().getGoodsCartList(context, map, new ServiceCallback<CommonListResult<ShoppingCart>>() {

			@Override
			public void done(int 代码, CommonListResult<ShoppingCart> o) {
				// Groups are appended only when the server returns some, but setData runs in both
				// cases so the empty-cart image can appear.
				if (o.data.size() > 0) {
					list.addAll(o.data);
				}
				setData();
				ShopCartsAc.intance.hideProgressDialog();
			}

			@Override
			public void error(String 错误字串) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(错误字串);
			}
		});

	}

	private void setData() {
		// An empty cart shows img_none; a non-empty one hides it and makes the list visible.
		if (list.size() == 0) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
			lv_shopping.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * If flag is set, clears every group and every status "1" item; otherwise selects them. Goods
	 * with any other status keep their flag. With an empty list neither loop body runs, so flag
	 * and the icon stay as they were.
	 */
	public void showAllBtn() {
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				list.get(i).perIsSelectd = false;
				iv_select.setImageResource(R.drawable.cart_unchecked);
				flag = false;
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).status.equals("1")) {
						childList.get(j).isSelected = false;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				list.get(i).perIsSelectd = true;
				iv_select.setImageResource(R.drawable.cart_checked);
				flag = true;
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).status.equals("1")) {
						childList.get(j).isSelected = true;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
			}
		}
		// Recomputes the per-group amounts and the displayed total after the toggle.
		getAllFxTotalPrice();
	}

	/**
	 * 更新总价 1:减去；其他:累加；
	 */
	public void getTotalPrice(int i, int unitnum, float price) {
		// Works from the text on screen, so tv_price must always hold a parseable number such as
		// "0.00".
		float old = Float.parseFloat(tv_price.getText().toString());
		// Mode 1 subtracts unitnum × price, but only if the total is not already zero; any other
		// mode adds it. For example, 12.50 plus 3 × 1.5 gives 17.00, and vi is then hidden.
		if (i == 1) {
			if (old != 0) {
				old = old - Float.parseFloat(Util.toNumber("0.00", unitnum * price));
			}
		} else {
			old = old + Float.parseFloat(Util.toNumber("0.00", unitnum * price));
		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(old)));
		if (!tv_price.getText().toString().equals("0.00")) {
			vi.setVisibility(View.GONE);
		} else {
			vi.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取全部
	 */
	public void getAllFxTotalPrice() {
		// The first inner loop adds every status "1" item whether or not it is selected. That text
		// is then replaced by setPrices at the end, so the total that is finally shown is the
		// selected total.
		float allPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			childList = list.get(i).listGoods;
			for (int j = 0; j < childList.size(); j++) {
				if ("1".equals(childList.get(j).status)) {
					// goodsNum must be an integer string; Integer.valueOf throws otherwise.
					allPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));

				}
			}
			for (int j = 0; j < list.size(); j++) {
				List<ShoppingCart> cartList = list.get(i).listGoods;
				float goodsAmount = 0;
				for (int k = 0; k < cartList.size(); k++) {
					if ("1".equals(cartList.get(k).status) && cartList.get(k).isSelected) {
						goodsAmount += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(cartList.get(k).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(cartList.get(k).marketPrice))));
					}
					list.get(j).goodsAmount = goodsAmount;
				}
			}
		}

		// Overwritten at once by setPrices, which also resets every group's goodsAmount.
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(allPrice)));
		setPrices();
	}

	/**
	 * The arguments are not read; the total is recomputed from the current selection flags.
	 */
	public void getTotalPrice(String activityType, float goodsAmount, ShoppingCart cart) {
		setPrices();
	}

	public void etTotalPrice(int i, float unitprice, ShoppingCart cart) {
		setPrices();

	}

	/**
	 * 购物车数量字段更新
	 */
	public void updateShoppingCartCount(String cartId, String goodsNum) {
		// Sends the new quantity with no progress dialog. Success changes nothing locally; failure
		// shows the error and reloads the cart so the screen matches the server again.
		HashMap<String, String> map;
		map = new HashMap<String, String>();
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("goodsNum", goodsNum);
		map.put("cartId", cartId);
		UserManager.getInstance().updateGoodsCart(context, map, new ServiceCallback<BaseResult>() {

			@Override
			public void done(int 代码, BaseResult o) {
			}

			@Override
			public void error(String 错误字串) {
				ShopCartsAc.intance.dialogToast(错误字串);
				getCartListData();
			}
		});
	}

	/**
	 * 删除购物车中的数据时候更新服务器的数据
	 */
	public void deleteData(final String mCartId) {
		HashMap<String, String> map;
		map = new HashMap<String, String>();
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		// An empty id means "delete the selection": the cartIds of all selected goods, of any
		// status, are joined with commas, for example "a,b,c". If nothing is selected it toasts
		// and stops before any request.
		if (TextUtils.isEmpty(mCartId)) {
			String mcartId = "";
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).isSelected) {
						if (mcartId.length() == 0) {
							mcartId = mcartId + childList.get(j).cartId;
						} else {
							mcartId = mcartId + "," + childList.get(j).cartId;
						}

					}
				}
			}
			if (mcartId.length() <= 0) {
				ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
				return;
			}
			map.put("cartId", mcartId);
		} else {
			map.put("cartId", mCartId);
		}
		ShopCartsAc.intance.showProgressDialog();
		UserManager.getInstance().delGoodsCart(context, map, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int 代码, BaseResult o) {
				// Passes on the original argument, so an empty id makes the local removal use the
				// selection as well.
				reLoadLocaData(mCartId);
				ShopCartsAc.intance.hideProgressDialog();
			}

			@Override
			public void error(String 错误字串) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(错误字串);
			}
		});

	}

	/**
	 * 删除本地数据
	 */
	private void reLoadLocaData(String mCartId) {
		List<ShoppingCart> deleteList = new ArrayList<ShoppingCart>();
		float mTempPrice = 0;
		// Selection-based delete. When flag is false, the goods removed are priced and subtracted
		// from the displayed total. When flag is true, the whole selection goes and the total is
		// reset to zero.
		if (TextUtils.isEmpty(mCartId)) {
			if (!flag) {
				for (int i = 0; i < list.size(); i++) {
					childList = list.get(i).listGoods;
					deleteList.clear();
					// For groups with several goods, the selected ones are collected first so that
					// the list isn't changed while it is being read.
					if (childList.size() > 1) {
						for (int j = 0; j < childList.size(); j++) {
							if (childList.get(j).isSelected) {
								deleteList.add(childList.get(j));
								mTempPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));

							}
						}
					} else {
						// A one-item group whose only item is selected is removed outright; i--
						// keeps the next group from being skipped after the shift.
						if (childList.get(0).isSelected) {
							mTempPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(0).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(0).marketPrice))));
							childList.remove(0);
							list.remove(i);
							i--;
							adapter.notifyDataSetChanged();
							adapter.getRefuse();
						}

					}
					if (deleteList.size() > 0) {
						// If every item of the group was selected, the group row is dropped too,
						// and i-- makes up for the shift.
						if (childList.size() == deleteList.size()) {
							list.remove(list.get(i));
							i--;
						}
						childList.removeAll(deleteList);
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
				// Subtracts the removed value from the current text. For example, "30.00" minus 2
				// × 5 and 1 × 10 leaves 10.00.
				tv_price.setText(Util.getFloatDotStr("" + (Float.valueOf(tv_price.getText().toString().trim()).floatValue() - mTempPrice)));
				if (!tv_price.getText().toString().equals("0.00")) {
					vi.setVisibility(View.GONE);
				} else {
					vi.setVisibility(View.VISIBLE);
				}
				flag = false;
				iv_select.setImageResource(R.drawable.choose_off);
			} else {
				for (int i = 0; i < list.size(); i++) {
					childList = list.get(i).listGoods;
					// Walks backwards so that removing index j doesn't shift the goods not yet
					// visited.
					for (int j = childList.size() - 1; j >= 0; j--) {
						if (childList.get(j).isSelected) {
							childList.remove(j);
						}
					}
					if (childList.size() == 0) {
						list.remove(i);
						i--;
					}
				}
				adapter.notifyDataSetChanged();
				adapter.getRefuse();
				flag = false;
				iv_select.setImageResource(R.drawable.choose_off);
				tv_price.setText("0.00");
			}
		} else {
			// Single-id delete: the same steps as the selection path, but goods are matched by
			// cartId.
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				deleteList.clear();
				if (childList.size() > 1) {
					for (int j = 0; j < childList.size(); j++) {
						if (childList.get(j).cartId.equals(mCartId)) {
							deleteList.add(childList.get(j));
							mTempPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
						}
					}
				} else {
					if (childList.get(0).cartId.equals(mCartId)) {
						mTempPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(0).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(0).marketPrice))));
						childList.remove(0);
						list.remove(i);
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}

				}
				if (deleteList.size() > 0) {
					if (childList.size() == deleteList.size()) {
						list.remove(list.get(i));
					}
					childList.removeAll(deleteList);
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			tv_price.setText(Util.getFloatDotStr("" + (Float.valueOf(tv_price.getText().toString().trim()).floatValue() - mTempPrice)));
			if (!tv_price.getText().toString().equals("0.00")) {
				vi.setVisibility(View.GONE);
			} else {
				vi.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Repeat taps on the same view are throttled through Util.setDelayedClickable with 500.
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
			case R.id.iv_select:
				showAllBtn();
				break;
			case R.id.tv_cart:
				if (vi.getVisibility() == View.GONE) {
					// upData must run first, since getPostFee serialises the listNew that it
					// builds.
					upData();
					getDefaultAddress();
				}
				break;
			case R.id.iv_del:
				// Confirming posts message 105 to mHandler, which deletes the current selection.
				UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "确定删除选中的商品？");

				break;
			default:
				break;
		}
	}

	List<ShoppingCart> listNew;

	/**
	 * Builds listNew from the same group objects that list holds, clearing each group's listGoods
	 * and refilling it with only its selected items whose status is "1". The on-screen list
	 * therefore loses unselected goods too, until getCartListData reloads it after checkout
	 * returns, or when the default address is missing or its request or the post-fee request
	 * fails. Groups with no qualifying item are left out of listNew unchanged.
	 */
	private void upData() {
		listNew = new ArrayList<ShoppingCart>();
		for (int i = 0; i < list.size(); i++) {
			ShoppingCart cart = new ShoppingCart();
			List<ShoppingCart> carts = new ArrayList<ShoppingCart>();
			for (int j = 0; j < list.get(i).listGoods.size(); j++) {
				if (list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
					carts.add(list.get(i).listGoods.get(j));
				}
			}
			if (carts.size() > 0) {
				cart = list.get(i);
				cart.listGoods.clear();
				cart.listGoods.addAll(carts);
				listNew.add(cart);
			}
		}

	}

	/**
	 * 结算
	 */
	private void goSettlement() {
		// listNew is empty when upData found no selected status "1" goods. onActivityResult
		// reloads the cart whatever request code 273 returns with.
		if (listNew.size() > 0) {
			Intent intent = new Intent(context, ShopTakeOutPayFirstShopAc.class);
			intent.putExtra("pageType", "ShopCartAc");
			Bundle bundle = new Bundle();
			bundle.putSerializable("listNew", (Serializable) listNew);
			intent.putExtras(bundle);
			startActivityForResult(intent, 273);
		} else {
			ShopCartsAc.intance.dialogToast("您还未选中商品！请选中后再结算。");
		}
	}

	@Override
	public void onSeckillClick(int position, ImageView img_state) {
		// Toggles one group: its flag and all of its status "1" goods flip together, then the
		// select-all state and the totals are rebuilt. img_state is not read.
		if (list.get(position).perIsSelectd) {
			childList = list.get(position).listGoods;
			list.get(position).perIsSelectd = false;
			for (int j = 0; j < childList.size(); j++) {
				if (childList.get(j).status.equals("1")) {
					childList.get(j).isSelected = false;
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			setSelcetAll();
		} else {
			childList = list.get(position).listGoods;
			list.get(position).perIsSelectd = true;
			for (int j = 0; j < childList.size(); j++) {
				if (childList.get(j).status.equals("1")) {
					childList.get(j).isSelected = true;
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			setSelcetAll();
		}
	}

	@Override
	public void onSeckillClick2(int position, List<ShoppingCart> childList) {
		// Marks the group as selected only if every item passed in is selected, whatever its
		// status. An empty list counts as all selected.
		boolean isEach = true;
		for (int i = 0; i < childList.size(); i++) {
			if (!childList.get(i).isSelected) {
				isEach = false;
				break;
			}
		}
		if (isEach) {
			list.get(position).perIsSelectd = true;
		} else {
			list.get(position).perIsSelectd = false;

		}
		setSelcetAll();
	}

	/**
	 * 判断是否全选
	 */
	private void setSelcetAll() {
		// break leaves only the inner loop, but one unselected status "1" item is enough to keep
		// isBuyAll false. An empty cart counts as all selected.
		boolean isBuyAll = true;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).listGoods.size(); j++) {
				if (!list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
					isBuyAll = false;
					break;
				}
			}
		}

		if (isBuyAll) {
			flag = true;
			iv_select.setImageResource(R.drawable.cart_checked);
		} else {
			flag = false;
			iv_select.setImageResource(R.drawable.cart_unchecked);
		}
		setPrices();
	}

	/*
	 * 计算所选商品的总价
	 */
	private void setPrices() {
		// Sums quantity × market price of the selected status "1" goods, per group and overall.
		// For example, 2 × 3.00 selected and 1 × 4.00 unselected gives a group amount of 6.00.
		float allPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			childList = list.get(i).listGoods;
			float allSingle_goodsAmount = 0;
			for (int j = 0; j < childList.size(); j++) {
				if ("1".equals(childList.get(j).status)) {
					if (childList.get(j).isSelected) {
						allSingle_goodsAmount += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
						allPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum).intValue() * Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
					}
				}
				// Assigned inside the item loop, so a group with no goods keeps its previous
				// goodsAmount.
				list.get(i).goodsAmount = allSingle_goodsAmount;
			}

		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(allPrice)));
		if (!tv_price.getText().toString().equals("0.00")) {
			vi.setVisibility(View.GONE);
		} else {
			vi.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request and result code, which restores the groups that upData cut down
		// to their selected goods.
		getCartListData();

	}


	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// Sent by the "no default address" dialog: opens AddAddress in "add" mode.
				case 100: {
					Intent intent = new Intent(context, AddAddress.class);
					intent.putExtra("pageType", "add");
					startActivity(intent);
					break;
				}
				case 105:
					// The empty id makes deleteData collect the selected goods.
					deleteData("");
					break;

				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Waits one second and then reloads. endRefreshing runs straight after the request starts,
		// not when it finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getCartListData();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	private void getDefaultAddress() {
		// The first step of checkout: with an address id it goes on to getPostFee; on failure it
		// reloads the cart to undo upData.
		ShopCartsAc.intance.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getdefaultaddress(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
			@Override
			public void done(int 代码, CommonResult<AddressEntity> result) {
				ShopCartsAc.intance.hideProgressDialog();
				// Without a default address, the dialog posts message 100, which opens AddAddress,
				// and the cart is reloaded to restore the groups that upData trimmed.
				if (result.data == null || TextUtils.isEmpty(result.data.id)) {
					UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
					getCartListData();
				} else {
					getPostFee(result.data.id);
				}
			}

			@Override
			public void error(String 错误字串) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(错误字串);
				getCartListData();
			}
		});
	}

	private void getPostFee(String addressId) {
		ShopCartsAc.intance.showProgressDialog();
		if (addressId != null && !TextUtils.isEmpty(addressId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("addressId", addressId);
			// The selected groups are sent as Gson JSON. The response body is not read; success
			// simply goes on to goSettlement.
			map.put("orderList", new Gson().toJson(listNew));
			UserManager.getInstance().getPostFee(context, map, new ServiceCallback<StringResult>() {
				@Override
				public void done(int 代码, StringResult o) {
					ShopCartsAc.intance.hideProgressDialog();
					goSettlement();
				}

				@Override
				public void error(String 错误字串) {
					ShopCartsAc.intance.hideProgressDialog();
					ShopCartsAc.intance.dialogToast(错误字串);
					getCartListData();
				}
			});
		} else {
			ShopCartsAc.intance.dialogToast("地址不能为空");
		}
	}

	@Override
	public int setContentView() {
		// The layout that initView reads all of its views from.
		return R.layout.ac_shopping_cart;
	}


}
