package com.bm.bjhangtian.mine;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.AddressEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: a new address placed through the picker and geocoder stand-ins and saved, an edit's fields. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends MineTest {

    @Before
    public void placeTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.96);
        here.setLongitude(116.30);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static Intent page(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), AddAddress.class).putExtra("pageType", type);
    }

    @Test
    public void placeOfANewAddressFromThePicker() throws Exception {
        AddAddress add = start(AddAddress.class, page("add"));
        add.findViewById(R.id.btn_sure).performClick();
        assertNull("no place yet: nothing is sent", shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.ll_qy).performClick();
        assertTrue(await(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        AddAddressMapAc map = start(AddAddressMapAc.class, asked);
        ListView places = map.findViewById(R.id.lv_content);
        assertTrue(await(() -> rows(places).size() == 1));
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("39.96,116.3", ((TextView) add.findViewById(R.id.tv_selsect)).getText().toString());

        // 确定: the place's province/city/district from the geocoder stand-in (HTTPS), then the address is stored
        ((EditText) add.findViewById(R.id.et_name)).setText("王强");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000003");
        ((EditText) add.findViewById(R.id.et_address)).setText("航天路2号");
        add.findViewById(R.id.btn_sure).performClick();
        assertTrue(await(add::isFinishing));
        JsonObject stored = standin.records("addresses").get(2);
        assertEquals("王强|北京|北京市|海淀区", stored.get("receiveName").getAsString() + "|" + stored.get("province").getAsString()
                + "|" + stored.get("city").getAsString() + "|" + stored.get("county").getAsString());
    }

    @Test
    public void editShowsTheSavedAddress() throws Exception {
        AddressEntity saved = new AddressEntity();
        saved.id = "2";
        saved.receiveName = "李华";
        saved.receivePhone = "13900000002";
        saved.areaInfo = "北京市朝阳区";
        saved.detailedAddress = "望京街8号";
        saved.isDefault = "1";
        AddAddress edit = start(AddAddress.class, page("edit").putExtra("address", saved));
        assertEquals("李华", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("北京市朝阳区", ((TextView) edit.findViewById(R.id.tv_selsect)).getText().toString());
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.rd_agree)).isChecked());
        assertFalse(edit.isFinishing());
    }
}
