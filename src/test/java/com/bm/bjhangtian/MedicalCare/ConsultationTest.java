package com.bm.bjhangtian.MedicalCare;

import android.widget.ListView;

import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultation: classes, the articles of a class, an article's detail and its favourite (health_advice_classes,
 * health_advices, health_collects).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest extends HealthTestBase {

    @Test
    public void classListDetailAndFavourite() throws Exception {
        HealthConsultationAc home = open(HealthConsultationAc.class, intent(HealthConsultationAc.class));
        ListView classes = home.findViewById(R.id.lv_list);
        awaitRows(classes, 2);
        assertEquals("饮食健康", rowText(classes, 0, R.id.tv_a));

        clickRow(classes, 0);
        ConsultationListAc list = follow(home, ConsultationListAc.class);
        ListView articles = list.findViewById(R.id.lv_list);
        awaitRows(articles, 2);
        assertEquals("早餐吃什么最健康", rowText(articles, 0, R.id.tv_name));

        clickRow(articles, 0);
        ConsultationDetailTxtAc detail = follow(list, ConsultationDetailTxtAc.class);
        assertTrue(StandinRule.await(() -> "早餐吃什么最健康".equals(text(detail, R.id.tv_name))));
        assertEquals("2023-11-15", text(detail, R.id.tv_time));

        detail.findViewById(R.id.ib_base_right).performClick();
        assertTrue(StandinRule.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, favourites("1"));

        // reopened, the star is on and a tap cancels
        ConsultationDetailTxtAc again = open(ConsultationDetailTxtAc.class, detail.getIntent());
        android.widget.ImageButton star = again.findViewById(R.id.ib_base_right);
        assertTrue(StandinRule.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.shoucang));
        star.performClick();
        assertTrue(StandinRule.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, favourites("1"));
    }

    @Test
    public void guestTappingTheStarSavesNothing() throws Exception {
        com.bm.app.App.getInstance().setUser(null);
        ConsultationDetailTxtAc detail = open(ConsultationDetailTxtAc.class, intent(ConsultationDetailTxtAc.class).putExtra("id", "1"));
        assertTrue(StandinRule.await(() -> "早餐吃什么最健康".equals(text(detail, R.id.tv_name))));
        detail.findViewById(R.id.ib_base_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, favourites("1"));
    }

    /** health_collects also holds sample favourites of other kinds: this article's own. */
    private long favourites(String itemsId) {
        return standin.records("health_collects").stream().filter(r -> "03".equals(r.get("collectType").getAsString())
                && itemsId.equals(r.get("itemsId").getAsString())).count();
    }

    @Test
    public void searchOpensTheNamedClass() throws Exception {
        HealthConsultationAc home = open(HealthConsultationAc.class, intent(HealthConsultationAc.class));
        android.widget.EditText search = home.findViewById(R.id.et_seach);
        search.setText("运动健身");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        ConsultationListAc list = follow(home, ConsultationListAc.class);
        ListView articles = list.findViewById(R.id.lv_list);
        awaitRows(articles, 1);
        assertEquals("十分钟拉伸操", rowText(articles, 0, R.id.tv_name));
        clickRow(articles, 0);
        ConsultationDetailVideoAc video = follow(list, ConsultationDetailVideoAc.class);
        assertTrue(StandinRule.await(() -> "跟着视频做拉伸".equals(text(video, R.id.tv_content))));
    }

    @Test
    public void advertDetailShowsItsNameAndContent() {
        HealthNoticeDetailAc ac = open(HealthNoticeDetailAc.class, intent(HealthNoticeDetailAc.class)
                .putExtra("advertName", "秋季养生讲座").putExtra("advertContent", "<p>本周六上午九点社区活动室</p>"));
        assertEquals("秋季养生讲座", text(ac, R.id.tv_base_title));
        android.webkit.WebView web = ac.findViewById(R.id.web_context);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本周六上午九点社区活动室"));
    }
}
