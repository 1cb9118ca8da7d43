/*
 * Shows a filter panel where the user picks a price range and a brand, then reports the choice.
 * onCreateView reads the current filter from the fragment arguments and positions the window. It
 * builds the price grid and empty brand views, then asks one of three backends for brand names,
 * chosen by the from argument. Each fetch callback fills a short grid (an all entry plus up to
 * five brands) and a pinyin-sorted full list with a letter side bar. Selections update the fields
 * zkPriceLess, zkPriceGreat and brandName, which the confirm button passes to OnTwoSelectClick.
 * Both listeners must be set before the dialog builds its view.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.adapter.PopupSxAdapter;
import com.bm.base.adapter.PopupSxPPJDAdapter;
import com.bm.base.adapter.SortAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.BrandListEntity;
import com.bm.entity.PP;
import com.bm.entity.suning.SNSelectGoodsEntity;
import com.bm.util.CharacterParser;
import com.bm.util.Helper;
import com.bm.util.PinyinComparator;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.WaveSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PPDialog extends DialogFragment {
    View rootView;
    /**
     * Price labels from the "msg" argument. setPricePosition assumes this order: all, 0-50,
     * 50-100, 100-200, 200-500, 500以上, so that grid indexes 0 to 5 match.
     */
    List<String> msg = new ArrayList<>();
    /**
     * Items of the short brand grid: "全部" at index 0, then at most the first five names of
     * brandListEntities in the same order, so grid position p > 0 maps to brandListEntities index
     * p - 1.
     */
    List<String> brandList = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Brand entities from the "ziying" source, kept so the confirm button can look up an id by
     * brand name.
     */
    private ArrayList<BrandListEntity> ZYBrand = new ArrayList<>();
    RelativeLayout rl_back;
    /**
     * When set before onCreateView runs, this positions the window instead of the default
     * right-docked layout.
     */
    public OnLayoutListener listener;
    OnTwoSelectClick mOnTwoSelectClick;
    TextView tv1, tv2, tv_more_pp, tv_ppname;
    private LinearLayout ll_first, ll_two;
    GridView gvPp;
    PopupSxPPJDAdapter adapterPp;
    /**
     * Full brand name list for the current source; it feeds both the sorted list and the short
     * grid.
     */
    ArrayList<String> brandListEntities = new ArrayList<>();
    WaveSideBarView mSideBarView;
    Context mContext;
    SortAdapter adapter;
    ListView sortListView;
    private CharacterParser characterParser;
    /**
     * Rows built from brandListEntities and then sorted by pinyin; list click positions index this
     * sorted list, not brandListEntities.
     */
    private List<PP> SourceDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    String categoryId = "";//京东
    String categoryName = "";//京东
    String goodsName = "";//用于京东是二级分类名称，用于苏宁是关键字
    String from = "";//来源：用于区分是京东、苏宁还是自营
    String brandId = "";//苏宁二级分类id
    String productCname = "";//苏宁品牌名称
    String classOneId = "";//自营
    String classTwoId = "";//自营
    String classThirdId = "";//自营
    String merchantId = "";//自营
    /**
     * Price bounds are kept as strings, and an empty string means that side is open.
     */
    String zkPriceLess = "";//用于区分全部 0-50 50-100 100-200 200-500 500以上
    String zkPriceGreat = "";
    String brandName = "";//品牌
    /**
     * Assigned only on confirm for the "ziying" source; for other sources it stays "".
     */
    String id = "";//品牌id自营使用

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            msg = bundle.getStringArrayList("msg");
            from = bundle.getString("from");
            zkPriceLess = bundle.getString("zkPriceLess");
            zkPriceGreat = bundle.getString("zkPriceGreat");
            brandName = bundle.getString("brandName");
            brandId = bundle.getString("brandId");
            productCname = bundle.getString("productCname");
            //京东用的返回键值
            categoryId = bundle.getString("categoryId");
            categoryName = bundle.getString("categoryName");
            goodsName = bundle.getString("goodsName");
            //自营用的返回键值
            merchantId = bundle.getString("merchantId");
            classOneId = bundle.getString("classOneId");
            classTwoId = bundle.getString("classTwoId");
            classThirdId = bundle.getString("classThirdId");
        }
        // Called inside onCreateView, before the view is returned and added to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (listener != null) {
            // set dialog position
            listener.onLayout(window);

            // inflate layout
            rootView = inflater.inflate(R.layout.dialog_pp, container, false);
        } else {
            // get decor view
            View v = window.getDecorView();

            // Removing the decor padding lets the dialog use the full width set below.
            v.setPadding(0, 0, 0, 0);
            // get layout params and dock to the right
            WindowManager.LayoutParams params = window.getAttributes();
            // set size
            params.width = Util.getScreenSize(mContext)[0] - Util.dp2px(60, mContext);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
            params.windowAnimations = R.style.ActionSheetDialogAnimationRight;
            window.setAttributes(params);
            // An empty ColorDrawable is transparent, so it replaces the default dialog frame
            // background.
            window.setBackgroundDrawable(new ColorDrawable());
            // inflate layout
            rootView = inflater.inflate(R.layout.dialog_pp, container, false);
        }
        // set cancelable on touch outside
        getDialog().setCanceledOnTouchOutside(true);

        // initFirst creates progressBar and adapterPp, which the fetch callbacks use. The
        // callbacks also use sortListView, which bindView sets.
        initFirst(rootView);
        // Any from value other than these three sends no request, so both brand views stay empty.
        if (from.equals("jingdong")) {
            getBrandDataJD();
        } else if (from.equals("suning")) {
            getBrandDataSN();
        } else if (from.equals("ziying")) {
            getBrandDataZY();
        }
        bindView(rootView);
        return rootView;
    }

    private void bindView(View rootView) {
        sortListView = (ListView) rootView.findViewById(R.id.recycler_view);
        mSideBarView = (WaveSideBarView) rootView.findViewById(R.id.side_view);
        rl_back = rootView.findViewById(R.id.rl_back);
        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // adapter is null until a fetch succeeds and initViews runs, so touches on the
                // letter bar before then are ignored.
                if (adapter == null) {
                    return;
                }
                // The -1 check skips letters for which the adapter reports no row. Otherwise the
                // list jumps to the returned row.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 列表初始化
     */
    private void initViews() {

        // characterParser must be set before filledData, which calls it for every name.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        SourceDateList = filledData(brandListEntities);

        // The click position indexes the sorted SourceDateList. Tapping a row returns to the first
        // page, takes that name as brandName and highlights it in the grid if it is among the
        // first five.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ll_first.setVisibility(View.VISIBLE);
                ll_two.setVisibility(View.GONE);
                brandName = SourceDateList.get(position).name;
                setPPPosition(brandName, adapterPp);
            }
        });
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);

    }

    /**
     * 为ListView填充数据
     */
    private List<PP> filledData(ArrayList<String> data) {
        // Each name gets an uppercase first letter of its pinyin as its section. For example,
        // "zhang" gives Z and "8abc" gives "#".
        List<PP> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            PP sortModel = new PP();
            sortModel.name = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i));
            // Needs a non-empty pinyin string: substring(0, 1) on an empty result throws
            // StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.sortLetters = sortString.toUpperCase();
            } else {
                sortModel.sortLetters = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void initFirst(View rootView) {
        progressBar = rootView.findViewById(R.id.progress_bar);
        ll_first = rootView.findViewById(R.id.ll_first);
        ll_two = rootView.findViewById(R.id.ll_two);
        tv1 = rootView.findViewById(R.id.tv_1);
        tv2 = rootView.findViewById(R.id.tv_2);
        tv_ppname = rootView.findViewById(R.id.tv_ppname);
        tv_more_pp = rootView.findViewById(R.id.tv_more_pp);
        // Switches to the second page, which holds the full sorted list and the letter bar.
        tv_more_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_first.setVisibility(View.GONE);
                ll_two.setVisibility(View.VISIBLE);
            }
        });
        // Closes the dialog without reporting anything.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm reports only when an OnTwoSelectClick is set; without one, the tap does nothing
        // and the dialog stays open.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTwoSelectClick != null) {
                    // Scans all entities, so when names repeat the last match supplies the id. If
                    // nothing matches, id keeps its earlier value.
                    if (from.equals("ziying") && ZYBrand.size() > 0) {
                        for (int i = 0; i < ZYBrand.size(); i++) {
                            if (ZYBrand.get(i).brandName.equals(brandName)) {
                                id = ZYBrand.get(i).id;
                            }
                        }
                    }
                    mOnTwoSelectClick.onSelectClick(zkPriceLess, zkPriceGreat, brandName, id);
                    dismiss();
                }
            }
        });
        GridView gridView = rootView.findViewById(R.id.gv_pop);
        //价格GridView
        final PopupSxAdapter adapter = new PopupSxAdapter(mContext, msg);
        gridView.setAdapter(adapter);
        // Highlights the range matching the incoming lower bound before any tap.
        setPricePosition(zkPriceLess, adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                // Turns the tapped label into the two bounds.
                setPricePW(msg.get(position));
            }
        });
        //品牌GridView
        gvPp = rootView.findViewById(R.id.gv_pp);
        // Starts with the empty brandList; the fetch callbacks refill it and pass it in through
        // notifi.
        adapterPp = new PopupSxPPJDAdapter(mContext, brandList);
        gvPp.setAdapter(adapterPp);
        gvPp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterPp.setSelectItem(position);
                adapterPp.notifyDataSetChanged();
                // Position 0 is the all entry and clears the brand. For example, position 3 maps
                // to brandListEntities.get(2).
                if (position > 0) {
                    brandName = brandListEntities.get(position - 1);
                } else {
                    brandName = "";
                }
            }
        });

    }

    /**
     * 设置价格W
     */
    private void setPricePW(String text) {
        // Label-to-bounds mapping: "100-200" gives "100" and "200", and "500以上" gives "500" and
        // "". Any other label leaves both bounds unchanged.
        if (TextUtils.equals("全部", text)) {
            zkPriceLess = "";
            zkPriceGreat = "";
        } else if (TextUtils.equals("0-50", text)) {
            zkPriceLess = "0";
            zkPriceGreat = "50";
        } else if (TextUtils.equals("50-100", text)) {
            zkPriceLess = "50";
            zkPriceGreat = "100";
        } else if (TextUtils.equals("100-200", text)) {
            zkPriceLess = "100";
            zkPriceGreat = "200";
        } else if (TextUtils.equals("200-500", text)) {
            zkPriceLess = "200";
            zkPriceGreat = "500";
        } else if (TextUtils.equals("500以上", text)) {
            zkPriceLess = "500";
            zkPriceGreat = "";
        }
    }

    /**
     * Reverse mapping that uses only the lower bound. Null, empty or unknown values select index
     * 0, the all entry.
     */
    private void setPricePosition(String text, PopupSxAdapter adapter) {
        if (TextUtils.equals(text, "0")) {
            adapter.setSelectItem(1);
        } else if (TextUtils.equals(text, "50")) {
            adapter.setSelectItem(2);
        } else if (TextUtils.equals(text, "100")) {
            adapter.setSelectItem(3);
        } else if (TextUtils.equals(text, "200")) {
            adapter.setSelectItem(4);
        } else if (TextUtils.equals(text, "500")) {
            adapter.setSelectItem(5);
        } else {
            adapter.setSelectItem(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the highlight first, then shows the brandName field (not text) in tv_ppname. An empty
     * text highlights the all entry. A brand at index 2 highlights grid item 3; a brand at index 5
     * or later gets no grid highlight but is still shown by name.
     */
    private void setPPPosition(String text, PopupSxPPJDAdapter adapter) {
        adapter.setSelectItem(-1);
        adapter.notifyDataSetChanged();
        tv_ppname.setText(brandName);
        if (TextUtils.isEmpty(text)) {
            adapter.setSelectItem(0);
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < brandListEntities.size(); i++) {
            if (TextUtils.equals(text, brandListEntities.get(i))) {
                if (i < 5) {
                    adapter.setSelectItem(i + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetch for the "ziying" source. The callback swaps ZYBrand for the result, appends its brand
     * names, builds the sorted list and the short grid, and restores the incoming brand highlight.
     */
    private void getBrandDataZY() {
        HashMap<String, String> body = new HashMap<>();
        body.put("classOneId", classOneId); //classOneId	是	String 	一级分类id
        body.put("classTwoId", classTwoId); //classTwoId	是	String 	二级分类id
        body.put("classThridId", classThirdId); //classThridId	是	String 	三级分类id
        body.put("merchantId", merchantId); //merchantId	是	String 商户id
        body.put("goodsName", goodsName); //goodsName	是	String 商品名称
        UserManager.getInstance().getBrandList(mContext, body, new ServiceCallback<CommonListResult<BrandListEntity>>() {
            @Override
            public void done(int status, CommonListResult<BrandListEntity> result) {
                progressBar.setVisibility(View.GONE);
                ZYBrand.clear();
                // Null data leaves both brand views unchanged; only the progress bar is hidden.
                if (result.data != null) {
                    ZYBrand = result.data;
                    for (int i = 0; i < result.data.size(); i++) {
                        brandListEntities.add(result.data.get(i).brandName);
                    }
                    initViews();
                    // Caps the short grid at five brands. For example, 8 brands give 6 grid items,
                    // and 3 brands give 4.
                    if (brandListEntities.size() > 5) {
                        brandList.add("全部");
                        brandList.add(brandListEntities.get(0));
                        brandList.add(brandListEntities.get(1));
                        brandList.add(brandListEntities.get(2));
                        brandList.add(brandListEntities.get(3));
                        brandList.add(brandListEntities.get(4));
                    } else {
                        brandList.add("全部");
                        brandList.addAll(brandListEntities);
                    }
                    adapter.notifyDataSetChanged();
                    adapterPp.notifi(brandList);
                    // Runs after brandList is filled, so an incoming brandName among the first
                    // five gets highlighted.
                    setPPPosition(brandName, adapterPp);
                }
            }

            @Override
            public void error(String message) {
                // Failure for this source only hides the progress bar and shows no message.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getBrandDataJD() {
        HashMap<String, String> body = new HashMap<>();
        body.put("categoryId", categoryId);
        body.put("categoryName", categoryName);
        body.put("goodsName", goodsName);
        UserManager.getInstance().getBrandName(mContext, body, new ServiceCallback<CommonListResult<String>>() {
            @Override
            public void done(int status, CommonListResult<String> result) {
                progressBar.setVisibility(View.GONE);
                if (result.data != null) {
                    // Replaces brandListEntities with the result list itself, whereas the other
                    // two sources append to it.
                    brandListEntities = result.data;
                    initViews();
                    if (brandListEntities.size() > 5) {
                        brandList.add("全部");
                        brandList.add(brandListEntities.get(0));
                        brandList.add(brandListEntities.get(1));
                        brandList.add(brandListEntities.get(2));
                        brandList.add(brandListEntities.get(3));
                        brandList.add(brandListEntities.get(4));
                    } else {
                        brandList.add("全部");
                        brandList.addAll(brandListEntities);
                    }
                    adapter.notifyDataSetChanged();
                    adapterPp.notifi(brandList);
                    setPPPosition(brandName, adapterPp);
                }
            }

            @Override
            public void error(String message) {
                progressBar.setVisibility(View.GONE);
                // Tells the user the brand fetch failed.
                Helper.showToast("品牌获取失败");
            }
        });
    }

    /**
     * Fetch for the "suning" source: cat_id comes from brandId and name from productCname.
     */
    private void getBrandDataSN() {
        HashMap<String, String> body = new HashMap<>();
        body.put("cat_id", brandId);
        body.put("categoryName", categoryName);
        body.put("name", productCname);
        UserManager.getInstance().selectCategory(mContext, body, new ServiceCallback<CommonListResult<SNSelectGoodsEntity>>() {
            @Override
            public void done(int status, CommonListResult<SNSelectGoodsEntity> result) {
                progressBar.setVisibility(View.GONE);
                if (result.data != null) {
                    // Takes one brand per entity in result order, so the same name can appear more
                    // than once in both views.
                    for (SNSelectGoodsEntity entity : result.data) {
                        brandListEntities.add(entity.getBrand());
                    }
                    initViews();
                    if (brandListEntities.size() > 5) {
                        brandList.add("全部");
                        brandList.add(brandListEntities.get(0));
                        brandList.add(brandListEntities.get(1));
                        brandList.add(brandListEntities.get(2));
                        brandList.add(brandListEntities.get(3));
                        brandList.add(brandListEntities.get(4));
                    } else {
                        brandList.add("全部");
                        brandList.addAll(brandListEntities);
                    }
                    adapter.notifyDataSetChanged();
                    adapterPp.notifi(brandList);
                    setPPPosition(brandName, adapterPp);
                }
            }

            @Override
            public void error(String message) {
                progressBar.setVisibility(View.GONE);
                Helper.showToast("品牌获取失败");
            }
        });
    }

    /**
     * A null argument is ignored and keeps any earlier listener. It takes effect only if called
     * before the view is created.
     */
    public void setOnLayoutListener(OnLayoutListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Passing null turns the confirm button into a no-op.
     */
    public void setOnTwoSelectClick(OnTwoSelectClick listener) {
        this.mOnTwoSelectClick = listener;
    }

    /**
     * Receives the dialog window so the caller can set its position and size.
     */
    public interface OnLayoutListener {
        void onLayout(Window window);
    }

    /**
     * Receives the lower and upper price bounds ("" when open), the brand name ("" for all) and
     * the id, which is filled only for the "ziying" source.
     */
    public interface OnTwoSelectClick {
        void onSelectClick(String zkPriceLess, String zkPriceGreat, String brandName, String id);
    }
}
