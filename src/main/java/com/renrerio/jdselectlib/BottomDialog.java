package com.renrerio.jdselectlib;

import android.content.Context;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的省/市/区县/街道选择框：上面一排是各级的标签，下面是当前一级的列表。
 * 数据逐级向 AddressProvider 要；选到街道，或者所选一级下面没有数据时，调 OnAddressSelectedListener。
 * 构造时传入的 id 是已选的地址，打开时依次选中并显示到最深的一级。
 */
public class BottomDialog extends Dialog {

    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int COUNTY = 2;
    private static final int STREET = 3;

    private AddressProvider addressProvider;
    private OnAddressSelectedListener listener;
    /**
     * 打开时要选中的各级 id
     */
    private String[] presetIds;

    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();
    private List<Street> streets = new ArrayList<>();
    /**
     * 各级选中的位置，-1 为未选
     */
    private int[] selected = {-1, -1, -1, -1};
    /**
     * 列表正显示的一级
     */
    private int shownLevel = PROVINCE;
    /**
     * 已有数据的最深一级（标签显示到这一级）
     */
    private int deepestLevel = PROVINCE;
    /**
     * 每次请求加一；回来的数据不是最后一次请求的就丢掉
     */
    private int requestToken = 0;

    private TextView[] tabs;
    private ListView listView;
    private ProgressBar progressBar;
    private AddressAdapter adapter;
    private Handler handler = new Handler(Looper.getMainLooper());

    public BottomDialog(Context context, AddressProvider addressProvider, String provinceId,
                        String cityId, String countyId, String streetId) {
        super(context);
        this.addressProvider = addressProvider;
        this.presetIds = new String[]{provinceId, cityId, countyId, streetId};
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_selector_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (context.getResources().getDisplayMetrics().density * 400));
        }
        initView();
        load(PROVINCE, false);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void initView() {
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_province),
                (TextView) findViewById(R.id.tv_tab_city),
                (TextView) findViewById(R.id.tv_tab_county),
                (TextView) findViewById(R.id.tv_tab_street)};
        listView = (ListView) findViewById(R.id.lv_address);
        progressBar = (ProgressBar) findViewById(R.id.pb_address);
        findViewById(R.id.tv_address_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownLevel = level;
                    refresh();
                }
            });
        }
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(shownLevel, position);
            }
        });
        refresh();
    }

    /**
     * 用户点了 level 一级的第 position 项
     */
    private void select(int level, int position) {
        selected[level] = position;
        clearBelow(level);
        deepestLevel = level;
        shownLevel = level;
        refresh();
        if (level == STREET) {
            callbackSelected();
        } else {
            load(level + 1, true);
        }
    }

    /**
     * 向 provider 要 level 一级的数据（上一级用已选中的）
     */
    private void load(final int level, final boolean byUser) {
        final int token = ++requestToken;
        progressBar.setVisibility(View.VISIBLE);
        switch (level) {
            case PROVINCE:
                addressProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
                    @Override
                    public void send(final List<Province> data) {
                        onReceived(token, level, data, byUser);
                    }
                });
                break;
            case CITY:
                addressProvider.provideCitiesWith(idAt(PROVINCE, selected[PROVINCE]),
                        new AddressProvider.AddressReceiver<City>() {
                            @Override
                            public void send(List<City> data) {
                                onReceived(token, level, data, byUser);
                            }
                        });
                break;
            case COUNTY:
                addressProvider.provideCountiesWith(idAt(CITY, selected[CITY]),
                        new AddressProvider.AddressReceiver<County>() {
                            @Override
                            public void send(List<County> data) {
                                onReceived(token, level, data, byUser);
                            }
                        });
                break;
            default:
                addressProvider.provideStreetsWith(idAt(PROVINCE, selected[PROVINCE]), idAt(CITY, selected[CITY]),
                        idAt(COUNTY, selected[COUNTY]), new AddressProvider.AddressReceiver<Street>() {
                            @Override
                            public void send(List<Street> data) {
                                onReceived(token, level, data, byUser);
                            }
                        });
                break;
        }
    }

    private void onReceived(final int token, final int level, final List<?> data, final boolean byUser) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (token != requestToken) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                setData(level, data);
                if (data == null || data.isEmpty()) {
                    // 这一级没有数据：用户选的就算选完了
                    if (byUser) {
                        callbackSelected();
                    }
                    refresh();
                    return;
                }
                deepestLevel = level;
                shownLevel = level;
                if (!byUser) {
                    int index = indexOf(level, presetIds[level]);
                    if (index >= 0) {
                        selected[level] = index;
                        if (level < STREET) {
                            refresh();
                            load(level + 1, false);
                            return;
                        }
                    }
                }
                refresh();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @SuppressWarnings("unchecked")
    private void setData(int level, List<?> data) {
        List list = data == null ? new ArrayList() : new ArrayList(data);
        switch (level) {
            case PROVINCE:
                provinces = list;
                break;
            case CITY:
                cities = list;
                break;
            case COUNTY:
                counties = list;
                break;
            default:
                streets = list;
                break;
        }
        selected[level] = -1;
        clearBelow(level);
    }

    /**
     * 清掉 level 以下各级的数据和选择
     */
    private void clearBelow(int level) {
        for (int i = level + 1; i <= STREET; i++) {
            selected[i] = -1;
            listOf(i).clear();
        }
    }

    private void callbackSelected() {
        if (listener != null) {
            listener.onAddressSelected(
                    selected[PROVINCE] >= 0 ? provinces.get(selected[PROVINCE]) : null,
                    selected[CITY] >= 0 ? cities.get(selected[CITY]) : null,
                    selected[COUNTY] >= 0 ? counties.get(selected[COUNTY]) : null,
                    selected[STREET] >= 0 ? streets.get(selected[STREET]) : null);
        }
    }

    /**
     * 按当前状态更新标签和列表
     */
    private void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            if (i > deepestLevel) {
                tabs[i].setVisibility(View.GONE);
                continue;
            }
            tabs[i].setVisibility(View.VISIBLE);
            tabs[i].setText(selected[i] >= 0 ? nameAt(i, selected[i]) : "请选择");
            tabs[i].setTextColor(i == shownLevel ? Color.parseColor("#E53935") : Color.parseColor("#222222"));
        }
        adapter.notifyDataSetChanged();
        if (selected[shownLevel] >= 0) {
            listView.setSelection(selected[shownLevel]);
        }
    }

    private List listOf(int level) {
        switch (level) {
            case PROVINCE:
                return provinces;
            case CITY:
                return cities;
            case COUNTY:
                return counties;
            default:
                return streets;
        }
    }

    private String nameAt(int level, int index) {
        Object o = listOf(level).get(index);
        if (o instanceof Province) {
            return ((Province) o).name;
        } else if (o instanceof City) {
            return ((City) o).name;
        } else if (o instanceof County) {
            return ((County) o).name;
        }
        return ((Street) o).name;
    }

    private String idAt(int level, int index) {
        if (index < 0) {
            return "";
        }
        Object o = listOf(level).get(index);
        if (o instanceof Province) {
            return ((Province) o).id;
        } else if (o instanceof City) {
            return ((City) o).id;
        } else if (o instanceof County) {
            return ((County) o).id;
        }
        return ((Street) o).id;
    }

    private int indexOf(int level, String id) {
        if (id == null || id.length() == 0) {
            return -1;
        }
        List list = listOf(level);
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(idAt(level, i))) {
                return i;
            }
        }
        return -1;
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listOf(shownLevel).size();
        }

        @Override
        public Object getItem(int position) {
            return listOf(shownLevel).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_selector, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_address_name);
            tvName.setText(nameAt(shownLevel, position));
            tvName.setTextColor(position == selected[shownLevel] ? Color.parseColor("#E53935") : Color.parseColor("#222222"));
            return convertView;
        }
    }
}
