package com.bm.bjhangtian.medical;

import android.content.Intent;
import android.widget.TextView;

import com.bm.bjhangtian.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The food advert detail (AdvertisementDetailAc) against the backend stand-in (stubs/data/restaurantAdverts.json).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private AdvertisementDetailAc openAdvert(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementDetailAc.class).putExtra("id", id);
        return Robolectric.buildActivity(AdvertisementDetailAc.class, intent).setup().get();
    }

    @Test
    public void advertDetailShowsTheRecord() throws Exception {
        AdvertisementDetailAc ac = openAdvert("1");
        TextView name = ac.findViewById(R.id.tv_name);
        assertTrue(StandinRule.await(() -> "新菜上市".equals(name.getText().toString())));
        assertEquals("第一食堂本周推出五道新菜", ((TextView) ac.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void unknownAdvertSaysSo() throws Exception {
        AdvertisementDetailAc ac = openAdvert("99");
        assertTrue(StandinRule.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((TextView) ac.findViewById(R.id.tv_name)).getText().toString());
    }
}
