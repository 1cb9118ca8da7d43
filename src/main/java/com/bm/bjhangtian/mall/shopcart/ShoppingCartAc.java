/*
 * Cart screen that lists merchant groups and keeps the grand total as the text of tv_price. Each
 * price method reads that text, parses it as a float, adds or subtracts amounts rounded to two
 * decimals with Util.toNumber, and writes the result back, so tv_price must hold a parseable
 * number. The select-all button flips the selection of the goods under every merchant and then
 * recomputes the total. Goods are ShoppingCart objects nested in each merchant's listGoods, and
 * the list adapter is refreshed after changes.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.KeyboardUtils;
import com.bm.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	private List<ShoppingCart> list = new ArrayList<ShoppingCart>();
	private List<ShoppingCart> childList = new ArrayList<ShoppingCart>();
	private ShoppingCategoryAdapter adapter;
	private ImageView iv_select,img_none;
	private ListView lv_shopping;
	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static ShoppingCartAc intance;
	// 全选
	private boolean flag = false;
	int checkCount = 0;
	// 所有被选中商品价格之和

	private TextView tv_cart;
	private TextView tv_price;
	private String[] imageurl = {
			"http://img4.imgtn.bdimg.com/it/u=1868911539,624043891&fm=21&gp=0.jpg",
			"http://img.taopic.com/uploads/allimg/140501/240421-1405010Q017100.jpg",
			"http://www.ysbj.gg/uploads/allimg/150106/1-150106150R91J.jpg" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_shopping_cart);
		setTitleName("购物车");
		context = this;
		intance = this;
		initView();

	}

	@Override
	public void ibClickRight() {
		super.ibClickRight();
	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		img_none = (ImageView)findBy(R.id.img_none);
		tv_cart = (TextView) findBy(R.id.tv_cart);
		tv_price = (TextView) findBy(R.id.tv_price);
		iv_select = (ImageView) findBy(R.id.iv_select);
		lv_shopping = (ListView) findViewById(R.id.lv_shopping);
		adapter = new ShoppingCategoryAdapter(context, list);
		lv_shopping.setAdapter(adapter);
		iv_select.setOnClickListener(this);
		tv_cart.setOnClickListener(this);
		// Data is loaded after the adapter is attached, so notifyDataSetChanged in setData reaches
		// the list view.
		setData();
		// Records that the soft keyboard has been shown; the flag is not cleared here when the
		// keyboard hides.
		KeyboardUtils.addKeyboardToggleListener(this,
				new KeyboardUtils.SoftKeyboardToggleListener() {
					@Override
					public void onToggleSoftKeyboard(boolean shown) {
						if (shown) {
							softIsPoped = true;
						}
						if (!shown && softIsPoped) {

						}
					}
				});
	}

	boolean softIsPoped = false;

	private void setData() {
		// Builds three merchant entries of two default goods each, so the list is not empty
		// afterwards and the empty image is hidden.
		for (int i = 0; i < 3; i++) {
			ShoppingCart cart = new ShoppingCart();
			List<ShoppingCart> carts = new ArrayList<ShoppingCart>();
			for (int j = 0; j < 2; j++) {
				carts.add(new ShoppingCart());
			}
			cart.listGoods = carts;
			list.add(cart);
		}
		if(list.size() == 0){
			img_none.setVisibility(View.VISIBLE);
		}else{
			img_none.setVisibility(View.GONE);
			lv_shopping.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 全选或反选
	 */
	public void showAllBtn() {
		// flag holds the select-all state: when on, selectable goods are cleared and the icon
		// becomes order_off; otherwise they are checked. The cast needs listGoods to be an
		// ArrayList, as setData makes it.
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				childList = (ArrayList<ShoppingCart>) list.get(i).listGoods;
				iv_select.setImageResource(R.drawable.order_off);
				flag = false;
				for (int j = 0; j < childList.size(); j++) {
					// Goods with status "2" keep their selection as it was.
					if(!childList.get(j).status.equals("2")){
						childList.get(j).isSelected = false;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
					
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				childList = (ArrayList<ShoppingCart>) list.get(i).listGoods;
				iv_select.setImageResource(R.drawable.cart_checked);
				flag = true;
				for (int j = 0; j < childList.size(); j++) {
					if(!childList.get(j).status.equals("2")){
						childList.get(j).isSelected = true;
						adapter.notifyDataSetChanged();
						adapter.getRefuse();
					}
					
				}
			}
		}
		// The total is rebuilt from the new flag value.
		getAllFxTotalPrice();
	}

	/**
	 * Adjusts the total for one good: number 1 removes num × xzPrice, any other value adds it, and
	 * removal is skipped while the total is exactly zero. Example: total 30.00, num 2, xzPrice 4.5
	 * gives 21.00 on removal.
	 */
	public void getTotalPrice(int number, int num, float xzPrice) {// 商家下单个产品
		float a = Float.parseFloat(tv_price.getText().toString());// 总价格
		if (number == 1) {
			if (a != 0) {
				a -= Float.parseFloat(Util.toNumber("0.00", (num * xzPrice)));
			}
		} else {
			a += Float.parseFloat(Util.toNumber("0.00", (num * xzPrice)));
		}

		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(a)));
	}

	/**
	 * 全选时计算全部的价格
	 */
	public void getAllFxTotalPrice() {
		float b = 0;
		float a = 0;
		// With select-all on, the total becomes the sum of goodsNum × couponPrice over status "1"
		// goods, e.g. 2 × 10.00 and 1 × 5.50 give 25.50. With it off, those amounts are subtracted
		// from the current total, each subtraction skipped while the total is exactly zero.
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				childList = (ArrayList<ShoppingCart>) list.get(i).listGoods;
				for (int j = 0; j < childList.size(); j++) {
					if("1".equals(childList.get(j).status)){
						b += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(childList.get(j).couponPrice)));
					}
					
				}
			}
			tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(b)));
		} else {
			a = Float.parseFloat(tv_price.getText().toString());// 总价格
			for (int i = 0; i < list.size(); i++) {
				childList = (ArrayList<ShoppingCart>) list.get(i).listGoods;
				for (int j = 0; j < childList.size(); j++) {
					if("1".equals(childList.get(j).status)){
						if (a != 0) {
							a -= Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(childList.get(j).couponPrice)));
						}
					}
				}
			}
			tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(a)));
		}
	}

	/**
	 * 当某个商家下加减算总价格
	 */
	public void getTotalPrice(String type, float couponPrice,
			ShoppingCart goodBan) {
		float a = Float.parseFloat(tv_price.getText().toString());// 总价格
		// Type "1" adds one unit and its price; any other type removes one unit only while
		// goodsNum is at least 1, so 1 can drop to 0. Example: goodsNum 2, couponPrice 3.5, total
		// 10.00 and type "1" give goodsNum 3 and total 13.50.
		if (type.equals("1")) {
			goodBan.goodsNum = ""
					+ (Integer.valueOf(goodBan.goodsNum) + 1);
			a += Float.parseFloat(Util.toNumber("0.00", couponPrice));
			adapter.notifyDataSetChanged();
		} else {
			if (Integer.valueOf(goodBan.goodsNum) >= 1) {
				goodBan.goodsNum = ""
						+ (Integer.valueOf(goodBan.goodsNum) - 1);
				a -= Float.parseFloat(Util.toNumber("0.00", couponPrice));
				adapter.notifyDataSetChanged();
			}
		}
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(a)));
	}

	/**
	 * 当某个商家下操作购物车中商品价格变化
	 */
	public void etTotalPrice(int num, float couponPrice, ShoppingCart goodBan) {
		float a = Float.parseFloat(tv_price.getText().toString());// 总价格
		// The quantity becomes num and num × the rounded price is added to the total; amounts
		// already counted for this good are not removed here.
		goodBan.goodsNum = ""
				+ num;
		a += (num) * Float.parseFloat(Util.toNumber("0.00", couponPrice));
		adapter.notifyDataSetChanged();
		tv_price.setText("" + Util.toNumber("0.00", Float.valueOf(a)));
	}

	@Override
	public void onClick(View v) {
		// Only the select-all icon and the checkout text are registered for clicks, in initView.
		switch (v.getId()) {
		// 全选
		case R.id.iv_select:
			showAllBtn();
			break;
		// 去结算
		case R.id.tv_cart:
			goSettlement();
		}
	}

	private void goSettlement() {
	}

}
