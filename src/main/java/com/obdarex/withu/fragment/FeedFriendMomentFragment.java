/*
 * Shows the list of moments (FeedItem entries) for one uid, taken from the "key_uid" argument.
 * onCreateView builds the views and then calls initFeedLoader. That method registers
 * momentListener with GroupCache, creates a MessageFeed for the uid and asks it to refresh. The
 * loader reports back through onUpdate, which posts FeedFriendUpdateTask to the UI thread, and the
 * adapter asks this fragment for user data through findUser. reloadFromIntent and onDestroyView
 * detach and unregister the current loader before they replace or drop it, and onDestroy removes
 * the GroupCache listener.
 */
package com.obdarex.withu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.adapter.FeedMomentAdapter;
import com.obdarex.withu.album.EventBroadcaster;
import com.obdarex.withu.album.GroupCache;
import com.obdarex.withu.album.MessageFeed;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.JyChatRootRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * 朋友/群的好友动态列表
 */
public class FeedFriendMomentFragment extends QinJianBaseFragment implements View.OnClickListener,
        ItemSupplier, UserLookup, MessageFeed.FeedListener {
    /**
     * Uid whose moments are listed. It is read from the arguments in onCreateView and replaced by
     * reloadFromIntent, where a missing extra gives -1.
     */
    private long friendUid;

    /**
     * 标题栏
     */
    private ImageView backButton;
    private TextView titleText;

    SwipeRefreshLoadLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    FeedMomentAdapter adapter;
    EmptyProgressLayout emptyProgressLayout;
    /**
     * Null before onCreateView runs and after onDestroyView or reloadFromIntent releases it, so
     * every caller checks it for null first.
     */
    private MessageFeed feedLoader;

    private FeedPraiseAnimView praiseAnimView;
    private JyChatRootRelativeLayout rootView;
    private LiveNotificationController liveNotificationHelper;

    /**
     * Contacts keyed by uid. findUser takes names and avatars from here, and a uid with no entry
     * gets a blank UserInfo.
     */
    LongSparseArray<Contact> userCache = new LongSparseArray<>();
    /**
     * The list that reloadFromIntent clears and hands to the adapter through setItems.
     */
    List<FeedItem> moments = new ArrayList<>();
    int position = -1;

    /**
     * 监听朋友动态的信息
     */
    private GroupCache.GroupCacheListener momentListener = new MomentDataListener(this);

    /**
     * The uid is stored under "key_uid", the same key onCreateView reads from the arguments and
     * reloadFromIntent reads from an Intent.
     */
    public static FeedFriendMomentFragment newInstance(long uid) {
        FeedFriendMomentFragment fragment = new FeedFriendMomentFragment();
        Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedmoment_friend, container, false);
        // Must be set before initViews, which passes friendUid to the FeedMomentAdapter
        // constructor, and before initFeedLoader, which builds the MessageFeed for it.
        this.friendUid = getArguments().getLong("key_uid");
        initViews(rootView);
        initFeedLoader();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller created at the end of initViews.
        liveNotificationHelper.release();
        // The fragment is detached from the loader before the loader is unregistered and nulled.
        // After that, requestFeeds and loadMore do nothing.
        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }
    }

    public void reloadFromIntent(Intent intent) {
        // An Intent without "key_uid" makes the fragment load moments for uid -1.
        this.friendUid = intent.getLongExtra("key_uid", -1L);
        if (moments != null) {
            // Drops the previous uid's items so the adapter does not show them under the new uid.
            moments.clear();
        }

        // The old loader belongs to the previous uid. It must be released here because
        // initFeedLoader overwrites feedLoader with a new one.
        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }

        emptyProgressLayout.showProgress();
        adapter.setItemListener(this);
        adapter.setActionListener(this);
        // The adapter was built with the old uid in initViews, so it is told the new one here.
        adapter.setUserId(friendUid);
        adapter.setItems(moments);

        // moments has just been cleared, so on this path the empty message replaces the progress
        // view shown above.
        if (moments == null || moments.isEmpty()) {
            emptyProgressLayout.showEmpty(getString(R.string.feed_list_empty));
        }
        // Builds a loader for the new friendUid and requests its first page.
        initFeedLoader();
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.feedmoment_recycler_swipe);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new MomentLayoutListener(this,rootView));
        emptyProgressLayout = (EmptyProgressLayout) rootView.findViewById(R.id.emptyprogressview);
        emptyProgressLayout.showProgress();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedmoment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FeedMomentAdapter(activity, friendUid, 0);
        adapter.setItemListener(this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new MomentRefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new MomentLoadMoreListener(this));


        backButton = (ImageView) rootView.findViewById(R.id.feedmoment_title_back);
        titleText = (TextView) rootView.findViewById(R.id.feedmoment_title_titlename);
        titleText.setText(AppUtils.getStringOrEmpty(R.string.feedmoment_title));

        backButton.setOnClickListener(this);

        praiseAnimView = (FeedPraiseAnimView) rootView.findViewById(R.id.feedmoment_animlayout);
        adapter.setPraiseAnimView(praiseAnimView);

        this.rootView = (JyChatRootRelativeLayout) rootView.findViewById(R.id.feedmoment_rootview);
        this.rootView.setTouchInterceptor(new MomentKeyboardListener(this));
        liveNotificationHelper = new LiveNotificationController(rootView.findViewById(R.id.live_notification));
    }

    private void initFeedLoader() {
        // Clears the EventBroadcaster singleton each time a loader is set up; onDestroy clears it
        // again.
        EventBroadcaster.getInstance().clear();
        GroupCache.getInstance().addListener(momentListener);
        feedLoader = new MessageFeed(friendUid);
        feedLoader.setListener(this);
        // Runs after setListener, so the first result of the refresh can reach onUpdate.
        requestFeeds();
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null){
            adapter.notifyDataSetChanged();
            adapter.resumeItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null){
            adapter.pauseItems();
        }
    }

    @Override
    public UserInfo findUser(long uid) {
        UserInfo userInfo ;
        if (userCache == null) {
            userInfo = new UserInfo();
        } else {
            userInfo = new UserInfo();
            Contact contact = userCache.get(uid);
            if (contact != null) {
                userInfo.setNickname(contact.getName());
                userInfo.setAvatar(contact.getAvatarUrl());
            }
        }
        return userInfo;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return new GroupInfo();
    }

    final void finishRefreshOnUi() {
        // Goes through activity.runOnUiThread, so it may be called from any thread.
        activity.runOnUiThread(new MomentRefreshTask(this));
    }

    final void requestFeeds() {
        if (feedLoader != null) {
            feedLoader.refresh();
        }
    }

    final void loadMore() {
        // Load-more is switched off before the request is made, and nothing in this method turns
        // it back on.
        swipeRefreshLayout.setLoadMoreEnabled(false);
        if (feedLoader != null) {
            feedLoader.loadMore();
        }
    }

    final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUpdate(boolean success, MessageFeed.UpdateType updateType, List<FeedItem> updateList, FeedItem updateItem, boolean hasMore) {
        // A result that arrives after the fragment has left its activity is dropped. Otherwise the
        // arguments are passed unchanged to FeedFriendUpdateTask on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FeedFriendUpdateTask(this,updateType,success,updateList,hasMore,updateItem));
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated click that isDoubleClick reports is ignored, so the back button cannot call
        // finish twice.
        if (isDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.feedmoment_title_back:
                activity.finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initFeedLoader. The loader itself was already released in
        // onDestroyView.
        EventBroadcaster.getInstance().clear();
        GroupCache.getInstance().removeListener(momentListener);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
    }
}
