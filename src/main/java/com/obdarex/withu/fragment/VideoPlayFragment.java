/*
 * Plays one video, described by a VideoModel taken from the fragment arguments, using MediaPlayer
 * to draw onto a TextureView. onCreate reads the model, and onViewCreated binds the views and
 * loads the preview image. Playback starts only once the TextureView reports its surface, because
 * startPlayback needs that Surface and its size. Four listener objects built with this fragment
 * are attached before prepareAsync, and adjustTransform letterboxes the frame from the video size.
 * Taps pause or resume, frame updates hide or show the overlays, and destroying the surface
 * releases the player.
 */
package com.obdarex.withu.fragment;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.core.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class VideoPlayFragment extends QinJianBaseFragment implements TextureView.SurfaceTextureListener, View.OnClickListener {

    private TextureView textureView;
    ImageView playImg;
    private ImageView previewImg;

    /**
     * Wraps the TextureView's SurfaceTexture. It is set in onSurfaceTextureAvailable and cleared
     * when that texture is destroyed. surfaceWidth and surfaceHeight hold the size reported at
     * that point and feed adjustTransform.
     */
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private int surfaceWidth;
    private int surfaceHeight;

    private VideoModel videoModel;

    public String logTag = VideoPlayFragment.class.getSimpleName();

    /**
     * Becomes true only after a tap has paused the player, so a tap before any pause never calls
     * start.
     */
    private boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Without arguments, videoModel stays null, and startPlayback then finishes the
            // activity.
            videoModel = (VideoModel) getArguments().getSerializable("key_video_model");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied;
        // the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_video_play,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textureView = (TextureView) view.findViewById(R.id.video_texture);
        playImg = (ImageView) view.findViewById(R.id.play_img);
        previewImg = (ImageView) view.findViewById(R.id.preview_img);

        // Registering this listener is what later leads to startPlayback, through
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        playImg.setOnClickListener(this);

        if (videoModel != null) {
            ImageLoaderHelper.displayImage(videoModel.imageUrl, previewImg, new LoadParam());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surface = new Surface(surface);
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Here surface is the destroyed SurfaceTexture parameter, not the field. Returning false
        // tells TextureView not to release the texture itself, which is why it is released on this
        // line.
        surface.release();
        this.surface = null;
        // The player is released and nulled so that onClick and onSurfaceTextureUpdated see no
        // player afterwards.
        if (mediaPlayer!=null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // A player in the error state can't be stopped; it is released all the same.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs for every new frame, so the overlays follow the playing state: both hide while a
        // playing player delivers frames, and both show otherwise.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playImg.setVisibility(View.GONE);
            previewImg.setVisibility(View.GONE);
        } else {
            playImg.setVisibility(View.VISIBLE);
            previewImg.setVisibility(View.VISIBLE);
        }
    }

    private void startPlayback() {
        // A missing model or an empty URL closes the host activity instead of opening an empty
        // player.
        if (videoModel == null || TextUtils.isEmpty(videoModel.videoUrl)) {
            activity.finish();
        } else {
            if(UrlUtils.isServerPath(videoModel.videoUrl)){  // prefer the locally cached copy of a server video
                String localPath = CachePathHelper.getCachePath(videoModel.videoUrl);
                if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
                    // The rewritten path is stored back into videoModel, so it replaces the server
                    // path for the rest of this fragment's life.
                    videoModel.videoUrl = localPath;
                }else{
                    videoModel.videoUrl = UrlUtils.resolveServerAddress(videoModel.videoUrl);
                }
            }
            mediaPlayer = new MediaPlayer();
            try {
                // Only the overload that takes a Context and a Uri accepts a header map. Without
                // headers, the plain string path or URL is passed.
                if (videoModel.headers != null) {
                    mediaPlayer.setDataSource(getContext(), Uri.parse(videoModel.videoUrl), videoModel.headers);
                } else {
                    mediaPlayer.setDataSource(videoModel.videoUrl);
                }
                mediaPlayer.setSurface(surface);
            } catch (IOException e) {
                e.printStackTrace();
                // A source that can't be read closes the screen, as an empty URL does.
                mediaPlayer.release();
                mediaPlayer = null;
                activity.finish();
                return;
            }

            // Listeners are attached before prepareAsync so no callback fired during preparation
            // is missed. Each is constructed with a reference to this fragment.
            mediaPlayer.setOnPreparedListener(new VideoPlayPreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoPlayVideoSizeListener(this));
            mediaPlayer.setOnErrorListener(new VideoPlayErrorListener(this));
            mediaPlayer.setOnCompletionListener(new VideoPlayCompletionListener(this));

            mediaPlayer.prepareAsync();
        }
    }

    /**
     * TextureView stretches the video to fill the view, so the axis with too much room is shrunk
     * and centered. For a 1080x1920 surface (ratio 0.5625) and a 1920x1080 video (ratio 1.778):
     * scaleY = 0.5625 / 1.778 = 0.316 and translateY = (1920 - 607.5) / 2 = 656.25, which leaves
     * bars above and below. Equal ratios keep scale 1 on both axes.
     */
    final void adjustTransform(int videoWidth, int videoHeight){
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float translateX = 0.0f;
        float translateY = 0.0f;

        float surfaceRation = (float)surfaceWidth/ (float)surfaceHeight;
        float meidaRation = (float)videoWidth / (float)videoHeight;

        if (meidaRation > surfaceRation){
            scaleY = surfaceRation / meidaRation;
            translateY = (surfaceHeight - scaleY * surfaceHeight)/2;
        }else if (meidaRation < surfaceRation){
            scaleX = meidaRation / surfaceRation;
            translateX = (surfaceWidth - scaleX * surfaceWidth)/2;
        }

        Logger.info(logTag, "translateX == "+translateX + ", translateY == " + translateY);

        // setScale resets the copied view matrix to a pure scale, so only this scale and the
        // translation end up in the transform.
        Matrix matrix = new Matrix(textureView.getMatrix());
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);
        textureView.setTransform(matrix);
    }

    @Override
    public void onClick(View v) {
        // Pausing shows both overlays at once, because a paused player delivers no frames and
        // onSurfaceTextureUpdated would not run to show them.
        if (v == playImg || v == textureView) {
            if (mediaPlayer!=null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                    playImg.setVisibility(View.VISIBLE);
                    previewImg.setVisibility(View.VISIBLE);
                } else {
                    if (paused){
                        mediaPlayer.start();
                        playImg.setVisibility(View.GONE);
                        previewImg.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Serializable so it can travel in the arguments Bundle under key_video_model. For that to
     * work, the headers map instance must itself be serializable, as HashMap is.
     */
    public static class VideoModel implements Serializable {
        public String imageUrl;
        public String videoUrl;
        public Map<String, String> headers;
    }

}
