/*
 * Shows the property bills of one room, lets the user tick which to pay, and hands the ticked
 * bills to a payment screen. The room, name, phone and address start from the app's logged-in user
 * and are replaced when another property is picked in MyPropertyInformationAc, which reloads the
 * list. getPropertyBill refills the shared lists with every bill ticked, onSeckillClick toggles
 * ticks and shows vi when none is ticked, and the tv_qjf handler does nothing while vi is visible
 * and otherwise sums and joins the ticked bills.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PaymentAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.MypropertyEntity;
import com.bm.entity.PropertyBillEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.FuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 物业缴费
 */
@SuppressWarnings("all")
public class PaymentAc extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PaymentAcAdapter.OnSeckillClick {

    private Context context;
    public static PaymentAc intance;
    private LinearLayout llMessage;
    private TextView tvName, tvAddress,tvDhzx;
    private FuListView lvContent;
    private TextView tvQjf;
    private List<PropertyBillEntity> lists = new ArrayList<PropertyBillEntity>();
    private PaymentAcAdapter adapter = null;
    private String type = "";
    private String payWay="";
    /**
     * Read once when the activity object is built; onActivityResult overwrites roomId, name,
     * phone, districtId and address, and every later request and intent uses the new values.
     */
    private String roomId = App.getInstance().getUser_2().roomId;
    private String name = App.getInstance().getUser_2().userName, districtId = App.getInstance().getUser_2().districtId, phone = App.getInstance().getUser_2().mobileNum;
    /**
     * Parts are joined with no separators, so building 3 and room 201 end the text with "3号201室".
     */
    private String address = App.getInstance().getUser_2().provinceName + App.getInstance().getUser_2().cityName + App.getInstance().getUser_2().countyName + App.getInstance().getUser_2().districtAddress + App.getInstance().getUser_2().districtName + App.getInstance().getUser_2().buildingNum + "号" + App.getInstance().getUser_2().roomNum + "室";
    /**
     * Its visibility gates paying: while it is VISIBLE the tv_qjf click returns at once. Loaded
     * bills hide it, and onSeckillClick shows it again when no bill is ticked.
     */
    private View vi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_payment);
        context = this;
        // This static field points at the most recently created instance until it is destroyed.
        intance = this;
        setTitleName("物业缴费");
        setRightName("缴费历史");
        type = getIntent().getStringExtra("type");
        payWay = getIntent().getStringExtra("payWay");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (intance == this) {
            intance = null;
        }
        super.onDestroy();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        Intent it = new Intent(context, HisPaymentAc.class);
        it.putExtra("type", type);
        it.putExtra("name", name);
        it.putExtra("phone", phone);
        it.putExtra("address", address);
        it.putExtra("districtId", districtId);
        startActivity(it);
    }

    /**
     * @desc 初始化组件
     */
    private void initView() {
        vi = findBy(R.id.vi);
        llMessage = (LinearLayout) findBy(R.id.ll_message);
        tvName = (TextView) findBy(R.id.tv_name);
        tvAddress = (TextView) findBy(R.id.tv_address);
        lvContent = (FuListView) findBy(R.id.lv_content);
        tvDhzx= (TextView) findBy(R.id.tv_dhzx);
        tvQjf = (TextView) findBy(R.id.tv_qjf);
        llMessage.setOnClickListener(this);
        tvDhzx.setOnClickListener(this);
        tvQjf.setOnClickListener(this);
        initData();
    }

    /**
     * @desc 初始化数据
     */
    private void initData() {
        tvName.setText(name);
        tvAddress.setText(address);
        adapter = new PaymentAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(this);
        getPropertyBill();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent it = new Intent(context, PaymentTwoAc.class);
        // Every "0" character is stripped from type before it is passed on, so "10" becomes "1".
        it.putExtra("type", type.replaceAll("0", ""));
        // Position i indexes lists directly because the adapter was built on this same list.
        it.putExtra("id", lists.get(i).id);
        it.putExtra("name", name);
        it.putExtra("phone", phone);
        it.putExtra("address", address);
        it.putExtra("districtId", districtId);
        startActivity(it);
    }

    /**
     * @desc 物业费账单列表
     */
    private void getPropertyBill() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("billType", type);
        map.put("roomId", roomId);
        UserManager.getInstance().getPropertyBill(context, map, new ServiceCallback<CommonListResult<PropertyBillEntity>>() {
            @Override
            public void done(int code, CommonListResult<PropertyBillEntity> result) {
                // The list is cleared and refilled in place because the adapter holds this same
                // list object; null or empty data leaves it empty.
                lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                }
                // Every loaded bill starts ticked, so paying right away covers all of them.
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).isCheck = true;
                }
                // This only hides vi; an empty result leaves its visibility as it was.
                if (lists.size() > 0) {
                    vi.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                // On failure the previous bills stay shown, since lists is only cleared in done.
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_message:
                Intent itt = new Intent(context, MyPropertyInformationAc.class);
                itt.putExtra("name", "PaymentAc");
                // Request code 100 is matched in onActivityResult together with result code 101.
                startActivityForResult(itt, 100);
                break;
            case R.id.tv_dhzx:
                Util.call("114",context);
                break;
            case R.id.tv_qjf:
                if (vi.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Builds a comma-terminated id string, so ticked bills 3 and 7 give "3,7,".
                StringBuffer selectId = new StringBuffer();
                float price = 0.0f;
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isCheck) {
                        selectId.append(lists.get(i).id + ",");
                        // Sums billAmount, a null or empty one counting as 0 as the list shows
                        // it. For example, "10.5" and "20" give 30.5.
                        price += Float.valueOf(getNullDataInt(lists.get(i).billAmount));
                    }
                }
                Log.e("缴费", selectId.toString());
                // nothing selected, no ids to pass on
                if (selectId.length() == 0) {
                    return;
                }
                Intent it = new Intent(context, PropertyPayAc.class);
                // The trailing comma is cut off here, so "3,7," becomes "3,7".
                it.putExtra("id", selectId.toString().substring(0, selectId.toString().length() - 1));
                it.putExtra("districtId", districtId);
                it.putExtra("billType", type);
                // The summed float is turned into a string and formatted by Util.getFloatDotStr
                // before being passed on.
                it.putExtra("price", Util.getFloatDotStr(price + ""));
                // Taken from the launching intent again rather than from the payWay field.
                it.putExtra("payWay", getIntent().getStringExtra("payWay"));
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result 101 with data from request 100 switches the property; any other result
        // leaves the current room and list unchanged.
        if (100 == requestCode && 101 == resultCode && intent != null) {
            MypropertyEntity entity = (MypropertyEntity) intent.getSerializableExtra("data");
            name = entity.userName;
            phone = entity.mobileNum;
            roomId = entity.roomId;
            districtId = entity.districtId;
            address = entity.provinceName + entity.cityName + entity.countyName + entity.districtAddress + entity.districtName + entity.buildingNum + "号" + entity.roomNum + "室";
            tvName.setText(name);
            tvAddress.setText(address);
            // vi is made visible after the reload is started; if done runs afterwards with bills,
            // it hides vi again.
            getPropertyBill();
            vi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so on first start the bills are requested twice, once from
        // initData in onCreate and once here. Coming back from a payment screen reloads the list
        // with every bill ticked again.
        getPropertyBill();
    }

    @Override
    public void onSeckillClick(int position) {
        if (lists.get(position).isCheck) {
            lists.get(position).isCheck = false;
        } else {
            lists.get(position).isCheck = true;
        }
        adapter.notifyDataSetChanged();
        int selectCount = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheck) {
                selectCount += 1;
            }
        }
        if (selectCount > 0) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
    }
}
