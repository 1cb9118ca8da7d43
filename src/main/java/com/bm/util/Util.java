package com.bm.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 公共工具：登录判断、金额与日期格式、尺寸、键盘、状态码转文字等
 */
public class Util {

    // ---------------- 登录 ----------------

    /**
     * 是否已登录（存储里有登录用户）
     */
    public static boolean isLogin(Context context) {
        return App.getInstance().getUser_2() != null;
    }

    /**
     * 已登录返回 true；未登录打开登录页并返回 false
     */
    public static boolean toLogin(Context context) {
        if (isLogin(context)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.bm.bjhangtian.login.LoginAc");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * 当前用户是否已通过小区认证（propertyAuthorityFlg 为 "1"），未认证时提示
     */
    public static boolean isPropertyAuthorityFlg(Context context) {
        if (App.getInstance().getUser_2() != null
                && "1".equals(App.getInstance().getUser_2().propertyAuthorityFlg)) {
            return true;
        }
        Helper.showToast("您还未通过小区认证");
        return false;
    }

    // ---------------- 防重复点击 ----------------

    /**
     * 点击后 delay 毫秒内该 View 不可点击
     */
    public static void setDelayedClickable(final View view, int delay) {
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, delay);
    }

    // ---------------- 数字与金额 ----------------

    private static String format(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    private static double parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保留两位小数，如 "12.5" 得 "12.50"；空或非数字按 0
     */
    public static String getFloatDotStr(String s) {
        return format("0.00", parse(s));
    }

    /**
     * 保留一位小数，如 "8" 得 "8.0"
     */
    public static String getFDotStr(String s) {
        return format("0.0", parse(s));
    }

    /**
     * 取整（四舍五入），如 "98.0" 得 "98"
     */
    public static String getIntDotStr(String s) {
        return format("0", parse(s));
    }

    /**
     * 按 pattern 格式化数字，如 toNumber("0.00", 6.3f) 得 "6.30"
     */
    public static String toNumber(String pattern, float value) {
        return format(pattern, value);
    }

    /**
     * 一位数前补 0，如 "3" 得 "03"
     */
    public static String getDoubleNum(String s) {
        if (s != null && s.length() == 1) {
            return "0" + s;
        }
        return s;
    }

    /**
     * null 转空串
     */
    public static String notNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 是否全是数字
     */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return Pattern.compile("[0-9]*").matcher(s).matches();
    }

    /**
     * 手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(mobiles).matches();
    }

    /**
     * MD5，32 位大写十六进制
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            data = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(data.getBytes("UTF-8"));
            char[] hex = "0123456789ABCDEF".toCharArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(hex[(b >> 4) & 0x0f]).append(hex[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    // ---------------- 日期 ----------------

    /**
     * 毫秒时间戳按 format 格式化，format 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(Long millis, String format) {
        if (millis == null) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurrentDateString() {
        return getCurrentDateString("yyyy-MM-dd");
    }

    /**
     * 今天，按 format 格式
     */
    public static String getCurrentDateString(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 当前时间，按 format 格式
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 本月第一天，yyyy-MM-dd
     */
    public static String getCurrentDateFirstString() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * 今天，yyyy-MM-dd（每周菜单的日期）
     */
    public static String getCurrentData() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * yyyy-MM-dd 转毫秒，解析不了为 0
     */
    public static long getStringToDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 日期文字从 from 格式转成 to 格式，转不了原样返回
     */
    public static String toString(String date, String from, String to) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(from).parse(date);
            return new SimpleDateFormat(to).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * "HH:mm" 或 "HH:mm:ss" 转成从零点起的秒数
     */
    public static long gethm(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String t = time.trim();
        if (t.contains(" ")) {
            t = t.substring(t.lastIndexOf(' ') + 1);
        }
        String[] parts = t.split(":");
        long seconds = 0;
        try {
            if (parts.length > 0) seconds += Long.parseLong(parts[0]) * 3600;
            if (parts.length > 1) seconds += Long.parseLong(parts[1]) * 60;
            if (parts.length > 2) seconds += Long.parseLong(parts[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * 毫秒时长转文字，如 5400000 得 "1小时30分钟"，不足一小时只显示分钟
     */
    public static String formatTime(long millis) {
        long minutes = millis / 60000;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    // ---------------- 尺寸与屏幕 ----------------

    public static int dp2px(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 屏幕宽、高（像素）
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    /**
     * 底部虚拟导航栏高度：整屏高度减去可用高度
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return Math.max(0, real.heightPixels - dm.heightPixels);
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------- 系统功能 ----------------

    /**
     * 打开拨号界面
     */
    public static void call(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开定位设置页
     */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开蓝牙，没有蓝牙返回 false
     */
    public static boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && (adapter.isEnabled() || adapter.enable());
    }

    // ---------------- 网页与图片 ----------------

    /**
     * 把一段 HTML 包成完整页面，图片按屏宽缩放
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }

    /**
     * 在 WebView 里显示一段 HTML（UTF-8）
     */
    public static void initViewWebData(WebView webView, String content) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
    }

    /**
     * 加载圆角图片：radius 圆角、margin 边距（dp），加载失败显示 defaultRes
     */
    public static void setRoundedImage(String url, int radius, int margin, int defaultRes, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .bitmapTransform(new RoundedCornersTransformation(context, dp2px(radius, context), dp2px(margin, context), RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }

    /**
     * 读出整个输入流，encode 为空时按 UTF-8
     */
    public static String Inputstr2Str_Reader(InputStream in, String encode) {
        if (TextUtils.isEmpty(encode)) {
            encode = "utf-8";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, encode));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    // ---------------- 状态码转文字 ----------------

    private static String code2(String code) {
        if (code == null) {
            return "";
        }
        return code.length() == 1 ? "0" + code : code;
    }

    /**
     * 餐饮订单状态名。type "01" 立即订单，"02" 预定订单
     */
    public static String getNameByCode(String orderState, String type) {
        String c = code2(orderState);
        if ("01".equals(type)) {
            switch (c) {
                case "01": return "待付款";
                case "02": return "待接单";
                case "03": return "已接单";
                case "04": return "已取消";
                case "05": return "已完成";
                default: return "";
            }
        }
        switch (c) {
            case "01": return "待付款";
            case "02": return "待接单";
            case "03": return "已接单";
            case "04": return "已完成";
            case "05": return "已取消";
            case "06": return "已退款";
            default: return "";
        }
    }

    /**
     * 餐饮订单状态的文字颜色：进行中为橙色，结束的为灰色
     */
    public static int getYSByCode(String orderState, String type) {
        String c = code2(orderState);
        if ("01".equals(c) || "02".equals(c) || "03".equals(c)) {
            return R.color.text_orange;
        }
        return R.color.text_gray;
    }

    /**
     * 物业账单类型名
     */
    public static String getJFNameByCode(String billType) {
        switch (code2(billType)) {
            case "01": return "水费";
            case "02": return "网费/电话费";
            case "03": return "停车费";
            case "04": return "供暖费";
            case "05": return "物业费";
            case "06": return "生活热水费";
            case "07": return "燃气费";
            default: return "";
        }
    }

    /**
     * 社区活动报名状态名
     */
    public static String getSattaeNameByCode(String applyStatus) {
        switch (code2(applyStatus)) {
            case "01": return "未报名";
            case "02": return "报名中";
            case "03": return "已报名";
            case "04": return "已截止";
            default: return "";
        }
    }

    /**
     * 报修状态名，未知的按处理中
     */
    public static String getBXSattaeNameByCode(String repairState) {
        switch (code2(repairState)) {
            case "02": return "已分派";
            case "03": return "待评价";
            case "04": return "已评价";
            default: return "处理中";
        }
    }

    /**
     * 京东售后类型名：10 退货，20 换货，30 维修
     */
    public static String isCustomerExpect(String customerExpect) {
        if ("10".equals(customerExpect)) {
            return "退货";
        } else if ("20".equals(customerExpect)) {
            return "换货";
        } else if ("30".equals(customerExpect)) {
            return "维修";
        }
        return "";
    }

    private static final String[][] KD = {
            {"shunfeng", "顺丰速运", "95338"},
            {"yuantong", "圆通速递", "95554"},
            {"zhongtong", "中通快递", "95311"},
            {"shentong", "申通快递", "95543"},
            {"yunda", "韵达快递", "95546"},
            {"huitongkuaidi", "百世快递", "95320"},
            {"tiantian", "天天快递", "4001888888"},
            {"ems", "EMS", "11183"},
            {"youzhengguonei", "邮政包裹", "11185"},
            {"jd", "京东物流", "950616"},
            {"debangwuliu", "德邦物流", "95353"},
    };

    /**
     * 快递公司名，未知的原样返回
     */
    public static String getKDNameByCode(String com) {
        for (String[] kd : KD) {
            if (kd[0].equals(com)) {
                return kd[1];
            }
        }
        return com == null ? "" : com;
    }

    /**
     * 快递公司客服电话，未知的为 "暂无"
     */
    public static String getPhoneByCode(String com) {
        for (String[] kd : KD) {
            if (kd[0].equals(com)) {
                return kd[2];
            }
        }
        return "暂无";
    }

    /**
     * 运动编码转名称："01" 起依次对应 Constant.physicalTwo
     */
    public static String getYDNameByCode(String code) {
        try {
            int i = Integer.parseInt(code.trim());
            if (i >= 1 && i <= Constant.physicalTwo.length) {
                return Constant.physicalTwo[i - 1];
            }
        } catch (Exception e) {
            // 不是编码就当名称显示
        }
        return code == null ? "" : code;
    }

    /**
     * 运动名称转编码，如 "散步" 得 "01"；找不到为 "01"
     */
    public static String getYDCodeByName(String name) {
        for (int i = 0; i < Constant.physicalTwo.length; i++) {
            if (Constant.physicalTwo[i].equals(name)) {
                return getDoubleNum(String.valueOf(i + 1));
            }
        }
        return "01";
    }
}
