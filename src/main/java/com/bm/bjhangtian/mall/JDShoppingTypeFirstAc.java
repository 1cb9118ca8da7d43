/*
 * Shows the two-level category picker as an entry screen that opens the product list directly,
 * with keyword search and a cart badge. initView binds the views, attaches the badge to the cart
 * button and wires both lists and the search field. It then calls initData, which loads the
 * top-level categories and chains into initSecData for the selected one. A right-list tap or an
 * editor action on the search field starts JDShopListActivity with classOneId, classTwoId and
 * brandId, and a search also adds the trimmed keyword. onResume refreshes the badge count each
 * time the screen comes to the foreground.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDShoppingTypeAdapter;
import com.bm.base.adapter.JDShoppingTypeRightAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsTypeEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class JDShoppingTypeFirstAc extends BaseActivity implements View.OnClickListener, JDShoppingTypeRightAdapter.OnSeckillClick {

    private Context context;
    private ImageButton ib_left;
    private ListView lv_left;
    private ListView lv_right;
    LinearLayout llKey;

    /**
     * Backing lists shared with the adapters; they are cleared and refilled in place, never
     * reassigned.
     */
    private List<JDGoodsTypeEntity> listLeft = new ArrayList<>();
    private List<JDGoodsTypeEntity> listRight = new ArrayList<>();

    private JDShoppingTypeAdapter adapterleft = null;
    private JDShoppingTypeRightAdapter adapterright = null;
    /**
     * classTwoId and brandId stay empty until a right-list tap. A later search sends whatever they
     * hold at that point, so a search made after browsing carries the last chosen second-level id
     * and brand.
     */
    String classOneId = "";
    String classTwoId = "";
    String brandId = "";
    private EditText etKey;
    QBadgeView qBadgeView;
    private ImageButton ibShop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_type);
        context = this;
        setTitleName("京东商品分类");
        initView();
    }

    private void initView() {
        llKey = (LinearLayout) findBy(R.id.ll_key);
        etKey = (EditText) findBy(R.id.et_key);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        ib_left = (ImageButton) findBy(R.id.ib_left);
        lv_left = (ListView) findBy(R.id.lv_left);
        lv_right = (ListView) findBy(R.id.lv_right);
        // The badge is bound to the cart button here, and its number is set only in onResume.
        qBadgeView=new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        ibShop.setOnClickListener(this);
        ib_left.setOnClickListener(this);

        adapterleft = new JDShoppingTypeAdapter(context, listLeft);
        lv_left.setAdapter(adapterleft);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Single selection: the tapped row is flagged and all others are cleared, then one
                // notify redraws them. A tap on the already selected row still reloads the right
                // list.
                for (int i = 0; i < listLeft.size(); i++) {
                    if (i == position) {
                        classOneId = listLeft.get(i).catId;
                        listLeft.get(i).isSelected = true;
                        initSecData(classOneId);
                    } else {
                        listLeft.get(i).isSelected = false;
                    }
                }
                adapterleft.notifyDataSetChanged();
            }
        });

        adapterright = new JDShoppingTypeRightAdapter(context, listRight);
        lv_right.setAdapter(adapterright);
        adapterright.setOnSeckillClick(this);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the keyboard send action or a hardware Enter key. Any other action
                // returns false, so the field handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME actions arrive without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        // A hardware Enter delivers a down and an up event; only the up starts the
                        // list, so one press opens it once, and both events are reported as
                        // handled.
                        case KeyEvent.ACTION_UP:
                            Util.hideSoftInput(JDShoppingTypeFirstAc.this);
                            Intent intent = new Intent(context, JDShopListActivity.class);
                            intent.putExtra("classOneId", classOneId);
                            intent.putExtra("classTwoId", classTwoId);
                            intent.putExtra("brandId", brandId);
                            // The key extra is left out for an empty field. Text made only of
                            // spaces is not empty here, so it is sent trimmed to an empty string.
                            if (!TextUtils.isEmpty(etKey.getText())) {
                                intent.putExtra("key", etKey.getText().toString().trim());
                            }
                            startActivity(intent);
                            break;
                    }
                    handled = true;
                }
                return handled;
            }
        });
        initData();
    }



    /**
     * 获取第一级分类
     */
    private void initData() {
        // Cleared before the request so a reload cannot append to old rows; the progress dialog
        // shown here is hidden in done or error.
        listLeft.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("parentId", "0");
        UserManager.getInstance()
                .getCategoryJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
                    @Override
                    public void done(int what, CommonListResult<JDGoodsTypeEntity> obj) {
                        hideProgressDialog();
                        // An empty result leaves both lists empty and requests no second level.
                        if (obj.data.size() > 0) {
                            // When the launching intent carries oldClassOneId, the matching row is
                            // preselected. For example, a match on the fifth row gives i = 4; that
                            // row is flagged, its children load and the list scrolls to index 4.
                            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("oldClassOneId"))) {
                                for (int i = 0; i < obj.data.size(); i++) {
                                    if (TextUtils.equals(getIntent().getStringExtra("oldClassOneId"), obj.data.get(i).catId)) {
                                        obj.data.get(i).isSelected = true;
                                        classOneId = obj.data.get(i).catId;
                                        listLeft.addAll(obj.data);
                                        // The index goes into the view tag and the scroll is
                                        // posted, so it runs after the list has laid out the new
                                        // rows.
                                        lv_left.setTag(i);
                                        adapterleft.notifyDataSetChanged();
                                        initSecData(classOneId);
                                        lv_left.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                lv_left.smoothScrollToPosition((int) lv_left.getTag());
                                            }
                                        });
                                        // Returning skips the default selection below, so only one
                                        // row is flagged.
                                        return;
                                    }
                                }
                            }
                            // Fallback when no id was passed or none matched: the first row is
                            // selected.
                            obj.data.get(0).isSelected = true;
                            classOneId = obj.data.get(0).catId;
                            listLeft.addAll(obj.data);
                            adapterleft.notifyDataSetChanged();
                            initSecData(classOneId);
                        }
                    }

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        dialogToast(msg);
                    }
                });

    }

    /**
     * 获取第二级分类
     */
    private void initSecData(String categoryIdFirst) {
        // The right list is emptied at once and refilled in done; an empty response still
        // notifies, which leaves the right panel blank.
        listRight.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("parentId", categoryIdFirst);
        UserManager.getInstance()
                .getCategorySecondJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
                    @Override
                    public void done(int what, CommonListResult<JDGoodsTypeEntity> obj) {
                        if (obj.data.size() > 0) {
                            listRight.addAll(obj.data);
                        }
                        adapterright.notifyDataSetChanged();
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        dialogToast(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_shop:
                // Util.toLogin decides whether the cart screen opens; it opens only when that call
                // returns true.
                if (Util.toLogin(context)) {
                    Intent intent = new Intent(context, ShopCartsAc.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSeckillClick(String parentItem,String strBrandId,int position) {
        // Starts the list screen while this one stays open, so going back returns here with both
        // lists and the stored ids unchanged.
        classTwoId = parentItem;
        brandId = strBrandId;
        System.out.println(classOneId+"测试classTwoId="+classTwoId+"#brandId="+strBrandId);
        Intent intent = new Intent(context, JDShopListActivity.class);
        intent.putExtra("classOneId",classOneId);
        intent.putExtra("classTwoId",classTwoId);
        intent.putExtra("brandId",brandId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logged-in users fetch the cart count, so for anyone else the badge keeps whatever
        // it last showed.
        if (Util.isLogin(context))
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
                    // A non-empty count string is parsed as an integer, so "3" puts 3 at the top
                    // end corner; an empty string sets the badge to 0.
                    if (!TextUtils.isEmpty(obj.data))
                        qBadgeView.setBadgeNumber(Integer.valueOf(obj.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                    else
                        qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
                // Failures are ignored, leaving the previous badge value in place.
                @Override
                public void error(String msg) {
                }
            });
    }
}
