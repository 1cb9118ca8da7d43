package com.bm.bjhangtian.mine;

import android.content.Intent;
import android.widget.ListView;

import com.bm.bjhangtian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Points (JFDetialAc as MineFm opens it): the total and the records. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends MineTest {

    @Test
    public void totalAndRecords() throws Exception {
        JFDetialAc points = start(JFDetialAc.class, new Intent());
        ListView lv = points.findViewById(R.id.lv_content);
        assertTrue(await(() -> texts(lv).contains("当前积分: 120")));
        String shown = allTexts(lv);
        assertTrue(shown, shown.contains("100") && shown.contains("20"));
    }
}
