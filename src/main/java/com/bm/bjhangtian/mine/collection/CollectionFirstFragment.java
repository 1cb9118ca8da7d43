/*
 * Shows the user's collected goods page by page, with pull-to-refresh, load-more and removal of an
 * item. refreshData resets the pager and the list, then getCollectionListData asks UserManager for
 * the next page. Its callback appends the rows, notifies the adapter and switches the
 * ProgressFrameLayout between the content, empty and error views. The list, pager and requestSeq
 * are shared by all of these paths, and only the reply to the newest request is applied.
 */
package com.bm.bjhangtian.mine.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.MyCollectionAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsDetailEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class CollectionFirstFragment extends LazyLoadFragment implements MyCollectionAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate
{
	private Context context;
	ProgressFrameLayout progressRelativeLayout;
	private ListView lvContent;
	BGARefreshLayout mRefreshLayout;
	private List<GoodsDetailEntity> lists = new ArrayList<GoodsDetailEntity>();
	private MyCollectionAdapter adapter = null;
	Pager pager = new Pager(10);
	/**
	 * Counter stamped on each request; a callback whose stamp no longer matches belongs to an
	 * older request and is ignored.
	 */
	private int requestSeq = 0;

	/**
	 * The title argument is not used, and every call returns a new fragment.
	 */
	public static CollectionFirstFragment getInstance(String title)
	{
		return new CollectionFirstFragment();
	}
	@Override
	protected void initMView(View view)
	{
		context = getActivity();
		initView(view);
	}
	@Override
	protected void lazyLoad(View view)
	{
		refreshData();
	}
	@Override
	protected void stopLoad()
	{
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}
	@Override
	public int setContentView()
	{
		return R.layout.fm_collection_list;
	}
	public void initView(View v)
	{
		progressRelativeLayout = v.findViewById(R.id.progress);
		lvContent = (ListView) v.findViewById(R.id.lv_content);
		adapter = new MyCollectionAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
		mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}
	public void refreshData()
	{
		pager.setFirstPage();
		lists.clear();//needed to clear
		getCollectionListData();
	}
	private void getCollectionListData()
	{
		// No request goes out, and a toast is shown instead, when the pager reports the last page.
		if (pager.isLastPage())
		{
			App.toast("没有更多了!");
			return;
		}
		progressRelativeLayout.showLoading();
		// For example, a refresh started while page 2 is loading raises requestSeq to 3, so the
		// page-2 reply still carries seq 2 and is dropped.
		final int seq = ++requestSeq;
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getInstance().getUser_2().userId);
		params.put("pageIndex", pager.nextPageToStr());
		params.put("pageSize", "10");
		UserManager.getInstance().getGoodsCollect(context, params, new ServiceCallback<CommonListResult<GoodsDetailEntity>>()
		{
			@Override
			public void done(int resultCode, CommonListResult<GoodsDetailEntity> o)
			{
				if (seq != requestSeq)
				{
					return;
				}
				// If the request was for the first page, the list is cleared again before the rows
				// are added.
				if (pager.nextPage() == 1)
				{
					lists.clear();
				}
				if (o.data != null && o.data.size() > 0)
				{
					// The pager moves on only when the page has rows, and it is told how many rows
					// arrived.
					pager.setCurrentPage(pager.nextPage(), o.data.size());
					lists.addAll(o.data);
					adapter.notifyDataSetChanged();
				}
				// Null data shows the error view with a retry button; non-null data with an empty
				// list shows the empty view.
				if (o.data != null)
				{
					if (lists.size() > 0)
					{
						progressRelativeLayout.showContent();
					} else
					{
						progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
					}
				} else
				{
					progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
				}
			}
			@Override
			public void error(String err)
			{
				if (seq != requestSeq)
				{
					return;
				}
				progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
			}
		});
	}
	/**
	 * The retry button on the error view reloads from the first page.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			refreshData();
		}
	};
	//刷新相关
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
	{
		// After a 1 second delay the pager and list are reset and the first page is requested; the
		// refresh indicator ends as soon as the request is sent, not when its reply arrives.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				pager.setFirstPage();
				lists.clear();//needed to clear
				getCollectionListData();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
	{
		// On the last page, false is returned and nothing is posted; otherwise the next page is
		// requested after 2 seconds and true is returned.
		if (pager.isLastPage())
		{
			return false;
		}
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				getCollectionListData();
				mRefreshLayout.endLoadingMore();
			}
		}, 2000);
		return true;
	}
	@Override
	public void onSeckillClick(int position)
	{
		cancelHealthAdvice(position);
	}
	private void cancelHealthAdvice(int position)
	{
		MyCollectionAc.intances.showProgressDialog();
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getInstance().getUser_2().userId);
		// The row's goodsId is read when the click arrives, so position must still index lists at
		// that time.
		params.put("itemsId", lists.get(position).goodsId);
		params.put("collectType", "01");
		UserManager.getInstance().cancelHealthAdvice(context, params, new ServiceCallback<StringResult>()
		{
			@Override
			public void done(int resultCode, StringResult o)
			{
				MyCollectionAc.intances.hideProgressDialog();
				// On success the whole list is reloaded from page one, so the removed item
				// disappears.
				refreshData();
			}
			@Override
			public void error(String err)
			{
				MyCollectionAc.intances.hideProgressDialog();
				MyCollectionAc.intances.dialogToast(err);
			}
		});
	}
}
