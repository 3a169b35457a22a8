/*
 * Music picker built on XiamiPlayer: on open it fetches recommendations, shows a recommendation
 * fragment, and lets the user search by keyword. Recommendation, search-record and result
 * fragments take turns in the same container, status_music_search_content. Choosing a song or a
 * resource item builds a Song, returns it to the caller as the "Music" extra with RESULT_OK and
 * finishes. The player's song id is noted on open and compared in stopMusicIfNeeded so that
 * playback started here is stopped when the screen goes away. Listener classes hold this activity
 * and call back into its package-private fields and methods.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.StatusMusicRecommendFragment;
import com.obdarex.withu.fragment.StatusMusicSearchRecordFragment;
import com.obdarex.withu.fragment.StatusMusicSearchResultSongsFragment;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.StatusMusicSearchInputLayout;
import com.obdarex.withu.views.TitleLayout;
import com.xiami.sdk.callback.OnlineSongsCallback;
import com.xiami.sdk.entities.OnlineSong;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends QinJianBaseActivity implements StatusMusicSearchRecordFragment.Callback, StatusMusicSearchResultSongsFragment.Callback {
    /**
     * Started for a result, so the caller receives the chosen song in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, int requestCode, ArrayList<Song> songs) {
        Intent intent = new Intent(activity, MusicActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private StatusMusicSearchInputLayout searchInputLayout;
    JyCustomLimitEditText searchEdit;
    ImageView clearButton;
    TextView cancelText;
    TextView songNameText;
    TextView songPlayerText;
    ImageView songIcon;
    TitleLayout titleLayout;
    LinearLayout bottomLayout;
    RelativeLayout searchLayoutContainer;
    private RelativeLayout musicContent;
    private RelativeLayout searchContent;

    protected List<OnlineSong> songs;
    protected OnlineSong currentSong;
    protected int songIndex;
    protected StatusMusicSearchRecordFragment searchRecordFragment;
    private StatusMusicRecommendFragment recommendFragment;
    private StatusMusicSearchResultSongsFragment resultSongsFragment;

    TextWatcher textWatcher = new MusicSearchInputTextWatcher(this);

    //---------------------------------------------------------------
    // 虾米播放SDK
    //---------------------------------------------------------------

    private OnlineSongsCallback songsCallback = new MusicSongsCallback(this);
    /**
     * Id the player was playing when this screen opened; 0 or less means nothing was playing.
     * stopMusicIfNeeded uses it to tell earlier playback from playback started here.
     */
    private long playingSongId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initTitle();
        // Order matters. initBottomLayout() and initSearchViews() set bottomLayout, searchEdit and
        // clearButton, which initSearch() then uses.
        initBottomLayout();
        initSearchViews();
        initSearch();
        playingSongId = XiamiPlayer.getInstance().getPlayingSongId();

    }

    private void initBottomLayout() {
        bottomLayout = (LinearLayout) findViewById(R.id.status_music_search_bottomLayout);
        TextView send = (TextView) findViewById(R.id.status_music_search_ad_textview_send);
        songNameText = (TextView) findViewById(R.id.tv_song_name);
        songPlayerText = (TextView) findViewById(R.id.tv_song_player);
        songIcon = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_icon);
        ImageView playIcon = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_play);
        // The play icon is passed to both listeners so either can change its image.
        playIcon.setOnClickListener(new MusicPlayPauseListener(this, playIcon));
        ImageView nextIcon = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_play_next);
        nextIcon.setOnClickListener(new MusicNextSongListener(this, playIcon));
        send.setOnClickListener(new MusicConfirmListener(this));
    }

    /**
     * Can be called from any thread, since runOnUiThread moves the view updates in
     * MusicSongInfoRunnable to the main thread.
     */
    protected void playSong(final OnlineSong onlineSong) {


        runOnUiThread(new MusicSongInfoRunnable(this, onlineSong));
    }

    private void initSearch() {
        // Asynchronous; songsCallback receives the recommended songs.
        XiamiPlayer.getInstance().fetchRecommendations(songsCallback);

        // The bottom bar stays hidden until a result list is shown; showSearchResults shows it
        // again.
        bottomLayout.setVisibility(View.GONE);
        recommendFragment = StatusMusicRecommendFragment.newInstance();
        showFragment(recommendFragment);
        // Only created here, not added to the container.
        searchRecordFragment = StatusMusicSearchRecordFragment.newInstance();
        searchEdit.setHint(getResources().getString(R.string.music_hint));

        // At start the field is empty, so the clear button is hidden.
        if (searchEdit.getText().toString().length() == 0) {
            clearButton.setVisibility(View.GONE);
        }

        searchEdit.setOnClickListener(new MusicSearchOpenListener(this));
    }

    private void showFragment(Fragment tagFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held; the tag is the class's simple
        // name. commitAllowingStateLoss lets the commit go through even after state is saved, at
        // the cost of losing it on restore.
        transaction.replace(R.id.status_music_search_content, tagFragment, tagFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private void initSearchViews() {
        musicContent = (RelativeLayout) findViewById(R.id.music_content);
        searchInputLayout = (StatusMusicSearchInputLayout) findViewById(R.id.status_music_search_layout);
        searchEdit = searchInputLayout.getSearchInput();
        searchContent = (RelativeLayout) findViewById(R.id.status_music_search_content);
        searchLayoutContainer = (RelativeLayout) findViewById(R.id.status_music_search_layout_ll);
        cancelText = (TextView) findViewById(R.id.tv_music_searh_cancel);
        cancelText.setOnClickListener(new MusicCloseListener(this));
        // Shows a search key on the soft keyboard; MusicSearchEditorListener handles that action.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new MusicSearchEditorListener(this));
        searchEdit.setListener(new MusicSearchTextWatcher(this));
        clearButton = searchInputLayout.getDeleteIcon();
        clearButton.setOnClickListener(new MusicSearchClearListener(this));
    }

    protected void hideKeyboard() {
        // 关闭软键盘

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs searchEdit's window token, so initSearchViews must have run first.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(getResources().getString(R.string.cancel), 0, new MusicExitListener(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.status_music_title), 0, null);
    }

    /**
     * Each call builds a new result fragment for the current text and replaces whatever is shown,
     * recommendations included.
     */
    protected void showSearchResults() {
        bottomLayout.setVisibility(View.VISIBLE);
        resultSongsFragment = StatusMusicSearchResultSongsFragment.newInstance(searchEdit.getText().toString());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.status_music_search_content, resultSongsFragment, resultSongsFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        stopMusicIfNeeded();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Also stopping here means playback started on this screen does not go on when the screen
        // is sent to the background.
        stopMusicIfNeeded();
        super.onStop();
    }

    /**
     * Example: opened while song 42 played. If the player now plays 77, it stops; if still 42 but
     * from a recommend or search list, it stops; if 42 from another play type, it keeps playing.
     * If nothing played on open (id 0), any song playing now is stopped.
     */
    final void stopMusicIfNeeded() {
        if (this.playingSongId > 0l){
            if (this.playingSongId != XiamiPlayer.getInstance().getPlayingSongId()){
                XiamiPlayer.getInstance().stop();
            }else if (XiamiPlayer.PlayType.PlayType_Recommend_List == XiamiPlayer.getInstance().getPlayType()
                    || XiamiPlayer.PlayType.PlayType_SearchList == XiamiPlayer.getInstance().getPlayType()){
                XiamiPlayer.getInstance().stop();
            }
        }else if (XiamiPlayer.getInstance().getPlayingSongId() >0){
            XiamiPlayer.getInstance().stop();
        }
    }




    @Override
    public void onKeywordSelected(String keyword) {
        // The text must be set first, because showSearchResults builds its query from it.
        searchEdit.setText(keyword);
        showSearchResults();
    }

    //选中单个歌曲
    @Override
    public void returnSong(OnlineSong song) {
        if (song != null) {
            Song musicSong = new Song();
            musicSong.setId(song.getSongId());
            // The song's image URL goes into the url field and the time is fixed at 0.
            musicSong.setUrl(song.getImageUrl());
            musicSong.setName(song.getSongName());
            musicSong.setSinger(song.getSingers());
            musicSong.setTime(0l);
            Intent intent = new Intent();
            intent.putExtra("Music", musicSong);
            setResult(RESULT_OK, intent);
            // finish() only schedules destruction, so the calls after it still run in this method.
            hideKeyboard();
            finish();
            stopMusicIfNeeded();
        }

    }

    @Override
    public void returnResourceItem(ResourceBaseItem item) {
        Song musicSong = new Song();
        // "123" gives id 123; null, "" or a non-number such as "abc" give 0.
        if(item.getSongId() != null && !"".equals(item.getSongId())) {
            try {
                musicSong.setId(Long.parseLong(item.getSongId()));
            } catch (NumberFormatException e) {
                musicSong.setId(0L);
            }
        } else {
            musicSong.setId(0L);
        }
        musicSong.setUrl(item.getSmallUrl());
        musicSong.setName(item.getName());
        musicSong.setSinger(item.getSinger());
        musicSong.setTime(0l);
        Intent intent = new Intent();
        intent.putExtra("Music", musicSong);
        setResult(RESULT_OK, intent);
        hideKeyboard();
        finish();
        stopMusicIfNeeded();
    }

    /**
     * Keeps one play icon in step with one song: events for other song ids are ignored; play
     * switches to one image, and pause, stop or error switch back to the other.
     */
    class PlaybackListener implements XiamiPlayer.PlayerListener {
        public ImageView icon;
        private OnlineSong song;

        public PlaybackListener(ImageView icon, OnlineSong song){
            this.icon = icon;
            this.song = song;
        }
        @Override
        public void onProgress(long songId, int progress) {

        }

        @Override
        public void onPause(long songId) {
            if(songId == this.song.getSongId()){
                this.icon.setImageResource(R.drawable.bofang);
            }
        }

        @Override
        public void onPlay(long songId) {
            if(songId == this.song.getSongId()){
                this.icon.setImageResource(R.drawable.zanting88);
            }
        }

        @Override
        public void onStop(long songId) {
            if(songId == this.song.getSongId()){
                this.icon.setImageResource(R.drawable.bofang);
            }
        }

        @Override
        public void onError(long songId) {
            if (songId == this.song.getSongId()) {
                this.icon.setImageResource(R.drawable.bofang);
                // On error the toast names the song that failed.
                ToastUtils.showToast("音乐播放错误，请检查网络" + song.getSongName());
            }
        }
    }
}
