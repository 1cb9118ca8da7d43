/*
 * Shows the reservation confirmation screen as a ListView backed by ConfirmReservationdapter over
 * a list of Model objects.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.ConfirmReservationdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.ArrayList;
import java.util.List;

public class ConfirmReservationAc extends BaseActivity {

    private Context context;
    private ListView lv_new;

    private List<Model> list = new ArrayList<>();
    private ConfirmReservationdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_confirm_reservation);
        context = this;
        setTitleName("确认预定");
        initView();
    }

    private void initView() {
        lv_new = (ListView) findBy(R.id.lv_new);
        // The loop runs once, so the adapter gets exactly one empty Model and the list shows a
        // single row.
        for (int i = 0; i < 1; i++) {
            list.add(new Model());
        }
        adapter=new ConfirmReservationdapter(context,list);
        lv_new.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
