/*
 * Singleton wrapper around the Xiami SDK music player that handles one song at a time, identified
 * by currentSongId, with 0 meaning no song. playById looks the song up in songCache and either
 * starts it or fetches it through SongFetchCallback, which calls back into startPlayback; the
 * listener classes in this package then move state between INIT, LOADING, PLAYING and PAUSE.
 * Registered PlayerListeners get play, pause, stop, error and progress callbacks, progress being
 * polled by a one-second task on a main-looper handler. Audio focus changes and phone calls pause
 * playback, and a feed listener hears about recommendation feed events.
 */
package com.obdarex.withu.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.xiami.sdk.MusicPlayer;
import com.xiami.sdk.XiamiSDK;
import com.xiami.sdk.callback.OnlineSongsCallback;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XiamiPlayer {

	/**
	 * Only LOADING and PLAYING count as active in isActive; PAUSE lets playById resume the same
	 * song instead of reloading it.
	 */
	public static enum PlayerState {
		INIT, LOADING, PLAYING, PAUSE
	}

	public static enum PlayType {
		PlayType_SearchList, PlayType_Recommend_List, PlayType_Recommend_XiaMi, PlayType_Recommend_Feed, PlayType_Other
	}

	private XiamiSDK sdk;
	MusicPlayer musicPlayer;
	/**
	 * True only while paused for a transient focus loss; pause() then keeps the focus listener so
	 * a later gain resumes.
	 */
	boolean pausedByFocus = false;
	private final int progressIntervalMs = 1000;
	/**
	 * Last position read by ProgressTask from the SDK player and passed to listeners as playedMs.
	 */
	int position;
	PlayType playType;
	PlayerState state;
	private boolean pausedByCall;
	private AudioManager audioManager;
	FeedListener feedListener;
	ProgressHandler handler;

	/**
	 * Songs by id, filled by play, SongFetchCallback and LoadSongCallback; nothing in this package
	 * removes entries.
	 */
	HashMap<Long, OnlineSong> songCache = new HashMap<Long, OnlineSong>();

	/**
	 * 0 means no current song; every notify method ignores id 0.
	 */
	long currentSongId;
	/**
	 * Id being fetched through fetchSong, or 0; playById only resumes in place when this is 0.
	 */
	long pendingSongId;
	private static XiamiPlayer instance = null;

	Runnable progressTask = new ProgressTask(this);
	/**
	 * Runs once from getInstance; the handler uses the main looper, so ProgressTask and its
	 * progress callbacks run on the main thread.
	 */
	private XiamiPlayer() {
		state = PlayerState.INIT;
		pausedByCall = false;
		sdk = new XiamiSDK(QinJianApplication.getInstance(), "YOUR_XIAMI_APP_KEY",
		        "YOUR_XIAMI_APP_SECRET");
		musicPlayer = sdk.createMusicPlayer();
		handler = new ProgressHandler(QinJianApplication.getInstance()
				.getMainLooper());
		TelephonyManager telephonyManager = (TelephonyManager) QinJianApplication.getInstance()
				.getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(new PhoneCallListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}



	/**
	 * Lazily creates the single instance under a class lock; later calls return the same object.
	 */
	public static XiamiPlayer getInstance() {
		synchronized (HttpConfigManager.class) {
			if (instance == null) {
				instance = new XiamiPlayer();
			}
		}
		return instance;
	}

	/**
	 * Pauses playback when a call rings or is answered; when the call ends only the flag is
	 * cleared and playback is not resumed.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall) {
					pausedByCall = false;
				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (XiamiPlayer.this.getState() == PlayerState.PLAYING) {
					pause();
					pausedByCall = true;
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	/**
	 * Passes the query, page and count straight to the SDK's synchronous search.
	 */
	public Pair<QueryInfo, List<OnlineSong>> searchSongs(String query, int page, int count) {
		return sdk.searchSongSync(query, page, count);
	}

	/**
	 * Pauses the SDK player instead of releasing it, so the next startPlayback reuses it.
	 * Listeners are told before the ids reset, since notifyStopped skips id 0, and notifyStopped
	 * also drops every listener.
	 */
	public void stop() {
		if (feedListener != null && playType == PlayType.PlayType_Recommend_Feed) {
			feedListener.onFeedEnded();
		}
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusListener);
		}

		state = PlayerState.INIT;
		notifyStopped(currentSongId);
		musicPlayer.pause();
		pendingSongId = 0;
		currentSongId = 0;
	}

	/**
	 * Called by callers and by the call and focus listeners; notifyPaused cancels progress updates
	 * but, unlike stop, keeps listeners registered.
	 */
	public void pause() {
		if (feedListener != null && playType == PlayType.PlayType_Recommend_Feed) {
			feedListener.onFeedPaused();
		}
		// A pause for a transient focus loss keeps the focus listener, so the later gain resumes.
		if (audioManager != null && !pausedByFocus) {
			audioManager.abandonAudioFocus(focusListener);
		}
		state = PlayerState.PAUSE;
		notifyPaused(currentSongId);
		musicPlayer.pause();
	}

	/**
	 * Starts a given song object directly, without the cache lookup or focus request of playById.
	 * The previous song's listeners are told it stopped and dropped before the new listener is
	 * added.
	 */
	public void play(OnlineSong song, PlayerListener listener, PlayType type) {
		notifyStopped(currentSongId);
		addListener(listener);

		currentSongId = song.getSongId();
		pendingSongId = 0;
		// Caches the song under its id unless this exact object is already a value; containsValue
		// scans all values.
		if (!songCache.containsValue(song)) {
			songCache.put(song.getSongId(), song);
		}

		playType = type;
		startPlayback(song);
	}

	public PlayType getPlayType() {
		return playType;
	}

	/**
	 * Requests transient focus with focusListener, then either resumes or switches songs. Example:
	 * the paused current id with pendingSongId 0 only adds the listener and resumes; a new id
	 * missing from the cache sets LOADING, records it as pending and calls fetchSong.
	 */
	public void playById(long songId, PlayerListener listener, PlayType type) {
		audioManager = (AudioManager) QinJianApplication.getInstance().getSystemService(Service.AUDIO_SERVICE);
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		pausedByFocus = false;
		if (feedListener != null && type == PlayType.PlayType_Recommend_Feed) {
			feedListener.onFeedPlay(songId);
		}

		playType = type;
		if (currentSongId == songId && PlayerState.PAUSE == state && pendingSongId == 0) {
			addListener(listener);
			resume();
			return;
		}

		// Silences the previous song; resetting pendingSongId lets the check below start a fetch
		// for the new id.
		musicPlayer.pause();
		pendingSongId = 0;

		notifyStopped(currentSongId);
		addListener(listener);

		currentSongId = songId;
		state = PlayerState.LOADING;
		if (!songCache.containsKey(currentSongId)) {
			if (pendingSongId == 0) {
				pendingSongId = currentSongId;
				fetchSong();
			}
		} else {
			playType = type;
			startPlayback(songCache.get(songId));
		}
	}

	/**
	 * Used as a set: every value stored is 0.
	 */
	private Map<PlayerListener, Long> listeners = Collections
			.synchronizedMap(new HashMap<PlayerListener, Long>());

	public void addListener(PlayerListener listener) {
		if (!listeners.containsKey(listener)) {
			listeners.put(listener, 0L);
		}
	}

	public void removeListener(PlayerListener listener) {
		if (listeners.containsKey(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Does nothing when no fetch is pending; the reply arrives in SongFetchCallback.
	 */
	final void fetchSong() {
		if (0 != pendingSongId) {
			sdk.findSongById(pendingSongId, OnlineSong.Quality.L, new SongFetchCallback(this));
		}
	}

	/**
	 * Restarts the SDK player and reports PLAYING at once, without waiting for PreparedListener;
	 * with no current song it does nothing.
	 */
	public void resume() {
		if (currentSongId != 0) {
			musicPlayer.play();
			state = PlayerState.PLAYING;
			notifyPlaying(currentSongId);
		}
	}

	/**
	 * A null song is ignored. The state is not changed here: PreparedListener moves it to PLAYING.
	 * SDK exceptions are logged, the state returns to INIT, listeners get an error callback and no
	 * song is current.
	 */
	void startPlayback(OnlineSong song) {
		if (song != null) {
			sendPauseBroadcast();
			try {
				currentSongId = song.getSongId();
				musicPlayer.setSong(song);
				musicPlayer.setAutoDownload(true);
				// Auto-downloads go to an auto_temp path under external storage.
				musicPlayer.setAutoDownloadFilePath(Environment
						.getExternalStorageDirectory().getPath()
						.concat(File.separator).concat("auto_temp"));
				// New listeners are attached for each song; each reads currentSongId when it
				// fires, not the song it was created for.
				musicPlayer.setOnCompletionListener(new CompletionListener(this));
				musicPlayer.setOnErrorListener(new ErrorListener(this));
				musicPlayer.setOnPreparedListener(new PreparedListener(this));
				musicPlayer.play();
			} catch (Exception e) {
				Logger.error("XiaMiSDK", "play", e);
				state = PlayerState.INIT;
				notifyError(currentSongId);
				currentSongId = 0;
			}
		}
	}

	/**
	 * ProgressTask and FocusListener use this to decide whether to poll or pause.
	 */
	public boolean isActive(long songId) {
		return songId == currentSongId
				&& (PlayerState.LOADING == state || PlayerState.PLAYING == state);
	}

	public boolean isCurrent(long songId) {
		return currentSongId == songId;
	}

	public PlayerState getState() {
		return state;
	}

	/**
	 * Any song that is not current reports 0.
	 */
	public int getDuration(long songId) {
		return currentSongId == songId ? musicPlayer.getDuration() : 0;
	}

	final class ProgressHandler extends Handler {
		public ProgressHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Removing the pending post first keeps at most one progress task queued, so repeated
		 * notifyPlaying calls do not multiply updates.
		 */
		public boolean scheduleProgress(Runnable progressTask) {
			removeCallbacks(progressTask);
			return super.postDelayed(progressTask, progressIntervalMs);
		}
	}

	/**
	 * Starts the progress cycle even with no listeners. Listeners are copied first so a callback
	 * may add or remove listeners, and one listener's exception does not stop the rest.
	 */
	final void notifyPlaying(long songId) {
		if (0 != songId) {
			handler.scheduleProgress(progressTask);
			if (listeners.isEmpty()) {
				return;
			}

			Set<PlayerListener> keySet = new HashSet<PlayerListener>(listeners.keySet());
			for (PlayerListener listener : keySet) {
				if (listener != null) {
					try {
						listener.onPlay(songId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	private void notifyPaused(long songId) {
		if (0 != songId) {
			handler.removeCallbacks(progressTask);
			if (listeners.isEmpty()) {
				return;
			}

			Set<PlayerListener> keySet = new HashSet<PlayerListener>(listeners.keySet());
			for (PlayerListener listener : keySet) {
				if (listener != null) {
					try {
						listener.onPause(songId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	final void notifyStopped(long songId) {
		if (0 != songId) {
			handler.removeCallbacks(progressTask);
			if (listeners.isEmpty()) {
				return;
			}

			Set<PlayerListener> keySet = new HashSet<PlayerListener>(listeners.keySet());
			for (PlayerListener listener : keySet) {
				if (listener != null) {
					try {
						listener.onStop(songId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Listeners belong to one song: after a stop they must be added again through play or
			// playById.
			listeners.clear();
		}
	}

	final void notifyError(long songId) {
		if (0 != songId) {
			handler.removeCallbacks(progressTask);
			if (listeners.isEmpty()) {
				return;
			}

			Set<PlayerListener> keySet = new HashSet<PlayerListener>(listeners.keySet());
			for (PlayerListener listener : keySet) {
				if (listener != null) {
					try {
						listener.onError(songId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			listeners.clear();
		}
	}

	/**
	 * Negative positions are not reported.
	 */
	void notifyProgress(long songId, int position) {
		if (0 != songId && position >= 0 && !listeners.isEmpty()) {
			Set<PlayerListener> keySet = new HashSet<PlayerListener>(listeners.keySet());
			for (PlayerListener listener : keySet) {
				if (listener != null) {
					try {
						listener.onProgress(songId, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void fetchRecommendations(OnlineSongsCallback callback) {
		sdk.getRecommendSongs(callback);
	}


	/**
	 * Returns 0 while the SDK player is not playing, even when a song is current but paused.
	 */
	public long getPlayingSongId() {
		return musicPlayer.isPlaying() ? currentSongId : 0;
	}

	public void setFeedListener(FeedListener feedListener) {
		this.feedListener = feedListener;
	}

	public interface FeedListener{
		void onFeedPlay(long songID);
		void onFeedPaused();
		void onFeedEnded();
	}

	/**
	 * Fetches a song without playing it; LoadSongCallback caches it and reports to callback.
	 */
	public void loadSong(long songId, SongLoadCallback callback) {
		sdk.findSongById(songId, OnlineSong.Quality.L,
				new LoadSongCallback(this, songId, callback));
	}

	// Asks other music players on the device to pause
	private void sendPauseBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.android.music.musicservicecommand.pause");
		intent.putExtra("command", "pause");
		QinJianApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * The same object is given to request and abandon focus, which lets AudioManager match the two
	 * calls.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new FocusListener(this);

	/**
	 * Resumes whatever song is current, ignoring songId; songId is started as a feed song only
	 * when nothing is current.
	 */
	public void playOrResume(long songId) {
		if (feedListener != null && playType == PlayType.PlayType_Recommend_Feed) {
			feedListener.onFeedPlay(currentSongId);
		}
		if (currentSongId != 0) {
			resume();
		} else {
			playById(songId, null, PlayType.PlayType_Recommend_Feed);
		}
	}

	public interface PlayerListener {

		void onPause(long songId);

		void onPlay(long songId);

		void onStop(long songId);

		void onProgress(long songId, int playedMs);

		void onError(long songId);

	}

	public interface SongLoadCallback{

		void onLoaded(OnlineSong song);
		void onFailed();
	}


}
