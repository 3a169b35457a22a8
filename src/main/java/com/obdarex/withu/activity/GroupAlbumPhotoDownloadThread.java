/*
 * Background thread that saves group album photos into the local image cache. For each photo it
 * computes the cache path and skips files already there. It downloads the rest one at a time with
 * a map of login token, device id, OS and app version, then asks the media scanner to index the
 * new file.
 */
package com.obdarex.withu.activity;

import android.content.Intent;
import android.net.Uri;

import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.sdk.http.DownloadTask;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.storage.CachePathHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupAlbumPhotoDownloadThread extends Thread {
  
  final GroupAlbumPhotoListActicity activity;
  
  final List photos;

  GroupAlbumPhotoDownloadThread(GroupAlbumPhotoListActicity activity, List photos){
    this.activity = activity;
    this.photos = photos;
  }
  
  public void run() {
    // A null or empty list does nothing.
    if (photos != null && !photos.isEmpty()) {
      String path;
      for (JyGroupAlbumPhoto photo : (List<JyGroupAlbumPhoto>) photos) {
        LoadParam param = new LoadParam();
        param.thumbSize = 0;
        // The path is derived from the photo url and the load param, so a photo downloaded earlier
        // is found by the exists check and skipped.
        path = CachePathHelper.getImageCachePath(photo.getUrl(), param);
        if (!FileUtils.exists(path)) {
          final LoginUserInfo me = LoginUserManager.getInstance().getUser();
          final Map<String, String> requestMap = new HashMap<String, String>();
          // Without a logged-in user, token and deviceId are left out and only os and appVersion
          // are sent.
          if (me != null) {
            requestMap.put("token", me.token);
            requestMap.put("deviceId", me.deviceId);
          }
          requestMap.put("os", HttpRequestHelper.osInfo);
          requestMap.put("appVersion", HttpRequestHelper.appVersion);

          final DownloadTask task =
              new DownloadTask(null, UrlUtils
                  .resolveServerUrl(photo.getUrl()), path, null, requestMap);
          // run() is called directly, so each download executes on this thread before the next
          // photo starts.
          task.run();
          // The scan broadcast is sent after the task returns, whatever the download's outcome.
          QinJianApplication.getInstance().sendBroadcast(
              new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        }
      }
    }
  }
}
