/*
 * Publishes a Moment in two phases on one worker executor: local media files are uploaded one at a
 * time, then the publish request is sent. publish queues a PublishTask, which fills currentItem,
 * gid and publishType and starts uploadPendingMedia. Each finished upload reaches UploadListener,
 * which writes the server URL back through onUploaded and rescans. When a scan finds nothing left
 * to upload, postFeedRequest sends the request, and HttpResponseHandler routes the answer to
 * handleResponse, which informs the Callback and the ProcessBus.
 */
package com.obdarex.core.process.command;

import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.TextStyle;
import com.obdarex.core.process.event.FeedPublishResponse;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.http.FilePart;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.HttpUploadTask;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 动态的发表
 */
public class FeedPublishHelper {
	/**
	 * One thread and an unbounded queue, so publish tasks, uploads and response runnables
	 * submitted here run one at a time in submission order.
	 */
	ExecutorService executor = newWorker();
	
	private static ExecutorService newWorker() {
		// The single worker thread ends when idle, so a discarded helper leaves no thread behind.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}
	Moment currentItem;
	/**
	 * The item whose file is uploading now; onUploaded writes the returned URL into it.
	 */
	private FeedItem currentMessage;
	/**
	 * PublishTask replaces this only when the new gid is positive, so a publish with gid 0 keeps
	 * the value of an earlier one on this helper.
	 */
	long gid = 0;
	int publishType = 0;
	private HttpUploadTask.UploadCallback uploadListener = new UploadListener(this);
	private HttpCallback responseListener = new HttpResponseHandler(this);
	private Callback callback;
	
	public FeedPublishHelper(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Results stop reaching the Callback, but a successful publish is still posted to the
	 * ProcessBus.
	 */
	public void clearCallback() {
		this.callback = null;
	}
	
	
	/**
	 * Returns at once; a null item is ignored without any callback.
	 */
	public void publish(int publishType, long gid, Moment item) {
		if (item == null)
			return;
		
		PublishTask runnable = new PublishTask(this, publishType, gid, item);
		executor.execute(runnable);
	}
	
	/**
	 * Uploads the first local file it finds and returns. UploadListener calls this again after
	 * each upload, and by then that field holds the returned URL, so the scan moves on. Example:
	 * an album with two local images takes three scans: two uploads, then postFeedRequest.
	 */
	void uploadPendingMedia() {
		for(FeedItem item : currentItem.getItems()) {
			if (item.getType() == 2 
					&& item instanceof AlbumEntity) {
				AlbumEntity album = (AlbumEntity) item;
				if (album.getImages() != null && !album.getImages().isEmpty()) {
					for(ImageEntity image : album.getImages()) {
						if (!TextUtils.isEmpty(image.getUrl())) {
							if (UrlUtils.isNotServerPath(image.getUrl())) {
								// A missing local file ends the publish with the upload-failure
								// message, and no request is sent.
								if (!FileUtils.exists(image.getUrl())) {
									notifyFailure();
									return;
								}
								uploadMedia(image, image.getUrl(), MediaFormatUtil.MediaKind.IMAGE);
								return;
							}
						}
					}
				}
			} else if (item.getType() == 5
					&& item instanceof ImageMessage2) {
				ImageMessage2 video = (ImageMessage2) item;
				// The video in url goes first; the cover in imgUrl is uploaded on a later scan,
				// once url holds the server address.
				if (!TextUtils.isEmpty(video.getUrl()) && UrlUtils.isNotServerPath(video.getUrl())) {
					if (!FileUtils.exists(video.getUrl())) {
						notifyFailure();
						return;
					}
					uploadMedia(video, video.getUrl(), MediaFormatUtil.MediaKind.VIDEO);
					return;
				} else if (!TextUtils.isEmpty(video.getImgUrl()) && UrlUtils.isNotServerPath(video.getImgUrl())) {
					if (!FileUtils.exists(video.getImgUrl())) {
						notifyFailure();
						return;
					}
					uploadMedia(video, video.getImgUrl(), MediaFormatUtil.MediaKind.IMAGE);
					return;
				}
			} else if (item.getType() == 10
					&& item instanceof ImageMessage) {
				ImageMessage video = (ImageMessage) item;
				if (!TextUtils.isEmpty(video.getUrl()) && UrlUtils.isNotServerPath(video.getUrl())) {
					if (!FileUtils.exists(video.getUrl())) {
						notifyFailure();
						return;
					}
					uploadMedia(video, video.getUrl(), MediaFormatUtil.MediaKind.VIDEO);
					return;
				} else if (!TextUtils.isEmpty(video.getImgUrl()) && UrlUtils.isNotServerPath(video.getImgUrl())) {
					if (!FileUtils.exists(video.getImgUrl())) {
						notifyFailure();
						return;
					}
					uploadMedia(video, video.getImgUrl(), MediaFormatUtil.MediaKind.IMAGE);
					return;
				}
			}
		}
		// Reached when the scan finds no local file, including when the item list is empty.
		postFeedRequest();
	}
	
	/**
	 * currentMessage is set before the upload so onUploaded knows where the URL belongs. The tag
	 * built from the decoded path lets onUploaded tell a video upload from its cover upload.
	 */
	private void uploadMedia(FeedItem item, String url, MediaFormatUtil.MediaKind kind) {
		currentMessage = item;
		String tag = buildTag(MediaUploadHelper.decodeText(url));
		Map<String, String> header = new HashMap<String, String>();
		// gid is sent only when positive; token and deviceId are sent only for a logged-in user.
		if (gid > 0) {
			header.put("gid", String.valueOf(gid));
		}
		LoginUserInfo loginInfo = LoginUserManager.getInstance().getUser();
		if (loginInfo != null) {
			header.put("token", loginInfo.token);
			header.put("deviceId", loginInfo.deviceId);
		}
		header.put("os", HttpRequestHelper.osInfo);
		header.put("appVersion", HttpRequestHelper.appVersion);
		header.put("channelId", HttpRequestHelper.channelId);
		header.put("deviceType", HttpRequestHelper.deviceType);
		header.put("User-Agent", HttpRequestHelper.osInfo + ";" + HttpRequestHelper.appVersion + ";" + HttpRequestHelper.channelId);
		header.put("appCode", "withu");
		header.put("appid", "10000");
		
		FilePart part = new FilePart(url, "file1", MediaUploadHelper.getMimeType(kind));
		// Runs on the same single-thread executor, after any task already queued there.
		HttpUploadTask task = new HttpUploadTask(MediaUploadHelper.getProcessUrl(), MediaUploadHelper.getUploadUrl(kind), tag, part, header);
		task.setCallback(uploadListener);
		executor.execute(task);
	}
	
	private String buildTag(String tag) {
		StringBuilder builder = new StringBuilder();
		builder.append("feedpublishhelper").append("_").append(tag);
		return builder.toString();
	}
	
	/**
	 * Uses the message for code 3; with no callback the failure is dropped.
	 */
	void notifyFailure() {
		if (callback != null)
			callback.onError(NetErrors.errorMessage(3));
	}
	
	/**
	 * Sends the Moment with the URLs that onUploaded wrote back. Topic requests add topicId, feed
	 * requests add at_uids and the moment state, and moment requests name the content cont, use
	 * atUids and send no gid. Any other publishType sends nothing, and the Callback is never
	 * called.
	 */
	private void postFeedRequest() {
		if (1 == publishType) {
			// 带话题
			ServerHttpRequestBaseEntity httpRequestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_TOPICPUBLISH.ordinal());		
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("gid", gid);
			parameters.put("news_json", currentItem.toJson(false));
			parameters.put("address", currentItem.getAddress());
			parameters.put("longitude", currentItem.getLongitude());
			parameters.put("latitude", currentItem.getLatitude());
			parameters.put("topicId", currentItem.getTopicId());
			httpRequestEntity.setExtraParam(currentItem);
			httpRequestEntity.setRequestParams(parameters);
			HttpRequestHelper.send(executor, httpRequestEntity, responseListener);
		} else if (publishType == 0) {
			// feed流接口
			ServerHttpRequestBaseEntity httpRequestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPUBLISH.ordinal());
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("gid", gid);
			parameters.put("news_json", currentItem.toJson(false));
			parameters.put("address", currentItem.getAddress());
			parameters.put("longitude", currentItem.getLongitude());
			parameters.put("latitude", currentItem.getLatitude());
			parameters.put("at_uids", currentItem.getAtUids());
			parameters.put("moment", currentItem.getState());
			httpRequestEntity.setExtraParam(currentItem);
			httpRequestEntity.setRequestParams(parameters);
			HttpRequestHelper.send(executor, httpRequestEntity, responseListener);
		
		} else if (2 == publishType ) {
			// Moment接口
			ServerHttpRequestBaseEntity httpRequestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_MOMENTUBLISH.ordinal());		
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("cont", currentItem.toJson(false));
			parameters.put("address", currentItem.getAddress());
			parameters.put("longitude", currentItem.getLongitude());
			parameters.put("latitude", currentItem.getLatitude());
			parameters.put("atUids", currentItem.getAtUids());
			httpRequestEntity.setExtraParam(currentItem);
			httpRequestEntity.setRequestParams(parameters);
			HttpRequestHelper.send(executor, httpRequestEntity, responseListener);
		}

	}
	
	void onUploaded(String tag, String url) {
		if (currentMessage != null) {
			if (currentMessage instanceof ImageEntity) {
				((ImageEntity) currentMessage).setUrl(url);
			} else if (currentMessage instanceof TextStyle) {
				((TextStyle) currentMessage).setBackImgUrl(url);
			} else if (currentMessage instanceof ImageMessage2) {
				ImageMessage2 video = (ImageMessage2) currentMessage;
				// If url still holds the local path, the tag matches and the video was uploaded.
				// Otherwise url already holds the server address and the upload was the cover in
				// imgUrl.
				if (tag.equals(buildTag(MediaUploadHelper.decodeText(video.getUrl())))) {
					// Setting url first makes the cache path below come from the server address.
					// The file at localPath, if any, is copied there, and localPath then points at
					// the copy.
					video.setUrl(url);
					String path = MediaPaths.getVideoFilePath(video.getUrl()); // 拷贝进缓存
					if (!TextUtils.isEmpty(video.getLocalPath())) {
						FileUtils.copyFile(video.getLocalPath(), path);
						video.setLocalPath(path); // 维护缓存
					}
				} else {
					video.setImgUrl(url);
				}
			} else if (currentMessage instanceof ImageMessage) {
				ImageMessage video = (ImageMessage) currentMessage;
				if (tag.equals(buildTag(MediaUploadHelper.decodeText(video.getUrl())))) {
					// The copy must come before setUrl, because getUrl still returns the local
					// source file here; the cache path is derived from the server URL.
					String cachedPath = MediaPaths.getVideoFilePath(url);
					FileUtils.copyFile(video.getUrl(), cachedPath);
					video.setUrl(url);
				} else {
					video.setImgUrl(url);
				}
			}
		}
	}
	
	/**
	 * Runs from SuccessRunnable or FailureRunnable on the executor. Result code 0 gives the
	 * Callback the returned Moment and posts a FeedPublishResponse; any other code passes the
	 * result message to onError. Other response types are ignored.
	 */
	void handleResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseFeedPublishEntity) {
			ServerHttpResponseFeedPublishEntity answer = (ServerHttpResponseFeedPublishEntity)response;
			if (answer.getResultCode() == 0) {
				if (callback != null)
					callback.onPublished(answer.getResource());
				
				// post to bus
				FeedPublishResponse cmd = new FeedPublishResponse();
				cmd.setMoment(answer.getResource());
				// Subscribers receive publishType as the publish type.
				cmd.setPublishType(publishType);
				ProcessBus.getBus().post(cmd);
			} else {
				if (callback != null)
					callback.onError(answer.getResultMsg());
			}
		}
	}
	
	public interface Callback {
		public void onPublished(Moment data);
		public void onError(String message);
	}
}
