package com.fenlevel.lhbz.intofragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenlevel.lhbz.MyApplication;
import com.fenlevel.lhbz.MyService;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.adapter.NewsAdapter;
import com.fenlevel.lhbz.biz.FastJsonImagefours;
import com.fenlevel.lhbz.biz.ShuaXinFastJsonImageNews;
import com.fenlevel.lhbz.displayactivity.FangwenShibaiActivity;
import com.fenlevel.lhbz.entity.ImageEntity;
import com.fenlevel.lhbz.netentity.General;
import com.fenlevel.lhbz.news.TextmyDisplsy;
import com.fenlevel.lhbz.shuaxin.XListView;
import com.fenlevel.lhbz.utils.GlobalConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * News list for one city and node. Creation loads the first page and the focus images, pull-down
 * reloads the first page, and pull-up appends the next page.
 */
public class FristFragment_1 extends Fragment {
	private View view;
	private XListView xListView;
	private String mydata1;
	private String mydata2;
	private String citys;
	private String dataEE;
    private int[] is=null;
    private int ji;
   
	// 主界面的数据的名称，还有相关内容提的内容，图片的下载地址。
	private ArrayList<General> root1 = new ArrayList<General>();
	private ArrayList<List<String>> listmap1 = new ArrayList<List<String>>();
	private ArrayList<String> list_2 = new ArrayList<String>();
	// 图片的下载的名称、，关注图片的相关地址和标题
	private ArrayList<String> bitmap3 = new ArrayList<String>();
	ArrayList<ImageEntity> Imagelist2 = new ArrayList<ImageEntity>();
	// 适配器
	private NewsAdapter adapter;
	// 刷新的开关
	private boolean isRefreshing;
	private LinkedList<String> mListItems;
	private boolean mywl;
	private String node;
	private int dataStart = 0;
	private int dataEnd = 10;
	public FristFragment_1() {
	}

	/**
	 * Writes the city into the static GlobalConstants.citys, which every fragment shares. The last
	 * fragment constructed sets the city for all URLs, including later load-more requests.
	 */
	public FristFragment_1(String citys, int ji2) {
		GlobalConstants.citys=citys;
		this.ji=ji2;
		// Also in the arguments, which a fragment that Android recreates gets back.
		Bundle arguments = new Bundle();
		arguments.putInt("ji", ji2);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ji = getArguments().getInt("ji");

		view = inflater.inflate(R.layout.fristfragment_1, null);
		MyApplication.getInstance().addActivity(getActivity());
		setListView(view);
		setfastjson(ji);
		setLisener();
		setShuaXinLisener();
		return view;
	}

	/**
	 * 刷新数据的数据返回
	 */
	public void ShuaXinBackNews(List<List<String>> listmap,
			List<General> root, List<Integer> list) {
		// Appends for paging, while BackNews replaces. The adapter holds root1 and listmap1 by
		// reference, so notifyDataSetChanged shows the new rows; only BackNews creates the
		// adapter, and until it has there is none to tell.
		for (General root2 : root) {
			root1.add(root2);
		}
		for (List<String> listmap2 : listmap) {
			listmap1.add(listmap2);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * 返回数据的接口实现
	 */
	public void BackNews(List<List<String>> listmap, Context c,
			List<General> root, ArrayList<ImageEntity> Imagelist,
			ArrayList<String> bitmap) {
		// News that arrives after the page has gone (a new district replaced it) has nowhere to show.
		if (getActivity() == null) {
			return;
		}
		// root1 and listmap1 are cleared and refilled in place; bitmap3 and Imagelist2 are new lists,
		// so an earlier adapter's timer keeps its own pages. A new adapter is made only when both
		// root and listmap are non-empty; otherwise any previous adapter stays attached.
		root1.clear();
		listmap1.clear();
		bitmap3 = new ArrayList<String>();
		Imagelist2 = new ArrayList<ImageEntity>();
		for (General general : root) {
			root1.add(general);
		}

		for (List<String> list : listmap) {
			listmap1.add(list);

		}
		for (String bitmapItem : bitmap) {
			bitmap3.add(bitmapItem);
		}

		for (ImageEntity imageItem : Imagelist) {
			Imagelist2.add(imageItem);
		}

		if (root1.size() > 0 && listmap1.size() > 0) {
			adapter = new NewsAdapter(root1, c, listmap1, bitmap3, Imagelist2);
			xListView.setAdapter(adapter);
		}

	}
	private void setShuaXinLisener() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				// Reuses the first-page URLs. onLoad stops the indicator at once, without waiting
				// for the response.
				dataStart = 0;
				new FastJsonImagefours(FristFragment_1.this, mydata1, mydata2);
				onLoad(); // load the latest news from server
				return;
			}

			// 上拉加载更多
			@Override
			public void onLoadMore() {
				// The offset advances by the page size before the URL is built: start=10, then 20,
				// then 30, each with count=10. A refresh sets it back to 0.
				dataStart += dataEnd;
				dataEE = GlobalConstants.url + "news/?city=" + GlobalConstants.citys+ "&node="+ji
						+ "&start=" + dataStart + "&count=" + dataEnd;
				new ShuaXinFastJsonImageNews(FristFragment_1.this, dataEE);
			}
		});
	}
	/**
	 * The focus-ad URL uses the field ji and the news URL uses the parameter; onCreateView passes
	 * ji, so both agree. With node 3 the news URL ends "node=3&start=0&count=10".
	 */
	public void setfastjson(int node) {
		mydata1 = GlobalConstants.url + "focusad/?city=" + GlobalConstants.citys
				+ "&node=" + ji;
		mydata2 = GlobalConstants.url + "news/?city=" + GlobalConstants.citys
				+ "&node=" + node + "&start=" + 0 + "&count=" + dataEnd;
		Log.i("TAG", "1" + mydata1);
		Log.i("TAG", "2" + mydata2);
		new FastJsonImagefours(this, mydata1, mydata2);
	}

	/**
	 * 监听事件，点击的详细内容的跳转
	 */

	private void setLisener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("TAG", "dianji" + position);
				// MyService.isConnected decides the target: the article page when true, the failure
				// screen otherwise.
				if (MyService.isConnected) {
					// List positions are one ahead of root1: position 1 reads root1.get(0).
					String url = root1.get(position - 1).getUrl();
					String title = root1.get(position - 1).getTitle();
					String Thumb = root1.get(position - 1).getThumb();
					String Intro = root1.get(position - 1).getIntro();
					String iscomments = root1.get(position - 1)
							.getIscomments();
					String id1 = root1.get(position - 1).getId();
					Intent intent = new Intent(getActivity(),
							TextmyDisplsy.class);
					intent.putExtra("title", title);
					intent.putExtra("Thumb", Thumb);
					intent.putExtra("Intro", Intro);
					intent.putExtra("url", url);
					intent.putExtra("id", id1);
					intent.putExtra("iscomments", iscomments);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							FangwenShibaiActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void setListView(View view) {
		xListView = (XListView) view.findViewById(R.id.techan_xListView);
		// 设置上拉加载
		xListView.setPullLoadEnable(true);
	}

	/** 刷新的停止 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 适配器，更行显示图片
	 */
	public class AdvAdapter extends PagerAdapter {

		/**
		 * Always four pages, each showing the launcher icon.
		 */
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		/**
		 * Each view is added at index 0 and returned as its own key, which isViewFromObject and
		 * destroyItem rely on.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getActivity()
					.getApplicationContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.ic_launcher);

			// 加到ViewPager中
			container.addView(imageView, 0);
			return imageView;
		}
	}
}
