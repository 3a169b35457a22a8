/*
 * Base fragment that stores the host activity and subscribes a subclass to ProcessManager events
 * for the fragment's lifetime. It reports session timing to Umeng on resume and pause, and offers
 * a single loading dialog and a double-click check. Subclasses add type codes to subscribedTypes
 * in registerEvents, which onCreate calls before registering; onDestroy removes the same set.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.LoadingDialog;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class QinJianBaseFragment extends Fragment implements ProcessListener {

	/**
	 * getClass resolves to the runtime subclass, so log lines carry the concrete fragment's name.
	 */
	protected String tag = getClass().getSimpleName();
	/**
	 * Must be filled in registerEvents; types added after onCreate are not registered with
	 * ProcessManager.
	 */
	protected Set<Integer> subscribedTypes = new HashSet<Integer>();
	public Activity activity;
	LoadingDialog loadingDialog;
	private long lastClickTime = 0;
	private int lastClickId = 0;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * 注册监听
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(tag, "onCreate");
		// registerEvents must run first so that registerListeners sees the subclass's types.
		registerEvents();
		registerListeners();
	}

	@Override
	public void onResume() {
		Logger.e(tag, "onResume");
		MobclickAgent.onResume(activity); // 统计时长
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Logger.e(tag, "onPause");
		MobclickAgent.onPause(activity); // 統計時長
		super.onPause();
	}

	@Override
	public void onStop() {
		Logger.e(tag, "onStop");
		super.onStop();
	}

	/**
	 * 解除注册监听
	 */
	@Override
	public void onDestroy() {
		Logger.e(tag, "onDestroy");
		super.onDestroy();
		unregisterListeners();
		// In debug builds the destroyed fragment goes to LeakCanary's RefWatcher, which reports it
		// if it stays reachable.
		if (Logger.isDebug) {
			RefWatcher refWatcher = QinJianApplication.getRefWatcher(getActivity());
			if (refWatcher != null) {
				refWatcher.watch(this);
			}
		}
	}

	@Override
	public void onDestroyView() {
		Logger.e(tag, "onDestroyView");
		super.onDestroyView();
	}
	
	/**
	 * 是否是两次快速点击
	 * 
	 * @return true:是，false:不是
	 */
	protected boolean isDoubleClick(View v) {
		if(v == null){
			return false;
		}
		// While the stored id is 0, as on the first click, this only records the view id and time.
		if(lastClickId == 0){
			lastClickId = v.getId();
			lastClickTime = System.currentTimeMillis();
			return false;
		}
		  
		boolean flag = false;  
		int clickId = v.getId();  
		long currentTime = System.currentTimeMillis();  
		// Both branches return true when this click comes within 500 ms of the last recorded one,
		// on any view, and differ only in updating the stored id. Example: clicks at 700 and 1000
		// give true (300 ms), one more at 1600 gives false (600 ms); exactly 500 ms counts as a
		// double click.
		if(clickId  == lastClickId){
			if (currentTime - lastClickTime > 500) {  
				flag = false;  
			}else {  
				flag = true;  
			}  
			lastClickTime = currentTime;
		}else{
			if (currentTime - lastClickTime > 500) {  
				flag = false;  
			}else {  
				flag = true;  
			}  
			lastClickTime = currentTime;
			lastClickId = clickId;
		}
		return flag;
	}

	public void showLoading(){
		showLoadingDialog(true);
	}

	public void showLoadingDialog(boolean cancelable) {
		try {
			if (getActivity() != null) {
				// Any earlier dialog is cancelled first, so at most one is held.
				dismissLoading();
				loadingDialog = new LoadingDialog.Builder(activity).setCancelable(cancelable).create();
				loadingDialog.show();
			}
		} catch (Exception e) {
			Logger.logException("WithU", "", e);
		}
	}

	public void dismissLoading() {
		// When detached, nothing is cancelled and the reference is kept.
		if (loadingDialog != null && getActivity() != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	protected void registerEvents() {
	
	}

	private void registerListeners() {
		if (subscribedTypes.size() > 0) {
			for (Integer type : subscribedTypes) {
				ProcessManager.getInstance().addListener(type, this);
			}
		}
	}

	private void unregisterListeners() {
		if (subscribedTypes.size() > 0) {
			for (Integer type : subscribedTypes) {
				ProcessManager.getInstance().removeListener(type, this);
			}
		}
	}

	@Override
	public void onProcessEvent(ResponseEntity event) {
	}
}
