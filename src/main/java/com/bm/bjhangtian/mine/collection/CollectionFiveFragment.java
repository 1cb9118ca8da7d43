/*
 * Shows the user's collected notices and announcements page by page, with pull-to-refresh,
 * load-more, opening an item and removing it from the collection. refreshData resets the pager and
 * the list and calls getCollectionListData, whose callback appends each page, refreshes the
 * adapter and sets the ProgressFrameLayout to content, empty or error. Tapping a row opens
 * CommunityHeadlinesDetailAc with that row's id, and the adapter's click callback sends a cancel
 * request and then reloads.
 */
package com.bm.bjhangtian.mine.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.HeadlinesAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.property.CommunityHeadlinesDetailAc;
import com.bm.entity.NoticeAnnounceEntity;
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
public class CollectionFiveFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, HeadlinesAdapter.OnSeckillClick
{
	private Context context;
	ProgressFrameLayout progressRelativeLayout;
	private ListView lvContent;
	BGARefreshLayout mRefreshLayout;
	private List<NoticeAnnounceEntity> lists = new ArrayList<NoticeAnnounceEntity>();
	private HeadlinesAdapter adapter = null;
	Pager pager = new Pager(10);
	/**
	 * This counter is raised for each request, and each callback compares its captured value with
	 * it, so replies to superseded requests are ignored.
	 */
	private int requestSeq = 0;

	public static CollectionFiveFragment getInstance(String title)
	{
		// The title is ignored, and a new instance is always returned.
		return new CollectionFiveFragment();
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
		adapter = new HeadlinesAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
		mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent it = new Intent(context, CommunityHeadlinesDetailAc.class);
				it.putExtra("id", lists.get(position).id);
				startActivity(it);
			}
		});
	}
	public void refreshData()
	{
		pager.setFirstPage();
		lists.clear();//needed to clear
		getCollectionListData();
	}
	private void getCollectionListData()
	{
		// Each call sends a request and raises requestSeq. For example, if a load-more sends seq 4
		// and a refresh then sends seq 5, the load-more reply finds 4 != 5 and returns early.
		final int seq = ++requestSeq;
		HashMap<String, String> params = new HashMap<>();
		params.put("pageIndex", pager.nextPageToStr());
		params.put("pageSize", "10");
		params.put("userId", App.getInstance().getUser_2().userId);
		progressRelativeLayout.showLoading();
		UserManager.getInstance().getCollectNoticeAnnounce(context, params, new ServiceCallback<CommonListResult<NoticeAnnounceEntity>>()
		{
			@Override
			public void done(int resultCode, CommonListResult<NoticeAnnounceEntity> o)
			{
				if (seq != requestSeq)
				{
					return;
				}
				// A reply for page one wipes the list first, so a reload never keeps rows from
				// before it.
				if (pager.nextPage() == 1)
				{
					lists.clear();
				}
				if (o.data != null && o.data.size() > 0)
				{
					// Only a non-empty page advances the pager, passing along the number of rows
					// received.
					pager.setCurrentPage(pager.nextPage(), o.data.size());
					lists.addAll(o.data);
					adapter.notifyDataSetChanged();
				}
				// Null data counts as failure and shows a retry; a non-null page shows the empty
				// view only when the list has no rows at all.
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
	 * Retrying from the error view starts over at the first page.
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
		// The handler waits 1 second, resets to the first page and reloads, and endRefreshing runs
		// right after the request is queued rather than on its reply.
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
		// requested after 2 seconds and the loading-more indicator ends straight after the request
		// is sent.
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
		// The id is looked up by position when the remove click arrives, so the list must not have
		// changed in between.
		params.put("itemsId", lists.get(position).id);
		params.put("collectType", "06");
		UserManager.getInstance().cancelHealthAdvice(context, params, new ServiceCallback<StringResult>()
		{
			@Override
			public void done(int resultCode, StringResult o)
			{
				MyCollectionAc.intances.hideProgressDialog();
				// On success the list reloads from page one so the removed entry drops out; on
				// failure the error text is shown in a dialog.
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
