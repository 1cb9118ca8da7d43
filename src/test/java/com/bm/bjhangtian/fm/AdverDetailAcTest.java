package com.bm.bjhangtian.fm;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.bjhangtian.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home banner's advert detail (IndexFm opens it with the advert's "id") from the stand-in's index_adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdverDetailAcTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Test
    public void showsTheAdvertAndAMissingOneSaysSo() throws Exception {
        AdverDetailAc ac = Robolectric.buildActivity(AdverDetailAc.class, new Intent().putExtra("id", "2")).setup().get();
        TextView name = ac.findViewById(R.id.tv_name);
        assertTrue(StandinRule.await(() -> "食堂新菜品上线".equals(name.getText().toString())));
        WebView web = ac.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("十款新菜品"));
        Robolectric.buildActivity(AdverDetailAc.class, new Intent().putExtra("id", "9")).setup();
        assertTrue(StandinRule.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}
