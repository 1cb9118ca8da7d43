package com.bm.bjhangtian.fm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.AliPayAndWxPayControl;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.entity.Order;
import com.bm.entity.User;
import com.bm.bjhangtian.mine.PdfDownload;
import com.bm.bjhangtian.mine.PdfShowActivity;
import com.bm.paylibrary.wepay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages, sharing and payment: the pay stand-ins answer unpaid, the share stand-in fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayShareTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private static Intent page(Class<?> screen) {
        return new Intent().setClassName("com.bm.bjhangtian", screen.getName())
                .putExtra("title", "社区公告").putExtra("url", "http://www.platform.example:80/notice.html");
    }

    @Test
    public void webPageShowsTitleAndAddress() {
        ActivityController<HCommWebAc> c = Robolectric.buildActivity(HCommWebAc.class, page(HCommWebAc.class)).setup();
        HCommWebAc ac = c.get();
        assertEquals("社区公告", ((TextView) ac.findViewById(R.id.tv_base_title)).getText().toString());
        WebView web = ac.findViewById(R.id.webview);
        assertEquals("http://www.platform.example:80/notice.html", shadowOf(web).getLastLoadedUrl());
        ac.findViewById(R.id.ib_base_left).performClick();
        assertTrue(ac.isFinishing());
    }

    @Test
    public void shareToWechatReportsTheTarget() throws Exception {
        HCommWebAc1 ac = Robolectric.buildActivity(HCommWebAc1.class, page(HCommWebAc1.class)).setup().get();
        assertEquals("社区公告", ((TextView) ac.findViewById(R.id.commom_title_txt)).getText().toString());
        ac.findViewById(R.id.commom_right_img).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.tv_wx).performClick();
        assertTrue(StandinRule.await(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void invoicePdfIsDownloadedFromTheStandinAndHandedToTheViewer() throws Exception {
        Intent in = new Intent().putExtra("url", "http://www.platform.example:80/files/invoice/FP20261217001.pdf");
        PdfDownload down = Robolectric.buildActivity(PdfDownload.class, in).setup().get();
        assertTrue(StandinRule.await(() -> shadowOf(down).peekNextStartedActivity() != null));
        Intent show = shadowOf(down).getNextStartedActivity();
        assertEquals(PdfShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("FP20261217001.pdf", show.getStringExtra("fileName"));
        File saved = new File(Environment.getExternalStorageDirectory(), "FP20261217001.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("Invoice FP20261217001"));
    }

    @Test
    public void alipayOnThePayScreenAnswersUnpaid() throws Exception {
        User u = new User();
        u.userId = "1";
        App.getInstance().setUser(u);
        Intent in = new Intent().putExtra("orderType", "01").putExtra("orderCode", "SN20261217001")
                .putExtra("payType", 2).putExtra("totlePrice", "35.00");
        PayAc ac = Robolectric.buildActivity(PayAc.class, in).setup().get();
        ac.findViewById(R.id.tv_qrzf).performClick();
        assertTrue(StandinRule.await(() -> "支付失败！支付宝不可用".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void wechatPayGoesToWechatAndComesBackUnpaid() throws Exception {
        User u = new User();
        u.userId = "1";
        App.getInstance().setUser(u);
        Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayAndWxPayControl.wxPayinfo(ac, "7", "01", "PayAc");
        assertTrue(StandinRule.await(() -> shadowOf(ac).peekNextStartedActivity() != null));
        Intent pay = shadowOf(ac).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("wx20261217000000000001", ((Order) pay.getSerializableExtra("info")).prepay_id);
        PayActivity wx = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertEquals("com.bm.bjhangtian.wxapi.WXPayEntryActivity", back.getComponent().getClassName());
        assertFalse("支付成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
