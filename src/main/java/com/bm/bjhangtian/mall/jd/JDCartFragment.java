/*
 * Shows the user's shopping cart as shop groups of goods, and keeps the per-shop selection, the
 * select-all icon and the total-price label in step with each good's isSelected flag. lazyLoad,
 * pull-to-refresh, retry and returns from other screens all call getCartListData, which clears the
 * local state and refills list from the server. Selection changes arrive from the select-all
 * button or the adapter callbacks and end in setPrices, which recomputes goodsAmount per shop and
 * the total. Checkout first builds listNew and categoryList in upData, then fetches the default
 * address, then the postage, and opens the settlement screen only after both succeed. Deletion is
 * confirmed through mHandler, sent to the server, and then applied to the local list by
 * reLoadLocalData.
 */
package com.bm.bjhangtian.mall.jd;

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
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategoryJDAdapter;
import com.bm.bjhangtian.mine.jd.JDAddAddress;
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
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 购物车列表
 */
@SuppressLint("ValidFragment")
public class JDCartFragment extends LazyLoadFragment implements View.OnClickListener,
		ShoppingCategoryJDAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Built over the field list in initView; every change to list or to a shop's goods is followed
	 * by notifyDataSetChanged so the rows redraw.
	 */
	private ShoppingCategoryJDAdapter adapter;
	// 购物车item实体集合
	private List<ShoppingCart> list = new ArrayList<ShoppingCart>();
	// 选中商品的分类
	private List<HashMap<String, String>> categoryList;
	/**
	 * Scratch reference that most loops reassign to the current shop's listGoods, so removals made
	 * through it change that shop's goods directly.
	 */
	private List<ShoppingCart> childList = new ArrayList<ShoppingCart>();
	/**
	 * Set from getActivity in initMView before initView runs, because the adapter and the refresh
	 * view holder are built with it.
	 */
	private Context context;
	// 下拉刷新
	Pager pager = new Pager(10);
	BGARefreshLayout mRefreshLayout;
	// 全选
	private ImageView iv_select, img_none, iv_del;
	private ListView lv_shopping;
	private TextView tv_cart, tv_price;
	/**
	 * Visible while the total reads "0.00" and hidden otherwise; the checkout click in onClick
	 * only proceeds when it is GONE.
	 */
	private View vi;
	// 是否全选
	private boolean flag = false;
	// 数据错误显示和页面重新加载
	private ProgressFrameLayout progressFrameLayout;
	/**
	 * Retry action for the error view shown when loading the cart fails.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getCartListData();
		}
	};
	/**
	 * Filled by upData: shops that have at least one selected good with status "1", each narrowed
	 * to those goods; read by getSelectedGoods and goSettlement.
	 */
	List<ShoppingCart> listNew;
	/**
	 * Per-shop scratch list in upData that collects the selected, active goods of one shop.
	 */
	List<ShoppingCart> chileListNew = null;

	/**
	 * The title argument is not used; a plain new instance is returned.
	 */
	public static JDCartFragment getInstance(String title) {
		return new JDCartFragment();
	}

	@Override
	public int setContentView() {
		return R.layout.ac_shopping_cart;
	}

	@Override
	protected void initMView(View view) {
		// Must be set before initView, which passes it to the adapter and the refresh header.
		context = getActivity();
		initView(view);
	}

	@Override
	protected void lazyLoad(View view) {
		// Each time this runs it reloads the whole cart, which also clears any selection and
		// resets the total.
		Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");
		vi.setVisibility(View.VISIBLE);
		// 请求网络
		getCartListData();
	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}

	/** 初始化控件 */
	public void initView(View view) {
		vi = view.findViewById(R.id.vi);
		iv_del = (ImageView) view.findViewById(R.id.iv_del);
		img_none = (ImageView) view.findViewById(R.id.img_none);
		tv_cart = (TextView) view.findViewById(R.id.tv_cart);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		iv_select = (ImageView) view.findViewById(R.id.iv_select);
		lv_shopping = (ListView) view.findViewById(R.id.lv_shopping);
		// The adapter gets the same list field that getCartListData clears and refills, and this
		// fragment receives its per-shop select callbacks.
		adapter = new ShoppingCategoryJDAdapter(context, list);
		progressFrameLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
		lv_shopping.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
		iv_select.setOnClickListener(this);
		tv_cart.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		// 下拉刷新
		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
		// Only pull-down refresh is used; the loading-more view is off, and
		// onBGARefreshLayoutBeginLoadingMore returns false.
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(false);
		mRefreshLayout.setPullDownRefreshEnable(true);
		// 设置下拉刷新和上拉加载更多的风格
		BGANormalRefreshViewHolder mRefreshViewHolder = new BGANormalRefreshViewHolder(context, false);
		mRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(mRefreshViewHolder);
	}

	// 获取购物车列表
	public void getCartListData() {
		// The UI and selection are reset before the user check and the request, so every reload
		// starts with nothing selected, a total of "0.00" and the checkout guard vi shown.
		vi.setVisibility(View.VISIBLE);
		iv_select.setImageResource(R.drawable.cart_unchecked);
		tv_price.setText("0.00");
		flag = false;
		list.clear();
		childList.clear();
		HashMap<String, String> map = new HashMap<String, String>();
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		// The cart type is fixed at "03" for every request made here.
		map.put("cartType", "03");// 购物车类型
		map.put("imageSize", "n1");
		// Every callback hides this dialog again, on success and on error.
		ShopCartsAc.intance.showProgressDialog();
		UserManager.getInstance().getGoodsCartList(context, map, new ServiceCallback<CommonListResult<ShoppingCart>>() {
			@Override
			public void done(int requestId, CommonListResult<ShoppingCart> result) {
				ShopCartsAc.intance.hideProgressDialog();
				if (result.data != null) {
					if (result.data.size() > 0) {
						list.addAll(result.data);
						// marketPrice of every good is overwritten with zkPrice, so all later sums
						// in this class, which read marketPrice, are in fact based on zkPrice.
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < list.get(i).listGoods.size(); j++) {
								list.get(i).listGoods.get(j).marketPrice = list.get(i).listGoods.get(j).zkPrice;
							}
						}
						// Only the first shop's deleteGoods is read, and a dialog lists those
						// names when it is not empty.
						String deleteGoods = result.data.get(0).deleteGoods;// 下架商品名称
						if (!TextUtils.isEmpty(deleteGoods)) {
							UtilDialog.dialogDetele(context, deleteGoods);
						}
						setData();
						progressFrameLayout.showContent();
					} else {
						// A null list and an empty list both lead to the same empty view.
						progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
					}
				} else {
					progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
				}
			}

			@Override
			public void error(String errorMessage) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(errorMessage);
				// The error view offers a retry through errorClickListener.
				progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
			}
		});
	}

	/**
	 * 如果list集合的长度等于0则显示空图片
	 */
	private void setData() {
		// img_none shows only when there are no shops; in both cases the adapter is refreshed.
		if (list.size() == 0) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
			lv_shopping.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	public void showAllBtn() {
		// flag 为 true 时取消全选，否则全选
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				list.get(i).perIsSelectd = false;// 取消全选时，每个商家的选中状态全为false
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
				list.get(i).perIsSelectd = true;// 全选情况下，每个商家的选中状态全为true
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
		// Recomputes the shop amounts and the total after the toggle.
		getAllFxTotalPrice();
	}

	/**
	 * 计算商品总价
	 */
	public void getTotalPrice(int type, int num, float price) {
		// Works on the displayed label rather than on the goods: it parses tv_price, subtracts num
		// * price when type is 1 and the total is not zero, otherwise adds it. Example: label
		// "10.00", type 1, num 2, price 1.5 gives 10 - 3 = 7, formatted by Util.getFloatDotStr.
		float mtprice = Float.parseFloat(tv_price.getText().toString());
		// type 为 1 时减去该商品金额，否则加上
		if (type == 1) {
			if (mtprice != 0) {
				mtprice -= Float.parseFloat(Util.getFloatDotStr("" + num * price));
			}
		} else {
			mtprice += Float.parseFloat(Util.getFloatDotStr("" + num * price));
		}
		tv_price.setText(Util.getFloatDotStr("" + mtprice));
		// The checkout guard vi follows the formatted label: hidden for any value other than
		// "0.00".
		if (!(tv_price.getText().toString()).equals("0.00")) {
			vi.setVisibility(View.GONE);
		} else {
			vi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 计算分析品总价
	 */
	public void getAllFxTotalPrice() {
		// totalPrice counts every good with status "1", selected or not, but the label it sets is
		// replaced at once by setPrices, which counts selected goods only, so the shown total is
		// the selected sum.
		float totalPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			childList = list.get(i).listGoods;
			for (int j = 0; j < childList.size(); j++) {
				if ("1".equals(childList.get(j).status)) {
					totalPrice += Float.parseFloat(Util.getFloatDotStr(""
							+ Integer.valueOf(childList.get(j).goodsNum).intValue()
							* Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
				}
			}

			for (int j = 0; j < list.size(); j++) {
				List<ShoppingCart> list2 = list.get(i).listGoods;
				float sumPrice = 0;
				for (int k = 0; k < list2.size(); k++) {
					if ("1".equals(list2.get(k).status)) {
						if (list2.get(k).isSelected) {
							sumPrice += Float.parseFloat(Util.getFloatDotStr(""
									+ Integer.valueOf(list2.get(k).goodsNum).intValue()
									* Float.valueOf(BaseActivity.getNullDataInt(list2.get(k).marketPrice))));
						}
					}
					list.get(j).goodsAmount = sumPrice;
				}
			}
		}
		tv_price.setText(Util.getFloatDotStr("" + totalPrice));
		// setPrices also refreshes vi and the adapter.
		setPrices();
	}

	/**
	 * 更新购物车商品数量
	 */
	public void updateShoppingCartCount(String cartId, String goodsNum) {
		// On success nothing changes locally; on error the whole cart is reloaded, which discards
		// the current selection and total.
		HashMap<String, String> map = new HashMap<String, String>();
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("goodsNum", goodsNum);// 商品数量
		map.put("cartId", cartId);
		UserManager.getInstance().updateGoodsCart(context, map, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int requestId, BaseResult result) {
			}

			@Override
			public void error(String errorMessage) {
				ShopCartsAc.intance.dialogToast(errorMessage);
				getCartListData();
			}
		});
	}

	/**
	 * 删除购物车商品
	 */
	public void deleteData(final String mCartId) {
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty or null mCartId means delete every selected good; their cartIds are joined with
		// commas, e.g. selected ids a and b give "a,b". This list does not check status.
		String mCartIds = "";
		if (App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
			return;
		}
		map.put("userId", App.getInstance().getUser_2().userId);
		// 判断是全部删除还是单个删除
		if (TextUtils.isEmpty(mCartId)) {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				for (int j = 0; j < childList.size(); j++) {
					if (childList.get(j).isSelected) {
						if (mCartIds.length() > 0) {
							mCartIds += ",";
						}
						mCartIds += childList.get(j).cartId;
					}
				}
			}

			// With nothing selected the user is told so and no request is sent.
			if (mCartIds.length() <= 0) {
				ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
				return;
			} else {
				map.put("cartId", mCartIds);
			}
		} else {
			map.put("cartId", mCartId);
		}
		ShopCartsAc.intance.showProgressDialog();
		UserManager.getInstance().delGoodsCart(context, map, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int requestId, BaseResult result) {
				// The same mCartId is passed on, so reLoadLocalData takes the matching branch: all
				// selected goods or one good.
				reLoadLocalData(mCartId);
				ShopCartsAc.intance.hideProgressDialog();
			}

			@Override
			public void error(String errorMessage) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(errorMessage);
			}
		});
	}

	/**
	 * 重新加载本地数据
	 */
	private void reLoadLocalData(String mCartId) {
		float mdltTotalPrice = 0;
		List<ShoppingCart> list1 = new ArrayList<ShoppingCart>();
		// With flag true the cart is reloaded and the total is reset; otherwise the local list is
		// updated without reloading: the selected goods are removed and their sum is taken off
		// the displayed total.
		if (TextUtils.isEmpty(mCartId)) {
			if (!flag) {
				// Shops are removed while looping; each removal is followed by i-- so the shop
				// that shifts into index i is checked next.
				for (int i = 0; i < list.size(); i++) {
					// 判断该商家下是否有选中的商品
					childList = list.get(i).listGoods;
					list1.clear();
					// 商品大于1件，遍历每个商家下所有商品，把其中选中的商品取出来放入list1集合中去，然后根据该集合判断是否进行商家移除还是部分商品移除。
					if (childList.size() > 1) {
						for (int childListPosition = 0; childListPosition < childList.size(); childListPosition++) {
							if (childList.get(childListPosition).isSelected) {
								list1.add(childList.get(childListPosition));
								mdltTotalPrice += Float.parseFloat(Util.getFloatDotStr(""
										+ Integer.valueOf(childList.get(childListPosition).goodsNum).intValue()
										* Float.valueOf(BaseActivity.getNullDataInt(childList.get(childListPosition).marketPrice))));
							}
						}

					} else if (childList.get(0).isSelected) {
						mdltTotalPrice += Float.parseFloat(Util.getFloatDotStr(""
								+ Integer.valueOf(childList.get(0).goodsNum).intValue()
								* Float.valueOf(BaseActivity.getNullDataInt(childList.get(0).marketPrice))));
						childList.remove(0);
						list.remove(i);
						i--;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
					if (list1.size() > 0) {
						// When every good of the shop was selected, the shop itself leaves list;
						// its goods are then removed from its own listGoods as well.
						if (childList.size() == list1.size()) {
							list.remove(list.get(i));
							i--;
						}
						childList.removeAll(list1);
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
				// The deleted amount is taken off the shown total, e.g. "25.00" minus 10 gives
				// "15.00"; a label of "0.00" is left as is.
				if (!(tv_price.getText().toString()).equals("0.00")) {
					tv_price.setText(Util.getFloatDotStr(""
							+ (Float.valueOf(tv_price.getText().toString().trim()) - mdltTotalPrice)));
					vi.setVisibility(View.GONE);
				} else {
					vi.setVisibility(View.VISIBLE);
				}
				flag = false;
				// The select-all state is cleared after deleting; this branch sets the choose_off
				// image.
				iv_select.setImageResource(R.drawable.choose_off);
			} else {
				// With select-all on, every selected good was deleted, so the cart is fetched
				// again instead of being edited locally.
				getCartListData();
				adapter.notifyDataSetChanged();
				adapter.getRefuse();
				flag = false;
				iv_select.setImageResource(R.drawable.choose_off);
				tv_price.setText("0.00");
			}

		} else {
			// perselected records whether the deleted good was selected, because only selected
			// goods are part of the shown total and of goodsAmount.
			boolean perselected = false;
			float mTotlaPrice = 0;
			for (int i = 0; i < list.size(); i++) {
				// 判断该商家下是否有选中的商品
				childList = list.get(i).listGoods;
				list1.clear();
				if (childList.size() > 1) {
					for (int childListPosition = 0; childListPosition < childList.size(); childListPosition++) {
						// Every shop is scanned for the matching cartId, and the good's num times
						// price is kept in mTotlaPrice.
						if (childList.get(childListPosition).cartId.equals(mCartId)) {
							perselected = childList.get(childListPosition).isSelected;
							list1.add(childList.get(childListPosition));
							mTotlaPrice += Float.parseFloat(Util.getFloatDotStr(""
									+ Integer.valueOf(childList.get(childListPosition).goodsNum).intValue()
									* Float.valueOf(BaseActivity.getNullDataInt(childList.get(childListPosition).marketPrice))));
						}
					}

				} else if (childList.get(0).cartId.equals(mCartId)) {
					perselected = childList.get(0).isSelected;
					mTotlaPrice += Float.parseFloat(Util.getFloatDotStr(""
							+ Integer.valueOf(childList.get(0).goodsNum).intValue()
							* Float.valueOf(BaseActivity.getNullDataInt(childList.get(0).marketPrice))));
					childList.remove(0);
					list.remove(i);
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
				if (list1.size() > 0) {

					if (childList.size() == list1.size()) {
						list.remove(list.get(i));
					} else if (perselected) {
						// If the shop keeps other goods and the removed one was selected, its
						// amount drops by that good's price.
						list.get(i).goodsAmount -= mTotlaPrice;
					}
					childList.removeAll(list1);
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			// Example: a selected good 2 x 4.00 with a label of "20.00" leaves "12.00"; an
			// unselected good leaves the label unchanged.
			if (perselected) {
				tv_price.setText(Util.getFloatDotStr(""
						+ (Float.valueOf(tv_price.getText().toString().trim()) - mTotlaPrice)));
			}
			if (!(tv_price.getText().toString()).equals("0.00")) {
				vi.setVisibility(View.GONE);
			} else {
				vi.setVisibility(View.VISIBLE);
			}
		}
		// Once the last shop is gone the empty view replaces the list.
		if (list.size() == 0) {
			progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
		}
	}

	/*------------------------执行点击事件-------------------------------------*/
	@Override
	public void onClick(View v) {
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
			case R.id.iv_select:
				showAllBtn();
				break;
			case R.id.iv_del:
				// The dialog is given mHandler and code 105; handleMessage maps 105 to
				// deleteData(""), which deletes all selected goods.
				UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "确定删除选中的商品？");
				break;
			case R.id.tv_cart:
				// vi is GONE only when the selected total is not "0.00", so checkout needs at
				// least one priced, selected good.
				if (vi.getVisibility() == View.GONE) {
					// 先判断默认收货地址，再去结算
					upData();
					getDefaultAddress();
				}
				break;
		}
	}

	/**
	 * 选择结算的东西
	 */
	private void upData() {
		// Every good, selected or not, gets skuId copied from goodsId and num from goodsNum, the
		// fields used when the goods are sent as JSON for postage.
		listNew = new ArrayList<ShoppingCart>();
		for (int i = 0; i < list.size(); i++) {
			ShoppingCart shoppingCart = new ShoppingCart();
			chileListNew = new ArrayList<ShoppingCart>();
			for (int j = 0; j < list.get(i).listGoods.size(); j++) {
				list.get(i).listGoods.get(j).skuId = list.get(i).listGoods.get(j).goodsId;
				list.get(i).listGoods.get(j).num = list.get(i).listGoods.get(j).goodsNum;
				if (list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
					chileListNew.add(list.get(i).listGoods.get(j));
				}
			}
			if (chileListNew.size() > 0) {
				// The shop object from list is reused, so clearing and refilling its listGoods
				// narrows the shop in list itself to the selected goods; the failure paths after
				// checkout, and the return from settlement, reload the cart with getCartListData.
				shoppingCart = list.get(i);
				shoppingCart.listGoods.clear();
				shoppingCart.listGoods.addAll(chileListNew);
				listNew.add(shoppingCart);
			}
		}
		getSelectCategory();
	}

	/**
	 * 所有选中的商品
	 */
	private List<ShoppingCart> getSelectedGoods() {
		// Flattens listNew into one list of goods; upData must have built listNew before this is
		// called.
		List<ShoppingCart> goods = new ArrayList<ShoppingCart>();
		for (ShoppingCart shop : listNew) {
			goods.addAll(shop.listGoods);
		}
		return goods;
	}

	/**
	 * 获取选中商品的分类
	 */
	private void getSelectCategory() {
		// One map per selected good, in the same order as getSelectedGoods; the category string is
		// split on ";" and the first three parts fill three keys, e.g. "a;b;c;d" gives a, b and c,
		// and the fourth part is ignored.
		categoryList = new ArrayList<HashMap<String, String>>();
		for (ShoppingCart goods : getSelectedGoods()) {
			HashMap<String, String> categoryMap = new HashMap<String, String>();
			String[] strings = goods.category.split(";");
			for (int j = 0; j < strings.length; j++) {
				switch (j) {
					case 0:
						categoryMap.put("moduleRangeThird", strings[j]);
						break;
					case 1:
						categoryMap.put("moduleRangeFour", strings[j]);
						break;
					case 2:
						categoryMap.put("moduleRangeFive", strings[j]);
						break;
				}
			}
			categoryList.add(categoryMap);
			// The good's category is cleared after being read, so the goods sent for postage and
			// passed to settlement carry an empty category.
			goods.category = "";
		}
	}

	/**
	 * 去结算
	 */
	private void goSettlement() {
		// An empty listNew means nothing was selected, and only a toast is shown.
		if (listNew.size() > 0) {
			Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
			intent.putExtra("pageType", "ShopCartAc");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("categoryList", (Serializable) categoryList);
			mBundle.putSerializable("listNew", (Serializable) listNew);
			intent.putExtras(mBundle);
			// Whatever result comes back, onActivityResult reloads the cart.
			JDCartFragment.this.startActivityForResult(intent, 273);
		} else {
			ShopCartsAc.intance.dialogToast("您还未选中商品！请选中后再结算。");
		}

	}

	/**
	 * 每个商家下全选
	 */
	@Override
	public void onSeckillClick(int position, ImageView iv_select) {
		// Toggles one shop: only its goods with status "1" change isSelected, then setSelectAll
		// updates the select-all icon and the prices.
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
			setSelectAll();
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
			setSelectAll();
		}
	}

	/**
	 * 根据是否选中项判断全选。
	 */
	@Override
	public void onSeckillClick2(int position, List<ShoppingCart> childList) {
		// The shop counts as selected only when every good in the given list is selected, status
		// included; an empty list counts as selected.
		boolean result = true;
		for (int i = 0; i < childList.size(); i++) {
			if (!childList.get(i).isSelected) {
				result = false;
				break;
			}
		}
		if (result) {
			list.get(position).perIsSelectd = true;
		} else {
			list.get(position).perIsSelectd = false;
		}
		setSelectAll();
	}

	/**
	 * 根据是否全选
	 */
	private void setSelectAll() {
		// rs turns false when any good with status "1" is unselected; the break only leaves the
		// inner loop, but rs cannot become true again, so the result holds. With no such goods the
		// select-all icon is checked.
		boolean rs = true;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).listGoods.size(); j++) {
				if (!list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
					rs = false;
					break;
				}
			}
		}
		if (rs) {
			flag = true;
			iv_select.setImageResource(R.drawable.cart_checked);
		} else {
			flag = false;
			iv_select.setImageResource(R.drawable.cart_unchecked);
		}
		setPrices();
	}

	/**
	 * 设置价格
	 */
	public void setPrices() {
		// Each shop's goodsAmount is the sum of its selected goods with status "1", and the total
		// adds these up. Example: 2 x 3.00 selected and 1 x 5.00 unselected give 6.00 for the
		// shop, so vi is hidden and checkout is allowed.
		float totolPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			childList = list.get(i).listGoods;
			float sumPrice = 0;
			for (int j = 0; j < childList.size(); j++) {
				if ("1".equals(childList.get(j).status)) {
					if (childList.get(j).isSelected) {
						sumPrice += Float.parseFloat(Util.getFloatDotStr(""
								+ Integer.valueOf(childList.get(j).goodsNum).intValue()
								* Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
						totolPrice += Float.parseFloat(Util.getFloatDotStr(""
								+ Integer.valueOf(childList.get(j).goodsNum).intValue()
								* Float.valueOf(BaseActivity.getNullDataInt(childList.get(j).marketPrice))));
					}

				}
				list.get(i).goodsAmount = sumPrice;
			}
		}
		tv_price.setText(Util.getFloatDotStr("" + totolPrice));
		if (!(tv_price.getText().toString()).equals("0.00")) {
			vi.setVisibility(View.GONE);
		} else {
			vi.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	// 下一界面返回相应事件
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Reloads after any result, which also restores shops that upData narrowed to the selected
		// goods.
		super.onActivityResult(requestCode, resultCode, data);
		getCartListData();
	};

	/**
	 * Receives the codes passed to UtilDialog.dialogTwoBtn: 100 opens the address page in "add"
	 * mode, and 105 deletes the selected goods.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					Intent intent = new Intent(context, JDAddAddress.class);
					intent.putExtra("pageType", "add");
					startActivity(intent);
					break;
				case 105:
					deleteData("");// 删除选中的商品
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The reload starts after 1000 ms, and the refresh indicator ends right after the request
		// is sent, not when it completes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 重新加载数据并结束下拉刷新
				getCartListData();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	/**
	 * 获取默认收货地址
	 */
	private void getDefaultAddress() {
		ShopCartsAc.intance.showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike the other requests, there is no null check on the user here.
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getdefaultaddressJD(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
			@Override
			public void done(int requestId, CommonResult<AddressEntity> result) {
				ShopCartsAc.intance.hideProgressDialog();
				// An address counts only when it has a non-empty id; otherwise the user is offered
				// to add one and the cart is reloaded to undo the narrowing done by upData.
				if (result.data != null && !TextUtils.isEmpty(result.data.id)) {
					getPostFee(result.data);
				} else {
					UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
					getCartListData();
				}
			}

			@Override
			public void error(String errorMessage) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(errorMessage);
				getCartListData();
			}
		});
	}

	/**
	 * 获取运费
	 */
	private void getPostFee(AddressEntity result) {
		ShopCartsAc.intance.showProgressDialog();
		if (result == null) {
			ShopCartsAc.intance.dialogToast("地址不能为空");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("province", result.province);
		map.put("city", result.city);
		map.put("county", result.county);
		// town is always sent as "0"; province, city and county come from the default address.
		map.put("town", "0");
		Gson gson = new Gson();
		// The selected goods of every shop in listNew are sent.
		String jsonString = gson.toJson(getSelectedGoods());
		// The JSON holds the goods with the skuId and num set in upData.
		map.put("sku", jsonString);
		UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
			@Override
			public void done(int requestId, StringResult result) {
				// The returned fee is not read here; success only leads on to goSettlement.
				ShopCartsAc.intance.hideProgressDialog();
				goSettlement();
			}

			@Override
			public void error(String errorMessage) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(errorMessage);
				getCartListData();
			}
		});

	}

}
