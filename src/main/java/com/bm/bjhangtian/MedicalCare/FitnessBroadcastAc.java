/*
 * Fetches the current user's live fitness sessions, keeps only those whose liveDate falls in the
 * current Monday-to-Sunday week, and draws them as a hand-built timetable. getHealthFitnessList
 * calls the server; on success testData flattens each matching day's sessions into BroadCastEntity
 * rows tagged with a day index (m) and a morning or afternoon slot (week), then hands over to
 * initData. initData fills four LinearLayout columns: a header row, a day-label column, a morning
 * column and an afternoon column. Rows are sized so that one day has the same height in all three
 * day-based columns. Tapping a live session opens its address in HCommWebAc, and tapping a
 * bookable one sends a booking request. A successful booking and a pull-down refresh both clear
 * the shared data list and the column views before fetching again, because both are only ever
 * appended to.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.entity.BroadCastEntity;
import com.bm.entity.HealthFitnessListEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 *类描述：   健身直播
 */
public class FitnessBroadcastAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Assigned in onCreate before initView runs; every inflation, pixel conversion, colour lookup
     * and network call in this class uses it, so it must be set before anything else here
     * executes.
     */
    private Context context;
    /**
     * Scratch references that are overwritten for every cell inflated in initData; once initData
     * finishes they hold only the last view built, not a particular day or session.
     */
    View first = null;
    View two = null;
    View three = null;
    View threeChild = null;
    /**
     * The four containers initData appends to: llMFirst gets the header row, llMTwo the day
     * labels, llMThree the morning cells and llMFouth the afternoon cells. None of them is cleared
     * by initData itself, so callers empty them before a rebuild.
     */
    private LinearLayout llMFirst, llMTwo, llMThree, llMFouth;
    /**
     * Views of the header cell currently being built; rebound on each of the three header
     * iterations.
     */
    private RelativeLayout rlFirst;
    private TextView tvFirst;
    /**
     * Today's Calendar.DAY_OF_WEEK as a string, where "1" is Sunday and "7" is Saturday. initData
     * compares it with a fixed value per day to highlight today's day-label cell; for example "2"
     * marks the Monday cell.
     */
    String mWay;
    /**
     * Container and labels of the day-label cell most recently inflated; initData sets its size,
     * and the refresh and booking paths empty whichever one is held last.
     */
    private LinearLayout llTwo;
    private TextView tvTwoWeek, tvTwoDay;
    /**
     * Cell container for the day currently being built in the morning or afternoon loop. It stays
     * null until initData first runs, which is why the refresh path checks it before use.
     */
    private LinearLayout llThree;
    /**
     * Labels of the most recently inflated session cell; each session rebinds these fields to its
     * own freshly inflated views before filling them.
     */
    private TextView tvThreeNameChild, tvThreeTimeChild, tvThreeStateChild;
    /**
     * Outer view of the most recently inflated session cell; it carries the session id as its tag
     * and receives the click listener.
     */
    private LinearLayout llThreeChild;
    /**
     * Flattened sessions of the current week, built by testData and read by initData and the click
     * listeners. testData only appends, so it has to be cleared before each refetch or every
     * session would appear twice.
     */
    private ArrayList<BroadCastEntity> data = new ArrayList<>();
    /**
     * Pull-down refresh container; its delegate is this activity, so a pull calls
     * onBGARefreshLayoutBeginRefreshing.
     */
    BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // contentView must run before initView, because initView looks up the refresh layout and
        // the column containers inside this layout; done in the other order, the lookups would
        // find nothing.
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_fitness_broadcast);
        context = this;
        // setTitleName and setIbRightImg come from BaseActivity; the right image button's click
        // ends up in ibClickRight below.
        setTitleName("健身直播");
        setIbRightImg(R.drawable.js_dianhua);
        initView();
    }

    @Override
    public void ibClickRight() {
        // Dials a fixed phone number through Util.call after the base class has handled the click.
        super.ibClickRight();
        Util.call("010-55501234", context);
    }

    private void initView() {
        // Configures pull-down refresh only, looks up the four column containers, records today's
        // weekday in mWay and starts the first fetch. mWay has to be set before
        // getHealthFitnessList, because initData reads it when the response arrives.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Pull-up loading is switched off here, and onBGARefreshLayoutBeginLoadingMore returns
        // false, so the only way to reload is pulling down.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        // The refresh header uses the same background colour resource as the page so the pull area
        // blends in.
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        llMFirst = (LinearLayout) findBy(R.id.ll_m_first);
        llMTwo = (LinearLayout) findBy(R.id.ll_m_two);
        llMThree = (LinearLayout) findBy(R.id.ll_m_three);
        llMFouth = (LinearLayout) findBy(R.id.ll_m_fouth);
        Calendar calendar = Calendar.getInstance();
        // Setting the zone makes the Calendar recompute its fields for GMT+8, so DAY_OF_WEEK
        // reflects the date there. For example, late Sunday evening UTC is already Monday morning
        // in GMT+8 and gives mWay "2". The date helpers further down use the device's default zone
        // instead.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int wDay = calendar.get(Calendar.DAY_OF_WEEK);
        mWay = String.valueOf(wDay);
        getHealthFitnessList();

    }

    private void getHealthFitnessList() {
        // The progress dialog shown here is hidden in both callback branches below, so exactly one
        // hide follows each show.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The request carries only the logged-in user's id; the server returns day entries, each
        // with a liveDate and a listHealth of sessions.
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getHealthFitnessList(context, params, new ServiceCallback<CommonListResult<HealthFitnessListEntity>>() {
            @Override
            public void done(int i, CommonListResult<HealthFitnessListEntity> commonListResult) {
                if (commonListResult.data != null) {
                    testData(commonListResult.data);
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
     * For each returned day entry, the code compares liveDate with each of the seven dates of the
     * current week from getThisWeek. A match turns every session in that entry's listHealth into a
     * BroadCastEntity and appends it to data. Entries dated outside this week match no branch and
     * are dropped, and two entries with the same date both contribute. The seven branches differ
     * only in the day index they store in m.
     */
    private void testData(ArrayList<HealthFitnessListEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            // Monday of the current week, day index 1. For example, if today is a Wednesday,
            // getThisWeek(1) is the date two days before today; the comparison is an exact string
            // match against the yyyy-MM-dd text.
            if (getThisWeek(1).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    // The time label is the start and end strings joined with a hyphen, unparsed,
                    // so whatever format the server sends is shown as is.
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    // The state label is derived from two flags. isStart "01" with isAppoint "01"
                    // gives 可预约 (bookable), and isStart "01" with any other isAppoint gives 已预约
                    // (booked). isStart "02" gives 直播中 (live), and any other isStart value,
                    // including null, gives 已结束 (ended). initData later chooses the cell colour
                    // and click action by comparing these exact strings.
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    // The slot decides the column: liveAmPmDiv "01" maps to "0", the morning
                    // column llMThree. Every other value, including null, maps to "1", the
                    // afternoon column llMFouth.
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    // Day index that initData parses with Integer.valueOf; because it is always
                    // one of "1" to "7", that parse cannot fail for rows built here.
                    bce.m = "1";
                    data.add(bce);
                }
            }
            // Tuesday, day index 2: the same conversion as the Monday branch, with only m
            // differing.
            if (getThisWeek(2).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "2";
                    data.add(bce);
                }
            }
            // Wednesday, day index 3. The seven if statements are independent rather than else-if,
            // but an entry can match only one of them because the seven dates are distinct.
            if (getThisWeek(3).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "3";
                    data.add(bce);
                }
            }
            // Thursday, day index 4: same conversion, sessions appended in the order the server
            // listed them.
            if (getThisWeek(4).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "4";
                    data.add(bce);
                }
            }
            // Friday, day index 5: same conversion; the append order here becomes the
            // top-to-bottom order of cells in that day's row.
            if (getThisWeek(5).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "5";
                    data.add(bce);
                }
            }
            // Saturday, day index 6: same conversion.
            if (getThisWeek(6).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "6";
                    data.add(bce);
                }
            }
            // Sunday, day index 7. getThisWeek(7) is six days after this week's Monday, so on a
            // Sunday it is today's own date.
            if (getThisWeek(7).equals(list.get(i).liveDate)) {
                for (int j = 0; j < list.get(i).listHealth.size(); j++) {
                    BroadCastEntity bce = new BroadCastEntity();
                    bce.name = list.get(i).listHealth.get(j).title;
                    bce.id = list.get(i).listHealth.get(j).id;
                    bce.liveAddress = list.get(i).listHealth.get(j).liveAddress;
                    bce.time = list.get(i).listHealth.get(j).startTime + "-" + list.get(i).listHealth.get(j).endTime;
                    if ("01".equals(list.get(i).listHealth.get(j).isStart)) {
                        if ("01".equals(list.get(i).listHealth.get(j).isAppoint)) {
                            bce.state = "可预约";
                        } else {
                            bce.state = "已预约";
                        }
                    } else if ("02".equals(list.get(i).listHealth.get(j).isStart)) {
                        bce.state = "直播中";
                    } else {
                        bce.state = "已结束";
                    }
                    if ("01".equals(list.get(i).listHealth.get(j).liveAmPmDiv)) {
                        bce.week = "0";
                    } else {
                        bce.week = "1";
                    }
                    bce.m = "7";
                    data.add(bce);
                }
            }
        }
        // Runs once after every entry has been scanned, even when nothing matched; an empty data
        // list still produces a full grid of empty 100dp rows.
        initData();
    }

    private void initData() {
        // The horizontal sizes are eighths of element 0 of Util.getScreenSize: 2 eighths for the
        // header's month cell and the day column, and 3 eighths each for the morning and afternoon
        // columns. For 1080 that is 135 per eighth, giving 270 + 405 + 405 = 1080. The division
        // happens before the multiplication, so any remainder of the eighth is dropped. This loop
        // builds the three header cells in order: month, morning label with a divider, afternoon
        // label.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                first = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_first, null, false);
                rlFirst = (RelativeLayout) first.findViewById(R.id.rl_first);
                tvFirst = (TextView) first.findViewById(R.id.tv_first);
                // The month cell is 2 eighths wide and 50dp high, matching the width of the
                // day-label column beneath it.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(50, context));
                llMFirst.addView(first, linearParams);
                // 去掉月份的前导零
                String month = getCurrentData().replaceFirst("^0", "") + "月";
                tvFirst.setText(month);
                rlFirst.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse_deep));
            } else if (i == 1) {
                first = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_first, null, false);
                rlFirst = (RelativeLayout) first.findViewById(R.id.rl_first);
                tvFirst = (TextView) first.findViewById(R.id.tv_first);
                // The morning label spans 3 eighths, the same width as each morning session cell
                // below it.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(50, context));
                llMFirst.addView(first, linearParams);
                tvFirst.setText("上午");

                // A 1dp by 15dp divider centred between the two slot labels. It is the only extra
                // view in the header, so the header row is 1dp wider than the three eighth-based
                // cells.
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.dp2px(1, context), Util.dp2px(15, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFirst.addView(v1, linearParams1);
            } else if (i == 2) {
                first = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_first, null, false);
                rlFirst = (RelativeLayout) first.findViewById(R.id.rl_first);
                tvFirst = (TextView) first.findViewById(R.id.tv_first);
                // The afternoon label, also 3 eighths wide, sits above llMFouth.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(50, context));
                llMFirst.addView(first, linearParams);
                tvFirst.setText("下午");
            }

        }
        // One pass per weekday, Monday first. Each pass inflates a day cell and counts that day's
        // morning (week 0) and afternoon (week 1) sessions at 100dp each, then sizes the cell with
        // the larger total. The morning and afternoon loops below compute the same value, so a
        // day's row lines up across all three columns.
        for (int i = 0; i < 7; i++) {
            two = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_two, null, false);
            llTwo = (LinearLayout) two.findViewById(R.id.ll_two);
            tvTwoWeek = (TextView) two.findViewById(R.id.tv_two_week);
            tvTwoDay = (TextView) two.findViewById(R.id.tv_two_day);
            // aTwo1 collects the morning total and aTwo2 the afternoon total, both already in
            // pixels through Util.dp2px.
            int aTwo1 = 0, aTwo2 = 0;
            if (i == 0) {
                for (int j = 0; j < data.size(); j++) {
                    // Monday sessions: m 1, split by slot into the two totals.
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                // Keeps the larger total. For example, two morning sessions and one afternoon
                // session give 200dp and 100dp, so the row becomes 200dp tall.
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                // A day with no sessions would be 0 high and vanish; it is given one 100dp slot
                // instead, matching the empty cells the other two columns create for that day.
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                // Width 2 eighths; the height is the row height just computed.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周一");
                // Shows the day of the month ("dd") of this week's Monday. It is computed in the
                // device zone, while mWay used GMT+8.
                tvTwoDay.setText(getMondayOfThisWeek(1));
                // Calendar numbers Monday as 2, so the Monday cell is highlighted when mWay is
                // "2"; the highlight changes the date's background and colour and the cell's
                // background.
                if ("2".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                // A 1dp horizontal divider follows each day cell. The morning and afternoon
                // columns add one per day too, so all three columns grow by the same amount.
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 1) {
                // Tuesday, m 2, follows the same row-height rule as Monday.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周二");
                tvTwoDay.setText(getMondayOfThisWeek(2));
                // Tuesday is Calendar day 3.
                if ("3".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 2) {
                // Wednesday, m 3: same counting and 100dp minimum.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周三");
                tvTwoDay.setText(getMondayOfThisWeek(3));
                // Wednesday is Calendar day 4.
                if ("4".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 3) {
                // Thursday, m 4.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周四");
                tvTwoDay.setText(getMondayOfThisWeek(4));
                // Thursday is Calendar day 5.
                if ("5".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 4) {
                // Friday, m 5.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周五");
                tvTwoDay.setText(getMondayOfThisWeek(5));
                // Friday is Calendar day 6.
                if ("6".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 5) {
                // Saturday, m 6.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周六");
                tvTwoDay.setText(getMondayOfThisWeek(6));
                // Saturday is Calendar day 7.
                if ("7".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            } else if (i == 6) {
                // Sunday, m 7, the last row of the column.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 0) {
                        aTwo1 += Util.dp2px(100, context);
                    }
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 1) {
                        aTwo2 += Util.dp2px(100, context);
                    }
                }
                if (aTwo1 <= aTwo2) {
                    aTwo1 = aTwo2;
                }
                if (aTwo1 == 0) {
                    aTwo1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, aTwo1);
                llTwo.setLayoutParams(linearParams);
                llMTwo.addView(two);
                tvTwoWeek.setText("周日");
                tvTwoDay.setText(getMondayOfThisWeek(7));
                // Calendar starts its week on Sunday, so Sunday is "1" in mWay even though it is
                // the seventh row here.
                if ("1".equals(mWay)) {
                    tvTwoDay.setBackgroundResource(R.drawable.round);
                    tvTwoDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                    llTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 2, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMTwo.addView(v1, linearParams1);
            }
        }
        // Builds the morning column. For each weekday it inflates a row container and adds one
        // session cell per morning session in data order. Afternoon sessions are only counted, so
        // the row height equals the day-label cell's height. Cells beyond the first stack inside
        // the row, each 100dp tall.
        for (int i = 0; i < 7; i++) {
            three = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three, null, false);
            llThree = (LinearLayout) three.findViewById(R.id.ll_three);
            // aThree1 counts the morning cells actually added, and aThree2 counts the afternoon
            // sessions used only for sizing.
            int aThree1 = 0, aThree2 = 0;
            if (i == 0) {
                for (int j = 0; j < data.size(); j++) {

                    // A Monday morning session gets its own cell, so the row height grows by
                    // exactly one cell height.
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        // Titles longer than 6 characters are cut to the first 6 plus "...". An
                        // 8-character title therefore shows 9 characters, while a 6-character
                        // title is shown whole.
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        // The session id is stored on the clickable cell; the bookable-cell
                        // listener reads it back with getTag to know which session to book.
                        llThreeChild.setTag(data.get(j).id);
                        // Live sessions get a highlighted state label and a click that opens the
                        // stream. p is a final copy of j, so the listener later reads the entry
                        // this cell was built from, not the final loop index.
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        // Each cell is 3 eighths wide and 100dp high, the same unit used for the
                        // row-height totals, so the cells exactly fill a row sized by the morning
                        // count.
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                // Same maximum as in the day column; when afternoon sessions outnumber morning
                // ones, the empty space sits below the morning cells.
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                // A day with no sessions in either slot keeps a 100dp row so that it matches the
                // day-label cell.
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                // A 1dp divider after each day row, matching the one added in the day column.
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 1) {
                // Tuesday morning, m 2: same cell building and sizing as Monday.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 2) {
                // Wednesday morning, m 3.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 3) {
                // Thursday morning, m 4.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 4) {
                // Friday morning, m 5.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 5) {
                // Saturday morning, m 6.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree2 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            } else if (i == 6) {
                // Sunday morning, m 7. In this branch, morning cells are summed into aThree2 and
                // afternoon sessions into aThree1. Because only the larger of the two is kept, the
                // resulting row height is the same as in the other branches.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 0) {
                        aThree2 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 1) {
                        aThree1 += Util.dp2px(100, context);
                    }
                }
                if (aThree1 <= aThree2) {
                    aThree1 = aThree2;
                }
                if (aThree1 == 0) {
                    aThree1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aThree1);
                llThree.setLayoutParams(linearParams);
                llMThree.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMThree.addView(v1, linearParams1);
            }
        }
        // Builds the afternoon column into llMFouth, mirroring the morning loop. It uses the same
        // row and cell layouts, but adds cells for week 1 and counts week 0 sessions only for
        // sizing. It reuses the three and llThree fields, so after this loop they refer to the
        // last afternoon row.
        for (int i = 0; i < 7; i++) {
            three = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three, null, false);
            llThree = (LinearLayout) three.findViewById(R.id.ll_three);
            // aFourth1 counts the afternoon cells added, and aFourth2 counts the morning sessions,
            // so the row matches the day-label and morning rows.
            int aFourth1 = 0, aFourth2 = 0;
            if (i == 0) {
                for (int j = 0; j < data.size(); j++) {
                    // A Monday afternoon session, slot "1", becomes a cell in this column.
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        // The same id tag and click handling as the morning cells, so booking and
                        // playing work identically in either slot.
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    // Monday morning sessions only add height here; their cells were created in
                    // the morning loop.
                    if (Integer.valueOf(data.get(j).m) == 1 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                // Larger of the two totals, with the same 100dp floor below, giving the same
                // height as the day's other two cells.
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 1) {
                // Tuesday afternoon, m 2.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 2 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 2) {
                // Wednesday afternoon, m 3.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 3 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 3) {
                // Thursday afternoon, m 4.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 4 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 4) {
                // Friday afternoon, m 5.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 5 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 5) {
                // Saturday afternoon, m 6.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 6 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            } else if (i == 6) {
                // Sunday afternoon, m 7, the final row of the grid.
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 1) {
                        aFourth1 += Util.dp2px(100, context);
                        threeChild = LayoutInflater.from(context).inflate(R.layout.ac_fitness_broadcast_three_child, null, false);
                        llThreeChild = (LinearLayout) threeChild.findViewById(R.id.ll_three_child);
                        tvThreeNameChild = (TextView) threeChild.findViewById(R.id.tv_three_name_child);
                        tvThreeTimeChild = (TextView) threeChild.findViewById(R.id.tv_three_time_child);
                        tvThreeStateChild = (TextView) threeChild.findViewById(R.id.tv_three_state_child);
                        if (data.get(j).name.length() > 6) {
                            tvThreeNameChild.setText(data.get(j).name.substring(0, 6) + "...");
                        } else {
                            tvThreeNameChild.setText(data.get(j).name);
                        }
                        tvThreeTimeChild.setText(data.get(j).time);
                        tvThreeStateChild.setText(data.get(j).state);
                        llThreeChild.setTag(data.get(j).id);
                        if ("直播中".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.txt_lanse));
                            final int p = j;
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPlaying(data.get(p).name, data.get(p).liveAddress);
                                }
                            });
                        } else if ("可预约".equals(data.get(j).state)) {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.ac_repairrecord_txt));
                            llThreeChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addHealthAppoint(v.getTag().toString(), tvThreeStateChild);
                                }
                            });
                        } else {
                            tvThreeStateChild.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
                        }
                        LinearLayout.LayoutParams linearParamsChild = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(100, context));
                        llThreeChild.setLayoutParams(linearParamsChild);
                        llThree.addView(threeChild);
                    }
                    if (Integer.valueOf(data.get(j).m) == 7 && Integer.valueOf(data.get(j).week) == 0) {
                        aFourth2 += Util.dp2px(100, context);
                    }
                }
                if (aFourth1 <= aFourth2) {
                    aFourth1 = aFourth2;
                }
                if (aFourth1 == 0) {
                    aFourth1 = Util.dp2px(100, context);
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, aFourth1);
                llThree.setLayoutParams(linearParams);
                llMFouth.addView(three);
                View v1 = new View(context);
                v1.setBackgroundColor(ContextCompat.getColor(context, R.color.lightg));
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(Util.getScreenSize(context)[0] / 8 * 3, Util.dp2px(1, context));
                linearParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                llMFouth.addView(v1, linearParams1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class behaviour.
        super.onDestroy();
    }

    /**
     * 获得本周第number天（1为周一，7为周日）的日期（几号，格式 dd）
     */
    public static String getMondayOfThisWeek(int number) {
        // The formatter and Calendar use the device's default zone and locale, unlike the GMT+8
        // Calendar behind mWay.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Calendar c = Calendar.getInstance();
        // Converts Calendar's Sunday-first numbering (1 to 7) into Monday-first, giving Monday 1
        // through Saturday 6 and, after the check below, Sunday 7.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Sunday maps to 7, so a Sunday is treated as the end of the week that began six days
        // earlier, not the start of a new one.
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        // Moves back to Monday and forward by number. For example, on a Wednesday the offset is 3,
        // so number 1 adds -2 (Monday) and number 7 adds 4 (Sunday). Calendar.add carries across
        // month ends, so a week spanning two months yields day numbers like 30, 31, 01.
        c.add(Calendar.DATE, -day_of_week + number);
        return sdf.format(c.getTime());
    }

    /**
     * 获得本周第number天（1为周一，7为周日）的日期，格式 yyyy-MM-dd
     */
    public static String getThisWeek(int number) {
        // Same arithmetic as getMondayOfThisWeek, but returns the full zero-padded yyyy-MM-dd
        // date. testData compares liveDate to this exact text, so only server dates in that format
        // can match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        c.add(Calendar.DATE, -day_of_week + number);
        return sdf.format(c.getTime());
    }

    /**
     * 获得本周第number天（1为周一，7为周日）的日期，格式 yyyy-MM-dd
     */
    public static String getDateOfThisWeek(int number) {
        // Produces the same string as getThisWeek for the same number, using identical arithmetic
        // and format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        c.add(Calendar.DATE, -day_of_week + number);
        return sdf.format(c.getTime());
    }

    private String getCurrentData() {
        // Two-digit month of the current moment in the device zone, from "01" to "12"; initData
        // strips the leading zero for the header.
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
        Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
        return formatter1.format(curDate1);
    }

    private void addHealthAppoint(final String id, final TextView tv) {
        // Books one session: posts the user's id and name with the session id taken from the
        // cell's tag. On success the whole grid is rebuilt from a fresh fetch, so the booked
        // cell's new state comes from the server rather than being changed locally.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("healthLiveId", id);
        UserManager.getInstance().addHealthAppoint(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                // Confirms the booking, then tears everything down before refetching;
                // getHealthFitnessList shows a new progress dialog for the reload.
                hideProgressDialog();
                dialogToast("预约成功");
                // data must be empty before the refetch because testData appends; otherwise each
                // session would be drawn twice.
                data.clear();
                // initData appends to these four containers without clearing them, so they are
                // emptied here first; otherwise the new grid would stack below the old one.
                llMFirst.removeAllViews();
                llMTwo.removeAllViews();
                llMThree.removeAllViews();
                llMFouth.removeAllViews();
                // Also empties the row, day and cell containers still held in fields from the last
                // build; they belong to the grid that was just removed.
                llThree.removeAllViews();
                llTwo.removeAllViews();
                llThreeChild.removeAllViews();
                getHealthFitnessList();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private void getPlaying(String title, String url) {
        // Opens HCommWebAc with the session's live address as "url" and its full, untruncated
        // title as "title".
        Intent inLive = new Intent(context, HCommWebAc.class);
        inLive.putExtra("url", url);
        inLive.putExtra("title", title);
        startActivity(inLive);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The Handler is created on the UI thread, so the delayed Runnable runs there and can
        // touch views; the rebuild starts 1000 ms after the pull.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Same teardown as after a booking: the list and the four columns are emptied so
                // the refetch redraws from scratch.
                data.clear();
                llMFirst.removeAllViews();
                llMTwo.removeAllViews();
                llMThree.removeAllViews();
                llMFouth.removeAllViews();
                // 列表为空或加载失败时这些视图尚未创建
                if (llThree != null) {
                    llThree.removeAllViews();
                }
                if (llTwo != null) {
                    llTwo.removeAllViews();
                }
                if (llThreeChild != null) {
                    llThreeChild.removeAllViews();
                }
                // The fetch is asynchronous, so endRefreshing runs right after the request is
                // sent; the refresh header closes before the response arrives, and the progress
                // dialog covers the remaining wait.
                getHealthFitnessList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Pull-up loading is never used; returning false leaves the layout without a load-more
        // state, consistent with the hidden load-more view set in initView.
        return false;
    }

}
