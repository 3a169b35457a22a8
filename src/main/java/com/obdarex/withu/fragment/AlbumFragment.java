/*
 * Shows one album photo with its tag layer and the menus built on it. onCreateView builds an
 * AlbumTagWatcher presenter from the arguments before the views, because initViews hands the
 * presenter to the tag layer and asks it which display path to use. When the presenter count is 2,
 * a Fresco drawee loads a local file or a remote URL and plays any animation; otherwise a
 * subsampling view loads the image through a posted runnable and swipes are forwarded to this
 * fragment. Tag results from the presenter are passed on to the tag layer, and new tag text comes
 * back from AlbumAddTagActivity under request code 1. A long press opens a save sheet that depends
 * on photoType and runs a QR decode on the best local copy of the image.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.EmptySerializable;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumAddTagActivity;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.AlbumTagWatcher;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageFileUtils;
import com.obdarex.withu.util.QrCodeDecoder;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.CustomAlbumRootView;
import com.obdarex.withu.views.CustomImageTagLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

public class AlbumFragment extends AlbumBaseFragment implements ControllerListener,
        AlbumTagWatcher.TagCallback, LoadParam.LoadCallback, CustomAlbumRootView.SwipeListener,
        CustomAlbumRootView.TapListener {
    SubsamplingScaleImageView mainView;
    SimpleDraweeView draweeView;
    CustomImageTagLayer tagLayer;
    Point screenSize;
    View loadingView;
    View tagSendView;
    boolean pendingShow;
    private CustomAlbumRootView albumRootView;
    /**
     * The host activity cast to SwipeListener in onAttach; it stays null if that cast fails.
     */
    CustomAlbumRootView.SwipeListener rootCallback;
    private EmptySerializable photoEntity;
    long groupId;
    List<JyAlbumTag> tags = new ArrayList<>();
    private UserLookup host;
    /**
     * Created in onCreateView and unregistered in onDestroy; it is null before the view exists.
     */
    AlbumTagWatcher presenter;
    private int photoType = 0;
    private Dialog dialog;
    /**
     * addTag does nothing unless this is true.
     */
    boolean tagDirty = false;

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        showIntermediateImage(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Fresco failure for the drawee path: hide the spinner so it does not spin forever, then
        // show the network error toast.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.error_net_notgood);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        showFinalImage(id, (ImageInfo) imageInfo, animatable);
    }

    /**
     * The argument keys here must match the ones onCreate reads back.
     */
    public static AlbumFragment newInstance(EmptySerializable photoEntity,
            long gid, int photoType) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_photoEntity", photoEntity);
        args.putLong("key_gid", gid);
        args.putInt("key_photoType", photoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: a null entity, group 0 and photoType
        // 0, which selects the single-item save menu.
        if (getArguments() != null) {
            photoEntity = (EmptySerializable) getArguments().getSerializable("key_photoEntity");
            groupId = getArguments().getLong("key_gid");
            photoType = getArguments().getInt("key_photoType");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement UserLookup and SwipeListener. If the first cast
            // fails, both fields stay null; if only the second fails, rootCallback stays null.
            // That is why rootCallback is null-checked before every use.
            host = (UserLookup) context;
            rootCallback = (CustomAlbumRootView.SwipeListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the view was never created, so the check avoids unregistering a
        // watcher that does not exist.
        if (presenter != null) {
            presenter.unregisterListeners();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        // The presenter must exist before initViews, which passes it to tagLayer and calls
        // getCount and getImagePath on it.
        presenter = new AlbumTagWatcher(groupId, photoType, photoEntity, this);
        initViews(view);
        return view;
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tagLayer is null until initViews runs. This only ever shows the layer and never hides it
        // when the page becomes invisible.
        if (isVisibleToUser && tagLayer != null) {
            tagLayer.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View root) {
        albumRootView = (CustomAlbumRootView) root.findViewById(R.id.album_rootview);
        loadingView = root.findViewById(R.id.album_loadingview);
        tagLayer = (CustomImageTagLayer) root.findViewById(R.id.album_taglayer);
        tagLayer.setTagManager(presenter);
        tagLayer.setUserProvider(host);
        tagLayer.setTagSelectionListener(new AlbumTagLayerListener(this));
        mainView = (SubsamplingScaleImageView) root.findViewById(R.id.album_mainview);
        mainView.setOnClickListener(new AlbumClickListener(this));
        mainView.setOnImageEventListener(new AlbumImageLoadListener(this));
        mainView.setOnLongClickListener(new AlbumLongClickListener(this));
        tagSendView = root.findViewById(R.id.album_tagsend);
        tagSendView.setOnClickListener(new AlbumResetClickListener(this));
        // gif图支持
        draweeView = (SimpleDraweeView) root.findViewById(R.id.album_draweeview);
        // Count 2 takes the drawee path. The root view is locked and only taps are forwarded, so
        // no swipe listener is set.
        if (presenter.getCount() == 2) {
            albumRootView.setLocked(true);
            albumRootView.setTapListener(this);
            mainView.setVisibility(View.GONE);
            String localPath = presenter.getImagePath();
            String url = "file://" + localPath;
            if (TextUtils.isEmpty(localPath) || !FileUtils.isFileExists(localPath)) {
                url = UrlUtils.appendSizeSuffix(0, presenter.getImageUrl());
            }
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(this);

            AbstractDraweeController draweeController =
                    pipelineDraweeControllerBuilder
                            .setImageRequest(ImageRequest.fromUri(url))
                            .setAutoPlayAnimations(true)
                            .setOldController(draweeView.getController())
                            .build();
            draweeView.setController(draweeController);
        } else {
            albumRootView.setLocked(false);
            draweeView.setVisibility(View.GONE);
            // The image load is posted instead of run here, so it happens on a later UI-thread
            // pass after this method has returned the view.
            mainView.post(new AlbumLoadImageRunnable(this));
            albumRootView.setImageView(mainView);
            albumRootView.setSwipeListener(this);
        }
    }

    // 控制标注层显示或隐藏
    @Override
    public void setTagLayerVisible(boolean visible) {
        if (tagLayer != null) {
            if (visible) {
                tagLayer.setVisibility(View.VISIBLE);
            } else {
                tagLayer.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onDone() {

    }

    @Override
    public void onDiskCacheReady(String imageUri) {
        loadingView.setVisibility(View.GONE);
        mainView.setImage(me.kaede.util.fresco.subscaleview.ImageSource.uri(imageUri));
    }

    @Override
    public void onLoadStarted() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToast(R.string.error_net_notgood);
    }

    public void showFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
        // The final image info is handed to AlbumImageReadyRunnable through the drawee's message
        // queue.
        draweeView.post(new AlbumImageReadyRunnable(this, imageInfo));
    }

    public void showIntermediateImage(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onRelease(String id) {

    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void setEditable(boolean canEdit) {
        // While a tag is selected the call is ignored, so neither the layer visibility nor the
        // host's editable state changes.
        if (tagLayer != null && !tagLayer.hasSelectedTag()) {
            setTagLayerVisible(canEdit);
            if (rootCallback != null) {
                rootCallback.setEditable(canEdit);
            }
        }
    }

    @Override
    public void addTag() {
        // The order matters: host editing is disabled, a pending tag is placed, zoom is reset and
        // the send button is hidden before the text-entry screen opens. Request code 1 is what
        // onActivityResult matches.
        if (tagDirty) {
            if (rootCallback != null) {
                rootCallback.setEditable(false);
            }
            tagLayer.addNewTag();
            mainView.resetScaleAndCenter();
            tagSendView.setVisibility(View.GONE);
            Intent intent = new Intent(activity, AlbumAddTagActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onSingleTap() {
        // A visible send button means a tag is being edited, so a tap cancels that edit. Only with
        // no pending tag does a tap close the activity.
        if (tagSendView.getVisibility() == View.VISIBLE) {
            tagSendView.setVisibility(View.GONE);
            // 没有选中标注，关闭选择框和未保存的标注
            tagLayer.dismissSelection();
            // 回掉通知根布局恢复下滑可编辑状态
            if (rootCallback != null) {
                rootCallback.setEditable(true);
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK is handled; a cancelled text entry leaves the pending tag
        // and the send button as they were.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("key_name");
            if (TextUtils.isEmpty(text)) {
                tagSendView.setVisibility(View.GONE);
                // 没有选中文本标注,关闭选择框并删除未保存的标注
                tagLayer.dismissSelection();
            } else {
                // 用户输入的标注文本
                tagLayer.setSelectedTagText(text);
                tagSendView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLongTap() {
        showSaveMenu();
    }

    final void showSaveMenu() {
        // The sheet needs an attached activity, so a long press on a detached fragment is ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(activity);
        dialog = builder.getDialog();
        // The path is found once, before any branch. The QR decode runs only when a local copy
        // exists, and its callback receives the builder of the sheet that is already shown.
        String path = getSavePath();
        // Each photo type gets its own item list, click listener and decode callback; type 1 adds
        // a feed item before save. Any other type shows no menu.
        if (photoType == 0) {
            builder.setItems(AppUtils.getString(R.string.album_select_save))
                    .setOnItemClickListener(new AlbumPageListener(this))
                    .create()
                    .show();
            // 扫描二维码
            if (!TextUtils.isEmpty(path)) {
                QrCodeDecoder decoder = new QrCodeDecoder();
                AlbumShareCallback callback = new AlbumShareCallback(this, builder);
                decoder.setCallback(callback);
                decoder.decodeFile(path);
            }
        } else if (photoType == 1) {
            builder.setItems(AppUtils.getString(R.string.album_select_feed), AppUtils.getString(R.string.album_select_save))
                    .setOnItemClickListener(new AlbumMenuListener(this))
                    .create()
                    .show();
            // 扫描二维码
            if (!TextUtils.isEmpty(path)) {
                QrCodeDecoder decoder = new QrCodeDecoder();
                AlbumCallback callback = new AlbumCallback(this, builder);
                decoder.setCallback(callback);
                decoder.decodeFile(path);
            }
        } else if (photoType == 2) {
            builder.setItems(AppUtils.getString(R.string.album_select_save))
                    .setOnItemClickListener(new AlbumDialogListener(this))
                    .create()
                    .show();
            // 扫码二维码
            if (!TextUtils.isEmpty(path)) {
                QrCodeDecoder decoder = new QrCodeDecoder();
                AlbumUploadCallback callback = new AlbumUploadCallback(this, builder);
                decoder.setCallback(callback);
                decoder.decodeFile(path);
            }
        }
    }

    /**
     * Candidates are tried in this order: the presenter's local path if the file exists, then
     * cached copies at thumb sizes 300, 650 and 0. The first file found wins. If only the 650 copy
     * exists, the 300 lookup returns null and the 650 path is used; if none exist the result is
     * null.
     */
    private String getSavePath() {
        String result = null;
        if (!TextUtils.isEmpty(presenter.getImagePath())
                && FileUtils.isFileExists(presenter.getImagePath())) {
            result = presenter.getImagePath();
        } else {
            String path = getCachePath(300);
            if (!TextUtils.isEmpty(path)) {
                result = path;
            } else {
                path = getCachePath(650);
                if (!TextUtils.isEmpty(path)) {
                    result = path;
                } else {
                    path = getCachePath(0);
                    if (!TextUtils.isEmpty(path)) {
                        result = path;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the cache path for the image URL at the given thumb size and returns null when no
     * file is stored there.
     */
    private String getCachePath(int thumbSize) {
        LoadParam loadParam = new LoadParam();
        loadParam.thumbSize = thumbSize;
        String fileName = CachePathHelper.getImageCachePath(presenter.getImageUrl(), loadParam);
        if (!new File(fileName).exists()) {
            return null;
        }
        return fileName;
    }

    /**
     * Count 2 saves the local original, or the hash-keyed cache file of the URL when there is
     * none. Every other case saves the thumb-size-0 cache file. The toast shows whatever message
     * ImageFileUtils.saveImage returns.
     */
    final void saveImage() {
        String result = null;
        if (presenter.getCount() == 2) {
            if (TextUtils.isEmpty(presenter.getImagePath())
                    || !FileUtils.isFileExists(presenter.getImagePath())) {
                result = CachePathHelper.getHashedCachePath(presenter.getImageUrl());
            } else {
                result = presenter.getImagePath();
            }
        } else {
            LoadParam loadParam = new LoadParam();
            loadParam.thumbSize = 0;
            result = CachePathHelper.getImageCachePath(presenter.getImageUrl(), loadParam);
        }

        ToastUtils.showMessage(ImageFileUtils.saveImage(result));
    }

    @Override public void onTagsLoaded(boolean isSuccess, List<JyAlbumTag> tags) {
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it, so tag results can arrive from any thread.
        activity.runOnUiThread(new AlbumLoadRunnable(this, isSuccess, tags));
    }

    @Override
    public void onTagUpdated(boolean isSuccess, JyAlbumTag tag, List<JyAlbumTag> tags) {
        // Presenter callbacks can arrive before the view exists or after it is gone, so each
        // forward checks tagLayer.
        if (tagLayer != null) {
            tagLayer.onTagUpdated(isSuccess, tag, tags);
        }

    }

    @Override
    public void onTagAdded(boolean isSuccess, JyAlbumTag tag, List<JyAlbumTag> tags) {
        if (tagLayer != null) {
            tagLayer.onTagAdded(isSuccess, tag, tags);
        }
    }

    @Override
    public void onTagDeleted(boolean isSuccess, long result, List<JyAlbumTag> tags) {
        if (tagLayer != null) {
            tagLayer.onTagDeleted(isSuccess, result, tags);
        }

    }
}
