/*
 * Lets the user pick a place on an AMap 2D map and hands it back to the calling activity as a
 * LocationMessage result. onCreate builds the views, registers with LocationHelper and requests a
 * fix. onLocationResult stores the fix, centres the camera, drops a marker and starts a nearby POI
 * search. Camera moves are logged in cameraHistory and visitedCameras; when a move finishes,
 * isManualMove decides whether to reverse-geocode the new centre, which updates the selection and
 * runs another nearby search. Keyword searches swap the map for a result list until an item is
 * tapped. The latitude, longitude and placeTitle fields hold the current selection that
 * sendLocation returns.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.obdarex.core.process.db.entity.LocationMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.MapSearchResultAdapter;
import com.obdarex.withu.fragment.ChatModeLocationFragment;
import com.obdarex.withu.location.LocationEntity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.LocationTabBar;
import com.obdarex.withu.views.SearchTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the callback for text input, clicks, list taps, camera changes,
 * geocoding, POI searches, location fixes and tab changes, so every callback reads and writes the
 * same selection fields.
 */
public class LocationActivity extends QinJianBaseActivity implements TextWatcher, OnClickListener,
		OnItemClickListener, InfoWindowAdapter, OnCameraChangeListener, OnGeocodeSearchListener, OnPoiSearchListener, LocationHelper.LocationCallback, LocationTabBar.TabListener {

	/**
	 * Takes the fragment class's simple name, so this activity's logs appear under that tag.
	 */
	private static final String logTag = ChatModeLocationFragment.class.getSimpleName();

	LocationEntity locationInfo;
	/**
	 * The selection's title and snippet, set from the fix, a tapped POI or a reverse-geocode
	 * result; addMarker reads them, and placeTitle becomes the returned address.
	 */
	private String placeTitle, placeSnippet;
	/**
	 * latitude/longitude are the current selection; locatedLatitude/locatedLongitude keep the last
	 * device fix.
	 */
	private double latitude, longitude, locatedLatitude, locatedLongitude;

	// ----------------UI部分------------
	private SearchTitleLayout searchLayout;
	private RelativeLayout mapLayout;

	private MapView mapView;
	private GeocodeSearch geocodeSearch;

	private AMap aMap;
    private UiSettings uiSettings;
	private LocationTabBar tabBar;
	/**
	 * Last tab applied by onTabSelected; configureLayout and resetSearch highlight it again.
	 */
	private int tabIndex;

	// 自定义的中心点可视区域放大缩小效果控件
	private ImageView centerPointView;
	// 地图中心点地址
	private TextView addressView;
	// 回到当前定位点的按钮
	private View locationButton;
	// 当前选中的POI
	private int selectedPoiIndex;
	// 列表搜索适配器
	private MapSearchResultAdapter poiAdapter;
	// POI结果列表
	private ListView poiListView;

    AutoCompleteTextView searchInput;

	// -----------------------------------------
	// --------POI相关的信息----------
	// 根据关键字搜索的Result
	private PoiResult poiResult;
	/**
	 * The current keyword and nearby queries are kept so that onPoiSearched can match a response
	 * to the newest request and ignore older ones.
	 */
	private Query keywordQuery;
	private PoiSearch keywordSearch;
	private Query nearbyQuery;
	private PoiSearch nearbySearch;

	// 当前关键字搜索的关键词
	private String keyword ="";
	// 当前搜索模式-0:定位小区搜索,1:关键字搜索
	private int searchMode = 0;
	/**
	 * Reset to 0 before each keyword search, so only the first page is ever requested.
	 */
	private int pageNum = 0;
	/**
	 * Category of the last nearby search, reused after reverse geocoding so the active tab's
	 * filter carries over.
	 */
	private String poiCategory = "";
	/**
	 * Empty until a fix or a reverse geocode supplies it; searchNearby does nothing while it is
	 * empty.
	 */
	private String city = "";

	private String pendingKeyword = null;
	private boolean searchPending = false;
	// 间隔符
	private String coordSeparator = "_";
	// 地图移动发生变化记录
	private List<String> cameraHistory = new ArrayList<>();
	/**
	 * Keys are centres where a camera move finished; the stored value is always 0, so only the
	 * keys matter.
	 */
	private Map<String, Integer> visitedCameras = new HashMap<>();

	/**
	 * The caller receives the chosen place in onActivityResult under the "key_loaction" extra.
	 */
	public static void launch(Activity context, int requestCode) {
		Intent intent = new Intent(context, LocationActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loaction_activity);
		// initViews must run first: initAdapter attaches the adapter to poiListView and
		// requestLocation writes to addressView.
		initViews(savedInstanceState);
		initAdapter();
		configureLayout();
	}

	private void initViews(Bundle savedInstanceState) {
		searchLayout = (SearchTitleLayout) findViewById(R.id.search_layout);
		searchLayout.getLeftImage().setVisibility(View.VISIBLE);
		searchLayout.setLeftAction(0, new LocationBackClickListener(this));
		searchLayout.setRightAction(R.string.confirm, new LocationConfirmClickListener(this));
        searchInput = searchLayout.getSearchInput();
		searchInput.setAlpha(0.9f);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(new LocationEditorActionListener(this));
        searchInput.clearFocus();
		// Keeps the soft keyboard closed when the screen opens.
		hideKeyboard(this, searchInput);
        searchLayout.getRightText().setVisibility(View.VISIBLE);

		poiListView = (ListView)findViewById(R.id.locationsel_loclist);
		//新增占位赋值的view
		View footView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AppUtils.dpToPxApp(75.0f));
		footView.setLayoutParams(params);
		poiListView.addFooterView(footView);
		poiListView.setOnItemClickListener(this);

		mapLayout = (RelativeLayout)findViewById(R.id.map_layout);
		mapView = (MapView)findViewById(R.id.map);
		// The MapView must get the saved state before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		tabBar = (LocationTabBar) findViewById(R.id.location_tabbar);
		tabBar.setTabListener(this);

		centerPointView = (ImageView)findViewById(R.id.map_center_point);
		addressView = (TextView)findViewById(R.id.map_address);
		locationButton = findViewById(R.id.map_location);
		locationButton.setOnClickListener(this);

		initMap();
	}

	/**
	 * Leaves keyword-result mode and shows the map again. When a fix exists, onTabSelected(0) sets
	 * tabIndex to 0 and runs an all-category nearby search, so the following selectTab highlights
	 * the first tab.
	 */
	private void resetSearch() {
		searchMode = 0;
		selectedPoiIndex = 0;
		mapLayout.setVisibility(View.VISIBLE);
		tabBar.setVisibility(View.VISIBLE);

		searchInput.setText("");
		poiAdapter.setPoiItems(new ArrayList<PoiItem>());

        onTabSelected(0);
		tabBar.selectTab(tabIndex);
	}

	private void initAdapter() {
		poiAdapter = new MapSearchResultAdapter();
		poiListView.setAdapter(poiAdapter);
		// Registers before requesting so the fix cannot arrive unheard; onDestroy removes the
		// listener.
		LocationHelper.getInstance().addListener(this);
		requestLocation();
	}

	public void hideKeyboard(Activity activity, View targetEditTextView) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(targetEditTextView.getWindowToken(),0);
	}

	/**
	 * 点击搜索按钮
	 */
	public void searchByInput() {
		keyword = getInputText(searchInput);
		// getInputText trims the input, so whitespace alone counts as empty and shows a toast.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.showToast(R.string.location_input_keyword);
		} else {
			doKeywordSearch();
		}
	}

	private void hideLoading() {
		showLoadingDialog(false);
	}

	private void stopLoading() {
		dismissLoadingDialog();
	}

	protected void doKeywordSearch() {
		hideLoading();
		pageNum = 0;
		// Reads locationInfo, so it needs a fix; onClick checks for one before calling
		// searchByInput.
		keywordQuery = new PoiSearch.Query(keyword, "", locationInfo.getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		keywordQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		keywordQuery.setPageNum(pageNum);// 设置查第一页
		keywordSearch = new PoiSearch(this, keywordQuery);
		keywordSearch.setOnPoiSearchListener(this);
		keywordSearch.searchPOIAsyn();// 异步poi查询
	}

	/**
	 * 获取输入框里的文字
	 */
	public String getInputText(EditText editText) {
		if (editText == null || editText.getText() == null
				|| TextUtils.equals(editText.getText().toString().trim(), "")) {
			return "";
		}
		return editText.getText().toString().trim();
	}

	/**
	 * Animated moves take 1000 ms. Any exception from the map is printed and swallowed, so a
	 * failed move leaves the camera where it was.
	 */
	private void moveMap(CameraUpdate cameraUpdate, AMap.CancelableCallback callback, boolean animated) {
		try {
			if(animated) {
				aMap.animateCamera(cameraUpdate, 1000, callback);
			}else {
				aMap.moveCamera(cameraUpdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void moveCameraTo(double latitude, double longitude, AMap.CancelableCallback callback) {
		LatLng latlng = new LatLng(latitude, longitude);
		// Zoom 17, tilt 30 and bearing 0, the argument order of AMap's CameraPosition constructor.
		CameraPosition position = new CameraPosition(latlng, 17, 30, 0);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
		moveMap(cameraUpdate, callback, true);
	}

	@Override
	public void onLocationResult(LocationEntity locationEntity) {
		locationInfo = locationEntity;
		if(locationEntity == null) {
			addressView.setText(R.string.location_relocation_tips);
		}else {
			// A latitude or longitude inside a tiny band around zero counts as a failed fix. For
			// example, latitude 0.0000005 lies between -0.0000001 and 0.000001, so the hint is
			// shown.
			if ((locationInfo.getLatitude() > -0.0000001 && locationInfo.getLatitude() < 0.000001)
					|| (locationInfo.getLongitude() > -0.0000001 && locationInfo.getLongitude() < 0.000001)){
				addressView.setText(R.string.location_relocation_tips);
			}else {
				placeTitle = locationInfo.getStreet();
				placeSnippet = locationInfo.getAddress();
				locatedLatitude = locationInfo.getLatitude();
				locatedLongitude = locationInfo.getLongitude();
				city = locationInfo.getCity();
				// The fix becomes the selection. Then the camera moves, the marker is redrawn and
				// a nearby search runs around it.
				latitude = locatedLatitude;
				longitude = locatedLongitude;
				Logger.debug(logTag,"定位成功，地理位置信息："+latitude +"---"+longitude);
				moveCameraTo(locatedLatitude, locatedLongitude, null);
				showLocatedMarker();// 添加定位图标
                searchNearby("",latitude,longitude);
			}
		}
	}

	private void requestLocation() {
		// Also bound to the map_location button, so a tap asks for a new fix and resets the
		// address text.
		addressView.setText(R.string.location_init);
		LocationHelper.getInstance().getLocation(this, -1L, false);
	}

	/**
	 * Searches 2000 m around the given point for the first page of 10 POIs. The category is stored
	 * even when the search is skipped because city is empty.
	 */
	private void searchNearby(String poiCategory, Double latitude, Double longitude) {
		this.poiCategory = poiCategory;
		if (!TextUtils.isEmpty(city)) {
			Logger.debug(logTag,"发起周围POI请求，地理位置信息:"+latitude+"--"+longitude);
			nearbyQuery = new Query("", this.poiCategory, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
			nearbyQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
			nearbyQuery.setPageNum(0);// 设置查第一页
			nearbySearch = new PoiSearch(this, nearbyQuery);
			nearbySearch.setBound(new SearchBound(new LatLonPoint(latitude, longitude),2000));
			nearbySearch.setOnPoiSearchListener(this);
			nearbySearch.searchPOIAsyn();// 异步poi查询
		}
	}

	/**
	 * 添加marker
	 * @param iconId 0表示默认的，其他值表示自定的icon
	 */
	private Marker addMarker(double latitude, double longitude, int iconId){
		LatLng latlng = new LatLng(latitude, longitude);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latlng);

		markerOptions.title(placeTitle).snippet(placeSnippet);
		markerOptions.draggable(true);
		if(iconId != 0) {
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(iconId));
		}else {
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.n_i_dqdingwei_34));
		}
		return aMap.addMarker(markerOptions);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, "ChatModeLocationFragment is onDestroy");
		// Detaches the camera listener before the map is destroyed. The lists are then nulled,
		// which is why findCameraIndex checks cameraHistory for null.
		aMap.setOnCameraChangeListener(null);
        mapView.onDestroy();
		cameraHistory.clear();
		visitedCameras.clear();
		cameraHistory = null;
		visitedCameras = null;
		LocationHelper.getInstance().removeListener(this);
	}

	private void initMap() {
		// Runs once. When called from onCreate no fix exists yet, so the camera goes to the
		// default 0,0 until onLocationResult moves it.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			// 设置Logo位置
			uiSettings.setLogoPosition(2);

			if(locationInfo != null) {
				placeTitle = locationInfo.getStreet();
				placeSnippet = locationInfo.getAddress();
				latitude = locationInfo.getLatitude();
				longitude = locationInfo.getLongitude();
			}
			// 定位到当前位置(自动定位)
            moveCameraTo(latitude, longitude, null);
			geocodeSearch = new GeocodeSearch(getApplicationContext());// 逆地理编码对象
			geocodeSearch.setOnGeocodeSearchListener(this);
			// Added last, so camera events only arrive once geocodeSearch exists.
			aMap.setOnCameraChangeListener(this);
		}
	}

	// ---------------------------以下为POI相关代码-----------------------------------------------------

	/**
	 * POI项的点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 数据偏移
		int offset = poiListView.getHeaderViewsCount();
		// Turns the list position into an item index. For example, with 10 items and no header a
		// tap on the footer gives 10, which fails the size check below.
		position = position - offset;
		List<PoiItem> poiItems = poiAdapter.getPoiItems();
		poiAdapter.setSelectedPosition(position);
		if (poiItems != null && poiItems.size() > position) {
			PoiItem poiItem = poiItems.get(position);
			selectedPoiIndex = position;
			if (poiItem != null) {
				// A tap on the place that is already selected changes nothing.
				if(poiItem.getLatLonPoint().getLatitude()==latitude &&
						poiItem.getLatLonPoint().getLongitude() == longitude){
					Logger.debug(logTag,"POI点击位置和当前位置一致，忽略后续操作："+getSelectedInfo());
				}else{
					Logger.debug(logTag,"POI点击，点击的位置信息："+
							poiItem.getLatLonPoint().getLatitude() +"---"+poiItem.getLatLonPoint().getLongitude()+" | "+getSelectedInfo());
					placeTitle = poiItem.getTitle();
					placeSnippet = poiItem.getSnippet();
					latitude = poiItem.getLatLonPoint().getLatitude();
					longitude = poiItem.getLatLonPoint().getLongitude();
					// The camera animation takes 1000 ms, and the runnable is posted 700 ms after
					// the tap.
					moveCameraTo(latitude, longitude, null);
					new Handler().postDelayed(new LocationPostRunnable(this), 700);

					// In keyword mode the tap returns to the map; resetSearch runs a nearby search
					// around the newly selected point.
					if(searchMode == 1) {
						resetSearch();
					}

				}
			}
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
		s.toString().trim();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The delete button shows only while the box holds text.
		if (s.length() > 0) {
			searchLayout.getDeleteButton().setVisibility(View.VISIBLE);
		} else {
			searchLayout.getDeleteButton().setVisibility(View.GONE);
		}
	}

	/**
	 * 自定义infowindow窗口
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	/**
	 * 清除地图并添加定位图标
	 */
	private void showLocatedMarker() {
		// clear() removes all markers, so only one located marker is on the map.
		aMap.clear();
		addMarker(latitude, longitude, R.drawable.n_i_dqdingwei_34);
	}

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		stopLoading();
		Logger.debug(logTag, "onPoiSearched rCode:" + rCode);
		// Only a response to the current keyword or nearby query is shown; responses to earlier
		// queries are dropped, and a nonzero rCode empties the list through clearPoiItems.
		if (rCode == 0 && result!=null && result.getQuery()!=null && (result.getQuery().equals(keywordQuery) || result.getQuery().equals(nearbyQuery))) {
			// Each accepted response resets the selected row to the first.
			selectedPoiIndex = 0;
			poiResult = result;
			List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的
			// poiitem数据,页数从数字0开始
			Logger.debug(logTag, "onPoiSearched poiItems == null");
			if (poiItems == null) {
				poiItems = new ArrayList<>();// 当搜索不到poiitem数据时，会返回null;
			}

			// Only keyword queries have a query string, so non-empty keyword results switch to
			// list mode (searchMode 1). Nearby results, or a keyword search that finds nothing,
			// keep the map visible.
			if(!TextUtils.isEmpty(result.getQuery().getQueryString())  && poiItems.size()>0) {
				mapLayout.setVisibility(View.GONE);
				tabBar.setVisibility(View.GONE);
				searchMode = 1;
			} else {
				mapLayout.setVisibility(View.VISIBLE);
				tabBar.setVisibility(View.VISIBLE);
			}

			Bundle locExtras = locationInfo != null ? locationInfo.getExtras() : null;
			String desc = "";
			if (locExtras != null) {
				desc = locExtras.getString("desc");
			}
			// The location hint row shows for queries without a category: keyword searches and the
			// first tab.
			if(TextUtils.isEmpty(result.getQuery().getCategory())) {
				poiAdapter.setShowLocationHint(true);
			}else {
				poiAdapter.setShowLocationHint(false);
			}
			Logger.debug(logTag, "onPoiSearched poiItems.size():"+poiItems.size());
			poiAdapter.setPoiItems(poiItems);//将新的数据设置进去
		} else if (result == null || result.getQuery() == null
				|| result.getQuery().equals(keywordQuery) || result.getQuery().equals(nearbyQuery)) {
			clearPoiItems();
		}
	}

	/**
	 * Empties the result list.
	 */
	public void clearPoiItems() {
		List<PoiItem> poiItems = new ArrayList<>();
		Bundle locExtras = locationInfo != null ? locationInfo.getExtras() : null;
		String desc = "";
		if (locExtras != null) {
			desc = locExtras.getString("desc");
		}
		Logger.debug(logTag, "onPoiSearched poiItems.size():"+poiItems.size());
		poiAdapter.setPoiItems(poiItems);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps on one view within isDoubleClick's window are ignored.
		if (isDoubleClick(v))
			return ;
		switch (v.getId()) {
		case R.id.locationsel_searchplace_iv:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); // 强制隐藏键盘
			// A keyword search needs the fix's city, so without a fix only a wait toast is shown.
			if (locationInfo != null) {
				searchByInput();
			} else
				ToastUtils.showToast(R.string.location_search_waitting);
			break;

		case R.id.map_location:
			requestLocation();
			break;
		}
	}

	/**
	 * 发送位置
	 */
	final void sendLocation() {
		// Returns the selection only when a fix exists, a title is set and neither coordinate
		// equals -1. The title becomes the message's address, and finish hands RESULT_OK back to
		// the caller.
		if (locationInfo != null) {
            if (placeTitle != null && latitude != -1 && longitude != -1) {
                LocationMessage location = new LocationMessage();
                location.setAddress(placeTitle);
                location.setLongitude(longitude);
                location.setLatitude(latitude);
                Intent intent = new Intent();
                intent.putExtra("key_loaction", location);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
                ToastUtils.showToast(R.string.location_send_waitting);
		} else
			ToastUtils.showToast(R.string.location_send_waitting);
	}

	/**
	 * 初始化控件状态
	 */
	private void configureLayout() {
		tabBar.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		poiListView.setVisibility(View.VISIBLE);

		// The map area's height comes from the keyboard_height dimension.
		int height = AppUtils.getDimensionOrZero(R.dimen.keyboard_height);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapLayout.getLayoutParams();
		lp.height = height;
		mapLayout.setLayoutParams(lp);

		// The address view is hidden here, although camera callbacks and reverse geocoding still
		// set its text.
		addressView.setVisibility(View.GONE);

		// 重置按钮位置
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// Pins the relocate button to the map area's bottom-left corner.
		locationButton.setLayoutParams(layoutParams);
		tabBar.selectTab(tabIndex);
	}

	// -------------判断相关的方法--------------

	private String getSelectedInfo() {
		return " | 当前选中位置是："	+ latitude + coordSeparator + longitude;
	}

	/**
	 * Builds the key in the same "lat_lng" format that onCameraChange stores, for example
	 * "30.5_114.3". It scans from newest to oldest, so it returns the last matching entry, or -1
	 * if none.
	 */
	private int findCameraIndex(double latitude, double longitude) {
		String coordinate = latitude + coordSeparator + longitude;
		Logger.debug(logTag, "地图可视区变化完成，当前中心点地理位置："+coordinate + getSelectedInfo());
		if (cameraHistory != null) {
			for (int i = cameraHistory.size() - 1; i >= 0; i--) {
				if (coordinate.equals(cameraHistory.get(i))) {
					Logger.debug(logTag, "地图可视区变化完成，当前中心点在变化集合中的index："+i + "变化集合的size："+cameraHistory.size());
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Counts as manual only when the centre is found past index 0, both coordinates differ from
	 * the selection, and the centre recorded just before it never got a finish. A match at index 0
	 * or a centre equal to the selection returns false.
	 */
	private boolean isManualMove(CameraPosition position) {

		int i = findCameraIndex(position.target.latitude, position.target.longitude);
		if (i > 0) {
			if (position.target.latitude != latitude && position.target.longitude != longitude) {
				String prevCoordinate = cameraHistory.get(i - 1);
				if (!visitedCameras.containsKey(prevCoordinate)) {
					Logger.debug(logTag, "上一步没有执行finish操作");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 地图可视区发生变化的回调，记录中心点位置
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		// Centres are recorded only after a fix. Entries are appended on every change and cleared
		// only in onDestroy.
		if (locationInfo != null) {
			String coordinate = position.target.latitude + coordSeparator + position.target.longitude;

			cameraHistory.add(coordinate);
			Logger.debug(logTag, "地图可视区发生变化，当前中心点地理位置："+coordinate + getSelectedInfo());
		}else {
			Logger.debug(logTag, "地图可视区发生变化，定位尚未成功，忽略");
		}
	}

	/**
	 * 地图可视区变化完成的回调
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {

		// A manual move shakes the pin, shows the loading text and reverse-geocodes the centre;
		// any other move shows the current title. Either way the centre is marked as finished.
		if (locationInfo != null) {
			if (isManualMove(position)) {
				startPinAnimation();
				Logger.debug(logTag, "手动改变，开始逆地理编码查询地址：");
				addressView.setText(getResources().getString(R.string.location_init));
				reverseGeocode(new LatLonPoint(position.target.latitude, position.target.longitude));
			}else {
				Logger.debug(logTag, "非手动改变，忽略后续操作：");
				addressView.setText(placeTitle);
			}
			visitedCameras.put(position.target.latitude + coordSeparator + position.target.longitude, 0);
		}else {
			Logger.debug(logTag, "地图可视区变化完成，定位尚未成功，忽略逆地理编码查询地址");
		}

	}

	final void startPinAnimation() {
		// Plays pop_shake on the centre pin; the listener is LocationPopAnimationListener.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_shake);
		animation.setAnimationListener(new LocationPopAnimationListener(this));
		centerPointView.startAnimation(animation);
	}

	private void reverseGeocode(LatLonPoint latlon) {
		// Looks up addresses within 200 m of the point, with AMap coordinates, and replies in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latlon, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On success the formatted address becomes the title and snippet, and the selection moves
		// to the queried point. Failures change nothing, so the address view keeps the loading
		// text.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				LatLonPoint point = result.getRegeocodeQuery().getPoint();


				String addressName = result.getRegeocodeAddress().getFormatAddress();
				addressView.setText(addressName);
				placeTitle = addressName;
				placeSnippet = addressName;
				latitude = point.getLatitude();
				longitude = point.getLongitude();
				String city = result.getRegeocodeAddress().getCity();
				// When the result has no city, the province is used instead, so searchNearby still
				// runs.
				if(TextUtils.isEmpty(city)) {
					city = result.getRegeocodeAddress().getProvince();
				}
				this.city = city;
				Double lat =point.getLatitude();
				Double lng = point.getLongitude();
				if(!TextUtils.isEmpty(city)) {
					Logger.debug(logTag, "逆地理编码查询地址成功，发起附近poi搜索");
					searchNearby(poiCategory, lat, lng);
				}
			}
		}
	}

	@Override
	public void onTabSelected(int tabIndex) {
		// Tabs are ignored, with a toast, until a fix exists.
		if(locationInfo == null){
			ToastUtils.showToast(R.string.location_search_waitting);
			return;
		}
		this.tabIndex = tabIndex;
		switch (tabIndex) {
		// Tab 0 searches every category. Tabs 1 to 3 pass fixed category codes. Other indices
		// start no search, but the index is still stored and the list scrolls to the top.
		case 0:
			searchNearby("", latitude, longitude);
			break;
		case 1:
			searchNearby("120302", latitude, longitude);
			break;
		case 2:
			searchNearby("141200", latitude, longitude);
			break;
		case 3:
			searchNearby("120201", latitude, longitude);
			break;
		default:
			break;
		}
		poiListView.setSelection(0);
	}
}
