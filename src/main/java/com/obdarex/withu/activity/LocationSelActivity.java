/*
 * Lets the user pick a place near the device and send it as a chat message. `onCreate` reads the
 * target type, id and gid, sets up the search box, a list with a spacer header and the map, then
 * registers for location and requests a fix. `onLocationResult` stores the device position as the
 * centre, moves the map there and starts a city search within 2000 m. `onPoiSearched` fills the
 * list with the centre first and preselects the first real result. Typing asks for input tips, and
 * the search icon runs a keyword search in the same city. A list tap changes the selection. The
 * fields `title`, `snippet`, `selectedLatitude` and `selectedLongitude` hold the current choice.
 * `onMapScreenShot` saves the map image and sends that choice as a message to the target read at
 * start-up.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.MapSearchResultAdapter;
import com.obdarex.withu.location.LocationEntity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.TitleLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图信息选择页面展示
 */
public class LocationSelActivity extends QinJianBaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapScreenShotListener, PoiSearch.OnPoiSearchListener, LocationHelper.LocationCallback {

    // ======== 对象信息 =================//
    int toType;
    /**
     * `toId`, `gid` and `toType` come from the intent, default to 0, and are copied unchanged into
     * the outgoing message.
     */
    long toId;
    long gid;
    /**
     * The selected point starts at the device position, moves to the first search hit or a tapped
     * item, and names the screenshot file and the message coordinates.
     */
    double selectedLatitude;
    double selectedLongitude;
    LocationEntity locationEntity; // 定位信息
    /**
     * `snippet` holds the address text of the selected place and becomes the message content.
     */
    String snippet;

    // ======== 地图信息 =================//
    private double centerLatitude;
    /**
     * The centre is the device position from the last location result and stays 0 until one
     * arrives. The default list item and the blue marker always use it.
     */
    private double centerLongitude;
    String title;
    String lastKeyword = null;

    // ====== view ======//
    private TitleLayout titleLayout;
    private ListView listView;
    private MapSearchResultAdapter adapter;
    private AMap aMap;
    private MapView mapView;
    AutoCompleteTextView searchInput;
    private View searchIcon;

    /**
     * The keyword and nearby queries are kept so `onPoiSearched` can ignore results whose query is
     * neither of them.
     */
    private PoiSearch.Query keywordQuery;
    private PoiSearch keywordSearch;

    private PoiResult poiResult; // poi返回的结果

    private PoiSearch.Query nearbyQuery;
    private PoiSearch nearbySearch;

    private String keyword = "";
    /**
     * `pageNum` is reset to 0 by every keyword search, so only the first page is requested.
     */
    private int pageNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationsel);

        // 获取参数
        toType = getIntent().getIntExtra("key_to_type", 0);
        toId = getIntent().getLongExtra("key_to_id", 0L);
        gid = getIntent().getLongExtra("key_gid", 0L);

        initTitleBar();
        searchInput = (AutoCompleteTextView) findViewById(R.id.locationsel_searchplace);

        // The keyboard shows a search action. `LocationSelEditorActionListener` receives it, while
        // `onTextChanged` handles typing.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.addTextChangedListener(this);

        searchInput.setOnEditorActionListener(new LocationSelEditorActionListener(this));
        // 调试用的 debug 模式
        if (Logger.enabled) {
            // The long-press handler on the title bar is attached only when `Logger.enabled` is
            // true.
            titleLayout.setOnLongClickListener(new LocationLongClickListener(this));
        }
        // Focus is cleared and the keyboard hidden, so the screen opens on the map rather than
        // with the keyboard up.
        searchInput.clearFocus();
        hideSoftInput(this, searchInput);

        listView = (ListView) findViewById(R.id.locationsel_loclist);
        // 增加列表头部
        View headerView = new View(LocationSelActivity.this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.getDimensionOrZero(R.dimen.locationsel_listviewmargintop)));
        listView.addHeaderView(headerView);
        // 初始化搜索结果绑定
        adapter = new MapSearchResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchIcon = findViewById(R.id.locationsel_searchplace_iv);
        searchIcon.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map);

        // `mapView.onCreate` must run before `initMap` calls `getMap`.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        initMap();

        // 请求定位信息
        LocationHelper.getInstance().addListener(this);
        LocationHelper.getInstance().getLocation(this,
                -1L, false);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n , new LocationSelCloseClickListener(this));

        titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.location_title), 0, null);
        titleLayout
                .setRightButton(AppUtils.getStringRes(R.string.location_title_send), 0, new LocationSendClickListener(this));
    }

    public void hideSoftInput(Activity activity, View curView) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
    }

    private void initMap() {
        // `initMap` runs before the location listener is registered, so `locationEntity` is still
        // null here. The first marker and camera therefore use the selected coordinates' default
        // of 0 until `onLocationResult` moves them.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            if (locationEntity != null) {
                title = locationEntity.getStreet();
                snippet = locationEntity.getAddress();
                selectedLatitude = locationEntity.getLatitude();
                selectedLongitude = locationEntity.getLongitude();

            }
            moveToLocation(selectedLatitude, selectedLongitude, R.drawable.n_i_dingwei_64);
        }
    }

    /**
     * 添加标记并将可视区域移动到该位置
     */
    private void moveToLocation(double latitude, double longitude, int resId) {
        // Adds the marker, then jumps the camera to the same point at zoom 17, tilt 30, bearing 0,
        // without animation.
        addMarker(latitude, longitude, resId);
        LatLng pt = new LatLng(latitude, longitude);
        moveCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(pt,
                        17F, 30F, 0F)), null, false);
    }

    private void addMarker(double latitude, double longitude, int resId) {
        // A `resId` of 0 adds no marker. Every call in this class passes a drawable.
        if (0 != resId) {
            LatLng pt = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions();
            options.position(pt);
            // The marker takes its text from the `title` and `snippet` fields, so callers update
            // those fields before calling.
            options.title(title).snippet(snippet);
            options.draggable(true);
            options.icon(BitmapDescriptorFactory.fromResource(resId));
            aMap.addMarker(options);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // 地理位置的监听最好要取消
        LocationHelper.getInstance().removeListener(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        FileOutputStream fos;
        try {
            String path = CachePathHelper.getImageDir();
            // Coordinates 39.9 and 116.4 give "39.9_116.4.jpg". Picking the same point again
            // writes to the same file name.
            String name = selectedLatitude + "_" + selectedLongitude + ".jpg";
            File file = new File(path, name);
            fos = new FileOutputStream(file.getAbsolutePath());
            // The bitmap is written as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            try {
                // A failure to flush or close is only printed, and the message is still built and
                // sent.
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 保存截图后发送位置消息
            OutgoingMessageRequest response = new OutgoingMessageRequest();
            JyMessage msg = new JyMessage();
            // A 640 by 480 screenshot gives "640*480".
            msg.setImageSize(bitmap.getWidth() + "*" + bitmap.getHeight());
            msg.setImageUrl(file.getAbsolutePath());
            msg.setMsgContent(snippet);
            msg.setLatitude(selectedLatitude);
            msg.setLongitude(selectedLongitude);
            msg.setToId(toId);
            msg.setGid(gid);
            msg.setToType(toType);
            msg.setMsgType(7);
            response.setMessage(msg);
            // The message is dispatched and the screen closes. If the file cannot be opened, the
            // `FileNotFoundException` branch sends nothing and the activity stays open.
            ProcessManager.getInstance().dispatchRequest(response);
            // 关闭当前页面
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据animate参数，调用函数animateCamera或moveCamera来改变可视区域
     *
     * @param update
     * @param callback
     * @param animate
     */
    private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback,
                            boolean animate) {
        // Any exception from the camera move is printed and swallowed, so a failed move leaves the
        // view unchanged.
        try {
            if (animate) {
                aMap.animateCamera(update, 1000, callback);
            } else {
                aMap.moveCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // 防止双击
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.locationsel_searchplace_iv:// 点击搜索Icon
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
                // A keyword search needs the city from `locationEntity`, so before the first fix
                // it shows a wait toast instead.
                if (locationEntity != null) {
                    searchInputKeyword();
                } else {
                    ToastUtils.show(R.string.location_search_waitting);
                }
                break;
        }
    }

    // ==== 执行搜索后结果返回后的操作 ========//
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        stopLoading();
        Logger.d(className, "onPoiSearched rCode:" + code);
        // Results are accepted only with code 0 and a query equal to the current keyword or nearby
        // query. Results from a replaced keyword query, failures and empty responses all go to
        // `showCenterPoi`.
        if (code == 0 && result != null && result.getQuery() != null
                && (result.getQuery().equals(keywordQuery) || result.getQuery().equals(nearbyQuery))) {
            poiResult = result;
            List<PoiItem> poiItems = poiResult.getPois();
            Logger.d(className, "onPoiSearched poiItems == null");
            if (poiItems == null) {
                poiItems = new ArrayList<>();
            }

            // This reads `locationEntity` without a null check and relies on it having been set
            // before the query was created.
            Bundle bundle = locationEntity.getExtras();
            String str = "";
            if (bundle != null) {
                str = bundle.getString("desc");
            }

            // Index 0 is always the device centre, titled with its address, with the "desc" extra
            // as its snippet or an empty string if there are no extras.
            PoiItem defaultPoiItem = new PoiItem("",
                    new LatLonPoint(centerLatitude, centerLongitude),
                    locationEntity.getAddress(), str);
            poiItems.add(0, defaultPoiItem);
            Logger.d(className, "onPoiSearched poiItems.size():"
                    + poiItems.size());
            // The overlay is redrawn and zoomed to span all items, and any exception from it is
            // ignored. The `aMap.clear()` calls below then remove its markers again.
            PoiOverlay oldPoiOverlay = new PoiOverlay(aMap, poiItems);
            try {
                oldPoiOverlay.removeFromMap();
                oldPoiOverlay.addToMap();
                oldPoiOverlay.zoomToSpan();
            } catch (Exception e) {

            }

            adapter.setPoiItems(poiItems);
            // A size above 1 means at least one real hit. With 10 hits the list holds 11 items,
            // and hit 1 becomes the selection. The map is cleared and only the centre marker is
            // redrawn.
            if (poiItems.size() > 1) {
                PoiItem poiItem = poiItems.get(1);// .get(0)为第一个Item
                if (poiItem != null) {
                    title = poiItem.getTitle();
                    snippet = poiItem.getSnippet();
                    selectedLatitude = poiItem.getLatLonPoint().getLatitude();
                    selectedLongitude = poiItem.getLatLonPoint()
                            .getLongitude();
                    aMap.clear();
                    addMarker(centerLatitude, centerLongitude,
                            R.drawable.n_i_dingwei_64);
                }
            } else {
                // With no hits the list holds only the centre item, and the earlier selection is
                // kept.
                aMap.clear();
                addMarker(centerLatitude, centerLongitude,
                        R.drawable.n_i_dingwei_64);
            }
        } else {
            showCenterPoi();
        }
    }

    /**
     * The fallback after a failed or foreign search shows only the centre item in the list and
     * only the centre marker on the map. It also needs `locationEntity` to be non-null.
     */
    public void showCenterPoi() {
        List<PoiItem> poiItems = new ArrayList<>();
        Bundle bundle = locationEntity.getExtras();
        String str = "";
        if (bundle != null) {
            str = bundle.getString("desc");
        }
        PoiItem defaultPoiItem = new PoiItem("",
                new LatLonPoint(centerLatitude, centerLongitude),
                locationEntity.getAddress(), str);
        poiItems.add(0, defaultPoiItem);
        Logger.d(className, "onPoiSearched poiItems.size():"
                + poiItems.size());
        adapter.setPoiItems(poiItems);
        aMap.clear();
        addMarker(centerLatitude, centerLongitude,
                R.drawable.n_i_dingwei_64);
    }

    /**
     * 获取输入框内文字
     *
     * @param editText
     * @return
     */
    public String getInputText(EditText editText) {
        // Returns the trimmed text, or "" for a null field or blank input; for example "  cafe "
        // becomes "cafe".
        if (editText != null && editText.getText() != null
                && !TextUtils.equals(editText.getText().toString().trim(), "")) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    // ==== 处理key word输入结果提示 ========//
    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence newText, int arg1, int arg2, int arg3) {
        String newKeyword = newText.toString().trim();
        // Every keystroke creates a new tip request for the current city, sent only once a
        // location is known. Its results go to `InputTipsListener`.
        Inputtips inputTips = new Inputtips(LocationSelActivity.this, new InputTipsListener(this));
        try {
            if (locationEntity != null)
                inputTips.requestInputtips(newKeyword,
                        locationEntity.getCity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public void searchInputKeyword() {
        keyword = getInputText(searchInput);
        // An empty keyword shows a toast and starts no search.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(R.string.location_input_keyword);
        } else {
            startKeywordSearch();
        }
    }

    protected void startKeywordSearch() {
        startLoading();
        // The keyword query has no bound, so it covers the whole city, 10 results per page
        // starting at page 0.
        pageNum = 0;
        keywordQuery = new PoiSearch.Query(keyword, "", locationEntity.getCity());
        keywordQuery.setPageSize(10);
        keywordQuery.setPageNum(pageNum);
        keywordSearch = new PoiSearch(this, keywordQuery);
        keywordSearch.setOnPoiSearchListener(this);
        keywordSearch.searchPOIAsyn();
    }

    private void startLoading() {
        showLoading();
    }

    private void stopLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        List<PoiItem> poiItems = adapter.getPoiItems();
        // With one header, row position 1 maps to adapter index 0. A tap on the header gives -1
        // and fails the range check.
        int index = position - listView.getHeaderViewsCount();
        if (poiItems != null && index >= 0 && poiItems.size() > index) {
            PoiItem poiItem = poiItems.get(index);
            if (poiItem != null) {
                PoiOverlay MyPoiOverlay = new PoiOverlay(aMap, poiItems);
                // 移动到相应的Marker
                MyPoiOverlay.removeFromMap();
                MyPoiOverlay.addToMap();
                MyPoiOverlay.zoomToSpan();
                title = poiItem.getTitle();
                snippet = poiItem.getSnippet();
                selectedLatitude = poiItem.getLatLonPoint().getLatitude();
                selectedLongitude = poiItem.getLatLonPoint().getLongitude();
                // `clear` removes the overlay's markers. The centre marker is then redrawn, and
                // `moveToLocation` adds the selection marker with a different icon and centres the
                // camera on it.
                aMap.clear();
                addMarker(centerLatitude, centerLongitude, R.drawable.n_i_dingwei_64);
                moveToLocation(selectedLatitude, selectedLongitude, R.drawable.n_i_dqdingwei_34);
            }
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
    public void onLocationResult(final LocationEntity entity) {
        locationEntity = entity;
        // A null result opens a dialog whose left button ends the screen and whose right button
        // retries the location.
        if (locationEntity == null) {
            new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.cancel),
                    new LocationSelFinishListener(this)).setRightButton(
                    AppUtils.getStringRes(R.string.location_relocation),
                    new LocationSelClearDialogListener(this)).setMessage(AppUtils.getStringRes(R.string.location_relocation_tips))
                    .create().show();
        } else {
            title = locationEntity.getStreet();
            snippet = locationEntity.getAddress();
            centerLatitude = locationEntity.getLatitude();
            centerLongitude = locationEntity.getLongitude();

            // Until a search result or a tap changes it, the selection is the device position
            // itself.
            selectedLatitude = centerLatitude;
            selectedLongitude = centerLongitude;
            moveToLocation(centerLatitude, centerLongitude, R.drawable.n_i_dingwei_64);
            // The nearby search needs a non-empty city. It requests 10 places within 2000 m of the
            // centre, and the results come back to `onPoiSearched` here.
            if (!TextUtils.isEmpty(locationEntity.getCity())) {
                nearbyQuery = new PoiSearch.Query("", "", locationEntity.getCity());
                nearbyQuery.setPageSize(10);
                nearbyQuery.setPageNum(0);
                nearbySearch = new PoiSearch(this, nearbyQuery);
                nearbySearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                        centerLatitude, centerLongitude), 2000));
                nearbySearch.setOnPoiSearchListener(this);
                nearbySearch.searchPOIAsyn();
            }
        }
    }
}
