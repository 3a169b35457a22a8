/*
 * Full-screen pager that browses a group's album items, started either at a chat image (type 0,
 * with a target and image sequence) or at a position in a given album type. onCreate reads the
 * extras, builds the views, then loads through a new AlbumPhotoLoader while listening to the
 * group's GroupDataCache. A SINGLE_TOP relaunch goes through onNewIntent, which unhooks the old
 * loader and cache listener, resets the list and adapter, and loads again. Loaded lists arrive in
 * onPhotosChanged and are applied on the UI thread. The adapter builds a video or photo fragment
 * for each position. For type 0, the current ChatEntity sets the sound and close buttons, and the
 * sound button's tag holds the last AudioRecorder state.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.EmptySerializable;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.AlbumPhotoLoader;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.fragment.AlbumBaseFragment;
import com.obdarex.withu.fragment.AlbumFragment;
import com.obdarex.withu.fragment.AlbumVideoFragment;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.CustomAlbumRootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AlbumActivity extends QinJianBaseActivity implements ProcessListener, UserLookup,
        AlbumPhotoLoader.PhotoCallback, VoicePlayerListener, CustomAlbumRootView.SwipeListener {
    /**
     * These six fields mirror the launch extras and are re-read from each new intent in
     * onNewIntent.
     */
    long gid;
    int toType;
    long toId;
    long imgSeq;
    int type;
    int position;
    ViewPager viewPager;
    TextView infoNumText;
    /**
     * For type 0, every element is cast to ChatEntity by updatePlayControls and
     * onPlayStateChanged.
     */
    List<EmptySerializable> items = new ArrayList<EmptySerializable>();
    /**
     * findUser returns a fresh empty UserInfo while this is null; once set, an unknown uid yields
     * null from the sparse array.
     */
    LongSparseArray<UserInfo> itemMap;
    AlbumPhotoLoader albumController;
    AlbumPagerAdapter pagerAdapter;

    private ImageView moreButton;
    private View menuLayout;
    private ImageView closeButton;
    private ImageView soundButton;
    /**
     * Weak keys let fragments the pager discards drop out even if destroyItem is missed; the value
     * is the page index given at creation.
     */
    Map<AlbumBaseFragment, Integer> fragmentPositions = new WeakHashMap<AlbumBaseFragment, Integer>();
    private boolean hasPermission;

    /**
     * Marks the launch as type 0 and adds SINGLE_TOP, so an existing top instance reloads in
     * onNewIntent; the context must be an Activity because of the cast below.
     */
    public static void startWithImage(Context context, long gid, int toType, long toId, long imgSeq) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_to_type", toType);
        intent.putExtra("key_to_id", toId);
        intent.putExtra("key_img_seq", imgSeq);
        intent.putExtra("key_type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    /**
     * Sets to_type to 1 but not to_id or img_seq, so those read back as the defaults -1 and 0;
     * CLEAR_TOP plus SINGLE_TOP reuse an instance already in the task.
     */
    public static void startAtPosition(Context context, long gid, int position, int type) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_type", type);
        intent.putExtra("key_to_type", 1);
        intent.putExtra("key_position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Missing extras fall back to -1 for to_type and to_id and to 0 for the rest, so a launch
        // from startAtPosition has toId -1.
        toType = getIntent().getIntExtra("key_to_type", -1);
        toId = getIntent().getLongExtra("key_to_id", -1L);
        imgSeq = getIntent().getLongExtra("key_img_seq", 0L);
        gid = getIntent().getLongExtra("key_gid", 0L);
        type = getIntent().getIntExtra("key_type", 0);
        position = getIntent().getIntExtra("key_position", 0);
        // Views are built before loading starts, because loader and cache callbacks update the
        // pager and buttons.
        initViews();
        loadPhotos();
        // onStop stops playback and onDestroy removes this listener, so the registration spans the
        // activity's whole life.
        AudioRecorder.getInstance().addListener(this);
        AudioRecorder.getInstance().setEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both unregistrations must run before gid is overwritten below: after it, removeListener
        // would target the new group's cache and leave the listener on the old one.
        albumController.unregisterListener();
        GroupDataCache.getInstance(gid).removeListener(loadListener);
        // setIntent makes later getIntent calls read the new extras.
        setIntent(intent);
        toType = getIntent().getIntExtra("key_to_type", -1);
        toId = getIntent().getLongExtra("key_to_id", -1L);
        imgSeq = getIntent().getLongExtra("key_img_seq", 0L);
        gid = getIntent().getLongExtra("key_gid", 0L);
        type = getIntent().getIntExtra("key_type", 0);
        position = getIntent().getIntExtra("key_position", 0);
        moreButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        infoNumText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // Clearing the list and installing a fresh adapter discards the previous album's fragments
        // before the new load fills the pager.
        items.clear();
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves view, so audio does not continue behind
        // another activity.
        AudioRecorder.getInstance().stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the close button and back, applies the zoom-out exit paired with
        // the zoom-in entry of both start methods.
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    @Override
    protected Point getImageSize() {
        return new Point(QinJianApplication.getInstance().getScreenWidth(), QinJianApplication
                .getInstance().getScreenHeight());
    }

    private void loadPhotos() {
        // A new loader is created on each call, which is why onNewIntent unregisters the old one
        // first.
        GroupDataCache.getInstance(gid).addListener(loadListener, false);
        albumController = new AlbumPhotoLoader(type, this);
        // Only type 0 passes the group, target and image sequence to the loader; other types rely
        // on the type given to the constructor.
        if (type == 0) {
            albumController.setParams(gid, toType, toId, imgSeq);
        }
        albumController.loadInitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecorder.getInstance().removeListener(this);
        albumController.unregisterListener();
        GroupDataCache.getInstance(gid).removeListener(loadListener);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        infoNumText = (TextView) findViewById(R.id.album_info_num_tips);
        menuLayout = findViewById(R.id.album_menu_layout);
        moreButton = (ImageView) findViewById(R.id.album_more);
        moreButton.setOnClickListener(new AlbumMoreClickListener(this));
        soundButton = (ImageView) findViewById(R.id.album_sound);
        closeButton = (ImageView) findViewById(R.id.album_close);

        closeButton.setOnClickListener(new AlbumCloseClickListener(this));

        // hasPermission is true only when gid is in the member list cache; a toType of 5 skips the
        // hide even without it.
        hasPermission = AlbumManager.getInstance().getMemberListCache().containsGroup(gid);
        if (!hasPermission && 5 != toType) {
            menuLayout.setVisibility(View.GONE);
        }

        if (type == 0) {
            moreButton.setVisibility(View.VISIBLE);
            infoNumText.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            infoNumText.setVisibility(View.VISIBLE);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side alive, so as many as five fragments can
        // be in fragmentPositions at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(AppUtils.dpToPxApp(15.0F));
        viewPager.setOnPageChangeListener(new AlbumPageChangeListener(this));
        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE hides the close button while keeping its space in the layout when
     * the loader's value at that position is 2.
     */
    void updateCloseVisibility(int position) {
        if (2 == albumController.getItemValue(position)) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    boolean shouldShowMenu = true;
    
    /**
     * The current page index is checked against items first, so a call made while the list is
     * empty or still shorter than the pager index changes nothing.
     */
    public void updatePlayControls(boolean shouldShowMenuLayout, Map<AlbumBaseFragment, Integer> fragmentPositions) {
        if(this.items != null && this.viewPager.getCurrentItem() < this.items.size() && this.viewPager.getCurrentItem() >= 0){
        	
        	this.shouldShowMenu = shouldShowMenuLayout;
	        if (type == 0) {
	            ChatEntity entity = (ChatEntity) items.get(viewPager.getCurrentItem());
	            if (!TextUtils.isEmpty(entity.getThumbUrl())) {
	                if (entity.getAmount() < 1) {
	                }
	                
	                // Each page change resets the tag to STATE_STOP and binds a new listener to
	                // the current entity, so the next tap starts playback of this item rather than
	                // resuming another.
	                soundButton.setTag(AudioRecorder.STATE_STOP);
                    soundButton.setOnClickListener(new AudioButtonListener(entity));
	                soundButton.setVisibility(View.VISIBLE);
	            } else {
	                soundButton.setVisibility(View.GONE);
	            }
	            // The close button is hidden for an entity with flag 11 or count 2 and shown for
	            // every other type 0 entity.
	            if (entity.getFlag() == 11 || 2 == (entity.getCount())) {
	                closeButton.setVisibility(View.INVISIBLE);
	            } else {
	                closeButton.setVisibility(View.VISIBLE);
	            }
	        }
        }
    }

    @Override
    public void onPlayProgress(String url, int state) {

    }

    @Override
    public void onPlayStateChanged(String url, int state, long percent) {
        // Returns for non-type-0 albums and for an empty list or an out-of-range page, because the
        // cast and get below need a current ChatEntity.
        if (items == null || viewPager == null || items.size() <= viewPager.getCurrentItem()
                || items.size() <= 0 || type != 0) {
            return;
        }
        ChatEntity entity = (ChatEntity) items.get(viewPager.getCurrentItem());
        // Only events for the current entity's display URL, the one AudioButtonListener plays,
        // update the button; events for other URLs are ignored.
        if(entity == null || TextUtils.isEmpty(url) || !url.equals(entity.getDisplayUrl())){
        	return;
        }
        // The stored state decides what the next tap on the sound button does in
        // AudioButtonListener.
        soundButton.setTag(state);
        switch (state) {
        case AudioRecorder.STATE_STOP:
        case AudioRecorder.STATE_COMPLETE:
            Logger.log(className, "播放完毕，点击重新播放");
            break;
        case AudioRecorder.STATE_PLAYING:
            Logger.log(className, "正在播放");
            break;
        case AudioRecorder.STATE_PAUSE:
            Logger.log(className, "暂停播放");
            break;
        default:
            break;
        }
    }

    @Override
    public void onPlayError(String url, int state) {

    }

    @Override
    public void setEditable(boolean editable) {
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPhotosChanged(List<EmptySerializable> list) {
        // The loader may call back off the main thread, so the list is applied to the pager
        // through runOnUiThread.
        runOnUiThread(new AlbumActivityAddTask(this, list));
    }

    /**
     * One instance is created per activity, so the same object that loadPhotos adds is the one
     * later removed.
     */
    private GroupDataCache.Listener loadListener = new AlbumDataCallback(this);

    @Override
    public UserInfo findUser(long uid) {
        return itemMap == null ? new UserInfo() : itemMap.get(uid);
    }

    private class AudioButtonListener implements View.OnClickListener {
        ChatEntity item;

        AudioButtonListener(ChatEntity item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // tag holds the player state: 10/13 finished, 11 playing, 12 paused
            switch ((Integer) v.getTag()) {
            case AudioRecorder.STATE_STOP:
            case AudioRecorder.STATE_COMPLETE:
                // Stopped or finished plays the item's display URL from the start, playing pauses,
                // paused resumes; the icon is swapped before the recorder call.
                soundButton.setImageResource(R.drawable.button_tlyuyin_n_m);
                AudioRecorder.getInstance().play(item.getDisplayUrl(), true);
                break;
            case AudioRecorder.STATE_PLAYING:
                soundButton.setImageResource(R.drawable.button_tlzanting_n_m);
                AudioRecorder.getInstance().pause();
                break;
            case AudioRecorder.STATE_PAUSE:
                soundButton.setImageResource(R.drawable.button_tlyuyin_n_m);
                AudioRecorder.getInstance().resume();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Keeps its own items list, separate from the activity's field; getCount and getItem read only
     * this copy.
     */
    class AlbumPagerAdapter extends FragmentStatePagerAdapter {

        final AlbumActivity activity = AlbumActivity.this;

        List<EmptySerializable> items = new ArrayList<EmptySerializable>();

        public AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Drops the fragment from the position map as soon as the pager discards it.
            fragmentPositions.remove(object);
        }

        public void updateItems(List<EmptySerializable> items) {
            AlbumListUpdateTask task = new AlbumListUpdateTask(this, items);
            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread; the list is swapped in a later message, not during this call.
            new Handler().post(task);
        }

        @Override
        public Fragment getItem(int position) {
            AlbumBaseFragment fragment;
            // The loader's flag for the position picks the fragment: 1 builds a video fragment,
            // any other value a photo fragment that also gets gid and type.
            if(albumController.isSpecialAt(position) == 1){
            	fragment =  AlbumVideoFragment.newInstance(items.get(position));
                fragmentPositions.put(fragment, position);
            }else{
                fragment =  AlbumFragment.newInstance(items.get(position),  gid, type);
                fragmentPositions.put(fragment, position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

}
