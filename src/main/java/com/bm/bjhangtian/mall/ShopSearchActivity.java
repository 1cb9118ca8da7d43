/*
 * Runs the mall search screen for three sources: Suning, JD or the app's own shop, chosen by the
 * "from" intent extra. On creation it reads the extras and asks the server for hot words, shown as
 * tags. Each edit of the search box requests suggestions for the same source and shows them in a
 * list. A tapped tag, a tapped suggestion or the keyboard's send or enter key passes the extras
 * and keyword on to that source's product list, then closes this screen.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.SearchListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.JDShopListActivity;
import com.bm.bjhangtian.mall.suning.SuningShopListActivity;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.entity.suning.SNHotSearchEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 商城搜索
 * **/
public class ShopSearchActivity extends BaseActivity{

    /**
     * These values are compared against the "from" extra in initData, onWordChange and
     * toSearchShop; any other value matches no case there.
     */
    public static final int FROM_SN = 0;//从苏宁进入
    public static final int FROM_JD = 1;//从京东进入
    public static final int FROM_SELF = 2;//从自营进入

    private Context context;
    private SearchView searchView;
    private TagContainerLayout tag;
    /**
     * Hot words from getHot are appended here and never cleared, so setTags sees everything
     * received so far.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Suggestions for the current text, refilled by each suggestion response and shared with the
     * adapter and the item click handler.
     */
    private List<String> list = new ArrayList<>();
    private ListView listView;
    private String keyWord;
    private SearchListAdapter adapter;
    /**
     * Set to -1 when the caller sends no "from" extra; then no hot words are requested, no
     * suggestions are fetched and a search only closes the screen.
     */
    private int from;
    private String classOneId;
    private String classTwoId;
    private String brandId;
    private String merchantId;
    private RelativeLayout rlContent;
    private ImageView ivDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_shop_search);
        rl_top.setVisibility(View.GONE);
        context = this;
        // initData runs before initView, so the hot-word request is sent before the views are
        // looked up and the adapter is created.
        initData();
        initView();
        initEvent();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search);
        tag = (TagContainerLayout) findViewById(R.id.tag);
        listView = (ListView) findViewById(R.id.lv_search);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped suggestion goes out as the category title, and the text typed in the
                // box goes out as the keyword.
                toSearchShop(list.get(arg2), searchView.edSearch.getText().toString());
            }
        });

        tag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Tags and typed searches send an empty title, so the next screen gets an empty
                // categoryName.
                String topTitle = "";
                toSearchShop(topTitle , text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        adapter = new SearchListAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void initData() {
        from = getIntent().getIntExtra("from", -1);
        classOneId = getIntent().getStringExtra("classOneId");
        classTwoId = getIntent().getStringExtra("classTwoId");
        brandId = getIntent().getStringExtra("brandId");
        merchantId = getIntent().getStringExtra("merchantId");

        // Picks the hot-word type: "sn" or "jd" by source; for the own shop, the merchant id when
        // one is given, otherwise "firstCategory" when a first-level class id is given. With
        // neither, no request is made and no tags appear.
        switch (from) {
            case FROM_SN:
                getHot("sn");
                break;
            case FROM_JD:
                getHot("jd");
                break;
            case FROM_SELF:
                if (merchantId != null && !merchantId.isEmpty()) {
                    getHot(merchantId);
                }else if (classOneId != null && !classOneId.isEmpty()){
                    getHot("firstCategory");
                }
                break;
        }
    }

    private void getHot(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The same hot-search call serves all three sources; only the "type" value differs.
        UserManager.getInstance().hotSearchSN(context, map, new ServiceCallback<CommonResult<SNHotSearchEntity>>() {
            @Override
            public void done(int i, CommonResult<SNHotSearchEntity> result) {
                // Tags are drawn only when the response has data with at least one word; an error
                // shows the message as a toast.
                if (result.data != null) {
                    if (result.data.getData().size() > 0) {
                        for (int j = 0; j < result.data.getData().size(); j++) {
                            tags.add(result.data.getData().get(j).getWord());
                        }
                        setTags();
                    }
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    private void setTags() {
        // Fewer than three hot words show no tags at all.
        if (tags.size() >= 3) {
            // Each of the two draws gives an index from 0 to size-2, so the modulo never changes
            // it. With 5 tags, nextInt(4) gives 0 to 3. The draws may be equal, so one or two tags
            // get the orange look.
            int index01 = new Random().nextInt(tags.size()-1) % tags.size();
            int index02 = new Random().nextInt(tags.size()-1) % tags.size();
            for (int i = 0; i < tags.size(); i++) {
                if (i==index01 || i ==index02){
                    // The colours are set before each addTag call so that they apply to the tag
                    // added next.
                    tag.setTagTextColor(getResources().getColor(R.color.text_orange));
                    tag.setTagBackgroundColor(Color.parseColor("#FFE8E0"));
                }else {
                    tag.setTagTextColor(getResources().getColor(R.color.text_mine));
                    tag.setTagBackgroundColor(Color.parseColor("#f2f2f2"));
                }
                tag.addTag(tags.get(i));
            }
        }
    }

    private void initEvent() {
        searchView.setOnSearchEventListener(new SearchView.OnSearchEventListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }

            @Override
            public void onWordChange(final EditText etKey, CharSequence s, int start, int before, int count) {
                // The editor listener is set again on every text change, and each new one replaces
                // the last.
                etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Reacts to the keyboard's send action or to the Enter key. Other editor
                        // actions return false and keep their default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // IME actions may arrive without a key event
                            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                                keyWord = etKey.getText().toString();
                                String topTitle = "";
                                toSearchShop(topTitle, keyWord);
                                return true;
                            }
                            return true;
                        }
                        return false;
                    }
                });

                // Each keystroke sends a suggestion request for the active source. Each response
                // clears the list before refilling it, so whichever response arrives last fills
                // the list.
                switch (from) {
                    case FROM_SN:
                        getSnLenovo(s);
                        break;
                    case FROM_JD:
                        getJdLenovo(s);
                        break;
                    case FROM_SELF:
                        getSelfLenovo(s);
                        break;
                }
                listView.setVisibility(View.VISIBLE);
                // When the box is empty, the delete icon is hidden and the shared list is emptied
                // in place.
                if (etKey.getText().toString().equals("")){
                    ivDelete.setVisibility(View.GONE);
                    list.clear();
                }else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the content area behind the list hides the suggestion list. The next
                // text change shows it again.
                listView.setVisibility(View.GONE);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.clearText();
            }
        });
    }

    private void getSelfLenovo(CharSequence s) {
        HashMap<String, String> map = new HashMap<>();
        // Own-shop suggestions also send the merchant and first-level class ids, each passed
        // through Util.notNull.
        map.put("merchantId", Util.notNull(merchantId));
        map.put("classOneId", Util.notNull(classOneId));//一级类目
        map.put("lenovoWord",s.toString());
        UserManager.getInstance().lenovoWordZY(context, map, new ServiceCallback<CommonListResult<String>>() {
            @Override
            public void done(int i, CommonListResult<String> result) {
                // The old suggestions are cleared even when the response has no data. In that case
                // showList is skipped, so the adapter is not told.
                list.clear();
                if (result.data != null) {
                    for (int j = 0; j < result.data.size(); j++) {
                        list.add(result.data.get(j));
                    }
                    showList();
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    private void getJdLenovo(CharSequence s) {
        HashMap<String,String> map = new HashMap<>();
        map.put("lenovoWord",s.toString());
        UserManager.getInstance().lenovoWordJD(context, map, new ServiceCallback<CommonListResult<String>>() {
            @Override
            public void done(int i, CommonListResult<String> result) {
                list.clear();
                if (result.data != null) {
                    for (int j = 0; j < result.data.size(); j++) {
                        list.add(result.data.get(j));
                    }
                    showList();
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    private void getSnLenovo(CharSequence s) {
        HashMap<String,String> map = new HashMap<>();
        map.put("lenovoWord",s.toString());
        UserManager.getInstance().lenovoWordSN(context, map, new ServiceCallback<CommonListResult<String>>() {
            @Override
            public void done(int i, CommonListResult<String> result) {
                list.clear();
                if (result.data != null) {
                    for (int j = 0; j < result.data.size(); j++) {
                        list.add(result.data.get(j));
                    }
                    showList();
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    private void showList() {
        // The adapter gets the same list object that it was built with in initView.
        adapter.setData(list);
    }

    /**
     * Opens the product list for the source, copying the four ids, the title and the keyword. The
     * keyword is trimmed and left out when it is empty: "  tv " becomes "tv". For an unknown
     * source, no screen starts, but this one still closes.
     */
    private void toSearchShop(String topTitle, String key){
        Util.hideSoftInput(this);
        Intent intent = null;
        switch (from) {
            case FROM_SN:
                intent = new Intent(this, SuningShopListActivity.class);
                break;
            case FROM_JD:
                intent = new Intent(this, JDShopListActivity.class);
                break;
            case FROM_SELF:
                if (merchantId != null && !merchantId.isEmpty()) {
                    intent = new Intent(this, ZYShopListActivity.class);
                }else {
                    intent = new Intent(this, ZYShopListActivity.class);
                }
                break;
        }
        if (intent!=null) {
            intent.putExtra("classOneId", classOneId);
            intent.putExtra("classTwoId", classTwoId);
            intent.putExtra("brandId", brandId);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("categoryName", topTitle);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key.trim());
            }
            startActivity(intent);
        }
        // Closing here means that going back from the result list skips this search screen.
        finish();
    }
}
