/*
 * Lists places around the device's position without a map, so the user can pick one. `onCreate`
 * reads the optional location string, builds the title bar, then `setupList` shows loading,
 * registers a `LocationHelper` callback and requests a fix. Location results, list taps and POI
 * search results are handled by the listener classes `LocationUpdateListener`,
 * `PoiItemClickListener` and `PoiSearchResultListener`, each holding this activity. Those classes
 * work through the package-private fields and methods here. A tab selection or `startNearbySearch`
 * runs `searchNearby`, which queries the current city within 2000 m. `onDestroy` removes the
 * location callback so it no longer reaches this activity.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.MapSearchResultAdapter;
import com.obdarex.withu.location.LocationEntity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.LocationTabBar;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图数据展示
 */
public class LocationNoMapActivity extends QinJianBaseActivity implements LocationTabBar.TabListener {
	// ======== 对象信息 =================//
	private String locationKey;// if "" not set, if not "" set
    PoiResult poiResult; // poi返回的结果
    PoiSearch.Query query;
    private PoiSearch poiSearch;
    protected double centerLatitude;// 定位的中心点纬度
    protected double centerLongitude;// 定位的中心点经度
	LocationEntity locationEntity; // 定位信息
	String address;
	String placeholder;
	// ====== view ======//
	private TitleLayout titleLayout;
	LocationTabBar tabBar;// 首页POI搜索结果分类导航
	private ListView listView;
	MapSearchResultAdapter adapter;// 首页搜索结果

	// ======== 地图核心对象 =================//
	double latitude = -1; // 定位的当前纬度
	/**
	 * `latitude` and `longitude` start at -1 and are used as the search centre and as the default
	 * list item's coordinates.
	 */
	double longitude = -1;// 定位的当前经度

	private String separator = "_";
	private String searchType = "";// 搜索类型
	/**
	 * While `city` is empty, `searchNearby` only records the type and sends no request.
	 */
	String city = "";

	private List<String> cachedStrings = new ArrayList<String>();
	private Map<String, Integer> cachedCounts = new HashMap<String, Integer>();
	int selectedTab;// 首页搜索结果分类结果

	/**
	 * This static entry forwards to the private `searchNearby`, so other classes in the package
	 * can start a nearby search on this activity.
	 */
	static void startNearbySearch(LocationNoMapActivity activity, String type, Double latitude, Double longitude) {
		activity.searchNearby(type, latitude, longitude);
	}

	public static void start(Activity activity, int requestCode,
			String locationStr) {
		Intent intent = new Intent(activity, LocationNoMapActivity.class);
		// The extra key is spelled "key_loaction". `onCreate` reads the same spelling, so both
		// sides must stay in step.
		intent.putExtra("key_loaction", locationStr);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loaction_nomap_activity);
		locationKey = getIntent()
				.getStringExtra("key_loaction");
        // `initTitleBar` must run after `locationKey` is read, because the clear button is added
        // only when that string is non-empty.
        initTitleBar();
		initViews();
		setupList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(className, "ChatModeLocationFragment is onDestroy");
		// Both caches are emptied and then set to null when the activity is destroyed.
		cachedStrings.clear();
		cachedCounts.clear();
		cachedStrings = null;
		cachedCounts = null;
        // The callback added in `setupList` is removed so `LocationHelper` no longer calls into
        // this destroyed activity.
        LocationHelper.getInstance().removeListener(locationListener);
	}

	private void initViews() {
		tabBar = (LocationTabBar) findViewById(R.id.location_tabbar);
		tabBar.setTabListener(this);
		listView = (ListView) findViewById(R.id.locationsel_loclist);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void setupList() {
		// The loading indicator appears before the location request. `stopLoading` is
		// package-level so the listener classes can dismiss it.
		startLoading();
		adapter = new MapSearchResultAdapter();
		listView.setAdapter(adapter);
		adapter.setGotoHidden(false);

        // The listener is registered before `requestLocation`, so the first result reaches it.
        LocationHelper.getInstance().addListener(locationListener);
		// 首次定位 请求地址信息
		requestLocation();
		listView.setVisibility(View.VISIBLE);
	}

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n , new FinishClickListener(this));

        titleLayout
                .setCenterTitle(getString(R.string.locationnomap_title), 0, null);
        if (!TextUtils.isEmpty(locationKey)) {
            titleLayout.setRightButton(getString(R.string.locationnomap_clear), 0,
                    new LocationClearClickListener(LocationNoMapActivity.this));
        }
    }

	/*
	 * 以下为列表相关代码
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PoiItemClickListener(this);

	private PoiSearch.OnPoiSearchListener searchListener = new PoiSearchResultListener(LocationNoMapActivity.this);

	/**
	 * Builds a one-item list at the current `latitude` and `longitude`, using `address` as both
	 * title and snippet. It reads `locationEntity` first, so that field must already be set.
	 */
	public void showDefaultResult() {
		List<PoiItem> poiItems = new ArrayList<PoiItem>();
		Bundle bundle = locationEntity.getExtras();
		String str = "";
		if (bundle != null) {
			str = bundle.getString("desc");
		}

		PoiItem defaultPoiItem = new PoiItem("", new LatLonPoint(latitude,
				longitude), address, address);
		poiItems.add(0, defaultPoiItem);
		Logger.d(className, "onPoiSearched poiItems.size():"
				+ poiItems.size());
		adapter.setPoiItems(poiItems);
	}

	/*
	 * 以下为地理位置相关代码
	 */
    private LocationHelper.LocationCallback locationListener = new LocationUpdateListener(LocationNoMapActivity.this);

    final void requestLocation() {
        LocationHelper.getInstance().getLocation(this,
                -1L, false);
    }

    private void startLoading() {
        showLoading();
    }

    final void stopLoading() {
        dismissLoadingDialog();
    }

	/**
	 * With latitude 39.9 and longitude 116.4, this returns " | 当前选中位置是：39.9_116.4".
	 */
	final String getSelectedLocationText() {
		return " | 当前选中位置是：" + latitude + separator + longitude;
	}

	// ====== tab切换时，需要发起检索 ====== //
	@Override
	public void onTabSelected(int index) {
		// Tabs do nothing until a location result has set `locationEntity`; a toast asks the user
		// to wait instead.
		if (locationEntity == null) {
			ToastUtils.show(R.string.location_search_waitting);
			return;
		}
		selectedTab = index;
		// Tab 0 searches every type with an empty type string, and tabs 1 to 3 pass fixed type
		// codes. Any other index sends no search but still updates `selectedTab` and scrolls the
		// list.
		switch (index) {
		case 0:
			searchNearby("", Double.valueOf(latitude),
					Double.valueOf(longitude));
			break;
		case 1:
			searchNearby("120302", Double.valueOf(latitude),
					Double.valueOf(longitude));
			break;
		case 2:
			searchNearby("141200", Double.valueOf(latitude),
					Double.valueOf(longitude));
			break;
		case 3:
			searchNearby("120201", Double.valueOf(latitude),
					Double.valueOf(longitude));
			break;
		}
		// Scrolls the list back to the top for the new result set.
		listView.setSelection(0);
	}

	private void searchNearby(String type, Double latitude, Double longitude) {
		searchType = type;
		// `searchType` is stored before the city check, so it keeps the last requested type even
		// when no query is sent.
		if (!TextUtils.isEmpty(city)) {
			Logger.d(className, "发起周围POI请求，地理位置信息:" + latitude + "--"
					+ longitude);
			query = new PoiSearch.Query("", searchType, city);
			// Requests only the first page of 10 results, within a 2000 m circle around the given
			// point. Results arrive asynchronously at `searchListener`.
			query.setPageSize(10);
			query.setPageNum(0);
			poiSearch = new PoiSearch(activity, query);
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
					latitude, longitude), 2000));
			poiSearch.setOnPoiSearchListener(searchListener);
			poiSearch.searchPOIAsyn();
		}
	}



}
