package com.bm.bjhangtian.property;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property services, each screen started with the Intent and extras that PropertyIndex sends (districtId). */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        user.mobileNum = "13800000001";
        user.roomId = "101";
        App.getInstance().setUser(user);
    }

    private static <T extends Activity> T start(Class<T> cls) {
        Intent intent = new Intent(App.getInstance(), cls).putExtra("districtId", "1");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static ListView awaitRows(Activity ac, int id, int rows) throws InterruptedException {
        ListView lv = ac.findViewById(id);
        assertTrue("rows of " + ac, StandinRule.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows));
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 3000);
        return lv;
    }

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /** The view showing the given text, in a view tree. */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a photo from the album, as the screen's photo grid (fgv_addImage) offers it; answers its bytes. */
    private static byte[] addPhoto(Activity ac) throws Exception {
        android.widget.GridView photos = ac.findViewById(R.id.fgv_addImage);
        shadowOf(photos).populateItems();
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择").performClick();
        java.io.File photo = java.io.File.createTempFile("leak", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        return java.nio.file.Files.readAllBytes(photo.toPath());
    }

    private JsonObject last(String collection) {
        java.util.List<JsonObject> records = standin.records(collection);
        return records.get(records.size() - 1);
    }

    @Test
    public void headlinesListAndDetail() throws Exception {
        CommunityHeadlinesAc list = start(CommunityHeadlinesAc.class);
        ListView rows = awaitRows(list, R.id.lv_list, 2);
        assertEquals("停水通知", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.performItemClick(null, 0, 0);
        CommunityHeadlinesDetailAc detail = follow(list, CommunityHeadlinesDetailAc.class);
        assertTrue(StandinRule.await(() -> "停水通知".equals(text(detail, R.id.tv_title))));
        assertEquals("物业服务中心", text(detail, R.id.tv_name));
    }

    @Test
    public void convenienceServicesListAndDetail() throws Exception {
        ConvenienceServiceAc list = start(ConvenienceServiceAc.class);
        ListView rows = awaitRows(list, R.id.lv_list, 2);
        rows.performItemClick(null, 0, 0);
        ConvenienceServiceDetailAc detail = follow(list, ConvenienceServiceDetailAc.class);
        assertTrue(StandinRule.await(() -> text(detail, R.id.tv_dz).contains("航天小区底商3号")));
        assertEquals("价格:   人均￥30", text(detail, R.id.tv_jg));
        assertEquals("电话:   010-55550130", text(detail, R.id.tv_dh));
    }

    @Test
    public void questionnaireIsAnsweredAndSubmitted() throws Exception {
        PropetyQuestionnaireAc ac = start(PropetyQuestionnaireAc.class);
        assertTrue(StandinRule.await(() -> "物业服务满意度调查".equals(text(ac, R.id.tv_titleName))));
        LinearLayout questions = ac.findViewById(R.id.lly_test);
        assertEquals(2, questions.getChildCount());
        ((View) withText(questions.getChildAt(0), "满意").getParent()).performClick();
        ac.findViewById(R.id.submit).performClick();
        assertEquals("您的题目没有答完", ShadowToast.getTextOfLatestToast());
        ((View) withText(questions.getChildAt(1), "不满意").getParent()).performClick();
        ac.findViewById(R.id.submit).performClick();
        assertTrue(StandinRule.await(ac::isFinishing));
        follow(ac, QuestionFinishAc.class);
        JsonObject answer = last("question_answers");
        assertEquals("1", answer.get("questionId").getAsString());
        assertTrue(answer.get("questionList").getAsString().contains("\"optionsId\":\"122\""));
    }

    @Test
    public void complaintWithTypeTextAndPhotoGoesToHistory() throws Exception {
        AddSayAc say = start(AddSayAc.class);
        say.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        say.findViewById(R.id.tv_lx).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "物业保修").performClick();
        assertEquals("物业保修", text(say, R.id.tv_lx));
        say.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((EditText) say.findViewById(R.id.et_content)).setText("楼道灯坏了");
        byte[] photo = addPhoto(say);
        say.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(say::isFinishing));
        JsonObject complaint = last("complaints");
        assertEquals("02", complaint.get("complainType").getAsString());
        assertEquals("1", complaint.get("complainUserId").getAsString());

        SayHistoryAc history = follow(say, SayHistoryAc.class);
        ListView rows = awaitRows(history, R.id.lv_list, 2);
        assertEquals("楼道灯坏了", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("回复：已核实更正", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());
        // the photo the row hands to the image loader, from where the stand-in serves the upload
        assertTrue(rows.getChildAt(1).findViewById(R.id.iv_img1).isShown());
        String shown = ((com.bm.entity.TopicComplainListEntity) rows.getAdapter().getItem(1)).complainImage1;
        org.junit.Assert.assertArrayEquals(photo, new java.net.URL(shown).openStream().readAllBytes());
    }

    @Test
    public void repairTaskDetail() throws Exception {
        Intent intent = new Intent(App.getInstance(), TenanceTaskDetialAc.class).putExtra("id", "1");
        TenanceTaskDetialAc ac = Robolectric.buildActivity(TenanceTaskDetialAc.class, intent).setup().get();
        assertTrue(StandinRule.await(() -> "厨房水管漏水".equals(text(ac, R.id.tv_content))));
        assertEquals("室内报修     水电", text(ac, R.id.tv_phone));
        assertEquals("住宅区域", text(ac, R.id.tv_name));
    }

    @Test
    public void unknownMerchantGivesTheServersMessage() throws Exception {
        Intent intent = new Intent(App.getInstance(), ConvenienceServiceDetailAc.class).putExtra("id", "99");
        Robolectric.buildActivity(ConvenienceServiceDetailAc.class, intent).setup();
        assertTrue(StandinRule.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void repairIsReportedConfirmedAndEvaluated() throws Exception {
        AddRepairAc add = start(AddRepairAc.class);
        add.findViewById(R.id.ll_snbx).performClick();
        // the types come from the stand-in; the sheet lists them once they are there
        assertTrue(StandinRule.await(() -> {
            add.findViewById(R.id.tv_bxlx).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && withText(sheet.getWindow().getDecorView(), "水电") != null;
        }));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "水电").performClick();
        ((EditText) add.findViewById(R.id.et_text)).setText("卫生间漏水");
        byte[] photo = addPhoto(add);
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(add::isFinishing));
        JsonObject repair = last("repairs");
        assertEquals("卫生间漏水", repair.get("repairContent").getAsString());
        assertEquals("水电", repair.get("repairTypeSecond").getAsString());
        assertEquals("02", repair.get("repairTypeFirst").getAsString());
        assertEquals("01", repair.get("repairState").getAsString());

        RepairRecordsAc records = follow(add, RepairRecordsAc.class);
        ListView rows = records.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // row 2, the new one: its content and state, no action yet
        View mine = rows.getChildAt(2);
        assertEquals("卫生间漏水", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("处理中", ((TextView) mine.findViewById(R.id.tv_static)).getText().toString());
        assertTrue(mine.findViewById(R.id.tv_content).isShown() && mine.findViewById(R.id.tv_static).isShown());
        assertTrue(!mine.findViewById(R.id.tv_cz).isShown());
        // row 0: 已分派 -> 确认完成
        rows.getChildAt(0).findViewById(R.id.tv_cz).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(StandinRule.await(() -> "03".equals(standin.records("repairs").get(0).get("repairState").getAsString())));
        // the list reloads; row 0 is now 待评价 -> 去评价
        assertTrue(StandinRule.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return rows.getChildCount() == 3
                    && "去评价".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_cz)).getText().toString());
        }));
        rows.getChildAt(0).findViewById(R.id.tv_cz).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_submit).performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.et_content)).setText("师傅很专业");
        rate.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject eval = last("repair_evaluations");
        assertEquals("师傅很专业", eval.get("evalContent").getAsString());
        assertEquals("9", eval.get("repairUserId").getAsString());
        // evaluated: 已评价, among the finished ones
        assertEquals("04", standin.records("repairs").get(0).get("repairState").getAsString());
        assertEquals("02", standin.records("repairs").get(0).get("repairGroup").getAsString());

        assertTrue(StandinRule.await(() -> rows.getAdapter().getCount() == 2));
        rows.performItemClick(null, 1, 0);
        TenanceTaskDetialAc detail = follow(records, TenanceTaskDetialAc.class);
        assertTrue(StandinRule.await(() -> "卫生间漏水".equals(text(detail, R.id.tv_content))));
        // the photo is shown, from where the stand-in serves the upload
        android.widget.GridView shown = detail.findViewById(R.id.fgv_content);
        assertTrue(shown.isShown());
        assertEquals(1, shown.getAdapter().getCount());
        byte[] served = new java.net.URL((String) shown.getAdapter().getItem(0)).openStream().readAllBytes();
        org.junit.Assert.assertArrayEquals(photo, served);
    }

    @Test
    public void ratedRepairShowsTheScoreGivenWhenFinished() throws Exception {
        Intent intent = new Intent(App.getInstance(), RepairRecordsAc.class).putExtra("districtId", "1");
        RepairRecordsAc records = Robolectric.buildActivity(RepairRecordsAc.class, intent).setup().get();
        ListView rows = records.findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.getChildAt(1).findViewById(R.id.tv_cz).performClick(); // 待评价 -> 去评价
        Dialog rate = ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rate.findViewById(R.id.pf)).setRating(3);
        ((EditText) rate.findViewById(R.id.et_content)).setText("还算及时");
        rate.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));

        records.findViewById(R.id.tv_two).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView done = (ListView) ((android.support.v4.view.ViewPager) records.findViewById(R.id.vp)).getChildAt(1).findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> done.getAdapter() != null && done.getAdapter().getCount() == 2));
        done.measure(0, 0);
        done.layout(0, 0, 1000, 3000);
        assertEquals("5分", ((TextView) done.getChildAt(0).findViewById(R.id.tv_pf)).getText().toString());
        assertEquals("3.0分", ((TextView) done.getChildAt(1).findViewById(R.id.tv_pf)).getText().toString());
        assertEquals(3f, ((android.widget.RatingBar) done.getChildAt(1).findViewById(R.id.pf)).getRating(), 0f);
    }

    @Test
    public void finishedRepairShowsItsEvaluations() throws Exception {
        Intent intent = new Intent(App.getInstance(), RepairRecordsAc.class).putExtra("districtId", "1");
        RepairRecordsAc records = Robolectric.buildActivity(RepairRecordsAc.class, intent).setup().get();
        records.findViewById(R.id.tv_two).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView done = (ListView) ((android.support.v4.view.ViewPager) records.findViewById(R.id.vp)).getChildAt(1).findViewById(R.id.lv_content);
        assertTrue(StandinRule.await(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1));
        done.measure(0, 0);
        done.layout(0, 0, 1000, 3000);
        done.getChildAt(0).findViewById(R.id.tv_ckpl).performClick();
        SeeEvaluationAc see = follow(records, SeeEvaluationAc.class);
        assertEquals("王师傅", text(see, R.id.tv_name));
        ListView evals = see.findViewById(R.id.lv_list);
        assertTrue(StandinRule.await(() -> evals.getAdapter() != null && evals.getAdapter().getCount() == 1));
    }
}
