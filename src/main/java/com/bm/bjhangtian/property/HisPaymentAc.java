/*
 * Shows a paged list of past bill payments for the signed-in user's room, filtered by bill type
 * and a year-month range. Tapping a row opens a payment detail screen. The filter lives in the
 * fields billType, beginTime and endTime. The type action sheet, the year-month picker, the range
 * dialog and a type passed in the launching intent each update a label and call refresh, which
 * resets the pager, empties the list and calls getPropertyBillRecord. That request reads the same
 * fields, and its callback drops any answer whose page or filters no longer match, so only the
 * newest query fills the list.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.HisPaymentAcAdapter;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.entity.PropertyBillRecordEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 生活缴费-历史缴费
 */
public class HisPaymentAc extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnDateSetListener {

    private Context context;
    private TextView tvType, tvStart, tvEnd;
    private LinearLayout root;
    private ListView lvContent;
    private List<PropertyBillRecordEntity> lists = new ArrayList<>();
    private HisPaymentAcAdapter adapter = null;
    /**
     * Tracks which page to request next; it is built with 10, the same value sent as pageSize in
     * every request.
     */
    Pager pager = new Pager(10);

    /**
     * Owner details read from the launching intent; they are used only to be passed on unchanged
     * to the detail screen on item click.
     */
    private String name = "", phone = "", address = "", districtId = "";
    /**
     * Year-month picker rebuilt by getDate each time either date label is tapped.
     */
    TimePickerDialog mDialogAll;
    BGARefreshLayout mRefreshLayout;
    /**
     * Switches the area around the list between loading, content, empty and error views.
     */
    private ProgressFrameLayout progressFrameLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_his_payment);
        context = this;
        setTitleName("缴费历史");

        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their empty-string defaults.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        address = getIntent().getStringExtra("address");
        districtId = getIntent().getStringExtra("districtId");
        initView();
    }

    /**
     * 控件实例化
     */
    private void initView() {
        root = (LinearLayout) findBy(R.id.root);
        tvType = (TextView) findBy(R.id.tv_type);
        tvStart = (TextView) findBy(R.id.tv_start);
        tvEnd = (TextView) findBy(R.id.tv_end);
        lvContent = (ListView) findBy(R.id.lv_content);

        progressFrameLayout2 = (ProgressFrameLayout) findBy(R.id.progress2);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // 隐藏加载更多控件
        mRefreshLayout.setIsShowLoadingMoreView(false);
        // 开启下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
        // Refresh header drawn with the app's bg_color background.
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        tvType.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);

        // The position indexes straight into lists because the adapter was built over that same
        // list object.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PaymentTwoAc.class);
                intent.putExtra("type", lists.get(position).billType);
                intent.putExtra("id", lists.get(position).id);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("address", address);
                intent.putExtra("districtId", districtId);
                intent.putExtra("state", "no");
                startActivity(intent);
            }
        });
        // Runs last because it writes to the labels and list view found above and starts the first
        // request.
        initData();
    }

    /**
     * Maps a numeric type from the launching intent to a label and a two-digit bill code, e.g. 3
     * gives 停车费 and "03". Any number outside 1 to 7 falls to 全部 with an empty code, which is sent
     * as an empty billType. The same pairs are repeated in showAlertController, so both places
     * must change together.
     */
    private void setData(int i) {
        switch (i) {
            case 1:
                tvType.setText("水费");
                billType = "01";
                break;
            case 2:
                tvType.setText("网费/电话费");
                billType = "02";
                break;
            case 3:
                tvType.setText("停车费");
                billType = "03";
                break;
            case 4:
                tvType.setText("供暖费");
                billType = "04";
                break;
            case 5:
                tvType.setText("物业费");
                billType = "05";
                break;
            case 6:
                tvType.setText("生活热水费");
                billType = "06";
                break;
            case 7:
                tvType.setText("燃气费");
                billType = "07";
                break;
            default:
                tvType.setText("全部");
                billType = "";

                break;
        }

        refresh();
    }

    /**
     * Both formatters use the device's default time zone and locale; the MM pattern already yields
     * two digits, e.g. March gives "03".
     */
    SimpleDateFormat sfyear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sfmouth = new SimpleDateFormat("MM");

    /**
     * 初始化数据
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();

        // The default range runs from January of the current year to the current month.
        beginTime = calendar.get(Calendar.YEAR) + "/01";
        // Calendar.MONTH is zero-based, so one is added: in March it returns 2 and "3" is passed
        // to getDoubleNum.
        int month = calendar.get(Calendar.MONTH);
        endTime = calendar.get(Calendar.YEAR) + "/" + Util.getDoubleNum(month + 1 + "");

        tvStart.setText(beginTime);
        tvEnd.setText(endTime);
        adapter = new HisPaymentAcAdapter(context, lists);
        lvContent.setAdapter(adapter);

        // Every 0 is removed from a type extra before it is parsed, so "05" becomes 5 for setData.
        // setData then sends the first request; without the extra, refresh does.
        if (getIntent().getStringExtra("type") != null)
            setData(Integer.valueOf(getIntent().getStringExtra("type").replaceAll("0", "")));
        else
            refresh();

    }


    /**
     * Starts the query over from the first page with an empty list; each filter change goes
     * through here.
     */
    private void refresh() {
        pager.setFirstPage();
        lists.clear();
        getPropertyBillRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //底部ActionSheet弹窗
    private void showAlertController(BGAAlertController.AlertControllerStyle style) {

        // ActionSheet with a cancel action and one action per bill type; each type action sets the
        // label and code, then reloads from page one.
        final BGAAlertController alertController = new BGAAlertController(this, 0, 0, style);

        BGAAlertAction action3 = new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        });

        BGAAlertAction action1 = new BGAAlertAction("全部", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("全部");
                billType = "";
                refresh();
            }
        });
        BGAAlertAction action11 = new BGAAlertAction("水费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("水费");
                billType = "01";
                refresh();
            }
        });
        BGAAlertAction action12 = new BGAAlertAction("网费/电话费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("网费/电话费");
                billType = "02";
                refresh();
            }
        });
        BGAAlertAction action13 = new BGAAlertAction("停车费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("停车费");
                billType = "03";
                refresh();
            }
        });
        BGAAlertAction action14 = new BGAAlertAction("供暖费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("供暖费");
                billType = "04";
                refresh();
            }
        });
        BGAAlertAction action15 = new BGAAlertAction("物业费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("物业费");
                billType = "05";
                refresh();
            }
        });
        BGAAlertAction action16 = new BGAAlertAction("生活热水费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("生活热水费");
                billType = "06";
                refresh();
            }
        });
        BGAAlertAction action17 = new BGAAlertAction("燃气费", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("燃气费");
                billType = "07";
                refresh();
            }
        });

        alertController.addAction(action3);

        alertController.addAction(action1);
        alertController.addAction(action11);
        alertController.addAction(action12);
        alertController.addAction(action13);
        alertController.addAction(action14);
        alertController.addAction(action15);
        alertController.addAction(action16);
        alertController.addAction(action17);


        alertController.setCancelable(true);
        alertController.show();
    }

    @Override
    public void onClick(View v) {
        // flag records which label was tapped, so the shared picker callback knows whether to set
        // the start month or the end month.
        switch (v.getId()) {
            case R.id.tv_type:
                showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case R.id.tv_start:
                flag = true;
                getDate();
                break;
            case R.id.tv_end:
                flag = false;
                getDate();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the fragment manager still holds a range dialog under this tag, this activity is
        // attached to it as the date listener again.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    /**
     * Months arrive zero-based, so both are shifted by one, e.g. monthOfYear 4 becomes 5. The day
     * values do not enter the filter; only year/month strings are stored and shown.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        monthOfYear = monthOfYear + 1;
        monthOfYearEnd = monthOfYearEnd + 1;
        String date = "You picked the following date: From- " + dayOfMonth + "/" + monthOfYear + "/" + year + " To " + dayOfMonthEnd + "/" + monthOfYearEnd + "/" + yearEnd;

        beginTime = year + "/" + Util.getDoubleNum(monthOfYear + "");
        endTime = yearEnd + "/" + Util.getDoubleNum(monthOfYearEnd + "");

        tvStart.setText(beginTime);
        tvEnd.setText(endTime);

        refresh();
    }

    /**
     * Waits one second, then reloads page one; endRefreshing is called right after the request is
     * sent, not when its answer arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getPropertyBillRecord();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * Returning false when the pager reports the last page tells the layout there is nothing more.
     * Otherwise the next page is fetched after two seconds without clearing the list, so its rows
     * are appended.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (pager.isLastPage()) return false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPropertyBillRecord();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * true means the next picker result sets the start month, false the end month.
     */
    boolean flag = true;

    /**
     * [type]  01-水费  02-电话 03-停车费
     */
    String billType = "";
    /**
     * Range bounds kept as year/month for display; slashes become dashes when sent, so yyyy/01
     * goes out as yyyy-01.
     */
    String beginTime = "", endTime = "";

    /**
     * Requests one page for the signed-in user's room using whatever filter fields hold at call
     * time.
     */
    private void getPropertyBillRecord() {
        // Records the page and filters this request is for; the callback compares them with the
        // current values to tell whether a newer query has replaced it.
        final int requestedPage = pager.nextPage();
        final String requestedType = billType, requestedBegin = beginTime, requestedEnd = endTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("roomId", App.getInstance().getUser_2().roomId);
        map.put("billType", billType);
        map.put("beginTime", (beginTime.replaceAll("/", "-")));
        map.put("endTime", (endTime.replaceAll("/", "-")));

        progressFrameLayout2.showLoading();
        UserManager.getInstance().getPropertyBillRecord(context, map, new ServiceCallback<CommonListResult<PropertyBillRecordEntity>>() {
            @Override
            public void done(int code, CommonListResult<PropertyBillRecordEntity> result) {
                // Drops the answer if the page or any filter changed while it was in flight, so an
                // older response cannot mix its rows into a newer query.
                if (requestedPage != pager.nextPage() || !requestedType.equals(billType) || !requestedBegin.equals(beginTime) || !requestedEnd.equals(endTime)) {
                    return;
                }
                // An answer for page one replaces any rows still present.
                if (pager.nextPage() == 1) lists.clear();

                if (result.data != null && result.data.size() > 0) {
                    // Only a non-empty page moves the pager forward, recording the page number and
                    // how many rows came back.
                    pager.setCurrentPage(pager.nextPage(), result.data.size());

                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();

                }

                // A null data list counts as a failure and shows the retry view. An empty page
                // shows the empty view only when no earlier rows are loaded.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressFrameLayout2.showContent();
                    } else {
                        progressFrameLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressFrameLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);

                }

            }

            @Override
            public void error(String errorMsg) {
                // A request failure shows the same retry view as a null data list.
                progressFrameLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry button of the error view; it does the same reset as refresh, so the query restarts
     * from page one.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pager.setFirstPage();
            lists.clear();
            getPropertyBillRecord();
        }
    };

    private void getDate() {

        // Wheel picker limited to year and month, starting at the current time. Its result comes
        // back through onDateSet(TimePickerDialog, long), where flag picks which end of the range
        // is set.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setType(Type.YEAR_MONTH)
                .setCancelStringId("取消")
                .setSureStringId("完成")
                .setTitleStringId("")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.txt_lanse))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(Util.dp2px(6, context))
                .build();

        mDialogAll.show(getSupportFragmentManager(), "year_month_day");
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Writes the picked time as yyyy/MM into either the start or the end, then reloads from
        // page one.
        if (flag) {
            beginTime = sfyear.format(new Date(millseconds)) + "/" + Util.getDoubleNum( sfmouth.format(new Date(millseconds)) + "");
            tvStart.setText(beginTime);
        } else {
            endTime = sfyear.format(new Date(millseconds)) + "/" +  Util.getDoubleNum(sfmouth.format(new Date(millseconds)) + "");
            tvEnd.setText(endTime);
        }
        refresh();
    }

}
