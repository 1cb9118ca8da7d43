/*
 * Searchable, paged shop list: the search text starts from the intent's "key" extra, and each
 * request asks for 10 shops by name and page. Pager tracks which page comes next and whether the
 * last one was reached. Pull-to-refresh and the search button reset it to the first page, while
 * load-more fetches the following page. Results are appended to lists, which the adapter displays,
 * and tapping a row opens DPStartAc with that shop's merchantId.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.DPAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.MerchantInfoEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺
 */

public class DPAc extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    private ListView lv_content;
    BGARefreshLayout mRefreshLayout;
    private EditText et_seach;
    private ImageButton ib_left;
    private TextView tv_seacher;
    private List<MerchantInfoEntity> lists = new ArrayList<>();
    private DPAcAdapter adapter = null;
    private Context context;
    /**
     * Page size 10, matching the pageSize sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Name used by the most recent request; replies for any other name are dropped.
     */
    private String merchantName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_dp);
        // Hides the base activity's rl_top view; this layout has its own back button and search
        // field.
        rl_top.setVisibility(View.GONE);
        context = this;
        initView();
    }

    private void initView() {
        lv_content = (ListView) findBy(R.id.lv_content);
        et_seach = (EditText) findBy(R.id.et_seach);
        ib_left = (ImageButton) findBy(R.id.ib_left);
        tv_seacher = (TextView) findBy(R.id.tv_seacher);
        et_seach.setText(getIntent().getStringExtra("key"));
        // Places the cursor after the prefilled text; skipped when the extra is null or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key"))) {
            et_seach.setSelection(getIntent().getStringExtra("key").length());
        }
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        tv_seacher.setOnClickListener(this);
        lv_content.setOnItemClickListener(this);
        ib_left.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The adapter is given lists, the same list that is later cleared and appended to, so
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new DPAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        getMerchantInfo(et_seach.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, DPStartAc.class);
        intent.putExtra("id", lists.get(position).merchantId);
        startActivity(intent);
    }

    private void getMerchantInfo(final String name) {
        // Once pager reports the last page, every call stops here with a toast, a new search
        // included, unless setFirstPage was called first.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        showProgressDialog();
        // Records which page this request is for; together with merchantName this lets the reply
        // be matched to the latest request.
        final int requestedPage = pager.nextPage();
        merchantName = name;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        params.put("merchantName", name);
        UserManager.getInstance().getMerchantInfo(context, params, new ServiceCallback<CommonListResult<MerchantInfoEntity>>() {
            @Override
            public void done(int code, CommonListResult<MerchantInfoEntity> entity) {
                // Drops a reply if the pager has moved on or a different name was searched since.
                // For example, if the user searches "A" and then "B" before A's reply arrives,
                // merchantName is "B", so A's results are not added.
                if (requestedPage != pager.nextPage() || !name.equals(merchantName)) {
                    return;
                }
                // A first-page reply replaces the list instead of appending to it, which is how a
                // new search clears the old results.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Passes the requested page and the number of shops returned to pager, which
                // determines what nextPage and isLastPage report afterwards.
                pager.setCurrentPage(pager.nextPage(), entity.data.size());
                lists.addAll(entity.data);
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 1000 ms, then resets to the first page, empties the list and requests again; the
        // refresh indicator ends right after the request is sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                getMerchantInfo(et_seach.getText().toString());
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false when no pages remain tells the layout not to start loading more.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMerchantInfo(et_seach.getText().toString());
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_seacher:
                // Resets paging so a new search starts from page 1 even after the previous search
                // reached its last page.
                pager.setFirstPage();
                getMerchantInfo(et_seach.getText().toString());
                break;

        }
    }

}
