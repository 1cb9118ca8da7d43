/*
 * Shows the diseases linked to one symptom, whose id arrives as the "id" extra. A request fills a
 * list shown under a fixed header, and tapping a row opens PossobleDetialAc with that disease's
 * name and introduction. The list field is shared with the adapter, so the network callback only
 * appends to it and calls notifyDataSetChanged.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.DiseaseInfoEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PossibleIllnessAc extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView lv_content;
    private List<DiseaseInfoEntity> lists = new ArrayList<>();
    private PossibleIllnessAcAdapter adapter = null;
    View header = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_possible_illness);
        context = this;
        // The caller supplies the screen title as the "title" extra.
        setTitleName(getIntent().getStringExtra("title"));
        initView();
    }

    private void initView() {
        header = View.inflate(context, R.layout.item_ac_possible_illness_header, null);
        lv_content = (ListView) findBy(R.id.lv_content);
        // Passing false makes the header row non-selectable, so taps on it are not item clicks.
        // Adding a header also makes the ListView wrap the adapter, which shifts every data row
        // down by one position.
        lv_content.addHeaderView(header, null, false);

        initData();
    }

    private void initData() {
        // The adapter holds this same list object, so appending to lists and notifying is all a
        // refresh needs.
        adapter = new PossibleIllnessAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);

        getDiseaseInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read through parent.getAdapter() rather than lists because the header wrapper
        // maps position 1 to lists index 0. Calling lists.get(position) would pick the next
        // disease.
        Intent intent = new Intent(context, PossobleDetialAc.class);
        intent.putExtra("diseaseName", ((DiseaseInfoEntity) parent.getAdapter().getItem(position)).diseaseName);
        intent.putExtra("diseaseIntroduction", ((DiseaseInfoEntity) parent.getAdapter().getItem(position)).diseaseIntroduction);
        startActivity(intent);
    }

    private void getDiseaseInfo() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The symptom id from the caller is the only request parameter.
        params.put("symptomsId", getIntent().getStringExtra("id"));
        UserManager.getInstance().getDiseaseInfo(context, params, new ServiceCallback<CommonListResult<DiseaseInfoEntity>>() {
            @Override
            public void done(int amount, CommonListResult<DiseaseInfoEntity> result) {
                // Results are appended without clearing, so this relies on one request per screen.
                // A null or empty data list leaves the rows as they are, but the dialog is still
                // hidden.
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                // On failure the dialog is closed first, then the server message is shown.
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
