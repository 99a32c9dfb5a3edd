/*
 * Shows a grid of programs that the user can filter by category tab, secondary category, year and
 * sort order, and pages in more results as the grid is scrolled to its end. Every request is a
 * form POST sent through OkHttpUtil. Its callback parses the JSON with Gson and posts the result
 * to mHandler, which applies each response to the views and adapters. The filter options come from
 * SbsApplication.mCategoryInfo when that cache is already filled. Otherwise they come from
 * loadCatPara, whose reply fills the cache and then builds the filter adapters. Filtered loads and
 * load-more requests share curPos, page_start, page_count, datasize and finish: a filtered load
 * resets the offset that the scroll listener then advances.
 */
package com.privilin.sbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.activity.adapter.CategoryCatListAdapter;
import com.privilin.sbs.activity.adapter.CategoryTypeListAdapter;
import com.privilin.sbs.activity.adapter.CategoryYearListAdapter;
import com.privilin.sbs.activity.adapter.RecommendCategoryAdapter;
import com.privilin.sbs.entity.CategoryInfo;
import com.privilin.sbs.entity.CategoryProgramListInfo;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.widget.HorizontalListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类目录Fragment
 */
public class CategoryFragment extends Fragment {
	/**
	 * These are the order values sent to the server. Rule list position 0 selects HOT_ONLINE and
	 * position 1 selects NEWLY_ONLINE (see loadRuleData), so the list position and the order value
	 * run in opposite directions.
	 */
	private final static int NEWLY_ONLINE = 0;// 最新上线
	private final static int HOT_ONLINE = 1;// 热门上线
	private TextView txtType;
	private TextView txtCategory;
	private TextView txtYears;
	private TextView txtRule;
	private HorizontalListView listTypeView;// 一级分类
	private HorizontalListView listCategoryView;// 二级分类
	private HorizontalListView listYearsView;// 年份列表
	private HorizontalListView listRulesView;// 排序规则
	// 分类列表GRIDVIEW
	private GridView categoryListGridView;
	private CategoryTypeListAdapter adapterType;
	private CategoryCatListAdapter adapterCat;
	private CategoryYearListAdapter adapterYears;
	/**
	 * It is built from attribute index 0 of the selected category entry, and its itemPos decides
	 * the initial curPos in initView.
	 */
	private CategoryYearListAdapter adapterRules; // 最新上线和热门上线adapter
	private ImageView imgSpread;// 展开
	private ImageView imgSeparator;// 分隔线
	// 列表适配器
	public RecommendCategoryAdapter categoryListGridAdapter;
	private boolean isSpread = false;
	/**
	 * Recomputed before every filtered or load-more request: type list position 1 gives "2", and
	 * any other position gives "1".
	 */
	private String type = "1";
	private LinearLayout cat_hide_part;// 隐藏区域整体布局
	/**
	 * Null when the fragment has no arguments. In that case initView requests the default navlist
	 * endpoint with type "1".
	 */
	private Bundle bundle;
	private String url_from_more;
	private String type_from_more;
	/**
	 * Only ever 1 or 2, and it picks entry mType - 1 of SbsApplication.mCategoryInfo when initView
	 * builds the filter adapters from the cache.
	 */
	private int mType = 1; // 在分类上传递的所代表的是哪一个tab

	/**
	 * Holds "categoryId,yearId" taken from the selected secondary category and year, and is sent
	 * as the attri form field.
	 */
	private String para;
	private LinearLayout layout_cat_type;
	/**
	 * Holds an order value (0 or 1), not a list position, and is sent as the order field by the
	 * search and load-more requests.
	 */
	private int curPos; // 代表是最新上线还是热门上线

	/**
	 * Page size kept as a string, because it is sent directly as pagenum. Each arithmetic use
	 * parses it with Integer.valueOf.
	 */
	private String per_num = "24";
	/**
	 * Item offset of the last requested page. The scroll listener advances it by 24, filtered
	 * loads reset it to 0, and a null load-more result moves it back by 24.
	 */
	private int page_start = 0;
	/**
	 * The last list response received. Each list, search or load-more message overwrites it.
	 */
	CategoryProgramListInfo infos;

	/**
	 * Number of 24-item pages for the current result, rounded up. It stays -1 until the first
	 * non-empty result arrives.
	 */
	private int page_count = -1;
	/**
	 * False only while a load-more request is in flight, which stops the scroll listener from
	 * starting a second one.
	 */
	private boolean finish = true;
	/**
	 * Total count reported by the server for the current result. While it is 0, the scroll
	 * listener never requests more.
	 */
	private int datasize = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.category_fragment, null);
		// Arguments, when present, must carry a non-null "type" string. A value of "2" selects the
		// second tab, and any other value keeps tab 1.
		bundle = getArguments();
		if (bundle != null) {
			url_from_more = bundle.getString("more_url");
			type_from_more = bundle.getString("type");
			if (type_from_more.equals("2")) {
				mType = 2;
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired under the same page name, so the analytics library
		// can time each visit to this page.
		MobclickAgent.onPageStart("CategoryFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CategoryFragment");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here, not in onCreateView, because it reads getView(), which is only set
		// after onCreateView has returned.
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		View view = getView();
		txtType = (TextView) view.findViewById(R.id.program_type_txt);
		txtCategory = (TextView) view.findViewById(R.id.program_category_txt);
		txtYears = (TextView) view.findViewById(R.id.program_years);
		txtRule = (TextView) view.findViewById(R.id.program_rule);
		listTypeView = (HorizontalListView) view
				.findViewById(R.id.program_type_list);
		listCategoryView = (HorizontalListView) view
				.findViewById(R.id.program_category_list);
		listYearsView = (HorizontalListView) view
				.findViewById(R.id.program_years_list);
		listRulesView = (HorizontalListView) view
				.findViewById(R.id.program_rule_list);

		imgSpread = (ImageView) view
				.findViewById(R.id.spread_img);
		imgSeparator = (ImageView) view.findViewById(R.id.img_separator);

		categoryListGridView = (GridView) view
				.findViewById(R.id.category_gridview);
		// Items reach the grid only through mHandler, which clears and refills
		// categoryListGridAdapter.programInfos.
		categoryListGridAdapter = new RecommendCategoryAdapter(null,
				getActivity());
		categoryListGridView.setAdapter(categoryListGridAdapter);
		categoryListGridView
				.setOnItemClickListener(new CategoryListOnItemClickListener());
		// The scroll listener is attached in both branches below, but it only requests more after
		// a non-empty result has set datasize.
		categoryListGridView.setOnScrollListener(new MyGridListScrollListener());
		
		cat_hide_part = (LinearLayout) view
				.findViewById(R.id.category_hide_part);
		layout_cat_type = (LinearLayout) view
				.findViewById(R.id.layout_cat_type);
		
		// With the category parameters already cached, the filter adapters are built at once from
		// entry mType - 1. In that entry, attribute 0 feeds the rule list, attribute 1 the
		// secondary categories and attribute 2 the years.
		if(SbsApplication.catInfoOk){
			imgSpread
					.setOnClickListener(new CategoryParaOnClickListener());

			adapterType = new CategoryTypeListAdapter(getActivity(),
					SbsApplication.mCategoryInfo, mType);
			listTypeView.setAdapter(adapterType);
			listTypeView
					.setOnItemClickListener(new CategoryTypeOnItemClickListener());
			layout_cat_type.setVisibility(View.VISIBLE);
			
			if (mType == 1) {
				adapterRules = new CategoryYearListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(0).getAttribute()
								.get(0).getAttrib_value());
			} else if (mType == 2) {
				adapterRules = new CategoryYearListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(1).getAttribute()
								.get(0).getAttrib_value());
			}
			listRulesView.setAdapter(adapterRules);
			listRulesView
					.setOnItemClickListener(new CategoryRuleOnItemClickListener());

			if (mType == 1) {
				adapterCat = new CategoryCatListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(0).getAttribute()
								.get(1).getAttrib_value());
			} else if (mType == 2) {
				adapterCat = new CategoryCatListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(1).getAttribute()
								.get(1).getAttrib_value());
			}
			listCategoryView.setAdapter(adapterCat);
			listCategoryView
					.setOnItemClickListener(new CategoryCatOnItemClickListener());

			if (mType == 1) {
				adapterYears = new CategoryYearListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(0).getAttribute()
								.get(2).getAttrib_value());
			} else if (mType == 2) {
				adapterYears = new CategoryYearListAdapter(getActivity(),
						SbsApplication.mCategoryInfo.get(1).getAttribute()
								.get(2).getAttrib_value());
			}
			listYearsView.setAdapter(adapterYears);
			listYearsView
					.setOnItemClickListener(new CategoryYearOnItemClickListener());
			// In this branch the filter area starts expanded, whereas updateCategoryParaArea
			// leaves it collapsed.
			cat_hide_part.setVisibility(View.VISIBLE);
			
		} else{
			// The request is asynchronous: the filter adapters are built later by
			// updateCategoryParaArea, once mHandler receives the parameters. Until then the type
			// row and filter area stay hidden.
			loadCatPara(); // 请求分类参数
			layout_cat_type.setVisibility(View.GONE);
			cat_hide_part.setVisibility(View.GONE);
		}

		// 分类参数尚未加载时规则列表为空，按默认规则处理
		curPos = (adapterRules != null && adapterRules.itemPos == 1)?0:1;
		// 加载分类列表
		if(bundle != null){
			// curPos, computed just above, maps rule position 1 to order 0 (newly online) and any
			// other case, including a missing rules adapter, to order 1 (hot). This is the same
			// mapping loadRuleData uses.
			loadCategoryDataList(url_from_more, type_from_more, curPos);
		}else{
			loadCategoryDataList("http://api.media.example/recommend/navlist", "1", curPos);
		}
	}

	/**
	 * 请求分类参数
	 */
	public void loadCatPara() {
		// A fresh GUID is generated for each request, and the hash is computed from that same
		// GUID, so the two fields always belong together.
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("hash",SystemUtils.getHash(getActivity(),guid))
		.build();
		Request request = new Request.Builder()
		.url("http://api.media.example/navigate")
		.post(formBody)
		.build();
		
		// OkHttp callbacks run off the main thread, so the parsed result is handed to mHandler
		// instead of touching views here. A failure is only logged, so catInfoOk stays false and
		// the filter area stays hidden.
		OkHttpUtil.enqueue(request, new Callback(){
			@Override
			public void onFailure(Request req, IOException ex) {
				ex.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A non-success status closes the body and throws, so no message reaches mHandler.
				if (!response.isSuccessful()) {
					response.body().close();
			        throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try{
					Type colectionType = new TypeToken<List<CategoryInfo>>() {
					}.getType();
					// Gson builds an ArrayList for a List type, which the cast in handleMessage
					// depends on. An empty body yields null, which handleMessage treats as no
					// parameters.
					List<CategoryInfo> cInfo = new Gson().fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.CATEGOTY_INFO_FLAG;
					msg.obj = cInfo;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载分类列表
	 */
	private void loadCategoryDataList(final String url,final String type,final int order) {
		// Loads the first page (page "0") without any attri filter, and the result replaces the
		// grid through CATEGOTY_LIST_FLAG. Unlike the filtered loads, it leaves page_start
		// unchanged.
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
		.add("type",type)
		.add("page", "0")
		.add("pagenum",per_num)
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("order", String.valueOf(order))
		.add("hash",SystemUtils.getHash(getActivity(),guid))
		.build();
		Request request = new Request.Builder()
		.url(url)
		.post(formBody)
		.build();
		
		// A failure is only logged. The grid stays empty and datasize stays 0, so scrolling never
		// triggers a load-more request.
		OkHttpUtil.enqueue(request, new Callback(){
			@Override
			public void onFailure(Request req, IOException ex) {
				ex.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try{
					Type colectionType = new TypeToken<CategoryProgramListInfo>() {
					}.getType();
					CategoryProgramListInfo cInfo = new Gson().fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.CATEGOTY_LIST_FLAG;
					msg.obj = cInfo;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}


	
	/**
	 * Requests the next page when the grid comes to rest with its last item visible. onScroll
	 * keeps the latest positions, and onScrollStateChanged acts on them.
	 */
	public class MyGridListScrollListener implements AbsListView.OnScrollListener {
		private int firstItem;
		private int visibleCount;
		private int totalItemNumber;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// 当ListView不在滚动且为最后一个Item的时候，继续加载
			if (scrollState == SCROLL_STATE_IDLE
					&& datasize > 0 && finish == true) {
				
				// nowShowItem is the number of items up to and including the last visible one.
				int nowShowItem = firstItem + visibleCount;

				int page_current;
				// Rounds up to the page that holds the last visible item: 24 gives page 1, and 30
				// gives 24/24 + 1 = 2.
				if (nowShowItem % Integer.valueOf(per_num) == 0) {
					page_current = nowShowItem / Integer.valueOf(per_num);
				} else {
					page_current = nowShowItem / Integer.valueOf(per_num) + 1;
				}

				// Example: count 60 gives page_count 3. At 24 items with the end visible, page 1 +
				// 1 <= 3 loads offset 24. At 48 items, 2 + 1 <= 3 loads offset 48. At 60 items,
				// page 3 + 1 > 3, so loading stops.
				if ((page_current + 1) <= page_count
						&& nowShowItem == totalItemNumber) {
					// This is cleared before the request is sent, so idle events that arrive while
					// the page is in flight do not request the same offset twice.
					finish = false;
					page_start = page_start+Integer.valueOf(per_num);
					loadMoreData(String.valueOf(page_start));
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			firstItem = firstVisibleItem;
			visibleCount = visibleItemCount;
			totalItemNumber = totalItemCount;
		}
	}

	/**
	 * 分类列表Item事件监听器
	 * 
	 */
	class CategoryListOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Relies on the row's image view carrying its ProgramInfo as a tag, which is passed to
			// DetailPlayActivity under the "programInfo" extra.
			ImageView img = (ImageView) view
					.findViewById(R.id.recommend_category_item_img);
			ProgramInfo info = (ProgramInfo) img.getTag();
			Intent playIntent = new Intent();
			playIntent.putExtra("programInfo", info);
			playIntent.setClassName(getActivity(),
					DetailPlayActivity.class.getName());
			getActivity().startActivity(playIntent);
		}

	}

	/**
	 * 参数选择列表Item事件监听器TAB
	 * 
	 */
	class CategoryTypeOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Switching tabs points the three attribute adapters at the chosen entry's lists and
			// resets their selections to 0, so the indices that para is built from stay valid for
			// the new entry.
			adapterType.itemPos = position;
			adapterType.notifyDataSetChanged();
			
			adapterRules.infos =  SbsApplication.mCategoryInfo.get(position).getAttribute()
					.get(0).getAttrib_value();
			adapterRules.notifyDataSetChanged();
			
			adapterCat.infos =  SbsApplication.mCategoryInfo.get(position).getAttribute()
					.get(1).getAttrib_value();
			adapterCat.itemPos = 0;
			adapterCat.notifyDataSetChanged();
			adapterYears.infos  = SbsApplication.mCategoryInfo.get(position).getAttribute()
					.get(2).getAttrib_value();
			
			adapterYears.itemPos = 0;
			adapterYears.notifyDataSetChanged(); 
			// 下面是查询
			adapterRules.itemPos = 0;
			// Rule position 0 corresponds to HOT_ONLINE, so this keeps curPos in step with the
			// rule selection reset on the line above.
			curPos = HOT_ONLINE;
			adapterRules.notifyDataSetChanged();
			// The search reply in mHandler replaces the list either way; clearing here only drops
			// the old items before that reply arrives.
			categoryListGridAdapter.programInfos.clear();
			loadCategorySearchData(String.valueOf(0));
		}
	}

	/**
	 * 二级分类列表Item事件监听器
	 * 
	 */
	class CategoryCatOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the selection changes. The search reads it through adapterCat.itemPos and sends
			// the current curPos as its order.
			adapterCat.itemPos = position;
			adapterCat.notifyDataSetChanged();
			// 查询
			loadCategorySearchData(String.valueOf(0));
		}
	}

	/**
	 * 年份选择列表Item事件监听器
	 * 
	 */
	class CategoryYearOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same pattern as the secondary category listener: the new selection is read back
			// through adapterYears.itemPos when para is built.
			adapterYears.itemPos = position;
			adapterYears.notifyDataSetChanged();
			// 查询
			categoryListGridAdapter.programInfos.clear();
			loadCategorySearchData(String.valueOf(0));
		}
	}

	/**
	 * 规则选择列表Item事件监听器
	 * 
	 */
	class CategoryRuleOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Choosing a rule both changes the order and reloads the list from offset 0, through
			// loadRuleData.
			adapterRules.itemPos = position;
			adapterRules.notifyDataSetChanged();
			loadRuleData(position);

		}
	}

	/**
	 * 参数选择事件监听器
	 * 
	 */
	class CategoryParaOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// isSpread tracks the state this listener last set, not the current visibility of
			// cat_hide_part.
			switch (v.getId()) {
			// 展开
			case R.id.spread_img:
				if (!isSpread) {
					cat_hide_part.setVisibility(View.VISIBLE);
					isSpread = true;
				} else {
					cat_hide_part.setVisibility(View.GONE);
					isSpread = false;
				}

				break;

			default:
				break;
			}

		}

	}

	/**
	 * 设置参数项布局高度
	 * 
	 * @param layoutparams
	 */
	private void createParams(LinearLayout.LayoutParams layoutparams) {
		int cellHeight = 75;
		layoutparams.height = cellHeight;
	}

	private void loadRuleData(int position) {
		// List positions map to order values in reverse: position 0 sends 1 (hot) and position 1
		// sends 0 (newly online). Any other position is ignored.
		switch (position) {
		case 0:
			loadNewlyOrHotData("0", HOT_ONLINE);
			break;
		case 1:
			loadNewlyOrHotData("0", NEWLY_ONLINE);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载新上线和热门上线分类数据
	 * 
	 */
	private void loadNewlyOrHotData(final String start_page, int order) {
	
		curPos = order; // 加载更多和筛选沿用所选排序
		// Resetting the offset means the next scroll-driven load continues from 24, after this new
		// first page.
		page_start = 0;
		// Type list position 1 sends type "2", and any other position sends "1".
		if(adapterType.itemPos == 1){
			type = "2";
		}else{
			type = "1";
		}

		// Example: a selected category with id 5 and a year with id 12 give para "5,12".
		para = String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(1).getAttrib_value().get(adapterCat.itemPos).getId());
		para+=",";
		para +=String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(2).getAttrib_value().get(adapterYears.itemPos).getId());
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
		.add("attri",para)
		.add("type",type)
		.add("page", start_page)
		.add("pagenum",per_num)
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("hash",SystemUtils.getHash(getActivity(),guid))
		.add("order", String.valueOf(order))
		.build();
		// The reply goes through CATEGOTY_LIST_FLAG and replaces the grid. Failures are only
		// logged, which leaves the previous items in place.
		Request request = new Request.Builder()
		.url("http://api.media.example/recommend/navlist")
		.post(formBody)
		.build();
		
		OkHttpUtil.enqueue(request, new Callback(){
			@Override
			public void onFailure(Request req, IOException ex) {
				ex.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try{
					Type colectionType = new TypeToken<CategoryProgramListInfo>() {
					}.getType();
					CategoryProgramListInfo cInfo = new Gson().fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.CATEGOTY_LIST_FLAG;
					msg.obj = cInfo;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created without a Looper argument, this Handler runs handleMessage on the looper of the
	 * thread that constructs the fragment. That is where every response updates the adapters and
	 * paging state.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) return; // 已离开页面
			switch (msg.what) {
			case Configuration.CATEGOTY_INFO_FLAG:
				// The cache is overwritten even with null. catInfoOk is only ever set to true
				// here, never back to false.
				SbsApplication.mCategoryInfo = (ArrayList<CategoryInfo>) msg.obj;
				
				if(SbsApplication.mCategoryInfo != null && SbsApplication.mCategoryInfo.size() > 0){
					SbsApplication.catInfoOk = true;
				}
				
				if (SbsApplication.catInfoOk) {
					updateCategoryParaArea();
				} else {
					// When the reply is null or empty, the filter rows stay hidden and the grid
					// keeps whatever the initial list request returned.
					listTypeView.setVisibility(View.GONE);
					cat_hide_part.setVisibility(View.GONE);
				}
				break;
			case Configuration.CATEGOTY_LIST_FLAG:
				// A non-empty result replaces the grid. An empty or null one clears it, sets
				// datasize to 0 to stop paging, and shows a notice.
				infos = (CategoryProgramListInfo) msg.obj;
				if (infos != null && infos.getMySearchResultsList() != null
						&& infos.getMySearchResultsList().size() > 0) {
					categoryListGridAdapter.programInfos.clear();
					categoryListGridAdapter.programInfos.addAll(infos
							.getMySearchResultsList());
					categoryListGridAdapter.notifyDataSetChanged();
					datasize = infos.getCount();
					// Rounds up: a count of 50 gives 50 / 24 = 2 with remainder 2, so page_count
					// is 3. A count of 48 gives exactly 2.
					if (datasize % Integer.valueOf(per_num) == 0) {
						page_count = datasize / Integer.valueOf(per_num);
					} else {
						page_count = (datasize / Integer.valueOf(per_num)) + 1;
					}
				} else {
					datasize = 0;
					categoryListGridAdapter.programInfos.clear();
					categoryListGridAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "没有相关数据",
							Toast.LENGTH_LONG).show();
				}
				break;

			case Configuration.CATEGOTY_SEARCH_FLAG:
				// Handled the same way as the list case, except that the notice for no data is
				// shown for a shorter time.
				infos = (CategoryProgramListInfo) msg.obj;
				if (infos != null && infos.getMySearchResultsList() != null
						&& infos.getMySearchResultsList().size() > 0) {
					categoryListGridAdapter.programInfos.clear();
					categoryListGridAdapter.programInfos.addAll(infos
							.getMySearchResultsList());
					categoryListGridAdapter.notifyDataSetChanged();
					datasize = infos.getCount();
					if (datasize % Integer.valueOf(per_num) == 0) {
						page_count = datasize / Integer.valueOf(per_num);
					} else {
						page_count = (datasize / Integer.valueOf(per_num)) + 1;
					}
				} else {
					datasize = 0;
					categoryListGridAdapter.programInfos.clear();
					categoryListGridAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
					
				}

				break;

			// Appends to the list, unlike 1005 and 1006, which replace it. finish is restored even
			// for an empty or null result, so later scrolls can request again. A failed request
			// sends no result, and its page is asked for again on the next scroll.
			case Configuration.CATEGORY_LIST_LOAD_MORE_FLAG: // 加载更多数据
				infos = (CategoryProgramListInfo) msg.obj;
				finish = true;
				// A null obj comes from the empty messages that loadMoreData sends on failure, or
				// from Gson. For example, a failed request for offset 48 moves page_start back to
				// 24, and the next scroll adds 24 to ask for 48 again.
				if (infos == null) page_start -= Integer.valueOf(per_num);
				if (infos != null && infos.getMySearchResultsList() != null
						&& infos.getMySearchResultsList().size() > 0) {
					categoryListGridAdapter.programInfos.addAll(infos
							.getMySearchResultsList());
					categoryListGridAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds the filter adapters once loadCatPara's reply has filled the cache. The three
	 * attribute adapters always read entry 0, while adapterType is given mType. The filter area is
	 * left collapsed until the spread image is tapped.
	 */
	private void updateCategoryParaArea() {
		// 展开区域
		imgSpread
		.setOnClickListener(new CategoryParaOnClickListener());
		// 规则
		adapterRules = new CategoryYearListAdapter(getActivity(),
				SbsApplication.mCategoryInfo.get(0).getAttribute()
						.get(0).getAttrib_value());
		listRulesView.setAdapter(adapterRules);
		listRulesView.setOnItemClickListener(new CategoryRuleOnItemClickListener());
		// 分类
		adapterType = new CategoryTypeListAdapter(getActivity(),
				SbsApplication.mCategoryInfo, mType);
		listTypeView.setAdapter(adapterType);
		listTypeView
				.setOnItemClickListener(new CategoryTypeOnItemClickListener());
		layout_cat_type.setVisibility(View.VISIBLE);
		
		
		adapterCat = new CategoryCatListAdapter(getActivity(),
				SbsApplication.mCategoryInfo.get(0).getAttribute()
						.get(1).getAttrib_value());
		
		listCategoryView.setAdapter(adapterCat);
		
		listCategoryView.setOnItemClickListener(new CategoryCatOnItemClickListener());
		
		adapterYears  = new CategoryYearListAdapter(getActivity(),
				SbsApplication.mCategoryInfo.get(0).getAttribute()
						.get(2).getAttrib_value());
		
		listYearsView.setAdapter(adapterYears);
		listYearsView.setOnItemClickListener(new CategoryYearOnItemClickListener());
		
		cat_hide_part.setVisibility(View.GONE);
	}
	
	/**
	 * 加载分类搜索数据
	 * 
	 */
	private void loadCategorySearchData(final String start_page) {
		// Runs when the secondary category, year or tab changes. It keeps the current curPos as
		// its order, and its reply arrives through CATEGOTY_SEARCH_FLAG.
		page_start = 0;
		if(adapterType.itemPos == 1){
			type = "2";
		}else{
			type = "1";
		}

		para = String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(1).getAttrib_value().get(adapterCat.itemPos).getId());
		para+=",";
		para +=String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(2).getAttrib_value().get(adapterYears.itemPos).getId());
		String guid = SystemUtils.getGuid();
		
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
		.add("attri",para)
		.add("type",type)
		.add("page", start_page)
		.add("pagenum",per_num)
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("hash",SystemUtils.getHash(getActivity(),guid))
		.add("order", String.valueOf(curPos))
		.build();
		Request request = new Request.Builder()
		.url("http://api.media.example/recommend/navlist")
		.post(formBody)
		.build();
		
		// Failures are only logged, so the grid keeps the items shown before this search.
		OkHttpUtil.enqueue(request, new Callback(){
			@Override
			public void onFailure(Request req, IOException ex) {
				ex.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try{
					Type colectionType = new TypeToken<CategoryProgramListInfo>() {
					}.getType();
					CategoryProgramListInfo cInfo = new Gson().fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.CATEGOTY_SEARCH_FLAG;
					msg.obj = cInfo;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载更多数据
	 * 
	 */
	private void loadMoreData(final String start_page) {
		// Unlike the filtered loads, this does not reset page_start. The scroll listener has
		// already advanced it to the offset passed in as start_page, and para reflects the current
		// filter selection.
		if(adapterType.itemPos == 1){
			type = "2";
		}else{
			type = "1";
		}

		para = String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(1).getAttrib_value().get(adapterCat.itemPos).getId());
		para+=",";
		para +=String.valueOf(SbsApplication.mCategoryInfo.get(adapterType.itemPos).getAttribute()
				.get(2).getAttrib_value().get(adapterYears.itemPos).getId());
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
		.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
		.add("attri",para)
		.add("type",type)
		.add("page", start_page)
		.add("pagenum",per_num)
		.add("app_id", SystemUtils.APP_ID)
		.add("GUID", guid)
		.add("SDK", "ChinaMobile")
		.add("hash",SystemUtils.getHash(getActivity(),guid))
		.add("order", String.valueOf(curPos))
		.build();
		Request request = new Request.Builder()
		.url("http://api.media.example/recommend/navlist")
		.post(formBody)
		.build();
		
		OkHttpUtil.enqueue(request, new Callback(){
			@Override
			public void onFailure(Request req, IOException ex) {
				ex.printStackTrace();
				// Every failure path sends an empty message, so mHandler always restores finish.
				// Without that message, paging would stop for good after one failed request.
				mHandler.sendEmptyMessage(Configuration.CATEGORY_LIST_LOAD_MORE_FLAG);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					// The message is sent before the throw, because the throw ends this callback.
					mHandler.sendEmptyMessage(Configuration.CATEGORY_LIST_LOAD_MORE_FLAG);
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try{
					Type colectionType = new TypeToken<CategoryProgramListInfo>() {
					}.getType();
					CategoryProgramListInfo cInfo = new Gson().fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.CATEGORY_LIST_LOAD_MORE_FLAG;
					msg.obj = cInfo;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					// A parse failure is reported the same way as a network failure, which rolls
					// back the offset that was requested.
					mHandler.sendEmptyMessage(Configuration.CATEGORY_LIST_LOAD_MORE_FLAG);
				}
			}
		});
	}
}
