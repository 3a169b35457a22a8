/*
 * Shows one location received through intent extras on a map, as a single marker with its address
 * as the info-window title. `start` packs longitude, latitude and address into the intent, and
 * `onCreate` reads them back before `initMap` places the marker and camera. Each Activity
 * lifecycle callback is forwarded to the `MapView`. `initData` adds 8193 to the inherited
 * `processTypes` list. `onProcessEvent` hands each `ResponseEntity` to a `LocationDataRunnable` on
 * the UI thread.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

/**
 * 聊天界面地图展示
 */
public class LocationDisplayActivity extends QinJianBaseActivity implements AMap.InfoWindowAdapter,
		ProcessListener {
	private MapView mapView;
	private AMap aMap;
	private double latitude, longitude;
	private String address;
	private MarkerOptions markerOptions;
	private TitleLayout titleLayout;
	/**
	 * 跳转到该Activity的方法
	 * @param context
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param address 地址
	 */
	public static void start(Context context, double longitude, double latitude, String address) {
		// The extra keys here must match the ones `onCreate` reads. `FLAG_ACTIVITY_NEW_TASK` lets
		// a non-Activity context, such as an application context, start this screen.
		Intent intent = new Intent(context, LocationDisplayActivity.class);
		intent.putExtra("key_longitude", longitude);
		intent.putExtra("key_latitude", latitude);
		intent.putExtra("key_address", address);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	Contact contact = new Contact();
	private Marker marker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayloction);
		initTitleBar();
		// Missing extras fall back to 0, so a caller that omits them gets a marker at latitude 0,
		// longitude 0.
		longitude = getIntent().getDoubleExtra("key_longitude", 0);
		latitude = getIntent().getDoubleExtra("key_latitude", 0);
		address = getIntent().getStringExtra("key_address");
		mapView = (MapView) findViewById(R.id.map);
		// The `MapView` must get `onCreate` with the saved state before `initMap` calls `getMap`.
		// The resume, pause, save and destroy callbacks below forward to it in the same way.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n , new LocationDisplayCloseListener(this));
		titleLayout.setCenterTitle(getResources().getString(R.string.location_displaytitle), 0, null);
		titleLayout.getTitleView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		processTypes.add(8193);
	}

	/**
	 * 初始化地图并添加位置标记
	 */
	private void initMap() {
		// The null check makes sure the adapter and marker are set up only once per map instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			addLocationMarker();
		}
		// This request runs on every call, outside the null check, and asks for the currently
		// logged-in user's uid.
		ContactSyncManager.requestUser(LoginUserManager.getInstance().getUid());
	}

	/**
	 * 消息定位到位置详细地址
	 */
	private void addLocationMarker() {
		LatLng latLng = new LatLng(latitude, longitude);
		markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		// `AppUtils.ellipsizeText` receives 40 as the limit for the address shown in the title.
		markerOptions.title(AppUtils.ellipsizeText(address, 40));
		markerOptions.draggable(true);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.n_i_dqdingwei_34));
		marker = aMap.addMarker(markerOptions);
		// The info window is opened immediately, so the address shows without a tap. Both adapter
		// methods return null, so the map draws its default window.
		marker.showInfoWindow();
		// The camera target is the marker, with zoom 17, tilt 30 and bearing 0. It jumps without
		// animation, so no callback is passed.
		moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				latLng, 17, 30, 0)), null, false);
	}

	/**
	 * Shows the marker's info window again, for the contact a response may have changed.
	 */
	final void updateView() {
		// `marker` is still null until `addLocationMarker` has run.
		if (marker != null) {
			marker.showInfoWindow();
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
	}

	/**
	 * 地图初始化设定动画
	 *
	 * @param update
	 * @param callback
	 * @param animate
	 */
	private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback, boolean animate) {
		// With `animate` true the camera moves over 1000 ms and reports to `callback`. Otherwise
		// it jumps and the callback is ignored.
		if (animate) {
			aMap.animateCamera(update, 1000, callback);
		} else {
			aMap.moveCamera(update);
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
	public void onProcessEvent(final ResponseEntity event) {
		// The event is posted to the UI thread together with this activity, because the callback
		// may arrive on another thread.
		runOnUiThread(new LocationDataRunnable(this,event));
	}
}
