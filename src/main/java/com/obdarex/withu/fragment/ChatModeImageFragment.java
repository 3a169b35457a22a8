/*
 * Lets the user pick up to nine photos from a Cursor and send them, switching between a horizontal
 * thumbnail strip (tab 2) and a full-size pager with a checkbox (tab 1). Both adapters are handed
 * the same cursor and currentPosition, so switching tabs keeps the place. selectedPhotos is the
 * selection shared by both views through the selection callbacks this fragment implements, and
 * onDataChanged rebuilds the send label from it. Loading starts in onActivityCreated with loader
 * id 0. Sending runs ImageSendTask on AsyncTaskExecutor.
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

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.ChatModeBigImageAdapter;
import com.obdarex.withu.adapter.ChatModeImageSmallAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.CustomAlbumLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ChatModeImageFragment extends ChatModeBaseFragment implements ChatModeBigImageAdapter.PhotoClickListener,
        ChatModeImageSmallAdapter.SelectionListener {

    private HListView smallList;

    private CustomAlbumLayout albumRoot;

    ChatModeImageSmallAdapter smallAdapter;

    // big image

    private View bigLayout;

    private View bigTitleLayout;

    private ViewPager bigPager;

    // end

    // bottom bar

    private TextView albumPhotoText;

    TextView sendText;

    // end

    private CheckBoxView checkBox;

    ChatModeBigImageAdapter bigAdapter;

    // data source

    ArrayList<String> paths = new ArrayList<String>();

    Cursor cursor;

    /**
     * Cursor row shown last. Each tab change moves the pager or the thumbnail list back to this
     * row.
     */
    int currentPosition = 0;

    // 已选择的内容
    public ArrayList<JyPhoto> selectedPhotos = new ArrayList<JyPhoto>();

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new ImageLoaderCallbacks(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({
            "HandlerLeak", "InflateParams"
    })
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatmode_image, container, false);
        initViews(rootView);
        // The fragment opens on the thumbnail tab.
        showSmallMode();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void initViews(View rootView) {
        albumRoot = (CustomAlbumLayout) rootView.findViewById(R.id.chatmode_systemalbum_root);

        albumPhotoText = (TextView) rootView.findViewById(R.id.chatmode_systemalbum_photo);
        sendText = (TextView) rootView.findViewById(R.id.chatmode_systemalbum_send);
        smallList = (HListView) rootView.findViewById(R.id.chatmode_systemalbum_small_list);

        bigLayout = rootView.findViewById(R.id.chatmode_systemalbum_big_mainlayout);
        bigTitleLayout = rootView.findViewById(R.id.chatmode_systemalbum_big_title_layout);
        checkBox = (CheckBoxView) rootView.findViewById(R.id.chatmode_systemalbum_big_picture_viewpager_checkbox);
        bigPager = (ViewPager) rootView.findViewById(R.id.chatmode_systemalbum_big_picture_viewpager);

        bigTitleLayout.findViewById(R.id.chatmode_systemalbum_big_title_left_img).setOnClickListener(new ImageClickListener(this));
        smallList.setOnScrollListener(new ImageScrollListener(this));
        sendText.setOnClickListener(new ImageSendClickListener(this));
        albumPhotoText.setOnClickListener(new ImagePreviewClickListener(this));

        bigPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        checkBox.setOnCheckChangedListener(new ImageCheckBoxListener(this));

    }

    private void showSmallMode() {
        setTab(2);
    }

    void sendPhotos(ArrayList<JyPhoto> photos) {
        AsyncTaskExecutor.execute(new ImageSendTask(this, photos), true);
    }

    @Override
    public void onTabChanged(int currentTab) {
        // Each adapter is created on the first show of its tab and reused after that. Every show
        // hands it the current cursor, which stays null until something assigns the field.
        if (currentTab == 1) {
            smallList.setVisibility(View.GONE);
            bigLayout.setVisibility(View.VISIBLE);
            if (bigAdapter == null) {
                bigAdapter = new ChatModeBigImageAdapter(activity, this, this);
                bigPager.setAdapter(bigAdapter);
            }
            bigAdapter.setCursor(cursor);
            bigPager.setCurrentItem(currentPosition, false);
            bigAdapter.notifyDataSetChanged();
        } else {
            smallList.setVisibility(View.VISIBLE);
            bigLayout.setVisibility(View.GONE);
            if (smallAdapter == null) {
                // Built with a null cursor; swapCursor below supplies the real one.
                smallAdapter = new ChatModeImageSmallAdapter(activity, null);
                smallAdapter.setListener(this);
                smallList.setAdapter(smallAdapter);
            }
            smallList.setSelection(currentPosition);
            smallAdapter.swapCursor(cursor);
            smallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the pager checkbox when the photo at position is selected and unchecks it otherwise.
     * It does nothing until the pager adapter exists.
     */
    void updateCheckBox(int position) {
        if (bigAdapter != null) {
            if (isSelected(bigAdapter.getPhoto(position))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and RESULT_OK replaces the selection with the returned list
        // and sends a copy of it. The task gets its own copy because the selection is cleared
        // next. The send label is then reset and the thumbnail tab shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedPhotos = data.getParcelableArrayListExtra("key_avatarpath");
            sendPhotos(new ArrayList<JyPhoto>(selectedPhotos));
            selectedPhotos.clear();
            smallAdapter.notifyDataSetChanged();
            updateCheckBox(currentPosition);
            sendText.setEnabled(false);
            sendText.setText(AppUtils.getStringOrEmpty(R.string.app_send));
            setTab(2);
        }
    }

    @Override
    public void onDataChanged() {
        if (selectedPhotos.size() > 0) {
            sendText.setEnabled(true);
            sendText.setText(AppUtils.getStringOrEmpty(R.string.app_send) + "(" + selectedPhotos.size() + ")");
        } else {
            sendText.setEnabled(false);
            sendText.setText(AppUtils.getStringOrEmpty(R.string.app_send));
        }
    }

    @Override
    public ArrayList<JyPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public int getMaxSelectCount() {
        return 9;
    }

    /**
     * Two JyPhoto objects match when TextUtils.equals finds their getLargePicture values equal. A
     * null argument never matches.
     */
    @Override
    public boolean isSelected(JyPhoto path) {
        if (path != null) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                JyPhoto mPhoto = selectedPhotos.get(i);
                if (TextUtils.equals(mPhoto.getLargePicture(), path.getLargePicture())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void toggleSelection(JyPhoto path) {
        if (path != null) {
            for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                JyPhoto mPhoto = selectedPhotos.get(i);
                if (TextUtils.equals(mPhoto.getLargePicture(), path.getLargePicture())) {
                    selectedPhotos.remove(path);
                    onDataChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void select(JyPhoto path) {
        selectedPhotos.add(path);
        onDataChanged();
    }

    @Override
    public void onPhotoClick(JyPhoto path) {
        if (isSelected(path)) {
            checkBox.setChecked(false);
            toggleSelection(path);
        } else {
            checkBox.setChecked(true);
            selectedPhotos.add(path);
        }

        if (selectedPhotos.size() > getMaxSelectCount()) {
            ToastUtils.show(QinJianApplication.getInstance().getResources()
                    .getString(R.string.picture_select_too_much, getMaxSelectCount()));
            checkBox.setChecked(false);
            toggleSelection(path);
        } else {
            onDataChanged();
        }
    }

}
