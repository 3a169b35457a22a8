package com.obdarex.withu.views;

import android.media.MediaPlayer;

import com.obdarex.core.util.Logger;

/**
 * Logs a MediaPlayer error by its what and extra codes under the layout's log tag.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final CustomPictureVideoLayout layout;

    VideoErrorListener(CustomPictureVideoLayout customPictureVideoLayout) {
        layout = customPictureVideoLayout;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.error(layout.tag, "onError MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // The extra code is examined only for MEDIA_ERROR_UNKNOWN, and extra codes not
                // listed are not logged.
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Logger.error(layout.tag, "onError MEDIA_ERROR_IO");
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Logger.error(layout.tag, "onError MEDIA_ERROR_MALFORMED");
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Logger.error(layout.tag, "onError MEDIA_ERROR_TIMED_OUT");
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Logger.error(layout.tag, "onError MEDIA_ERROR_UNSUPPORTED");
                        break;
                }
                break;
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // OnCompletionListener if one is set.
        return false;
    }
}
