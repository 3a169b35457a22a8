/*
 * Lets the user pick a photo from a Cursor delivered by a loader and passes the picked photos to
 * FeedPhotoSaveTask as a feed comment. The photos appear either as a horizontal thumbnail list or
 * as a full-size ViewPager preview. onCreate copies the feed and reply arguments into inherited
 * fields, and onActivityCreated starts loader 0 through FeedImageLoaderCallbacks.
 * onCommentTypeApplied switches between the two views, handing the shared cursor and
 * currentPosition to whichever adapter it shows. Both adapters report back through the selection
 * methods here, which keep selectedPhotos, the preview checkbox and the send button in step.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.ChatModeBigImageAdapter;
import com.obdarex.withu.adapter.ChatModeImageSmallAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.CustomAlbumLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

/**
 * 图片评论 模式
 */
@SuppressLint("UseSparseArrays")
public class FeedDetailModeImageFragment extends FeedDetailModeBaseFragment implements
        ChatModeBigImageAdapter.PhotoClickListener, ChatModeImageSmallAdapter.SelectionListener {


    private CustomAlbumLayout albumRoot;
    private TextView photoButton;
    private HListView smallImageList;

    private View bigMainLayout;
    private View bigTitleLayout;
    private CheckBoxView pictureCheckBox;
    private ViewPager bigViewPager;

    ChatModeImageSmallAdapter smallImageAdapter; // 底部点击时候 图片列表 的Adapater
    ChatModeBigImageAdapter bigImageAdapter; // 大图 预览的Adapter

    TextView sendButton; // 发送按钮

    ArrayList<String> pendingPaths = new ArrayList<String>();
    int currentPosition = 0; // 当前的位置

    /**
     * Null until something assigns it; onCommentTypeApplied hands whatever value it holds at that
     * moment to the adapter being shown.
     */
    Cursor cursor;

    /**
     * Also returned by getSelectedPhotos. isSelected and toggleSelection match entries by
     * getLargePicture, not by identity.
     */
    public ArrayList<JyPhoto> selectedPhotos = new ArrayList<JyPhoto>();

    // 注解:下面这一行关键代码是加载cursorloader使用的
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new FeedImageLoaderCallbacks(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
        // of starting a new one, for example after a configuration change.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each missing argument falls back to a default: -1 for the ids and time, 0 for the feed
        // type, and an empty string for the reply nick and at-uid list.
        feedId = getArguments().getLong("key_feedid", -1L);
        groupId = getArguments().getLong("key_gid", -1L);
        feedType = getArguments().getInt("key_feedtype", 0);
        replyUid = getArguments().getLong("key_feedreplyuid", -1L);
        replyNick = getArguments().getString("key_feedreplynick", "");
        atUids = getArguments().getString("key_feedatuids", "");
        time = getArguments().getLong("key_time", -1L);
    }

    @SuppressLint({"HandlerLeak", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_chatmode_image, container, false);
        initViews(mainView);
        // initViews runs first, so every view field is set before loadPhotos asks the base class
        // for a comment type.
        loadPhotos();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View mainView) {
        albumRoot = (CustomAlbumLayout) mainView.findViewById(R.id.chatmode_systemalbum_root);

        photoButton = (TextView) mainView.findViewById(R.id.chatmode_systemalbum_photo);
        sendButton = (TextView) mainView.findViewById(R.id.chatmode_systemalbum_send);

        smallImageList = (HListView) mainView.findViewById(R.id.chatmode_systemalbum_small_list);

        bigMainLayout = mainView.findViewById(R.id.chatmode_systemalbum_big_mainlayout);

        bigTitleLayout = mainView.findViewById(R.id.chatmode_systemalbum_big_title_layout);
        pictureCheckBox = (CheckBoxView) mainView.findViewById(R.id.chatmode_systemalbum_big_picture_viewpager_checkbox);
        bigViewPager = (ViewPager) mainView.findViewById(R.id.chatmode_systemalbum_big_picture_viewpager);

        bigTitleLayout.findViewById(R.id.chatmode_systemalbum_big_title_left_img)
                .setOnClickListener(new FeedImageClickListener(this));

        smallImageList.setOnScrollListener(new FeedImageScrollListener(this));
        sendButton.setOnClickListener(new FeedImageSendListener(this));
        photoButton.setOnClickListener(new FeedImagePickListener(this));
        bigViewPager.setOnPageChangeListener(new FeedImagePageListener(this));
        pictureCheckBox.setOnCheckChangedListener(new FeedImageCheckListener(this));
    }

    /**
     * 加载手机系统内的照片
     */
    private void loadPhotos() {
        // Type 2 is not 1, so onCommentTypeApplied treats it as thumbnail-list mode.
        setCommentType(2);
    }

    void sendPhotoComment(ArrayList<JyPhoto> photos) {
        AsyncTaskExecutor.execute(new FeedPhotoSaveTask(this, photos), false);
    }

    @Override
    public void onCommentTypeApplied(int checkId) {
        // Any value other than 1 falls through to the thumbnail list.
        if (checkId == 1) {
            // 图片预览模式
            smallImageList.setVisibility(View.GONE);
            bigMainLayout.setVisibility(View.VISIBLE);
            // Each adapter is created once and reused; later calls only rebind the cursor and
            // position.
            if (bigImageAdapter == null) {
                bigImageAdapter = new ChatModeBigImageAdapter(activity, this, this);
                bigViewPager.setAdapter(bigImageAdapter);
            }
            bigImageAdapter.setCursor(cursor);
            // Passing false jumps straight to currentPosition without the paging animation.
            bigViewPager.setCurrentItem(currentPosition, false);
            bigImageAdapter.notifyDataSetChanged();
        } else {
            smallImageList.setVisibility(View.VISIBLE);
            bigMainLayout.setVisibility(View.GONE);
            if (smallImageAdapter == null) {
                smallImageAdapter = new ChatModeImageSmallAdapter(activity, null);
                smallImageAdapter.setListener(this);
                smallImageList.setAdapter(smallImageAdapter);
            }
            // The small adapter is built with a null cursor and only gets the current one through
            // swapCursor, after the list has been scrolled to currentPosition.
            smallImageList.setSelection(currentPosition);
            smallImageAdapter.swapCursor(cursor);
            smallImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Syncs the preview checkbox with whether the photo at position is in selectedPhotos. It does
     * nothing until preview mode has been shown once and the big adapter exists.
     */
    void updateCheckState(int position) {
        if (bigImageAdapter != null) {
            if (isSelected(bigImageAdapter.getPhoto(position))) {
                pictureCheckBox.setChecked(true);
            } else {
                pictureCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The photos sent come from the result extra, not from selectedPhotos, which is
                // cleared right after.
                sendPhotoComment(data.getParcelableArrayListExtra("key_avatarpath"));
                selectedPhotos.clear();
                smallImageAdapter.notifyDataSetChanged();
                updateCheckState(currentPosition);
                sendButton.setEnabled(Boolean.FALSE);
                sendButton.setText(AppUtils.getStringOrEmpty(R.string.app_send));
                loadPhotos();
            }
        }
    }

    @Override
    public void onDataChanged() {
        // Send is enabled exactly when at least one photo is selected; one selected enables it,
        // zero disables it.
        if (selectedPhotos.size() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public ArrayList<JyPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public int getMaxSelectCount() {
        // This is the selection cap used by onPhotoClick, not the current number of selected
        // photos.
        return 1; // 最大选择数量
    }

    @Override
    public boolean isSelected(JyPhoto photo) {
        // A null photo is never selected. TextUtils.equals is used for the paths, so two photos
        // whose large-picture paths are both null count as the same.
        if (photo != null) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                if (TextUtils.equals(selectedPhotos.get(i).getLargePicture(), photo.getLargePicture())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void toggleSelection(JyPhoto photo) {
        // Despite its name, this only removes and never adds. If no entry shares the photo's
        // large-picture path, nothing changes and onDataChanged is not called.
        if (photo != null) {
            for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedPhotos.get(i).getLargePicture(), photo.getLargePicture())) {
                    // The match is found by path, but List.remove(Object) removes the first
                    // element equal to photo under JyPhoto.equals, not the matched index.
                    selectedPhotos.remove(photo);
                    onDataChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void select(JyPhoto photo) {
        // Appends without checking for duplicates or the getMaxSelectCount cap.
        selectedPhotos.add(photo);
        onDataChanged();
    }

    @Override
    public void onPhotoClick(final JyPhoto photo) {
        // The selection is flipped first, and a new photo is added directly, so the cap check
        // below sees the new size.
        if (isSelected(photo)) {
            pictureCheckBox.setChecked(false);
            toggleSelection(photo);
        } else {
            pictureCheckBox.setChecked(true);
            selectedPhotos.add(photo);
        }

        // With a cap of 1: if A is selected and B is tapped, B is added and the size becomes 2 >
        // 1, so the toast shows, the checkbox is unchecked and B is removed, leaving A. Tapping A
        // again instead removes it, the size drops to 0, and onDataChanged disables send.
        if (selectedPhotos.size() > getMaxSelectCount()) { // 选择的图片太多了
            ToastUtils.showToast(QinJianApplication.getInstance().getResources().getString(R.string.picture_select_too_much, getMaxSelectCount()));
            pictureCheckBox.setChecked(false);
            toggleSelection(photo);
        } else {
            onDataChanged();
        }
    }
}
