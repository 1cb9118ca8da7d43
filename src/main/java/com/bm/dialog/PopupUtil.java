/*
 * Builds three kinds of drop-down PopupWindow under an anchor view and reports the user's choice
 * to a Handler through a Message. The plain list popup sends a new Message as soon as a row is
 * tapped. The two filter popups fill a caller-supplied Message (what = key, arg1 = option index,
 * arg2 = brand index) as grid cells are tapped, and send it only when tv_2 is clicked. Each popup
 * makes the caller's mview visible while open and hides it on dismiss, and restyles tagview with
 * key 0 on show and key 1 on dismiss. The brand grid's collapsed or expanded state is kept in the
 * static isZk flag, which each showPopupWindowSX call sets again when it opens.
 */
package com.bm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.bm.base.adapter.PopupAdapter;
import com.bm.base.adapter.PopupSxAdapter;
import com.bm.base.adapter.PopupSxPPAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.BrandListEntity;
import com.bm.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class PopupUtil {
    // 品牌列表是否已展开
    static boolean isZk = false;

    /**
     * Shows a single-choice list of data under parentView. Tapping row n sends a new Message with
     * what = key and arg1 = n, then closes the popup, so the caller maps arg1 back into its own
     * data list. context is used only to read the screen height and mcontext to inflate the views
     * and build the adapter. mview must be non-null, and tagview must be a TextView because
     * setTagArrow casts it.
     */
    public static void showPopupWindow(final Activity context, final Context mcontext, List<String> data, View parentView, final Handler handler, final int key, final View mview, final View tagview) {
        final View view = ((LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pop_list, null);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.shopping_popwin_anim_style);
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        // The height is a third of the display plus 20 px, with integer division: a 1920 px
        // display gives 1920 / 3 + 20 = 660, and a 1000 px display gives 333 + 20 = 353.
        popupWindow.setHeight(height / 3 + 20);
        popupWindow.showAsDropDown(parentView, 0, 5);
        // The open state is applied right after the popup is shown. The dismiss listener below
        // restores it whichever way the popup closes: an outside touch, the back key or the
        // dismiss() call in the row handler.
        showWhileOpen(mview, 0);
        setTagArrow(tagview, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                showWhileOpen(mview, 1);
                setTagArrow(tagview, 1);
            }
        });

        ListView lv_pop = (ListView) view.findViewById(R.id.lv_pop);
        PopupAdapter adapter = new PopupAdapter(mcontext, data);
        lv_pop.setAdapter(adapter);
        lv_pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A new Message is built on every tap, so each tap queues its own object.
                Message msg = new Message();
                msg.what = key;
                msg.arg1 = position;
                handler.sendMessage(msg);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows the filter layout with only the option grid, because the brand section ll_pp is
     * hidden. The caller's msg is stamped with key and postion1 up front. Grid taps only rewrite
     * msg.arg1 and move the highlight, and nothing reaches handler until tv_2 is clicked; tv_1
     * closes the popup without sending. Android refuses to send a Message that is already in use,
     * so msg must not be queued elsewhere when tv_2 is clicked.
     */
    public static void showPopupWindowSXFirst(final Message msg, final Activity context, final Context mcontext, List<String> data, View parentView, final WeakHandler handler, final int key, final View mview, final View tagview, final int postion1) {
        final View view = ((LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pop_list_sx, null);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.shopping_popwin_anim_style);
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The height wraps the content here, unlike the list popup's fixed third of the screen.
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(parentView, 0, 1);
        // Highlights the tab and shows mview while the popup is open; the dismiss listener below
        // reverts both.
        setTagHighlight(tagview, 0, mcontext);
        showWhileOpen(mview, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setTagHighlight(tagview, 1, mcontext);
                showWhileOpen(mview, 1);
            }
        });
        // msg starts out holding the preselected option, so confirming without a tap sends
        // postion1 unchanged.
        msg.what = key;
        msg.arg1 = postion1;
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        LinearLayout ll_pp = (LinearLayout) view.findViewById(R.id.ll_pp);
        // 只显示筛选，隐藏品牌布局
        ll_pp.setVisibility(View.GONE);

        tv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirm sends msg with whatever arg1 the last grid tap left, then closes the
                // popup, which runs the dismiss listener.
                handler.sendMessage(msg);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        final GridView gv_pop = (GridView) view.findViewById(R.id.gv_pop);
        final PopupSxAdapter adapter = new PopupSxAdapter(mcontext, data);
        gv_pop.setAdapter(adapter);
        // Marks postion1 as selected and refreshes the grid. The same pair of calls follows every
        // tap below.
        adapter.setSelectItem(postion1);
        adapter.notifyDataSetChanged();
        gv_pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int postion, long id) {
                // A tap only records and highlights the choice; tv_2 sends it later.
                msg.arg1 = postion;
                adapter.setSelectItem(postion);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Follows the same flow as showPopupWindowSXFirst and adds a brand grid. msg.arg2 holds the
     * index in the displayed brand list, where index 0 is a leading entry that has only its
     * brandName set and index i >= 1 is pps.get(i - 1). tv_more toggles the grid between a
     * collapsed list (the leading entry plus at most the first two brands) and the full list. pps
     * must be non-null and tagview must be a TextView.
     */
    public static void showPopupWindowSX(final Message msg, final Activity context, final Context mcontext, List<String> data, View parentView, final WeakHandler handler, final int key, final View mview, final View tagview, int postion1, final List<BrandListEntity> pps, int postion2) {
        final View view = ((LayoutInflater) mcontext.getSystemService(mcontext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_pop_list_sx, null);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.shopping_popwin_anim_style);
        context.getWindowManager().getDefaultDisplay().getHeight();
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(parentView, 0, 1);
        setTagHighlight(tagview, 0, mcontext);
        showWhileOpen(mview, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setTagHighlight(tagview, 1, mcontext);
                showWhileOpen(mview, 1);
            }
        });
        msg.what = key;
        msg.arg1 = postion1;
        // arg2 starts out as the preselected brand index postion2. It is sent as is if the user
        // confirms without touching the brand grid.
        msg.arg2 = postion2;
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handler.sendMessage(msg);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        final GridView gv_pop = (GridView) view.findViewById(R.id.gv_pop);
        final PopupSxAdapter adapter = new PopupSxAdapter(mcontext, data);
        gv_pop.setAdapter(adapter);
        adapter.setSelectItem(postion1);
        adapter.notifyDataSetChanged();
        gv_pop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int postion, long id) {
                msg.arg1 = postion;
                adapter.setSelectItem(postion);
                adapter.notifyDataSetChanged();
            }
        });

        final GridView gv_pp = (GridView) view.findViewById(R.id.gv_pp);
        final ImageView tv_more = (ImageView) view.findViewById(R.id.tv_more);

        //展示品牌筛选
        final List<BrandListEntity> pps_new = new ArrayList<>();
        // Builds the collapsed list: the leading entry plus the first two brands when there are
        // more than two, otherwise the leading entry plus all of them. For example, 5 brands give
        // 3 rows, 2 brands give 3 rows and 0 brands give only the leading entry.
        if (pps.size() > 2) {
            BrandListEntity b = new BrandListEntity();
            b.brandName = "全部";
            pps_new.add(b);
            pps_new.add(pps.get(0));
            pps_new.add(pps.get(1));

        } else {
            BrandListEntity b = new BrandListEntity();
            b.brandName = "全部";
            pps_new.add(b);
            pps_new.addAll(pps);
        }

        // The adapter is built on the pps_new list object itself, which the code below clears,
        // refills and passes to notifi.
        final PopupSxPPAdapter adapterPp = new PopupSxPPAdapter(mcontext, pps_new);
        gv_pp.setAdapter(adapterPp);

        // A preselected index above 2 lies past the collapsed rows (indexes 0 to 2), so the grid
        // opens expanded, with the arrow image swapped; for example, postion2 = 4 selects
        // pps.get(3). Otherwise the grid opens collapsed and isZk is set to false, which clears
        // any state left by an earlier popup.
        if (postion2 > 2) {
            pps_new.clear();
            BrandListEntity b = new BrandListEntity();
            b.brandName = "全部";
            pps_new.add(b);
            pps_new.addAll(pps);
            adapterPp.notifi(pps_new);
            adapterPp.setSelectItem(postion2);
            tv_more.setImageResource(R.drawable.fi_shangla);
            isZk = true;
        } else {
            adapterPp.setSelectItem(postion2);
            adapterPp.notifyDataSetChanged();
            isZk = false;
        }

        gv_pp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int postion, long id) {
                // Records the tapped index in the displayed list. In either state this maps to pps
                // as index - 1, because both lists start with the leading entry followed by pps in
                // order.
                msg.arg2 = postion;
                adapterPp.setSelectItem(postion);
                adapterPp.notifyDataSetChanged();
            }
        });

        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggling resets the brand choice to the leading entry (arg2 = 0) in both
                // directions, so a brand picked before the toggle is dropped.
                msg.arg2 = 0;
                // isZk is static, so this reads the value set when this popup opened or by the
                // last toggle.
                if (!isZk) {
                    pps_new.clear();
                    BrandListEntity b = new BrandListEntity();
                    b.brandName = "全部";
                    pps_new.add(b);
                    pps_new.addAll(pps);
                    // notifi receives the same list object the adapter was built with, now
                    // refilled with every brand.
                    adapterPp.notifi(pps_new);
                    adapterPp.setSelectItem(0);
                    tv_more.setImageResource(R.drawable.fi_shangla);
                    isZk = true;
                } else {
                    pps_new.clear();
                    BrandListEntity b = new BrandListEntity();
                    b.brandName = "全部";
                    pps_new.add(b);
                    // These guards keep the collapsed rebuild within bounds when there are zero or
                    // one brands; the opening code covered that case with addAll.
                    if (pps.size() > 0) {
                        pps_new.add(pps.get(0));
                        if (pps.size() > 1) {
                            pps_new.add(pps.get(1));
                        }
                    }
                    adapterPp.notifi(pps_new);
                    adapterPp.setSelectItem(0);
                    tv_more.setImageResource(R.drawable.fi_xiala);
                    isZk = false;
                }
            }
        });
    }

    /**
     * Swaps the right-hand compound drawable of a TextView tab. key 0 (popup open) shows seach_up
     * and any other key shows seach_b. A tagview that is not a TextView makes the cast throw
     * ClassCastException.
     */
    public static void setTagArrow(View tagview, int key) {
        if (key == 0) {
            ((TextView) tagview).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.seach_up, 0);
        } else {
            ((TextView) tagview).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.seach_b, 0);
        }
    }

    /**
     * key 0 colors the tab text_orange and any other key colors it txt_title_detail. Both branches
     * set fi_shaixuan as the right-hand drawable, so only the text color changes between them.
     */
    public static void setTagHighlight(View tagview, int key, Context mcontext) {
        if (key == 0) {
            ((TextView) tagview).setTextColor(ContextCompat.getColor(mcontext, R.color.text_orange));
            ((TextView) tagview).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shaixuan, 0);
        } else {
            ((TextView) tagview).setTextColor(ContextCompat.getColor(mcontext, R.color.txt_title_detail));
            ((TextView) tagview).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shaixuan, 0);
        }
    }

    /**
     * key 0 makes mview VISIBLE and any other key makes it GONE, so it takes no layout space while
     * the popup is closed.
     */
    public static void showWhileOpen(View mview, int key) {
        if (key == 0) {
            mview.setVisibility(View.VISIBLE);
        } else {
            mview.setVisibility(View.GONE);
        }
    }

}
