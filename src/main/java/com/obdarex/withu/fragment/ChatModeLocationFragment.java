package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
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
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.adapter.MapSearchResultAdapter;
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
 * Listens to its own search box, buttons, list, map camera, geocoder, POI search, LocationHelper
 * and tab bar, so every asynchronous result comes back to a method of this class.
 */
public class ChatModeLocationFragment extends ChatModeBaseFragment implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback,
        LocationTabBar.TabListener {
    private static final String LOG_TAG = ChatModeLocationFragment.class.getSimpleName();
    /**
     * Last result from LocationHelper; it is stored even when its coordinates are rejected as near
     * zero, so a non-null value does not guarantee a usable centre.
     */
    LocationEntity locationInfo;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// poi查询页面
    /**
     * Both queries are kept so that onPoiSearched can tell a reply to the latest request from a
     * reply to an older, replaced one.
     */
    private PoiSearch.Query nearbyQuery;
    private PoiSearch.Query poiQuery;
    private PoiSearch nearbySearch;
    private PoiSearch poiSearch;
    /**
     * Category of the last nearby search; reverse geocoding reuses it, so the chosen tab's
     * category follows the user as they drag the map.
     */
    private String poiType = "";
    /**
     * Nearby searches are skipped while this is empty, which is the case before the first accepted
     * fix.
     */
    private String cityName = "";
    /**
     * Index of the selected category tab, 0 to 3 in onTabSelected.
     */
    private int locationMode;
    private String keyword = "";
    private AMap aMap;
    private MapView mapView;
    private UiSettings uiSettings;
    private String locationTitle;
    private String locationSnippet;
    private SearchTitleLayout titleLayout;
    private ListView poiListView;
    private MapSearchResultAdapter poiAdapter;
    private GeocodeSearch geocodeSearch;
    private View locationButton;
    /**
     * Centre the list and camera refer to; it changes when a fix arrives, when a POI is tapped and
     * when reverse geocoding succeeds. locatedLatitude/locatedLongitude keep the raw fix.
     */
    private double currentLatitude;
    private double currentLongitude;
    private double locatedLatitude;
    private double locatedLongitude;
    private RelativeLayout mapLayout;
    private TextView addressText;
    private View sendButton;
    ImageView fullScreenButton;
    private View operationLayout;
    private LocationTabBar tabBar;
    /**
     * Position in the adapter's list of the POI that sendLocation sends; each new POI result
     * resets it to 0.
     */
    private int selectedPoiIndex;
    /**
     * 0 means the map is shown, 1 means a keyword result list covers it and the right title text
     * reads cancel.
     */
    int searchState = 0;
    private ImageView centerPoint;
    private String unusedText = null;
    private boolean unusedFlag = false;
    /**
     * Joins latitude and longitude into a string key such as "39.9_116.4", used both in
     * cameraHistory and in finishedCameraKeys.
     */
    private String coordSeparator = "_";
    /**
     * Every camera centre reported by onCameraChange, oldest first; it only grows until onDestroy
     * clears it.
     */
    private List<String> cameraHistory = new ArrayList<>();
    /**
     * Used as a set of centre keys whose camera change has finished; the value is always 0.
     */
    private Map<String, Integer> finishedCameraKeys = new HashMap<>();
    /**
     * Milliseconds passed to animateCamera.
     */
    private static final int ANIMATION_DURATION = 1000;

    AutoCompleteTextView searchInput;


    private void onInit() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.obdarex.withu.R.layout.fragment_chatmode_location, container, false);
        initViews(root, savedInstanceState);
        initAdapter();
        // currentTab comes from the base fragment: a value of 1 selects the expanded layout with
        // the list, and any other value selects the compact map-only layout.
        if (currentTab == 1) {
            applyExpandedLayout();
        } else {
            applyCompactLayout();
        }
        return root;
    }

    private void initViews(View root, Bundle savedInstanceState) {
        titleLayout = (SearchTitleLayout) root.findViewById(com.obdarex.withu.R.id.search_layout);
        titleLayout.getLeftImage().setVisibility(View.VISIBLE);
        // The left and right title actions are separate listener classes that receive this
        // fragment.
        titleLayout.setLeftAction(0, new LocationBackClickListener(this));
        titleLayout.setRightAction(com.obdarex.withu.R.string.location_search, new LocationToggleClickListener(this));

        searchInput = titleLayout.getSearchInput();
        searchInput.setAlpha(0.9f);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new LocationEditorActionListener(this));
        // Drops focus and hides the keyboard, so that the keyboard does not open as soon as the
        // picker appears.
        searchInput.clearFocus();
        hideSoftKeyboard(activity, searchInput);

        poiListView = (ListView) root.findViewById(com.obdarex.withu.R.id.locationsel_loclist);
        // Adds a 75 dp blank footer. Because the footer is not an adapter item, a tap on it gives
        // a position equal to the item count, and onItemClick ignores it.
        View footerView = new View(activity);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPxApp(75.0F)));
        poiListView.addFooterView(footerView);
        poiListView.setOnItemClickListener(this);

        mapLayout = (RelativeLayout) root.findViewById(com.obdarex.withu.R.id.map_layout);
        mapView = (MapView) root.findViewById(com.obdarex.withu.R.id.map);
        // The MapView must receive the saved state here, before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);

        tabBar = (LocationTabBar) root.findViewById(com.obdarex.withu.R.id.location_tabbar);
        tabBar.setTabListener(this);

        centerPoint = (ImageView) root.findViewById(com.obdarex.withu.R.id.map_center_point);
        addressText = (TextView) root.findViewById(com.obdarex.withu.R.id.map_address);
        locationButton = root.findViewById(com.obdarex.withu.R.id.map_location);
        fullScreenButton = (ImageView) root.findViewById(com.obdarex.withu.R.id.operation_isfull);
        sendButton = root.findViewById(com.obdarex.withu.R.id.operation_send);
        operationLayout = root.findViewById(com.obdarex.withu.R.id.operation_layout);

        locationButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Runs last because initMap needs mapView and writes to views that are looked up above.
        initMap();
    }

    /**
     * Returns from the keyword result list to map mode and clears the list. onTabSelected(0) then
     * starts a nearby search with no category and sets locationMode to 0 when a fix exists, so the
     * bar highlights the first tab; without a fix it only shows a toast, and the previous mode
     * stays highlighted.
     */
    final void resetSearchState() {
        searchState = 0;
        selectedPoiIndex = 0;
        mapLayout.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.VISIBLE);
        searchInput.setText("");
        titleLayout.getRightText().setText(com.obdarex.withu.R.string.location_search);
        fullScreenButton.setVisibility(View.VISIBLE);
        poiAdapter.setPoiItems(new ArrayList<>());
        sendButton.setVisibility(View.VISIBLE);
        onTabSelected(0);
        tabBar.selectTab(locationMode);
    }

    /**
     * Needs poiListView from initViews. The listener is registered before the request so that the
     * result reaches onLocationResult.
     */
    private void initAdapter() {
        poiAdapter = new MapSearchResultAdapter();
        poiListView.setAdapter(poiAdapter);
        LocationHelper.getInstance().addListener(this);
        requestLocation();
    }

    public void hideSoftKeyboard(Activity activity, View searchEditText) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * A blank or whitespace-only box shows a toast and starts no search.
     */
    public void searchKeyword() {
        keyword = getTrimmedText(searchInput);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(com.obdarex.withu.R.string.location_input_keyword);
            return;
        }
        searchPoi();
    }

    private void showUncancelableLoading() {
        showLoadingDialog(false);
    }

    /**
     * Reads locationInfo.getCity(), so a fix must exist; the click path checks this before
     * calling. Replacing poiQuery makes any reply still outstanding for the old query fall into
     * the no-match branch of onPoiSearched.
     */
    protected void searchPoi() {
        showUncancelableLoading();
        currentPage = 0;
        poiQuery = new PoiSearch.Query(keyword, "", locationInfo.getCity());
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(currentPage);
        poiSearch = new PoiSearch(activity, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Returns "" for a null view, null text or text that is only whitespace; otherwise it returns
     * the trimmed text.
     */
    public String getTrimmedText(EditText editText) {
        String keyWord = "";
        if (editText != null && editText.getText() != null
                && !TextUtils.equals(editText.getText().toString().trim(), "")) {
            keyWord = editText.getText().toString().trim();
        }
        return keyWord;
    }

    /**
     * An exception from the map is printed and swallowed, so the camera just stays where it was.
     */
    private void moveMapCamera(CameraUpdate update, AMap.CancelableCallback callback, boolean animate) {

        try {
            if (animate) {
                aMap.animateCamera(update, ANIMATION_DURATION, callback);
            } else {
                aMap.moveCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always animated, at zoom 17, tilt 30 and bearing 0.
     */
    private void moveCameraTo(double latitude, double longitude, AMap.CancelableCallback callback) {
        LatLng latLng = new LatLng(latitude, longitude);
        moveMapCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                17.0F, 30.0F, 0.0F)), callback, true);
    }

    /**
     * Shows the relocation tip, and keeps the old centre, when the result is null or when either
     * coordinate lies in the window (-1e-7, 1e-6). For example, latitude 0.0000005 is rejected
     * even if the longitude is valid. Otherwise it adopts the fix as both the located point and
     * the current centre, then moves the camera, redraws the marker and starts an uncategorised
     * nearby search, in that order.
     */
    @Override
    public void onLocationResult(LocationEntity position) {
        locationInfo = position;
        if (position == null) {
            addressText.setText(com.obdarex.withu.R.string.location_relocation_tips);
        } else if ((locationInfo.getLatitude() > -1E-07 && locationInfo.getLatitude() < 1E-06)
                || (locationInfo.getLongitude() > -1E-07 && locationInfo.getLongitude() < 1E-06)) {
            addressText.setText(com.obdarex.withu.R.string.location_relocation_tips);
        } else {
            locationTitle = locationInfo.getStreet();
            locationSnippet = locationInfo.getAddress();

            locatedLatitude = locationInfo.getLatitude();
            locatedLongitude = locationInfo.getLongitude();

            cityName = locationInfo.getCity();
            currentLatitude = locatedLatitude;
            currentLongitude = locatedLongitude;

            Logger.d(LOG_TAG, "定位成功，地理位置信息：" + currentLatitude + "---" + currentLongitude);

            moveCameraTo(locatedLatitude, locatedLongitude, null);
            refreshCenterMarker();
            searchNearbyPois("", currentLatitude, currentLongitude);
        }
    }

    /**
     * Shows the locating text until onLocationResult replaces it.
     */
    private void requestLocation() {
        addressText.setText(com.obdarex.withu.R.string.location_init);
        LocationHelper.getInstance().getLocation(activity, -1L, false);
    }

    /**
     * poiType is stored even when the search is skipped because cityName is empty. The search asks
     * for page 0, with 10 results, within 2000 m of the given point.
     */
    private void searchNearbyPois(String poiType, Double latitude, Double longitude) {
        this.poiType = poiType;
        if (!TextUtils.isEmpty(cityName)) {
            Logger.d(LOG_TAG, "发起周围POI请求，地理位置信息:" + latitude + "--" + longitude);
            nearbyQuery = new PoiSearch.Query("", this.poiType, cityName);
            nearbyQuery.setPageSize(10);
            nearbyQuery.setPageNum(0);
            nearbySearch = new PoiSearch(activity, nearbyQuery);
            nearbySearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                    latitude, longitude), 2000));
            nearbySearch.setOnPoiSearchListener(this);
            nearbySearch.searchPOIAsyn();
        }
    }

    /**
     * A point of 0 selects the default drawable; the only caller passes that same drawable
     * explicitly.
     */
    private Marker addCenterMarker(double latitude, double longitude, int point) {
        LatLng temp = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(temp);
        markerOptions.title(locationTitle).snippet(locationSnippet);
        markerOptions.draggable(true);
        if (point != 0) {
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(point));
        } else {
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(com.obdarex.withu.R.drawable.n_i_dqdingwei_34));
        }
        return aMap.addMarker(markerOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The camera listener is detached before the map view is destroyed, and the fragment
     * unregisters from LocationHelper so that later fixes no longer reach it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(LOG_TAG, "ChatModeLocationFragment is onDestroy");
        aMap.setOnCameraChangeListener(null);
        mapView.onDestroy();
        cameraHistory.clear();
        finishedCameraKeys.clear();
        cameraHistory = null;
        finishedCameraKeys = null;
        LocationHelper.getInstance().removeListener(this);
    }

    /**
     * Runs once per aMap instance. With no fix yet, the camera goes to 0,0, the default value of
     * the coordinate fields, until onLocationResult moves it.
     */
    private void initMap() {

        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2);
            if (locationInfo != null) {
                locationTitle = locationInfo.getStreet();
                locationSnippet = locationInfo.getAddress();
                currentLatitude = locationInfo.getLatitude();
                currentLongitude = locationInfo.getLongitude();
            }

            moveCameraTo(currentLatitude, currentLongitude, null);

            // The geocoder takes the application context rather than the activity.
            geocodeSearch = new GeocodeSearch(activity.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);

            aMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * Converts the row into an adapter index by subtracting the header count. The selection
     * highlight is set before the bounds check, so an out-of-range tap, such as one on the footer,
     * still updates the highlight but changes nothing else.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - poiListView.getHeaderViewsCount();
        List<PoiItem> poitems = poiAdapter.getPoiItems();
        poiAdapter.setSelectedPosition(position);

        if (poitems != null && poitems.size() > position) {
            PoiItem item = poitems.get(position);
            selectedPoiIndex = position;
            if (item != null) {
                // Exact double comparison. Tapping the item already under the camera updates the
                // selection index and does not move the camera; a keyword result still returns the
                // screen to map mode.
                if (item.getLatLonPoint().getLatitude() == currentLatitude
                        && item.getLatLonPoint().getLongitude() == currentLongitude) {
                    Logger.d(LOG_TAG, "POI点击位置和当前位置一致，忽略后续操作：" + describeSelectedPosition());
                    if (searchState == 1) {
                        resetSearchState();
                    }
                    return;
                }
                Logger.d(LOG_TAG, "POI点击，点击的位置信息：" + item.getLatLonPoint().getLatitude()
                        + "---" + item.getLatLonPoint().getLongitude() + " | " + describeSelectedPosition());
                // The centre is set to the item before the camera moves. When that move finishes,
                // isManualMove sees coordinates equal to the centre and returns false, so the
                // address text shows this item's title instead of starting reverse geocoding.
                locationTitle = item.getTitle();
                locationSnippet = item.getSnippet();

                currentLatitude = item.getLatLonPoint().getLatitude();
                currentLongitude = item.getLatLonPoint().getLongitude();

                moveCameraTo(currentLatitude, currentLongitude, null);
                // Uses a Handler on the current thread's looper to run LocationRefreshTask 700 ms
                // later.
                new Handler().postDelayed(new LocationRefreshTask(this), 700);
                if (searchState == 1) {
                    resetSearchState();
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

    /**
     * The cancel/search text and the delete button appear only while the box has text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            titleLayout.getRightText().setVisibility(View.VISIBLE);
            titleLayout.getDeleteButton().setVisibility(View.VISIBLE);
        } else {
            titleLayout.getRightText().setVisibility(View.GONE);
            titleLayout.getDeleteButton().setVisibility(View.GONE);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    /**
     * clear removes everything drawn on the map, so exactly one centre marker is left.
     */
    private void refreshCenterMarker() {
        aMap.clear();
        addCenterMarker(currentLatitude, currentLongitude,
                com.obdarex.withu.R.drawable.n_i_dqdingwei_34);
    }

    /**
     * Any non-zero rCode, a null result or a reply whose query matches neither stored query clears
     * the list. For a match, a keyword query with at least one item hides the map and bars and
     * sets searchState to 1. For example, a keyword that returns 10 items switches to list mode; a
     * keyword that returns none leaves the map visible with an empty list. Nearby queries have an
     * empty query string, so they always keep the map visible.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        dismissLoading();
        Logger.d(LOG_TAG, "onPoiSearched rCode:" + rCode);
        if (rCode == 0) {
            if (poiResult == null || poiResult.getQuery() == null) {
                showEmptyPoiList();
                return;
            }
            if (poiResult.getQuery().equals(poiQuery) || poiResult.getQuery().equals(nearbyQuery)) {
                selectedPoiIndex = 0;
                this.poiResult = poiResult;
                List<PoiItem> poiItems = this.poiResult.getPois();
                Logger.d(LOG_TAG, "onPoiSearched poiItems == null");
                if (poiItems == null) {
                    poiItems = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(poiResult.getQuery().getQueryString())
                        && poiItems.size() > 0) {
                    mapLayout.setVisibility(View.GONE);
                    tabBar.setVisibility(View.GONE);
                    titleLayout.getRightText()
                            .setText(com.obdarex.withu.R.string.cancel);
                    fullScreenButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.GONE);
                    searchState = 1;
                } else {
                    mapLayout.setVisibility(View.VISIBLE);
                    tabBar.setVisibility(View.VISIBLE);
                }

                // locationInfo may have been cleared by a failed relocation while the search was
                // pending.
                Bundle bundle = locationInfo != null ? locationInfo.getExtras() : null;
                if (bundle != null) {
                    bundle.getString("desc");
                }

                // The location hint is shown whenever the query has no category, which covers
                // keyword searches and the first tab.
                if (TextUtils.isEmpty(poiResult.getQuery().getCategory())) {
                    poiAdapter.setShowLocationHint(true);
                } else {
                    poiAdapter.setShowLocationHint(false);
                }
                Logger.d(LOG_TAG, "onPoiSearched poiItems.size():" + poiItems.size());
                poiAdapter.setPoiItems(poiItems);
            } else {
                showEmptyPoiList();
            }
        } else {
            showEmptyPoiList();
        }
    }

    /**
     * Used on every failed or unmatched POI reply; it leaves searchState and selectedPoiIndex
     * unchanged.
     */
    public void showEmptyPoiList() {
        List<PoiItem> poiItems = new ArrayList<>();
        Bundle bundle = locationInfo != null ? locationInfo.getExtras() : null;
        if (bundle != null) {
            bundle.getString("desc");
        }
        Logger.d(LOG_TAG, "onPoiSearched poiItems.size():" + poiItems.size());
        poiAdapter.setPoiItems(poiItems);
    }

    @Override
    public void onClick(View v) {
        // isDoubleClick comes from the base fragment; a repeated tap is dropped before any branch
        // runs.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case com.obdarex.withu.R.id.locationsel_searchplace_iv: {
                InputMethodManager imm = ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                // Keyword search needs a fix, because searchPoi reads the city from locationInfo.
                if (locationInfo != null) {
                    searchKeyword();
                } else {
                    ToastUtils.showToast(com.obdarex.withu.R.string.location_search_waitting);
                }
            }
            break;
            case com.obdarex.withu.R.id.map_location:
                requestLocation();
                break;
            case com.obdarex.withu.R.id.operation_isfull:
                // In tab 2 it expands straight away; otherwise it hides the keyboard first and
                // switches 100 ms later through LocationSwitchTask.
                if (currentTab == 2) {
                    setTab(1);
                    fullScreenButton
                            .setImageResource(com.obdarex.withu.R.drawable.btn_chat_xie_switch_suohui);
                } else {
                    InputMethodManager imm = ((InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    new Handler().postDelayed(new LocationSwitchTask(this), 100);
                }
                break;
            case com.obdarex.withu.R.id.operation_send:
                sendLocation();
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Sends the adapter item at selectedPoiIndex, not the raw map centre, so an empty list sends
     * nothing and shows no toast. The message carries the POI title as content, the POI
     * coordinates and the recipient and group values from the base fragment, with type 7, and
     * setTab(2) runs only after dispatch.
     */
    private void sendLocation() {
        if (locationInfo != null) {
            List<PoiItem> poitems = poiAdapter.getPoiItems();
            if (poitems != null && poitems.size() > selectedPoiIndex) {
                PoiItem item = poitems.get(selectedPoiIndex);
                if (item != null) {
                    OutgoingMessageRequest response = new OutgoingMessageRequest();
                    JyMessage message = new JyMessage();
                    message.setMsgContent(item.getTitle());
                    message.setLatitude(item.getLatLonPoint().getLatitude());
                    message.setLongitude(item.getLatLonPoint().getLongitude());
                    message.setToId(getToId());
                    message.setGid(getGid());
                    message.setToType(getToType());
                    message.setMsgType(7);
                    response.setMessage(message);
                    ProcessManager.getInstance().dispatchRequest(response);
                    setTab(2);
                }
            }
        } else {
            ToastUtils.showToast(com.obdarex.withu.R.string.location_send_waitting);
        }
    }

    /**
     * Map-only mode: the map fills the parent, the locate button moves to the top left, the
     * operation bar becomes transparent and searchState returns to 0.
     */
    private void applyCompactLayout() {
        tabBar.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        poiListView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapLayout
                .getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mapLayout.setLayoutParams(params);
        mapLayout.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        locationButton.setLayoutParams(layoutParams);
        operationLayout.setBackgroundColor(Color.TRANSPARENT);
        fullScreenButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        titleLayout.getRightText()
                .setText(com.obdarex.withu.R.string.location_search);
        searchState = 0;
    }

    /**
     * List mode: the map height is the keyboard_height dimension (AppUtils.getDimensionOrZero),
     * the address line is hidden, the locate button sits at the bottom left and the operation bar
     * gets a semi-transparent white background.
     */
    private void applyExpandedLayout() {
        tabBar.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        poiListView.setVisibility(View.VISIBLE);
        int keyboardHeight = AppUtils
                .getDimensionOrZero(com.obdarex.withu.R.dimen.keyboard_height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapLayout
                .getLayoutParams();
        params.height = keyboardHeight;
        mapLayout.setLayoutParams(params);
        addressText.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        locationButton.setLayoutParams(layoutParams);

        operationLayout.setBackgroundColor(Color.parseColor("#80FFFFFF"));
        // Reselecting the current mode makes the tab bar match locationMode after the layout
        // change.
        tabBar.selectTab(locationMode);
    }

    @Override
    public void onTabChanged(int tab) {
        // Tab 1 gets the expanded layout with the collapse icon; every other tab gets the compact
        // layout with the full-screen icon.
        if (tab == 1) {
            fullScreenButton.setImageResource(com.obdarex.withu.R.drawable.btn_chat_xie_switch_suohui);
            applyExpandedLayout();
        } else {
            fullScreenButton.setImageResource(com.obdarex.withu.R.drawable.btn_chat_xie_switch_manping);
            applyCompactLayout();
        }
    }

    private String describeSelectedPosition() {
        return " | 当前选中位置是：" + currentLatitude + coordSeparator + currentLongitude;
    }

    /**
     * Builds the key exactly as onCameraChange does and searches from the newest entry to the
     * oldest, so it returns the latest index of that centre, or -1 when the centre is absent or
     * the history is gone.
     */
    private int findHistoryIndex(double latitute, double longtude) {
        String key = latitute + coordSeparator + longtude;
        Logger.d(LOG_TAG, "地图可视区变化完成，当前中心点地理位置：" + key + describeSelectedPosition());
        if (cameraHistory != null) {
            for (int i = cameraHistory.size() - 1; i >= 0; i--) {
                if (key.equals(cameraHistory.get(i))) {
                    Logger.d(LOG_TAG, "地图可视区变化完成，当前中心点在变化集合中的index：" + i + "变化集合的size：" + cameraHistory.size());
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Counts as manual only when the centre appears after the first history entry, its latitude
     * and longitude both differ from the current centre, and the entry just before it never
     * finished. Example: a drag from A records A, x1, x2, B; when it finishes at B, x2 has no
     * finish key, so the result is true. A programmatic move ends on the current centre and gives
     * false.
     */
    private boolean isManualMove(CameraPosition position) {
        int index = findHistoryIndex(position.target.latitude, position.target.longitude);
        if (index > 0 && position.target.latitude != currentLatitude
                && position.target.longitude != currentLongitude) {
            String preKey = cameraHistory.get(index - 1);
            if (!finishedCameraKeys.containsKey(preKey)) {
                Logger.d(LOG_TAG, "上一步没有执行finish操作");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Positions are recorded only once a fix exists, so moves before the first location never
        // count as manual.
        if (locationInfo != null) {
            String key = position.target.latitude + coordSeparator
                    + position.target.longitude;
            cameraHistory.add(key);
            Logger.d(LOG_TAG, "地图可视区发生变化，当前中心点地理位置：" + key + describeSelectedPosition());
        } else {
            Logger.d(LOG_TAG, "地图可视区发生变化，定位尚未成功，忽略");
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (locationInfo != null) {
            // A manual move shakes the centre pin, shows the locating text and reverse geocodes
            // the new centre; any other move just shows locationTitle.
            if (isManualMove(position)) {
                playShakeAnimation();
                Logger.d(LOG_TAG, "手动改变，开始逆地理编码查询地址：");
                addressText.setText(getResources().getString(com.obdarex.withu.R.string.location_init));
                reverseGeocode(new LatLonPoint(position.target.latitude,
                        position.target.longitude));
            } else {
                Logger.d(LOG_TAG, "非手动改变，忽略后续操作：");
                addressText.setText(locationTitle);
            }
            // Recorded whether or not the move was manual, so that a later finish at a following
            // key can see this step as finished.
            finishedCameraKeys.put(
                    position.target.latitude + coordSeparator
                            + position.target.longitude, 0);
        } else {
            Logger.d(LOG_TAG, "地图可视区变化完成，定位尚未成功，忽略逆地理编码查询地址");
        }
    }

    final void playShakeAnimation() {
        Animation animShake = AnimationUtils.loadAnimation(activity,
                com.obdarex.withu.R.anim.pop_shake);
        animShake.setAnimationListener(new ShakeAnimationListener(this));
        centerPoint.startAnimation(animShake);
    }

    /**
     * Looks up an address within 200 m of the point, with the point given in AMap coordinates.
     */
    private void reverseGeocode(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Ignores failures and results without a formatted address. On success it makes the queried
     * point, rather than any point in the address, the new centre and uses the formatted address
     * as both title and snippet.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 0) {
            if (regeocodeResult != null
                    && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress() != null) {
                LatLonPoint point = regeocodeResult.getRegeocodeQuery()
                        .getPoint();
                String formatAddress = regeocodeResult.getRegeocodeAddress()
                        .getFormatAddress();
                addressText.setText(formatAddress);
                locationTitle = formatAddress;
                locationSnippet = formatAddress;
                currentLatitude = point.getLatitude();
                currentLongitude = point.getLongitude();
                String city = regeocodeResult.getRegeocodeAddress()
                        .getCity();
                // Falls back to the province when the city is empty. If both are empty, cityName
                // becomes empty and nearby searches are skipped until a later lookup supplies a
                // city.
                if (TextUtils.isEmpty(city)) {
                    city = regeocodeResult.getRegeocodeAddress().getProvince();
                }
                cityName = city;
                double latitude = point.getLatitude();
                double longitude = point.getLongitude();
                if (!TextUtils.isEmpty(city)) {
                    Logger.d(LOG_TAG, "逆地理编码查询地址成功，发起附近poi搜索");
                    searchNearbyPois(poiType, latitude, longitude);
                }
            }
        }
    }

    /**
     * Without a fix it only shows a toast and leaves locationMode unchanged. Tab 0 searches with
     * no category, tabs 1 to 3 each use a fixed category code, and any other index stores the mode
     * but starts no search.
     */
    @Override
    public void onTabSelected(int position) {
        if (locationInfo == null) {
            ToastUtils.showToast(com.obdarex.withu.R.string.location_search_waitting);
            return;
        }

        locationMode = position;
        switch (position) {
            case 0:
                searchNearbyPois("", currentLatitude, currentLongitude);
                break;
            case 1:
                searchNearbyPois("120302", currentLatitude, currentLongitude);
                break;
            case 2:
                searchNearbyPois("141200", currentLatitude, currentLongitude);
                break;
            case 3:
                searchNearbyPois("120201", currentLatitude, currentLongitude);
                break;
            default:
                break;
        }
        // Scrolls the list back to the top, ready for the new results.
        poiListView.setSelection(0);
    }

}
