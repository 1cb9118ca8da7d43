/*
 * Shows one coupon's balance, validity status and spending history. initView reads cardId and type
 * from the intent, sets the title by type, attaches a ConsumeAdapter over list, and then calls
 * getCouponDetail. That sends the card id and the current user id to couponDetail. On success, the
 * callback fills the total and status line, appends the orders and notifies the adapter.
 */
package com.bm.bjhangtian.mine.coupon;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.CouponDetailEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponDetailActivity extends BaseActivity {

    @BindView(R.id.lv_detail)
    ListView lvDetail;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * The adapter holds this same list instance, so filling it and calling notifyDataSetChanged is
     * how new rows appear; replacing the reference would leave the adapter on the old list.
     */
    private List<CouponDetailEntity.OrderListBean> list = new ArrayList<>();

    private ConsumeAdapter adapter;

    private String cardId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_coupon_detail);
        ButterKnife.bind(this);
        // This title is replaced in initView according to type.
        setTitleName("消费券明细");
        initView();
    }

    private void initView() {
        cardId = getIntent().getStringExtra("cardId");
        type = getIntent().getStringExtra("type");
        // "0" gets the payment-coupon title, the value CouponActivity uses for its payment panel.
        // Any other value, including "1", gets the discount-coupon title.
        if(type.equals("0"))
            setTitleName("我的支付券");
        else
            setTitleName("我的优惠券");
        adapter = new ConsumeAdapter(this, list);
        lvDetail.setAdapter(adapter);
        getCouponDetail();
    }

    private void getCouponDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cardId", cardId);
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().couponDetail(this, params, new ServiceCallback<CommonResult<CouponDetailEntity>>() {
            @Override
            public void done(int code, CommonResult<CouponDetailEntity> result) {
                tvTotal.setText("¥" + result.data.getBalance());

                // The flag picks the status line: "1" shows days until it takes effect, "2" shows
                // days until it expires (both from getNum), "3" shows expired, "4" shows
                // permanent. Other values leave tvNum as it is. getFlag must not be null, because
                // a switch on a String throws on null.
                switch (result.data.getFlag()) {
                    case "1":
                        tvNum.setText("距离生效还剩" + result.data.getNum() + "天");
                        break;
                    case "2":
                        tvNum.setText("距离失效还剩" + result.data.getNum() + "天");
                        break;
                    case "3":
                        tvNum.setText("已失效");
                        break;
                    case "4":
                        tvNum.setText("永久有效");
                        break;
                    default:
                        break;
                }
                // Appends to the list; the request is made once per onCreate, so the list starts
                // empty.
                list.addAll(result.data.getOrderList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
