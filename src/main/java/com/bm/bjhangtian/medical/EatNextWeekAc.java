/*
 * Shows a restaurant's menu for next week in two panes: categories on the left and the dishes of
 * the selected category on the right. Both adapters are built over empty collections first, and
 * the server response then fills those same collections. Picking a category moves the selection
 * flag and tells the right adapter which map key to show. Tapping a dish or its image opens the
 * detail screen by dishesId. The right adapter's count callback submits a vote for a dish and then
 * patches the cached dish in place, and the title bar's right button opens a message dialog after
 * a login check.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.EatLeftListdapter;
import com.bm.base.adapter.EatRightListdapter;
import com.bm.base.adapter.RightListdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.NextWeekEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下周想吃
 */
public class EatNextWeekAc extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, RightListdapter.OnShopCartGoodsChangeListener {
    private Context context;
    private ListView goodsCateGoryList;
    private ListView goodsList;

    private EatLeftListdapter leftAdapter;
    private EatRightListdapter rightAdapter;

    /**
     * Source for the left list. It is replaced by the server list in nextWeekMenuDetail, so the
     * adapter is handed the new list through notifi rather than relying on its original reference.
     */
    private List<NextWeekEntity> entities = new ArrayList<>();
    /**
     * Maps each category's position in entities to that category's dish list. The right adapter
     * holds this same map instance, so filling it in place is enough for the dishes to appear.
     */
    private HashMap<Integer, List<NextWeekEntity.ListMenuBean>> hashMap = new HashMap<>();
    private String testJson = "[{\"goodsitem\":[{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"}],\"name\":\"菜单分类1\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"}],\"name\":\"菜单分类2\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"}],\"name\":\"菜单分类3\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"}],\"name\":\"菜单分类4\"}]";

    /**
     * Category the user is currently viewing. It starts at 0 to match the first category, which is
     * preselected after loading, and is used to redraw the right pane after a vote.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_xzxc);
        context = this;
        setTitleName("下周想吃");
        setRightName("留言");

        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Opens the dialog only when Util.toLogin returns true; otherwise the click ends here.
        if (!Util.toLogin(context)) {
            return;
        }
        initDialog();
    }

    private void initView() {
        goodsCateGoryList = (ListView) findBy(R.id.goodsCateGoryList);
        goodsList = (ListView) findBy(R.id.goodsList);

        goodsCateGoryList.setOnItemClickListener(this);

        // Both adapters start over empty data, so the lists show nothing until the server callback
        // fills them.
        leftAdapter = new EatLeftListdapter(context, entities);
        goodsCateGoryList.setAdapter(leftAdapter);

        rightAdapter = new EatRightListdapter(context, hashMap);
        goodsList.setAdapter(rightAdapter);
        rightAdapter.setOnShopCartGoodsChangeListener(this);
        // Position i indexes the right adapter's items, which are cast to ListMenuBean so that its
        // dishesId can be passed as the "id" extra.
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, MenuDetialAc.class);
                intent.putExtra("id", ((NextWeekEntity.ListMenuBean) rightAdapter.getItem(i)).dishesId);
                startActivity(intent);
            }
        });

        // The request starts only after both adapters exist, because its callback notifies them.
        initData();
    }

    private void initData() {
        nextWeekMenuDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clears every flag first so only one category stays marked. For example, tapping position
        // 2 after position 0 leaves just entities[2] selected.
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).isSelected = false;
        }
        entities.get(position).isSelected = true;
        leftAdapter.notifi(entities);
        rightAdapter.setLeftPosition(position);
        index = position;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNumChange(int position, int leftPosition, int num) {
        // The num argument is ignored; a change counts only as a vote for the dish at position
        // within category leftPosition.
        if (!Util.toLogin(context)) {
            return;
        }
        // only dishes not yet chosen by this user are submitted
        if ("0".equals(hashMap.get(leftPosition).get(position).isExist)) {
            saveweekeat(hashMap.get(leftPosition).get(position).dishesId, position, leftPosition);
        }
    }

    @Override
    public void onImageClick(int position) {
        Intent intent = new Intent(context, MenuDetialAc.class);
        intent.putExtra("id", ((NextWeekEntity.ListMenuBean) rightAdapter.getItem(position)).dishesId);
        startActivity(intent);
    }

    private void initDialog() {
        // Outside touches do not dismiss the dialog, so it closes only through its submit or
        // cancel buttons.
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ly);

        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView submit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView cancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("留言内容不能为空");
                    return;
                }
                // The dialog is closed before the request, and the text is still read from its
                // EditText, which remains reachable through the captured reference.
                jyDialog.cancel();
                savemessage(etContent.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jyDialog.cancel();
            }
        });
        jyDialog.show();

        // The width is applied after show() and set to the screen width minus 60dp. For example, a
        // 1080px screen at density 3 gives 1080 − 180 = 900px.
        WindowManager.LayoutParams lp = jyDialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(lp);
    }

    private void nextWeekMenuDetail() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The restaurant comes from the Intent that launched this screen, and the same extra is
        // reused by savemessage.
        params.put("restaurantId", getIntent().getStringExtra("restaurantId"));
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().nextWeekMenuDetail(context, params, new ServiceCallback<CommonListResult<NextWeekEntity>>() {
            @Override
            public void done(int code, CommonListResult<NextWeekEntity> result) {
                // A null or empty list leaves the current data and selection untouched, but the
                // progress dialog is still hidden.
                if (result.data != null && result.data.size() > 0) {
                    entities = result.data;
                    for (int i = 0; i < entities.size(); i++) {
                        // Keys run from 0 to size−1, matching the left list positions the right
                        // adapter is later given.
                        hashMap.put(i, entities.get(i).listMenu);
                    }
                    // Preselects the first category to match index's initial 0 and shows its
                    // dishes.
                    entities.get(0).isSelected = true;
                    leftAdapter.notifi(entities);

                    rightAdapter.notifyDataSetChanged();
                    rightAdapter.setLeftPosition(0);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * The menuDetailId argument is sent to the server as dishesId.
     */
    private void saveweekeat(String menuDetailId, final int position, final int leftPosition) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("dishesId", menuDetailId);
        UserManager.getInstance().saveweekeat(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // Marks the dish as chosen so that later count changes for it skip the request in
                // onNumChange.
                hashMap.get(leftPosition).get(position).isExist = "1";
                // count is held as a decimal string and incremented through parsing. For example,
                // "4" becomes "5".
                hashMap.get(leftPosition).get(position).count = Integer.parseInt(hashMap.get(leftPosition).get(position).count) + 1 + "";
                // Redraws the category being viewed so that the updated count and flag show at
                // once.
                rightAdapter.setLeftPosition(index);

                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Sends the message with the user's name and id and the restaurant from the launching Intent;
     * success shows a confirmation toast.
     */
    private void savemessage(String content) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("restaurantId", getIntent().getStringExtra("restaurantId"));
        params.put("messageContent", content);
        UserManager.getInstance().savemessage(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                dialogToast("留言成功");
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }
}
