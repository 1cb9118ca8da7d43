package com.bm.bjhangtian.login;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.IPAddressAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.ordering.UpdateAc;
import com.bm.entity.Model;
import com.bm.entity.User;
import com.garteren.tool.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service clause, the version check and the server address switch against the stand-in's records.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Test
    public void clauseShowsTheStandinsText() throws Exception {
        ClauseActivity ac = Robolectric.buildActivity(ClauseActivity.class).setup().get();
        WebView web = ac.findViewById(R.id.webview);
        assertTrue(StandinRule.await(() -> shadowOf(web).getLastLoadData() != null));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("智慧社区用户服务协议"));
    }

    @Test
    public void versionCheckOffersTheNewerVersion() throws Exception {
        UpdateAc ac = Robolectric.buildActivity(UpdateAc.class).setup().get();
        TextView type = ac.findViewById(R.id.tv_type);
        assertTrue(StandinRule.await(() -> "当前有新版本可以更新".equals(type.getText().toString())));
        ac.findViewById(R.id.tv_update).performClick();
        assertTrue(StandinRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title) != null));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("是否升级到1.0.1版本？", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
        update.findViewById(R.id.btn_update_ok).performClick();
        File apk = new File(ac.getFilesDir(), "capture/com.bm.bjhangtian_1.0.1.apk");
        assertTrue(StandinRule.await(() -> shadowOf(ac).peekNextStartedActivity() != null));
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("智慧社区 1.0.1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(ac).getNextStartedActivity().getAction());
    }

    @Test
    public void switchingTheServerSavesItAndSignsOut() throws Exception {
        List<Model> list = new ArrayList<>();
        for (String name : new String[]{"http://a.example/zhsq/api/", "http://b.example/zhsq/api/"}) {
            Model m = new Model();
            m.name = name;
            list.add(m);
        }
        SharedPreferencesHelper.create().setDataList("addressList", list);
        SharedPreferencesHelper.create().saveString("pwd", "123456");
        User u = new User();
        u.userId = "1";
        App.getInstance().setUser(u);
        IPAddressAc ac = Robolectric.buildActivity(IPAddressAc.class).setup().get();
        ListView lv = ac.findViewById(R.id.lv_content);
        shadowOf(lv).populateItems();
        assertEquals(2, lv.getCount());
        shadowOf(lv).performItemClick(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right).performClick();
        assertTrue(StandinRule.await(() -> App.getInstance().getUser_2() == null));
        assertEquals("http://b.example/zhsq/api/", SharedPreferencesHelper.create().getString("addressIP"));
        assertNull(SharedPreferencesHelper.create().getString("pwd"));
    }
}
