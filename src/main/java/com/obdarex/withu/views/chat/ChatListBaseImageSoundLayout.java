/*
 * Renders the content bubble of a chat row for three kinds of message, chosen by messageType: a
 * static map thumbnail with an optional caption, a plain image thumbnail, or an image thumbnail
 * with a voice-length badge that plays audio. The base layout's refresh calls bindContentByType
 * after the shared row views are bound. Each bind variant sizes the image view and hands a load
 * parameter to ImageLoaderHelper. Voice playback goes through the shared AudioRecorder singleton.
 * Clicks on the sound layout read the play state kept in that view's tag, and onPlayStateChanged
 * writes the new state back and swaps the play/pause icon. onRecycle detaches listeners and clears
 * the image before the view is reused.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.LocationDisplayActivity;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.MapLoadParam;
import com.obdarex.withu.imageloader.util.ThumbLoadParam;
import com.obdarex.withu.messages.CountdownCallback;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.RoundedImageView;

/**
 * 带文字的图片，带语音的图片
 */
public class ChatListBaseImageSoundLayout extends ChatListBaseItemLayout implements View.OnClickListener, CountdownCallback, LoadParam.LoadCallback, VoicePlayerListener
{
	private RoundedImageView image;//图片
	private ImageView soundLengthBg;//音频长度背景图
	private TextView soundText;//音频长度
	private TextView imageTips;//标注图片内容文字
	private View soundLayout;//语音layout
	
	public ChatListBaseImageSoundLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ChatListBaseImageSoundLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChatListBaseImageSoundLayout(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		image = (RoundedImageView)findViewById(R.id.listitem_img);
		image.setOnClickListener(this);
		imageTips = (TextView)findViewById(R.id.listitem_img_tips);//照片显示地址文本标签

		soundLayout = findViewById(R.id.listitem_sound_layout);
		soundLengthBg = (ImageView)findViewById(R.id.listitem_sound_lenght_bg);
		soundText = (TextView)findViewById(R.id.listitem_sound_text);
		soundLayout.setVisibility(View.GONE);
		
		// Makes the image the base layout's contentView, so the base class attaches its long-click
		// menu to the picture.
		contentView = image;
	}

	@Override
	protected void bindContentByType()
	{
		// Type codes come in pairs. Any code other than 30, 31, 20 or 21 falls through to the
		// voice-image variant.
		if (messageType == 30 || messageType == 31)//定位消息
		{
			bindLocation();
		}
		else if (messageType == 20 || messageType == 21) //图片消息
		{
			bindImage();
		}
		else
		{
			bindSoundImage();
		}
	}



	private void bindSoundImage(){
		// The shape is reset on every bind because this view may be rebound to a different message
		// after recycling.
		image.setOval(false);
		image.setCornerRadius(0f);
		image.setBackgroundResource(R.drawable.n_i_tupian_72);
		soundLayout.setVisibility(View.VISIBLE);
		imageTips.setVisibility(View.GONE);

		// The long-click menu is attached only when an item listener exists. It passes contentView
		// as the anchor and no source view.
		if (itemListener != null)
		{
			soundLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					itemListener.onMessageAction(null, contentView, message);
					return true;
				}
			});
		}
		// A new listener is created per bind so that it captures the message currently shown.
		soundLayout.setOnClickListener(new SoundClickListener(message));

		// The tag starts at STATE_STOP, so the first tap starts playback. onPlayStateChanged keeps
		// the tag current after that.
		soundLayout.setTag(AudioRecorder.STATE_STOP);
		soundLengthBg.setBackgroundResource(R.drawable.button_tupianyuyinbofang_n_m);
		// For example, a sound length of 5 shows as 5".
		soundText.setText(message.getSoundLen()+"\"");

		// Registers for playback events. All registered items receive every event, which is why
		// onPlayStateChanged filters by sound path.
		AudioRecorder.getInstance().addListener(this);
		AudioRecorder.getInstance().setSoundMode(true);

		ThumbLoadParam param = new ThumbLoadParam();
		// The view frame is the limited size plus fixed padding dimensions. The decode size below
		// is fitted to the screen separately, so frame and bitmap sizes can differ.
		Point originSize = ImageSizeUtil.parseImageSize(message.getImageSize());
		Point limiteSize = ImageSizeUtil.limitSize(originSize.x, originSize.y);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image.getLayoutParams();
		lp.width = limiteSize.x + AppUtils.getDimensionOrZero(R.dimen.chat_image_width_dif);
		lp.height = limiteSize.y + AppUtils.getDimensionOrZero(R.dimen.chat_image_height_dif);
		image.setLayoutParams(lp);

		param.cornerRadius = 0;
		// originSize is reused here to hold the screen-fitted size, which becomes the exact decode
		// size.
		originSize = ImageSizeUtil.fitWithinScreen(originSize.x, originSize.y, AppUtils.getCachedWidthScale());
		param.exactWidth = originSize.x;
		param.exactHeight = originSize.y;
		param.cacheInMemory = true;
		param.scale = message.getToType();
		param.sourceId = message.getToId();
		param.sourceTime = message.getMsgSeqLocal();
		// Only this variant registers itself as the load callback, so onLoadStarted and onDone
		// fire only for voice-image items.
		param.callback = this;
		param.thumbSize = 650;
		param.autoRotate = true;

		// A local copy is used when its path is non-empty and the file exists. Otherwise the
		// remote URL is loaded.
		if (!TextUtils.isEmpty(message.getImageLocalUrl()) && FileUtils.exists(message.getImageLocalUrl())) {
			ImageLoaderHelper.displayImage(message.getImageLocalUrl(), image, param);
		} else {
			ImageLoaderHelper.displayImage(message.getImageUrl(), image, param);
		}
	}

	private void bindImage(){
		image.setOval(false);
		image.setBackgroundResource(R.drawable.n_i_tupian_72);
		soundLayout.setVisibility(View.GONE);
		imageTips.setVisibility(View.GONE);
		ThumbLoadParam param = new ThumbLoadParam();
		// This is the only variant that asks the loader for extra processing.
		param.needsProcessing = true;
		Point originSize = ImageSizeUtil.parseImageSize(message.getImageSize());
		Point limiteSize = ImageSizeUtil.limitSize(originSize.x, originSize.y);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
		lp.width = limiteSize.x + AppUtils.getDimensionOrZero(R.dimen.chat_image_width_dif);
		lp.height = limiteSize.y + AppUtils.getDimensionOrZero(R.dimen.chat_image_height_dif);
		image.setLayoutParams(lp);
		param.cornerRadius = 0;
		originSize = ImageSizeUtil.fitWithinScreen(originSize.x, originSize.y, AppUtils.getCachedWidthScale());
		param.exactWidth = originSize.x;
		param.exactHeight = originSize.y;
		param.cacheInMemory = true;
		param.scale = message.getToType();
		param.sourceId = message.getToId();
		param.sourceTime = message.getMsgSeqLocal();
		param.thumbSize = 650;
		param.autoRotate = true;

		if (!TextUtils.isEmpty(message.getImageLocalUrl()) && FileUtils.exists(message.getImageLocalUrl())) {
			ImageLoaderHelper.displayImage(message.getImageLocalUrl(), image, param);
		} else {
			ImageLoaderHelper.displayImage(message.getImageUrl(), image, param);
		}
	}

	private void bindLocation(){
		image.setOval(false);
		image.setBackgroundResource(R.drawable.n_i_dingwei_72);
		soundLayout.setVisibility(View.GONE);
		imageTips.setVisibility(View.VISIBLE);

		MapLoadParam param = new MapLoadParam();

		param.cornerRadius = 0;

		// The map tile uses fixed dimension bounds rather than any size stored in the message.
		int sizeW = AppUtils.getDimensionOrZero(R.dimen.chat_location_maxbounds_width_size);
		int sizeH = AppUtils.getDimensionOrZero(R.dimen.chat_location_maxbounds_height_size);
		Point point = new Point(sizeW,sizeH);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image.getLayoutParams();
		lp.width = point.x;
		lp.height = point.y;
		image.setLayoutParams(lp);

		param.exactWidth = point.x;
		param.exactHeight = point.y;
		param.cacheInMemory = true;

		param.latitude = message.getLatitude();
		param.longitude = message.getLongitude();

		// The REST key is read from the application's manifest meta-data. If the package lookup
		// throws, the initial value is kept.
		String key = "YOUR_AMAP_REST_API_KEY";
		try
		{
			ApplicationInfo applicationInfo = QinJianApplication.getInstance().getPackageManager().getApplicationInfo(QinJianApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
			key = applicationInfo.metaData.getString("com.amap.api.v2.apikey.rest");
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		param.apiKey = key;
		param.zoom = 15;
		// The marker lists longitude before latitude. For example, longitude 116.4 and latitude
		// 39.9 give "large,,:116.4,39.9".
		param.markers = "large,,:" + param.longitude + "," + param.latitude;

		// The thumb size is derived from the larger of the two bounds.
		param.thumbSize = ImageSizeUtil.computeSquareSize(Math.max(param.exactWidth, param.exactHeight));
		param.autoRotate = true;

		ImageLoaderHelper.displayImage(UrlUtils.toMapUrl(param.getCoordinate()), image, param);

		if (!TextUtils.isEmpty(message.getMsgContent()))
		{
			imageTips.setVisibility(View.VISIBLE);
			imageTips.setText(message.getMsgContent());
		}

		// Registers with MessageManager under the server sequence number. onRecycle unregisters
		// with the same key.
		if(callback != null){
			callback.registerCallback(message.getMsgSeqServer(),this);
		}
	}


	@Override
	public void onTick(long currTime, int percent)
	{
	}

	@Override
	public void onDiskCacheReady(String url)
	{
	}

	@Override
	public void onLoadStarted()
	{
		// For types 40 and 41 the voice badge is hidden while the image loads, and onDone shows it
		// again.
		if (messageType == 40 || messageType == 41)
		{
			soundLayout.setVisibility(View.GONE);
			return;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.listitem_img:
			if(messageType == 30 || messageType == 31){
				//定位消息数据
				LocationDisplayActivity.start(getContext(), message.getLongitude(), message.getLatitude(), message.getMsgContent());
			} else {
				// State 0, for which the base layout hides the send indicator, opens the album at
				// this message's server sequence. Any other state opens a single-photo viewer on
				// the remote URL.
				if(message.getMsgState() == 0){
					AlbumActivity.startWithImage(getContext(), message.getGid(), message.getToType(), message.getToId(), (long) message.getMsgSeqServer());
				} else {
					PhotoViewActivity.start(getContext(), message.getImageUrl());
				}
			}
			break;
		default:
			break;
		}
	}

    private class SoundClickListener implements View.OnClickListener
    {
        JyMessage message;

        SoundClickListener(JyMessage msg)
        {
            message = msg;
        }

        @Override
        public void onClick(View v)
        {
            // The tag holds the Integer play state written at bind time or by onPlayStateChanged.
            int state = (Integer) v.getTag();
            switch (state)
            {
            case AudioRecorder.STATE_STOP:
            case AudioRecorder.STATE_COMPLETE:
                // Starting and resuming playback are refused while CallGuard reports a call.
                // Pausing is always allowed.
                if (CallGuard.blockIfInCall(false))
                    return;

                AudioRecorder instance = AudioRecorder.getInstance();
                PreferenceStore forUser = PreferenceStore.forUser(context, LoginUserManager.getInstance().getUid());
                // The per-user setting is stored as a string and parsed with Boolean.valueOf.
                // Anything other than "true" (ignoring case), including the default "false",
                // yields false, and play receives the negation.
                boolean voice = Boolean.valueOf(forUser.getString("setting_tingtong_type", "false"));
                instance.play(message.getSoundPath(), !voice);
                break;
            case AudioRecorder.STATE_PLAYING:
                AudioRecorder.getInstance().pause();
                break;
            case AudioRecorder.STATE_PAUSE:
                if (CallGuard.blockIfInCall(false))
                    return;

                AudioRecorder.getInstance().resume();
                break;
            default:
            }
        }
    }

	@Override
	public void onDone()
	{
		if (messageType == 40 || messageType == 41)
		{
			soundLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPlayStateChanged(String soundPath, int state, long currTime)
	{
		// Events for other sound paths belong to other rows sharing the singleton, so they are
		// ignored.
		if (message == null || TextUtils.isEmpty(soundPath) || !soundPath.equals(message.getSoundPath()))
		{
			return;
		}
		// Storing the state in the tag lets the next tap decide between play, pause and resume.
		soundLayout.setTag(state);
		switch (state)
		{
		case AudioRecorder.STATE_STOP:
		case AudioRecorder.STATE_COMPLETE:// 点击开始播放
			Logger.debug(TAG, "播放完毕，点击重新播放");
			soundLengthBg.setBackgroundResource(R.drawable.button_tupianyuyinbofang_n_m);
			break;
		case AudioRecorder.STATE_PLAYING:// 播放中
			Logger.debug(TAG, "正在播放");
			soundLengthBg.setBackgroundResource(R.drawable.button_tupianyuyinzanting_n_m);
			break;
		case AudioRecorder.STATE_PAUSE:// 暂停
			Logger.debug(TAG, "暂停播放");
			soundLengthBg.setBackgroundResource(R.drawable.button_tupianyuyinbofang_n_m);
			break;
		}

	}

	@Override
	public void onPlayProgress(String soundPath, int progress)
	{
	}

	@Override
	public void onPlayError(String soundPath, int reason)
	{
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public void onLoadFailed()
	{
	}

	@Override
	public void onRecycle(){
		super.onRecycle();
		// The audio listener is removed here only for types 40 and 41.
		if (messageType == 40
				|| messageType == 41) {
			AudioRecorder.getInstance().removeListener(this);
		}
		if(image != null && image instanceof ImageLoaderImageView) {
			image.clearImage();
		}
		// This undoes the registration made in bindLocation, using the same server sequence key.
		if(callback != null){
			callback.unregisterCallback(message.getMsgSeqServer(),this);
		}
	}

}
