/*
 * Plays a muted, looping preview of a short video over a thumbnail inside a chat item. Bind loads
 * the thumbnail and looks for a playable file: the message's local video, or an existing cache
 * file; otherwise it starts a download and shows a progress bar. Playback proceeds in stages.
 * onEvent with state 0 or 1 and a known path inflates the TextureView from its stub. When the
 * surface appears, preparePlayer builds a MediaPlayer that prepares asynchronously, onPrepared
 * starts it, and the thumbnail is hidden once frames arrive. releasePlayer clears the player,
 * surface and flags on error, surface loss, recycle and pause.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.sdk.download.Downloader;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.SmallVideoPlayerActivity;
import com.obdarex.withu.album.HttpRequestHelper;
import com.obdarex.withu.album.WeakEventDispatcher;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.ThumbLoadParam;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;

import java.io.File;
import java.io.IOException;

public class ChatListBaseSmallVideoLayout extends ChatListBaseItemLayout
		implements OnCompletionListener, OnErrorListener, OnPreparedListener,
		SurfaceTextureListener, OnClickListener, WeakEventDispatcher.EventListener, LoadParam.LoadCallback {

	private ImageView thumbView;
	private ViewStub viewStub;
	private TextureView textureView;
	private MediaPlayer mediaPlayer;
	/**
	 * Set true when the TextureView's surface becomes available; cleared by releasePlayer.
	 */
	private boolean surfaceReady;
	/**
	 * Set true in onPrepared; cleared by releasePlayer together with the player, so a true value
	 * implies mediaPlayer is non-null.
	 */
	private boolean playerPrepared;
	private Surface surface;
	private ProgressBar progressBar;

	String videoPath;
	JyChatVideo chatVideo;
	/**
	 * The last event received through onEvent. Only 0 and 1 allow playback, and releasePlayer does
	 * not reset it.
	 */
	int playState;

	public ChatListBaseSmallVideoLayout(Context context) {
		super(context);
	}

	public ChatListBaseSmallVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListBaseSmallVideoLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		viewStub = (ViewStub) findViewById(R.id.listitem_chat_smallvideo_viewstub);
		thumbView = (ImageView) findViewById(R.id.chat_smallvideo_thumb);
		progressBar = (ProgressBar) findViewById(R.id.chat_smallvideo_progress_bar);

		// The stub and the thumbnail share this click handler. The inflated TextureView gets its
		// own listeners in inflateTexture.
		viewStub.setOnClickListener(this);
		thumbView.setOnClickListener(this);
		viewStub.setOnLongClickListener(new LongClickListener());
		thumbView.setOnLongClickListener(new LongClickListener());
	}

	@Override
	protected void bindContentByType() {
		loadThumbnail();
		bindVideoSource();
	}

	private void bindVideoSource() {
		// Registers for the play-state events delivered to onEvent.
		WeakEventDispatcher.getInstance().addListener(this);
		// Cleared first so a path from a previously bound message cannot play. It is set again
		// only when a file is found.
		videoPath = null;
		int width = AppUtils.getDimensionOrZero(R.dimen.chat_smallvideo_width);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStub
				.getLayoutParams();
		layoutParams.width = width;
		// The box is four by three. For example, a width of 200 gives a height of 150.
		layoutParams.height = (int) (width / 4F * 3F);
		viewStub.setLayoutParams(layoutParams);

		// An already inflated texture from an earlier bind is hidden until playback starts again.
		if (textureView != null) {
			textureView.setVisibility(View.INVISIBLE);
		}
		chatVideo = message.getChatVideo();
		if (!TextUtils.isEmpty(message.getLocalVideoPath()) && FileUtils.exists(message.getLocalVideoPath())) {
			videoPath = message.getLocalVideoPath();
		} else {
			chatVideo = message.getChatVideo();
			// With no local file and no URL, the method returns with videoPath null, so nothing
			// plays for this message.
			if (chatVideo == null || TextUtils.isEmpty(chatVideo.getUrl())) {
				return;
			}

			String videoAddress = UrlUtils.resolveServerAddress(chatVideo
					.getUrl());
			String localName;
			// A server path maps to a local cache path; any other URL is used directly as the
			// local file name.
			if (UrlUtils.isServerPath(chatVideo.getUrl())) {
				localName = CachePathHelper.getLocalCachePath(chatVideo
						.getUrl());
			} else {
				localName = chatVideo.getUrl();
			}
			File file = new File(localName);
			// When the file is missing, it is downloaded to localName with downloadListener.
			// videoPath stays null here, so playback is not started by this bind.
			if (!file.exists()) {
				progressBar.setVisibility(View.VISIBLE);
				HttpRequestHelper.sendRequest(videoAddress, localName,
						downloadListener);
			} else {
				videoPath = localName;
			}
		}
		// Replays the stored playState, so an item bound with a ready file plays immediately if
		// the last event allowed it.
		if (!TextUtils.isEmpty(videoPath)) {
			onEvent(playState);
		}
	}

	private void loadThumbnail() {
		int width = AppUtils.getDimensionOrZero(R.dimen.chat_smallvideo_width);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbView
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int) (width / 4F * 3F);
		thumbView.setLayoutParams(layoutParams);
		thumbView.setVisibility(View.VISIBLE);
		
		ThumbLoadParam loadParam = new ThumbLoadParam();
		// isRepeat decides whether the thumbnail is cropped to a square.
		loadParam.cropToSquare = isRepeat;
		loadParam.cornerRadius = 0;
		loadParam.exactWidth = layoutParams.width;
		loadParam.exactHeight = layoutParams.height;
		loadParam.cacheInMemory = true;
		loadParam.scale = message.getImageIndex();
		loadParam.sourceId = message.getImageId();
		loadParam.sourceTime = message.getImageTime();
		// This layout is the load callback, but all four callback methods are empty.
		loadParam.callback = this;
		loadParam.thumbSize = 650;
		loadParam.autoRotate = true;

		if(!TextUtils.isEmpty(message.getLocalPath()) && FileUtils.exists(message.getLocalPath())){
			ImageLoaderHelper.displayImage(message.getLocalPath(), thumbView, loadParam);
		}else{
			ImageLoaderHelper.displayImage(message.getRemoteUrl(), thumbView, loadParam);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The tap is ignored when blockIfInCall returns true.
		if (CallGuard.blockIfInCall(false))return;
		
		switch (v.getId()) {
		case R.id.chat_smallvideo_thumb:
		case R.id.chat_smallvideo_view:
			// Source type 0 opens the album at this image. Any other source opens the small-video
			// player, but only when a chat video is known.
			if(message.getSourceType() == 0){
				AlbumActivity.startWithImage(getContext(), message.getChatId(), message.getImageIndex(), message.getImageId(),
		                message.getMsgId());
			}else if(chatVideo != null){
				SmallVideoPlayerActivity.start(getContext(), message.getRemoteUrl(), chatVideo.getUrl(), 0L);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	/**
	 * Releases the surface before the player and nulls both, so preparePlayer can build new ones.
	 * The thumbnail is shown again and both readiness flags are reset.
	 */
	private void releasePlayer() {
		if (surface != null) {
			surface.release();
			surface = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		thumbView.setVisibility(View.VISIBLE);
		playerPrepared = false;
		surfaceReady = false;
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
		releasePlayer();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerPrepared = true;
		startPlayback();
	}

	private void startPlayback() {
		try {
			// Playback needs a prepared player and a play state of 0 or 1. If the player is
			// already running, only the thumbnail is hidden. Otherwise the thumbnail is shown.
			if (playerPrepared
					&& (playState == 0
							|| playState == 1)) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				} else {
					thumbView.setVisibility(View.INVISIBLE);
				}
			} else {
				thumbView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any exception from the player is logged and swallowed, so a broken player does not
			// escape into the caller.
			Logger.error("WithU", "", e);
		}
	}

	@Override
	public void pauseItem() {
		super.pauseItem();
		// Pausing releases the player; resuming replays the last play state.
		releasePlayer();
	}

	@Override
	public void resumeItem() {
		super.resumeItem();
		onEvent(playState);
	}

	private void inflateTexture() {
		// The stub is inflated once, and later calls reuse the same TextureView and listeners.
		if (textureView == null) {
			viewStub.inflate();
			textureView = (TextureView) findViewById(R.id.chat_smallvideo_view);
			textureView.setSurfaceTextureListener(this);
			textureView.setOnLongClickListener(new LongClickListener());
			textureView.setOnClickListener(this);
		}
		// The thumbnail stays visible at this point. onSurfaceTextureUpdated hides it once a
		// prepared player is drawing frames.
		thumbView.setVisibility(View.VISIBLE);
		textureView.setVisibility(View.VISIBLE);
	}

	final void preparePlayer() {
		// All three of surface, path and ready flag are required. In this class it is called only
		// from onSurfaceTextureAvailable, so a path that becomes known later is not prepared here.
		if (surface == null || videoPath == null || !surfaceReady) {
			return;
		}

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setSurface(surface);
			// The preview is muted, and looping keeps it repeating; onCompletion is empty.
			mediaPlayer.setVolume(0f, 0f);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			// Preparation runs asynchronously, and playback starts in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Wraps the SurfaceTexture in a Surface for the player and then tries to prepare.
		this.surface = new Surface(surface);
		surfaceReady = true;
		preparePlayer();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		releasePlayer();
		// Returning true lets the TextureView release the SurfaceTexture once the player has been
		// released here.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Runs for each new frame. The progress bar and thumbnail are hidden only when the player
		// is prepared and the surface is ready.
		if (playerPrepared && surfaceReady) {
			progressBar.setVisibility(View.INVISIBLE);
			thumbView.setVisibility(View.INVISIBLE);
		} else {
			thumbView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEvent(int event) {
		// Stored before the check, so resumeItem and later binds can replay it.
		playState = event;

		if (!TextUtils.isEmpty(videoPath)
				&& (event == 0 || event == 1)) {
			inflateTexture();
			startPlayback();
		} else if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			thumbView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onLoadStarted() {
		
	}

	@Override
	public void onLoadFailed() {
		
	}

	@Override
	public void onDone() {
		
	}

	@Override
	public void onDiskCacheReady(String cachePath) {
		
	}

	private class LongClickListener implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Forwards the long tap with this layout and the message. It returns true, consuming
			// the event even when no listener is set.
			if (itemListener != null) {
				itemListener.onMessageAction(v,
						ChatListBaseSmallVideoLayout.this, message);
			}
			return true;
		}
	}

	/**
	 * Receives the result of the download started in bindVideoSource.
	 */
	Downloader.Callback downloadListener = new SmallVideoDownloadListener(this);
}
