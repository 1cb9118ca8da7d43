/*
 * Shows the user's shopping cart as a list of shops, each holding goods, and lets the user select
 * goods per item, per shop or all at once, delete them and go to settlement. getCartListData fills
 * list from the server. Selection changes run through setSelcetAll and setPrices, which rebuild
 * the total in tv_price and toggle emptyView; settlement is allowed only while emptyView is GONE.
 * Deletion goes from a confirm dialog through mHandler to deleteData and then reLoadLocaData,
 * which edits list locally. Settlement chains upData, getDefaultAddress, getPostFee and
 * goSettlement, and errors in the address and freight requests, like the return from settlement,
 * reload the cart.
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
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategoryJDAdapter;
import com.bm.bjhangtian.mine.JDAddAddress;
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

/**
 * 购物车
 */
@SuppressLint("ValidFragment")
public class ThreeFragment extends LazyLoadFragment implements View.OnClickListener, ShoppingCategoryJDAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate{

	private ImageView iv_del;
	private ImageView img_none;
	private ImageView iv_select;
	private TextView tv_cart;
	private TextView tv_price;
	private ShoppingCategoryJDAdapter adapter;
	private Context context;
	private View emptyView;
	/**
	 * Shops shown by the adapter, which is built on this same list object; it is never reassigned,
	 * only cleared and refilled in place, with notifyDataSetChanged after each change.
	 */
	private List<ShoppingCart> list = new ArrayList<>();
	/**
	 * Scratch reference that most methods point at the current shop's listGoods, so writes through
	 * it change that shop; after any method it simply holds the last shop visited.
	 */
	private List<ShoppingCart> childList = new ArrayList<>();
	Pager pager = new Pager(10);
	/**
	 * Select-all state: set by showAllBtn, or by setSelcetAll when every status "1" goods is
	 * selected. When it is true, reLoadLocaData refetches the whole cart instead of removing rows
	 * locally.
	 */
	private boolean flag = false;
	private ListView lv_shopping;
	List<ShoppingCart> chileListNew = null;
	BGARefreshLayout mRefreshLayout;


	/**
	 * The title argument is ignored; each call returns a fresh fragment.
	 */
	public static ThreeFragment getInstance(String title) {
		return new ThreeFragment();
	}

	@Override
	public int setContentView() {
		return R.layout.ac_shopping_cart;
	}

	@Override
	protected void initMView(View view) {
		// context comes from the host activity and is used by the adapter and every request, so it
		// must be set before initView runs.
		this.context = getActivity();
		initView(view);
	}

	@Override
	protected void lazyLoad(View view) {
		Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");
		// Each call reloads the cart from the server, which resets selection and total.
		emptyView.setVisibility(View.VISIBLE);
		getCartListData();
	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}

	public void initView(View v) {
		emptyView = v.findViewById(R.id.vi);
		this.iv_del = (ImageView) v.findViewById(R.id.iv_del);
		this.img_none = (ImageView) v.findViewById(R.id.img_none);
		this.tv_cart = (TextView) v.findViewById(R.id.tv_cart);
		this.tv_price = (TextView) v.findViewById(R.id.tv_price);
		this.iv_select = (ImageView) v.findViewById(R.id.iv_select);
		this.lv_shopping = (ListView) v.findViewById(R.id.lv_shopping);
		adapter = new ShoppingCategoryJDAdapter(context, list);
		lv_shopping.setAdapter(adapter);
		// Registers this fragment as the adapter's listener for onSeckillClick and
		// onSeckillClick2.
		adapter.setOnSeckillClick(this);
		iv_select.setOnClickListener(this);
		tv_cart.setOnClickListener(this);
		iv_del.setOnClickListener(this);

		mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		// Only pull-down refresh is used; load-more is hidden and
		// onBGARefreshLayoutBeginLoadingMore returns false.
		mRefreshLayout.setIsShowLoadingMoreView(false);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	/**
	 * 获取购物车列表
	 */
	public void getCartListData() {
		// Selection and total are reset before the request, so while it runs the page shows total
		// "0.00" and settlement stays blocked by emptyView.
		emptyView.setVisibility(View.VISIBLE);
		iv_select.setImageResource(R.drawable.gwc_nochoose);
		tv_price.setText("0.00");
		flag = false;
		list.clear();
		childList.clear();
		final HashMap<String, String> map = new HashMap<String, String>();
		// Without a logged-in user nothing is requested and list stays empty.
		if(App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
		}else{
			map.put("userId", App.getInstance().getUser_2().userId);
			map.put("cartType", "03");
			map.put("imageSize", "n1");
			ShopCartsAc.intance.showProgressDialog();
			UserManager.getInstance().getGoodsCartList(context, map, new ServiceCallback<CommonListResult<ShoppingCart>>() {
				@Override
				public void done(int what, CommonListResult<ShoppingCart> obj) {
					// zkPrice is copied over marketPrice on every goods, so all totals here and
					// the settlement data use zkPrice.
					if (obj.data.size() > 0) {
						list.addAll(obj.data);
						for (int i =0;i<list.size();i++){
							for (int i1 = 0; i1 < list.get(i).listGoods.size(); i1++) {
								list.get(i).listGoods.get(i1).marketPrice = list.get(i).listGoods.get(i1).zkPrice;
							}
						}

						// Only the first shop's deleteGoods is checked; a non-empty value is shown
						// in a dialog.
						String deleteGoods = obj.data.get(0).deleteGoods;
						if(!TextUtils.isEmpty(deleteGoods)){
							UtilDialog.dialogDetele(context,deleteGoods);
						}
					}
					// setData runs even when no shops came back, so img_none appears for an empty
					// cart.
					setData();
					ShopCartsAc.intance.hideProgressDialog();
				}

				@Override
				public void error(String msg) {
					ShopCartsAc.intance.hideProgressDialog();
					ShopCartsAc.intance.dialogToast(msg);
				}
			});
		}
	}

	private void setData() {
		if (list.size() == 0) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
			lv_shopping.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void showAllBtn() {

		// Toggles by flag: clears or sets every shop's perIsSelectd and the isSelected of status
		// "1" goods; goods with any other status keep their isSelected. The icon and flag are set
		// inside the loop, so with no shops neither changes.
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				list.get(i).perIsSelectd = false;
				iv_select.setImageResource(R.drawable.gwc_nochoose);
				flag = false;
				for (int c = 0; c < childList.size(); c++) {
					if (childList.get(c).status.equals("1")) {
						childList.get(c).isSelected = false;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				list.get(i).perIsSelectd = true;
				iv_select.setImageResource(R.drawable.gwc_chooseon);
				flag = true;
				for (int c = 0; c < childList.size(); c++) {
					if (childList.get(c).status.equals("1")) {
						childList.get(c).isSelected = true;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
			}
		}
		// getAllFxTotalPrice ends in setPrices, so the shown total and each shop's goodsAmount
		// come from the selected status "1" goods.
		getAllFxTotalPrice();
	}

	/**
	 * 按数量和单价增减合计价格
	 * @param type
	 * @param number
	 * @param price
	 */
	public void getTotalPrice(int type, int number, float price) {
		// Works on the shown text rather than the goods: type 1 subtracts number × price unless
		// the shown total is already zero, any other type adds it. For example, 10.00 shown, type
		// 2, number 3, price 2.50 adds 7.50, giving 17.50.
		float totalPrice = Float.parseFloat(tv_price.getText().toString());
		if (type == 1) {
			if (totalPrice != 0){
				totalPrice = totalPrice - Float.parseFloat(Util.toNumber("0.00", number * price));
			}
		} else {
			totalPrice = totalPrice + Float.parseFloat(Util.toNumber("0.00", number * price));
		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(totalPrice)));
		// Any non-zero total hides emptyView, which unblocks the settlement button in onClick.
		if(!tv_price.getText().toString().equals("0.00")){
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first inner loop sums all status "1" goods, selected or not, into tv_price, but
	 * setPrices at the end overwrites tv_price and goodsAmount with selected-only sums, and those
	 * are what the user sees.
	 */
	public void getAllFxTotalPrice() {
		float totalPrice = 0;
		for (int c = 0;c<list.size();c++) {
			childList = list.get(c).listGoods;
			for (int i = 0; i < childList.size(); i++) {
				if ("1".equals(childList.get(i).status)) {
					float f = Integer.valueOf(childList.get(i).goodsNum);
					totalPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(i).marketPrice) * f));
				}
			}
			for (int f =0 ;f<list.size();f++){
				float totalP = 0;
				List<ShoppingCart> listGoods = list.get(c).listGoods;
				for (int i = 0; i < listGoods.size(); i++) {
					if ("1".equals(listGoods.get(i).status)&& listGoods.get(i).isSelected ) {
						float f1 = Integer.valueOf(listGoods.get(i).goodsNum);
						totalP+= Float.parseFloat(Util.toNumber("0.00", Float.valueOf(listGoods.get(i).marketPrice) * f1));
					}
				list.get(f).goodsAmount = totalP;
				}
			}
		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(totalPrice)));
		setPrices();
	}

	/**
	 * Arguments are ignored; both this overload and etTotalPrice just recompute from the current
	 * selection.
	 */
	public void getTotalPrice(String types, float price, ShoppingCart entity) {
		setPrices();
	}

	public void etTotalPrice(int num, float price, ShoppingCart entity) {
		setPrices();
	}

	/**
	 * 修改购物车
	 */

	public void updateShoppingCartCount(String cartId, String number) {
		final HashMap<String, String> map = new HashMap<String, String>();
		if(App.getInstance().getUser_2()==null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
		}else {
			map.put("userId", App.getInstance().getUser_2().userId);
			map.put("goodsNum", number);
			map.put("cartId", cartId);
			// Success changes no local state; failure shows the message and reloads the cart.
			UserManager.getInstance().updateGoodsCart(context, map, new ServiceCallback<BaseResult>() {
				@Override
				public void done(int what, BaseResult obj) {

				}

				@Override
				public void error(String msg) {
					ShopCartsAc.intance.dialogToast(msg);
					getCartListData();
				}
			});
		}
	}
	/**
	 * 删除
	 */
	public void deleteData( final String mCartId) {
		final HashMap<String, String> map = new HashMap<String, String>();
		if(App.getInstance().getUser_2() == null) {
			ShopCartsAc.intance.dialogToast("用户信息不存在");
		}else{
			map.put("userId", App.getInstance().getUser_2().userId);
			String cartId = "";
			// With no cartId given, the cartIds of all selected goods across shops are joined with
			// commas, so two selected goods with cartIds a and b give "a,b"; status is not checked
			// here. If nothing is selected, a toast is shown and no request is sent.
			if(TextUtils.isEmpty(mCartId)) {
				for (int i = 0; i < list.size(); i++) {
					childList = list.get(i).listGoods;
					for (int c = 0; c < childList.size(); c++) {
						if (childList.get(c).isSelected) {
							cartId += (cartId.length() > 0 ? "," : "") + childList.get(c).cartId;
						}
					}
				}
				if (cartId.length() <= 0) {
					ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
					return;
				}
				map.put("cartId", cartId);
			}else{
				cartId = mCartId;
				map.put("cartId", cartId);
			}

			ShopCartsAc.intance.showProgressDialog();
			UserManager.getInstance().delGoodsCart(context, map, new ServiceCallback<BaseResult>() {
				@Override
				public void done(int what, BaseResult obj) {
					// The local list changes only after the server confirms; the same mCartId
					// decides whether reLoadLocaData removes one item or the whole selection.
					reLoadLocaData(mCartId);
					ShopCartsAc.intance.hideProgressDialog();
				}

				@Override
				public void error(String msg) {
					ShopCartsAc.intance.hideProgressDialog();
					ShopCartsAc.intance.dialogToast(msg);
				}
			});
		}
	}

	/**
	 * 重新加载本地数据
	 */
	private void reLoadLocaData(String mCartId){
		// sumPrice collects quantity × marketPrice of the removed goods, so the shown total can be
		// reduced without summing again.
		float sumPrice = 0;
		List<ShoppingCart>  childNew = new ArrayList<>();
		if(TextUtils.isEmpty(mCartId)) {
			// When all was selected, the cart is reloaded and the total set to "0.00". Otherwise
			// the removed goods' sum is subtracted from the shown total.
			if (!flag) {  //未全选
				for (int i = 0; i < list.size(); i++) {
					childList = list.get(i).listGoods;
					// Shops with several goods collect matches in childNew and remove them after
					// the scan, dropping the shop when all its goods matched. A single-goods shop
					// is removed at once, and i-- keeps the index on the next shop. Example: A has
					// 1 selected item, B has 2, both selected. A is removed at i=0; i goes to -1,
					// then 0, which is B. B's two items are collected, the sizes match and B is
					// removed.
					if (childList.size() > 1) {
						for (int c = 0; c < childList.size(); c++) {
							if (childList.get(c).isSelected) {
								childNew.add(childList.get(c));
								float f = Integer.valueOf(childList.get(c).goodsNum);
								sumPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(c).marketPrice) * f));

							}
						}
					} else {
						if (childList.get(0).isSelected) {
							float f = Integer.valueOf(childList.get(0).goodsNum);
							sumPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(0).marketPrice) * f));
							childList.remove(0);
							list.remove(i);
							i--;
							adapter.notifyDataSetChanged();
							adapter.getRefuse();
						}
					}
					if (childNew.size() > 0) {
						if (childList.size() == childNew.size()) {
							list.remove(list.get(i));
							i--;
						}
						childList.removeAll(childNew);
						childNew.clear();
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
				// The total goes down from the shown value: 17.50 shown minus 7.50 removed leaves
				// 10, formatted by Util.getFloatDotStr.
				tv_price.setText(Util.getFloatDotStr(Float.valueOf(tv_price.getText().toString().trim()) - sumPrice + ""));
				if(!tv_price.getText().toString().equals("0.00")){
					emptyView.setVisibility(View.GONE);
				}else {
					emptyView.setVisibility(View.VISIBLE);
				}
				flag = false;
				iv_select.setImageResource(R.drawable.choose_off);
			} else {
				// After deleting with everything selected, the whole cart is refetched.
				// getCartListData resets the state itself, and the lines after it run before the
				// response arrives.
				getCartListData();
				adapter.notifyDataSetChanged();
				adapter.getRefuse();
				flag = false;
				iv_select.setImageResource(R.drawable.choose_off);
				tv_price.setText("0.00");
			}
		}else{
			// Single-item delete has the same removal shape as above, but matches cartId instead
			// of isSelected; flag and the select-all icon are left unchanged.
			for (int i = 0; i < list.size(); i++) {
				childList = list.get(i).listGoods;
				if (childList.size() > 1) {
					for (int c = 0; c < childList.size(); c++) {
						if (childList.get(c).cartId.equals(mCartId)) {
							childNew.add(childList.get(c));
							float f = Integer.valueOf(childList.get(c).goodsNum);
							sumPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(c).marketPrice) * f));

						}
					}
				} else {
					if (childList.get(0).cartId.equals(mCartId)) {
						float f = Integer.valueOf(childList.get(0).goodsNum);
						sumPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(0).marketPrice) * f));
						childList.remove(0);
						list.remove(i);
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
				}
				if (childNew.size() > 0) {
					if (childList.size() == childNew.size()) {
						list.remove(list.get(i));
					}
					childList.removeAll(childNew);
					childNew.clear();
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			tv_price.setText(Util.getFloatDotStr(Float.valueOf(tv_price.getText().toString().trim()) - sumPrice + ""));
			if(!tv_price.getText().toString().equals("0.00")){
				emptyView.setVisibility(View.GONE);
			}else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		Util.setDelayedClickable(v, 500);
		switch (v.getId()) {
			case R.id.iv_select://全选
				showAllBtn();
				break;
			case R.id.iv_del://删除
				// Deletion waits for the dialog: message 105 on mHandler calls deleteData("") to
				// delete the selection.
				UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,105,"","确定删除选中的商品？");
				break;
			case R.id.tv_cart://结算
				// Settlement requires a non-zero total. upData must run before the address
				// request, because the async chain that follows reads listNew.
				if(emptyView.getVisibility() == View.GONE){
					upData();
					getDefaultAddress();
				}
				break;
		}
	}

	/**
	 * 获取需要结算的数据
	 */
	private void upData(){
		// listNew is rebuilt on each settlement tap. skuId and num are copied from goodsId and
		// goodsNum on every goods, selected or not, for the freight JSON. A shop with selected
		// status "1" goods goes into listNew as the same object from list, its listGoods cut down
		// to those goods. So list itself loses its unselected goods until the cart is reloaded.
		listNew = new ArrayList<>();
		for (int i = 0;i<list.size();i++){
			ShoppingCart entity = new ShoppingCart();
			// After the loop this holds the goods gathered for the last shop in list. getPostFee
			// sends the goods of every shop in listNew as "sku".
			chileListNew = new ArrayList<>();
			for (int i1 = 0;i1<list.get(i).listGoods.size();i1++){
				list.get(i).listGoods.get(i1).skuId = list.get(i).listGoods.get(i1).goodsId;
				list.get(i).listGoods.get(i1).num = list.get(i).listGoods.get(i1).goodsNum;
				if (list.get(i).listGoods.get(i1).isSelected){
					if("1".equals(list.get(i).listGoods.get(i1).status)){
						chileListNew.add(list.get(i).listGoods.get(i1));
					}
				}
			}
			if(chileListNew.size()>0){
				entity = list.get(i);
				entity.listGoods.clear();
				entity.listGoods.addAll(chileListNew);
				listNew.add(entity);
			}
		}
	}

	List<ShoppingCart> listNew;
	/**
	 * 去结算
	 */
	private void goSettlement(){
		// listNew holds only shops with selected status "1" goods, so an empty list means nothing
		// selectable was selected. The result under request code 273 comes back through
		// onActivityResult.
		if(listNew.size()>0){
			Intent intent = new Intent(context,ShopTakeOutPayJDShopAc.class);
			intent.putExtra("pageType","ShopCartAc");
			Bundle bundle = new Bundle();
			bundle.putSerializable("listNew", (Serializable) listNew);
			intent.putExtras(bundle);
			startActivityForResult(intent, 273);
		}else {
			ShopCartsAc.intance.dialogToast("您还未选中商品！请选中后再结算。");
		}
	}

	@Override
	public void onSeckillClick(int position, ImageView imageView) {
		// Toggles one shop: only status "1" goods change isSelected, then setSelcetAll refreshes
		// the select-all icon and the prices.
		if (list.get(position).perIsSelectd) {
			childList = list.get(position).listGoods;
			list.get(position).perIsSelectd = false;
			for (int c = 0; c < childList.size(); c++) {
				if (childList.get(c).status.equals("1")) {
					childList.get(c).isSelected = false;
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}

			}
			setSelcetAll();
		} else {
			childList = list.get(position).listGoods;
			list.get(position).perIsSelectd = true;
			for (int c = 0; c < childList.size(); c++) {
				if (childList.get(c).status.equals("1")) {
					childList.get(c).isSelected = true;
					adapter.notifyDataSetChanged();
					adapter.getRefuse();
				}
			}
			setSelcetAll();
		}
	}

	@Override
	public void onSeckillClick2(int position, List<ShoppingCart> mlist) {
		// The shop is marked selected only if every goods in mlist is selected, whatever its
		// status; an empty mlist counts as selected.
		boolean isAllSelected = true;
		for (int i = 0; i < mlist.size(); i++) {
			if (!mlist.get(i).isSelected) {
				isAllSelected = false;
				break;
			}
		}

		if(isAllSelected){
			list.get(position).perIsSelectd = true;
		}else{
			list.get(position).perIsSelectd = false;
		}
		setSelcetAll();
	}

	private void setSelcetAll() {
		boolean isSelectAll = true;

		// Only status "1" goods can clear isSelectAll, and break leaves just the inner loop. With
		// no selectable goods at all, flag becomes true and the icon shows all selected.
		for (int i = 0; i < list.size(); i++) {
			for (int i1 = 0; i1 < list.get(i).listGoods.size(); i1++) {
				if (!list.get(i).listGoods.get(i1).isSelected) {
					if("1".equals(list.get(i).listGoods.get(i1).status)){
						isSelectAll = false;
						break;
					}
				}
			}
		}
		if (isSelectAll) {
			flag = true;
			iv_select.setImageResource(R.drawable.gwc_chooseon);
		} else {
			flag = false;
			iv_select.setImageResource(R.drawable.gwc_nochoose);
		}
		setPrices();
	}

	private void setPrices(){
		float totalPrice = 0;
		// Each selected status "1" goods adds quantity × marketPrice, with each term passed
		// through Util.toNumber with "0.00" before parsing; the shop's goodsAmount and the grand
		// total sum the same terms. Example: 2 × 3.00 and 1 × 4.50 selected give 10.50.
		// goodsAmount is written inside the goods loop, so a shop with no goods keeps its old
		// value.
		for (int c = 0;c<list.size();c++) {
			childList = list.get(c).listGoods;
			float totalP = 0;
			for (int i = 0; i < childList.size(); i++) {
				if ("1".equals(childList.get(i).status) && childList.get(i).isSelected) {
					float f = Integer.valueOf(childList.get(i).goodsNum);
					totalP += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(i).marketPrice) * f));
					float f1 = Integer.valueOf(childList.get(i).goodsNum);
					totalPrice += Float.parseFloat(Util.toNumber("0.00", Float.valueOf(childList.get(i).marketPrice) * f1));
				}
				list.get(c).goodsAmount = totalP;
			}
		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(totalPrice)));
		// emptyView is visible exactly when the total reads "0.00", which is what onClick tests
		// before settlement.
		if(!tv_price.getText().toString().equals("0.00")){
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity result reloads the cart, whatever the codes, which also restores the goods
		// upData trimmed out of list.
		getCartListData();
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The reload starts after a 1000 ms delay, and endRefreshing is called right after the
		// request is sent, not when it returns.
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
	/**
	 * Receives the what codes given to UtilDialog.dialogTwoBtn: 105 from the delete confirm, and
	 * 100 from the missing-address prompt, which opens JDAddAddress in "add" mode.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 105:
					deleteData("");
					break;
				case 100:
					Intent intent = new Intent(context, JDAddAddress.class);
					intent.putExtra("pageType","add");
					startActivity(intent);
					break;
			}
			return false;
		}
	});

	/**
	 * 获取用户默认地址
	 */
	private void getDefaultAddress() {
		// First step after upData: if the address is missing or its id is empty, the add-address
		// prompt is shown and the cart is reloaded instead of going on to freight.
		ShopCartsAc.intance.showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getdefaultaddressJD(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
			@Override
			public void done(int what, CommonResult<AddressEntity> obj) {
				ShopCartsAc.intance.hideProgressDialog();
				if(obj.data == null || TextUtils.isEmpty(obj.data.id)){
					UtilDialog.dialogTwoBtn(context,"取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
					// Reloading here restores the goods that upData removed from list.
					getCartListData();
				}else{
					getPostFee(obj.data);
				}
			}

			@Override
			public void error(String msg) {
				ShopCartsAc.intance.hideProgressDialog();
				ShopCartsAc.intance.dialogToast(msg);
				getCartListData();
			}
		});
	}
	/**
	 * 京东商品-运费查询接口
	 */
	private void getPostFee(AddressEntity addressEntity) {
		ShopCartsAc.intance.showProgressDialog();
		if(addressEntity==null){
			ShopCartsAc.intance.dialogToast("地址不能为空");
			return;
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("province", addressEntity.province);
			map.put("city", addressEntity.city);
			map.put("county", addressEntity.county);
			// town is sent as "0". sku is the JSON array of every goods in listNew, carrying the
			// skuId and num set by upData.
			map.put("town", "0");
			List<ShoppingCart> skuList = new ArrayList<>();
			for (int i = 0; i < listNew.size(); i++) {
				skuList.addAll(listNew.get(i).listGoods);
			}
			String orderList = new Gson().toJson(skuList);
			map.put("sku", orderList);

			UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
				@Override
				public void done(int what, StringResult obj) {
					// The response content is not read; any success goes on to goSettlement.
					ShopCartsAc.intance.hideProgressDialog();
						goSettlement();
				}
				@Override
				public void error(String msg) {
					ShopCartsAc.intance.hideProgressDialog();
					ShopCartsAc.intance.dialogToast(msg);
					getCartListData();
				}
			});
		}
	}

}
