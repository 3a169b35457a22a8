/*
 * Base for the watch screen's video fragments, running its hooks in a fixed order. onAttach picks
 * the callback and onCreate reads the live before onInitData. onCreateContentView builds the view,
 * and once the view exists onViewReady and then onPrepareData run. From onResume to onPause a
 * connectivity receiver is registered and forwards each change to onNetworkChanged as a network
 * type. Subclasses reach the live and the callback through the getters and may offer a cover
 * fragment by overriding getCoverFragment.
 */
package com.obdarex.withu.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.live.view.callback.LiveWatchCallback;
import com.obdarex.withu.util.NetworkHelper;

/**
 * A live's video in the watch screen: the live itself (LivePlayFragment) or its recording
 * (LivePlaybackFragment). The live comes as a JyLiveWatchStart argument; the screen hears of the
 * end and of errors through its LiveWatchCallback, and network changes reach onNetworkChanged while
 * the fragment is resumed.
 */
public abstract class LiveBaseFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_WATCH_START = "key_watch_start";

    /**
     * Builds the subclass reflectively, so every type gets created the same way with the live in
     * its arguments; the subclass needs a public no-argument constructor, and any failure comes
     * back as an IllegalArgumentException.
     */
    public static <T extends LiveBaseFragment> T newInstance(Class<T> type, JyLiveWatchStart watchStart) {
        T fragment;
        try {
            fragment = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Bundle args = new Bundle();
        // Kept in the arguments so the live comes back when the system recreates the fragment.
        args.putParcelable(KEY_WATCH_START, watchStart);
        fragment.setArguments(args);
        return fragment;
    }

    Activity hostActivity;
    private JyLiveWatchStart watchStart;
    private LiveWatchCallback liveCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be an Activity; any other Context makes this cast throw.
        hostActivity = (Activity) context;
        // A host that is not a LiveWatchCallback gets its reports dropped.
        liveCallback = context instanceof LiveWatchCallback ? (LiveWatchCallback) context
                : new LiveViewEmptyCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onInitData so subclasses can already call getWatchStart there.
        watchStart = getArguments().getParcelable(KEY_WATCH_START);
        onInitData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view hook runs before onPrepareData, so data loading can rely on the views already
        // being bound.
        onViewReady(view);
        onPrepareData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This broadcast is sticky, so registering usually delivers the current state at once, and
        // onNetworkChanged then also runs on each resume.
        hostActivity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        hostActivity.unregisterReceiver(connectivityReceiver);
    }

    protected void onInitData(Bundle bundle) {
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState);

    protected abstract void onViewReady(View view);

    protected abstract void onPrepareData();

    /**
     * Does nothing by default; subclasses override it to react to a network change.
     */
    protected void onNetworkChanged(NetworkHelper.NetworkType type) {
    }

    public JyLiveWatchStart getWatchStart() {
        return watchStart;
    }

    public LiveWatchCallback getLiveCallback() {
        return liveCallback;
    }

    /**
     * Null means no cover; a subclass that has one overrides this.
     */
    public LiveCoverBaseFragment getCoverFragment() {
        return null;
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, although the filter only lets this one through.
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged(NetworkHelper.getNetworkType(context.getApplicationContext()));
            }
        }
    };
}
