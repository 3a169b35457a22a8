/*
 * Bridges chat messages and the media upload flow. getPendingMediaTypes and isMediaUploaded decide
 * which attachments still have local paths, using UrlUtils.isServerPath as the test. The setters
 * then record upload ids (setMediaPath, clearMediaPath) and, once an upload finishes, write the
 * server url back into the message (setMediaUrl). getUploadUrl, getProcessUrl and getMimeType
 * build each upload request from the HttpConfigManager upload base and the media kind.
 */
package com.obdarex.core.process.command;

import android.text.TextUtils;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.sdk.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * media upload helper
 */
public class MediaUploadHelper {

    /**
     * Only passes the text to StringUtils.decode and returns its result.
     */
    public static String decodeText(String text) {
        return StringUtils.decode(text);
    }

    /**
     * associate upload path with message
     */
    public static void setMediaPath(JyMessage message, MediaKind mediaKind, String path) {
        // Only IMAGE and VIDEO are tested, so SOUND and any other kind, such as AVATAR or
        // TALKBACK, land in the sound upload id. A video's upload path goes into extraInfo, not
        // into a separate id field.
        if (mediaKind == MediaKind.IMAGE) {
            message.setImageUploadId(path);
        } else if (mediaKind == MediaKind.VIDEO) {
            message.setExtraInfo(path);
        } else {
            message.setSoundUploadId(path);
        }
    }

    /**
     * whether all media of the message already point to server paths
     */
    public static boolean isMediaUploaded(JyMessage message) {
        // Returns false for a null message. Otherwise it returns true only when none of the three
        // checks used by getPendingMediaTypes holds, so the two methods agree on a non-null
        // message.
        return (message != null) && !((((!TextUtils.isEmpty(message.getImageUrl())) && UrlUtils.isNotServerPath(message.getImageUrl()))
                || ((!TextUtils.isEmpty(message.getSoundUrl())) && UrlUtils.isNotServerPath(message.getSoundUrl()))
                || (message.getMsgType() == 11 && UrlUtils.isNotServerPath(message.getChatVideo().getUrl()))));
    }

    /**
     * 未上传的媒体类型
     */

    public static MediaKind[] getPendingMediaTypes(JyMessage message) {
        // Kinds are listed in the order image, sound, video. Video is listed for a type-11
        // message whose chat video url is not a server path.
        List<MediaKind> mk = new LinkedList<MediaKind>();
        // A null message yields an empty array here, whereas isMediaUploaded returns false for
        // null.
        if (message != null) {
            if ((!TextUtils.isEmpty(message.getImageUrl())) && UrlUtils.isNotServerPath(message.getImageUrl())) {
                mk.add(MediaKind.IMAGE);
            }
            if ((!TextUtils.isEmpty(message.getSoundUrl())) && UrlUtils.isNotServerPath(message.getSoundUrl())) {
                mk.add(MediaKind.SOUND);
            }
            if (message.getMsgType() == 11 && UrlUtils.isNotServerPath(message.getChatVideo().getUrl())) {
                mk.add(MediaKind.VIDEO);
            }
        }

        // Passing a zero-length array makes toArray allocate a correctly sized array, e.g. [IMAGE,
        // SOUND] when both are local.
        return mk.toArray(new MediaKind[0]);
    }

    public static void clearMediaPath(JyMessage message, MediaKind mediaKind) {
        // Only IMAGE, SOUND and VIDEO have cases. Any other kind leaves the message untouched, and
        // the same holds for setMediaUrl.
        switch (mediaKind) {
            case IMAGE:
                message.setImageUploadId(null);
                break;

            case SOUND:
                message.setSoundUploadId(null);
                break;

            case VIDEO:
                message.setExtraInfo(null);
                break;
        }
    }


    /**
     * assign uploaded media url to message
     */
    public static void setMediaUrl(JyMessage message, MediaKind mediaKind, String url) {
        switch (mediaKind) {
            case IMAGE:
                message.setImageUrl(url);
                break;

            case SOUND:
                message.setSoundUrl(url);
                break;

            case VIDEO:
                message.getChatVideo().setUrl(url);
                // The chat video is serialised back into the message content right after its url
                // changes, so the content holds the server url rather than the old local one.
                message.setMsgContent(message.getChatVideo().toContent());
                break;
        }
    }

    /**
     * Each listed kind maps to its own path under the upload base. For example, a base of "B" with
     * SOUND gives "B/vupload.do". A kind with no case leaves url null.
     */
    public static String getUploadUrl(MediaKind mediaKind) {
        String url = null;
        switch (mediaKind) {
            case IMAGE:
                url = HttpConfigManager.getInstance().getUploadUrl() + "/upload.do";
                break;

            case SOUND:
                url = HttpConfigManager.getInstance().getUploadUrl() + "/vupload.do";
                break;

            case VIDEO:
                url = HttpConfigManager.getInstance().getUploadUrl() + "/video/upload.do";
                break;

            case AVATAR:
                url = HttpConfigManager.getInstance().getUploadUrl() + "/aupload.do";
                break;

            case TALKBACK:
                url = HttpConfigManager.getInstance().getUploadUrl() + "/tupload.do";
                break;
        }

        return url;
    }

    public static String getProcessUrl() {
        return HttpConfigManager.getInstance().getUploadUrl() + "/getprocess.do";
    }
    //获取本地路径
    public static String getMediaUrl(JyMessage message, MediaKind mediaKind) {
        // AVATAR and TALKBACK have no case here, so they return null. Only message-bound media can
        // be read back.
        String url = null;
        switch (mediaKind) {
            case IMAGE:
                url = message.getImageUrl();
                break;

            case SOUND:
                url = message.getSoundUrl();
                break;

            case VIDEO:
                url = message.getChatVideo().getUrl();
                break;
        }

        return url;
    }

    /**
     * Kinds share MIME types in pairs: IMAGE and AVATAR are JPEG, SOUND and TALKBACK are AMR.
     * VIDEO alone is MP4.
     */
    public static String getMimeType(MediaKind mediaKind) {
        String mimeType = null;
        switch (mediaKind) {
            case IMAGE:
            case AVATAR:
                mimeType = "image/jpeg";
                break;

            case SOUND:
            case TALKBACK:
                mimeType = "audio/amr";
                break;

            case VIDEO:
                mimeType = "video/mp4";
                break;
        }
        return mimeType;
    }
}
