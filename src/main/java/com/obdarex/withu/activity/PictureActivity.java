/*
 * Picks images and videos from the device media store and returns them to the caller as a JyPhoto
 * list under "key_avatarpath". The static launchers write the media mode to a static field that
 * onCreate copies, and put the pick type, count limit, preselected items and crop settings in the
 * intent. The grid, large-preview and folder-list fragments call back through the PhotoManager,
 * EditModeListener and PhotoPickListener methods to query media, toggle selection, check limits
 * and navigate. They share the selectedPhotos list, and the state field records which fragment is
 * on top: 1 for the grid, 2 for a preview and 3 for the folder list. With pickType 1 the chosen
 * image goes to ClipActivity and comes back through onActivityResult; with pickType 2 the
 * selection is returned directly.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.activity.callback.EditModeListener;
import com.obdarex.withu.activity.callback.PhotoManager;
import com.obdarex.withu.activity.callback.PhotoPickListener;
import com.obdarex.withu.fragment.PictureBigFragment;
import com.obdarex.withu.fragment.PictureFolderFragment;
import com.obdarex.withu.fragment.PictureSmallFragment;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片和视频的页面
 */
public class PictureActivity extends QinJianBaseActivity implements View.OnClickListener,
        PhotoManager, EditModeListener, PhotoPickListener {


	public TextView folderText;

	public ImageView folderTipsView;

	public TextView sendButton;

    /**
     * Fallback limit used when the intent carries no "key_size".
     */
    public final int defaultSize = 9;
    /**
     * Of these three constants, only modeTwo is compared, in onCreate.
     */
    public final int modeOne = 1;
    public final int modeTwo = 2;
    public final int modeThree = 3;
    public int pickType;
    /**
     * The crop settings are filled only by launch and launchFromFragment, and are forwarded to
     * ClipActivity by sendResult; other launches leave the defaults read in onCreate.
     */
    public int clipShapeType;
    public int clipWidth;
    public int clipHeight;
    public int clipSize;
    private int maxImageCount;
    private int maxVideoCount;
    private int bucketId;  //文件夹的Id
    private String folderName;  //文件夹的名字
    private PictureSmallFragment smallFragment;

    /**
     * The mode in use now. changeBucket replaces it, and it is passed to new small and large
     * fragments.
     */
    private static int mediaMode = 1;
    /**
     * Written by the static launchers before the activity exists, because the intent does not
     * carry it. Since it is static, the latest launch decides the mode.
     */
    private static int launchMediaMode = 1;

    /**
     * onCreate replaces this list with the intent's list, which may be null, and then restores an
     * empty list when it is null.
     */
    public ArrayList<JyPhoto> selectedPhotos = new ArrayList<JyPhoto>();
    /**
     * The state to return to when the folder list is closed.
     */
    public int previousState = 1;
    public int state = 1;
    public View folderLayout;

    /**
     * Forces a single-item limit and mode 1 and passes the crop settings. The context must be an
     * Activity because of the cast below.
     */
    public static void launch(Context context, int requestCode, int pickType, int clipShapeType, int clipWidth, int clipHeight, int clipSize)
    {
        launchMediaMode = 1;
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("key_type", pickType);
        intent.putExtra("key_size", 1);
        intent.putExtra("key_clip_view_shapetype", clipShapeType);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    //pickType: 1：头像、2：选择图片发送,size限制数量
    public static void launchWithList (Context context, int requestCode, int pickType, int size, ArrayList<JyPhoto> contents, int flag) {
        // The flag becomes the media mode. A flag of 2 is the only value that allows a video,
        // limited to one.
        launchMediaMode = flag;
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("key_type", pickType);
        intent.putExtra("key_size", size);
        // Contents are sent only when non-empty, so onCreate then reads null and creates a fresh
        // list.
        if(contents != null && !contents.isEmpty()) {
            intent.putParcelableArrayListExtra("key_contents", contents);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(Fragment fragment, int requestCode, int pickType, int clipShapeType, int clipWidth, int clipHeight, int clipSize)
    {
        launchMediaMode = 1;
        Intent intent = new Intent(fragment.getActivity(), PictureActivity.class);
        intent.putExtra("key_type", pickType);
        intent.putExtra("key_size", 1);
        intent.putExtra("key_clip_view_shapetype", clipShapeType);
        intent.putExtra("key_clip_view_width", clipWidth);
        intent.putExtra("key_clip_view_height", clipHeight);
        intent.putExtra("key_clip_view_size", clipSize);
        // The result goes to the fragment's onActivityResult, not to the hosting activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    //pickType: 1：头像、2：选择图片发送,size限制数量
    public static void launchWithListFromFragment(Fragment fragment, int requestCode, int pickType, int size, ArrayList<JyPhoto> contents, int flag){
        launchMediaMode = flag;
        Intent intent = new Intent(fragment.getActivity(), PictureActivity.class);
        intent.putExtra("key_type", pickType);
        intent.putExtra("key_size", size);
        if(contents != null && !contents.isEmpty()) {
            intent.putParcelableArrayListExtra("key_contents", contents);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // pickType must be read before initViews(), which calls isSinglePick() on it.
        pickType = getIntent().getIntExtra("key_type", 1);
        selectedPhotos = getIntent().getParcelableArrayListExtra("key_contents");
        maxImageCount = getIntent().getIntExtra("key_size", defaultSize);
        // maxVideoCount stays 0 unless launched with mode 2. With a limit of 0, checkLimitReached
        // reports the limit as reached for every video.
        if (launchMediaMode == modeTwo) {
            maxVideoCount = 1;
        }
        // Recopied on every onCreate, so any folder mode chosen earlier is dropped when the
        // activity is recreated.
        mediaMode = launchMediaMode;
        clipShapeType = getIntent().getIntExtra("key_clip_view_shapetype", 1);
        clipWidth = getIntent().getIntExtra("key_clip_view_width", 0);
        clipHeight = getIntent().getIntExtra("key_clip_view_height", 0);
        clipSize = getIntent().getIntExtra("key_clip_view_size", 0);
		initViews();

        // Must run before updateSendButton, which reads the list's size.
        if(selectedPhotos == null){
            selectedPhotos = new ArrayList<JyPhoto>();
        }

        // bucketId is still at its default here and the folder name is empty, so the first grid
        // has not been narrowed by changeBucket.
        smallFragment = PictureSmallFragment.newInstance(pickType, bucketId
                , "", mediaMode);
        state = 1;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.picture_fragment_content,
                        smallFragment, PictureSmallFragment.class
                                .getSimpleName()).commitAllowingStateLoss();


        updateSendButton();
    }

    @Override
    public void clearSelection() {
        if(selectedPhotos != null){
            selectedPhotos.clear();
        }
        updateSendButton();
        updateSmallFragment();
    }

    @Override
    public void openPreviewAt(JyPhoto photo, int positon) {
        state = 2;
        PictureBigFragment bigFragment = PictureBigFragment
                .newInstance(true, pickType, positon,
                        bucketId, folderName, mediaMode);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.picture_fragment_content, bigFragment)
                .addToBackStack(PictureBigFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        folderText.setText(R.string.picture_xiangce);
    }

    @Override
    public boolean toggleSelection(JyPhoto photo) {
        if (photo != null) {
            if (selectedPhotos.contains(photo)) {
                selectedPhotos.remove(photo);
                return false;
            } else {
                selectedPhotos.add(photo);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSinglePick() {
        if(pickType == 1){
            return true;
        }
        return false;
    }

    // 已达到可选数量上限时返回 true
    @Override
    public boolean checkLimitReached(JyPhoto photo) {
        int maxImageNum = 0;
        if (selectedPhotos != null) {
            if(photo.getType() == 1){
                maxImageNum = this.maxImageCount;
            }else{
                maxImageNum = this.maxVideoCount;
            }

            if(maxImageNum == 0){
                return true;
            }
            if (selectedPhotos.isEmpty()) {
                return false;
            }

            // Only items of the same type count toward the limit, so images and videos are limited
            // separately.
            List<JyPhoto> photolist = new ArrayList<JyPhoto>();
            for (JyPhoto tmp: selectedPhotos) {
                if(tmp.getType() == photo.getType()){
                    photolist.add(tmp);
                }
            }
            if (photolist.size() >= maxImageNum) {
                if (photolist.size() == 1) {
                    if (!isSinglePick()) {
                        return !isSelected(photo);
                    }
                    if (!isSelected(photo)) {
                        photolist.clear();
                        selectedPhotos.clear();
                        return false;
                    }
                }

                return !isSelected(photo);
            }
            return false;
        }
        return true;
    }

    @Override
    public void openSelectedPreviewAt(JyPhoto photo) {
        state = 2;
        int position = 0;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (TextUtils.equals(selectedPhotos.get(i).getLargePicture(), photo.getLargePicture())) {
                position = i;
                break;
            }
        }

        PictureBigFragment bigFragment = PictureBigFragment
                .newInstance(false, pickType, position,
                        bucketId, folderName, mediaMode);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.picture_fragment_content, bigFragment)
                .addToBackStack(PictureBigFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public int getMaxCount(int type) {
        if (type == 1){
            return maxImageCount;
        }else{
            return maxVideoCount;
        }
    }

    @Override
    public void openSelectionPreview() {
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            state = 2;
            PictureBigFragment bigFragment = PictureBigFragment
                    .newInstance(false, pickType, 0, bucketId, folderName, mediaMode);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.picture_fragment_content, bigFragment)
                    .addToBackStack(PictureBigFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void handleBack() {
        if (state==2) {
            getSupportFragmentManager().popBackStack();
            smallFragment.refreshList();
            state = 1;
        }else if(state==3){
            getSupportFragmentManager().popBackStack();
            state = previousState;
        }else{
            finish();
        }
    }

    /**
     * Pops the folder list and shows the same grid instance for the new folder. The new bucketId
     * also narrows later media queries and previews.
     */
    public void changeBucket(int id, String name, int mode) {
        bucketId = id;
        folderName = name;
        mediaMode = mode;
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.picture_fragment_content,
                        smallFragment, PictureSmallFragment.class
                                .getSimpleName()).commitAllowingStateLoss();
        smallFragment.updateSelection(bucketId, folderName , mode);
        state = 1;
    }

    /**
     * One list, reused by every query: queryMedia clears and refills it and returns this same
     * instance, so a later query changes lists handed out earlier. getPhoto indexes into it.
     */
    List<JyPhoto> queriedPhotos = new ArrayList<JyPhoto>();

    @Override
    public List<JyPhoto> queryMedia(int type, int maxsize) {
        queriedPhotos.clear();
        if (maxsize == 2) {
            queryImages(type);
            queryVideos(type);
            Collections.sort(queriedPhotos, JyPhoto.timeComparator);
        } else if (maxsize == 1) {
            queryImages(type);
        } else {
            queryVideos(type);
        }
        return queriedPhotos;
    }

    private void queryVideos(int type) {
        // The selection keeps rows with a size above zero and one of the two MIME types in
        // selectionArgs, newest first.
        StringBuilder oSBuilder = new StringBuilder();
        oSBuilder.append(MediaStore.Video.Media.SIZE + ">0 ");
        oSBuilder.append(" AND " + "(");
        oSBuilder.append(MediaStore.Video.Media.MIME_TYPE + "=? OR ");
        oSBuilder.append(MediaStore.Video.Media.MIME_TYPE + "=?)");
        String[] selectionArgs = new String[]{
                "audio/mp4",
                "video/mp4",
        };

        String[] thumbColumns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.LONGITUDE,
        };

        Cursor cursor = null;
        if (type == 0) {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, oSBuilder.toString(), selectionArgs, MediaStore.Video.Media.DATE_ADDED + " desc");
        } else {
            // bucketId is an int, so concatenating it yields only digits, for example "... AND
            // bucket_id=42".
            oSBuilder.append(" AND " + MediaStore.Video.Media.BUCKET_ID + "=" + bucketId);
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                    oSBuilder.toString(), selectionArgs, MediaStore.Video.Media.DATE_ADDED + " desc");
        }

        try {
            if (cursor != null && cursor.getCount() > 0) {
                // moveToNext must come before continue, or a skipped row would loop forever.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (!FileUtils.isValidFile(path)) {
                        cursor.moveToNext();
                        continue;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    double logitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));
                    double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    // Fallback when width or height is missing: a resolution of "1280x720" gives
                    // width 1280 and height 720. If parsing fails, whatever was parsed before the
                    // exception stays.
                    if (width == 0 || height == 0) {
                        String reso = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                        if (reso != null && reso.contains("x")) {
                            String wah[] = reso.split("x");
                            try {
                                width = Integer.valueOf(wah[0]);
                                height = Integer.valueOf(wah[1]);
                            } catch (Exception e) {
                            }
                        }
                    }

                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    JyPhoto bean = new JyPhoto();
                    // A coordinate of exactly zero is treated as absent and left at JyPhoto's
                    // default.
                    if (logitude != 0){
                        bean.setLongitude(logitude);
                    }
                    if (latitude != 0){
                        bean.setLatitude(latitude);
                    }
                    // Video fields reuse JyPhoto slots: rank is date added, flag is width, quality
                    // is height, createTime is duration, updateTime is size in bytes, and status
                    // is bucketId. exceedsVideoLimit reads createTime and updateTime.
                    bean.setId(id);
                    bean.setRank(addTime);
                    bean.setFlag(width);
                    bean.setQuality(height);
                    bean.setRemoteUrl(path);
                    bean.setCreateTime(duration);
                    bean.setUpdateTime(size);
                    bean.setStatus(bucketId);
                    bean.setLabel(folderName);
                    bean.setType(2);
                    queriedPhotos.add(bean);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, but rows already added are kept; finally closes the
            // cursor on every path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    private void queryImages(int type) {
        // Four image MIME types, with the size test passed as the argument "0", so only non-empty
        // files are listed.
        StringBuilder oSBuilder = new StringBuilder();
        oSBuilder.append("(");
        oSBuilder.append(MediaStore.Images.Media.MIME_TYPE + "=? OR ");
        oSBuilder.append(MediaStore.Images.Media.MIME_TYPE + "=? OR ");
        oSBuilder.append(MediaStore.Images.Media.MIME_TYPE + "=? OR ");
        oSBuilder.append(MediaStore.Images.Media.MIME_TYPE + "=? ) AND ");
        oSBuilder.append(MediaStore.Images.Media.SIZE + ">? ");
        String[] selectionArgs = new String[]{
                "image/jpeg",
                "image/png",
                "image/bmp",
                "image/gif",
                "0"
        };

        String[] thumbColumns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.ORIENTATION,
        };

        Cursor cursor = null;
        if (type == 0) {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns, oSBuilder.toString(), selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
        } else {
            oSBuilder.append(" AND " + MediaStore.Images.Media.BUCKET_ID + "=" + bucketId);
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                    oSBuilder.toString(), selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
        }

        try {
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!FileUtils.isValidFile(path)) {
                        cursor.moveToNext();
                        continue;
                    }

                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    double logitude = cursor.getDouble(cursor
                            .getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                    double latitude = cursor.getDouble(cursor
                            .getColumnIndex(MediaStore.Images.Media.LATITUDE));
                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    String orientation = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                    JyPhoto bean = new JyPhoto();
                    // openSelectedPreviewAt matches on this path, so an image without one never
                    // matches.
                    if (!TextUtils.isEmpty(path)) {
                        bean.setLargePicture(path);
                    }
                    if (logitude != 0){
                        bean.setLongitude(logitude);
                    }
                    if (latitude != 0){
                        bean.setLatitude(latitude);
                    }
                    bean.setId(id);
                    bean.setRank(addTime);
                    bean.setOrientation(orientation);
                    bean.setStatus(bucketId);
                    bean.setLabel(folderName);
                    bean.setPosition(1);
                    bean.setType(1);
                    queriedPhotos.add(bean);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public JyPhoto getPhoto(int type) {
        if (!queriedPhotos.isEmpty() && queriedPhotos.size() > type) {
            return queriedPhotos.get(type);
        } else {
            return new JyPhoto();
        }
    }

    @Override
    public ArrayList<JyPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public boolean exceedsVideoLimit(JyPhoto photo) {
        return photo.getUpdateTime() > (android.os.Build.VERSION.SDK_INT >= 18 ? 50L * 1024 * 1024
                : 20L * 1024 * 1024)
                || photo.getCreateTime() > (5L * 60 * 1000);
    }

    private void updateSendButton() {
        // Single pick shows the confirm label and other modes the send label. With 3 selected the
        // text becomes the label followed by "(3)"; with none selected the button is disabled and
        // shows no count.
        int labelRes = isSinglePick() ? R.string.tip_ok : R.string.picture_send;
        if (selectedPhotos.size() == 0) {
            sendButton.setEnabled(false);
            sendButton.setText(AppUtils
                    .getStringRes(labelRes));

        } else {
            sendButton.setEnabled(true);
            sendButton.setText(AppUtils
                    .getStringRes(labelRes) + "(" + selectedPhotos.size() + ")");
        }
    }

    private void updateSmallFragment() {
        // The null check covers calls made after onDestroy has released the fragment.
        if (smallFragment != null) {
            if (selectedPhotos.size() == 0) {
                smallFragment.setPreviewEnabled(false);
            } else {
                smallFragment.setPreviewEnabled(true);
            }
        }

    }

    @Override
    public void sync() {
        updateSendButton();
        updateSmallFragment();
    }

    @Override
    public boolean isSelected(JyPhoto photo) {
        if(selectedPhotos.contains(photo)){
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            ArrayList<JyPhoto> avatarPathList = data.getParcelableArrayListExtra("key_avatarpath");
            if (avatarPathList == null || avatarPathList.isEmpty()){
                return;
            }
            if(requestCode == 1){
                selectedPhotos.clear();
                selectedPhotos.add(avatarPathList.get(0));
            }else if(requestCode == 2){
                JyPhoto videoPhoto = null;
                Iterator<JyPhoto> iter = selectedPhotos.iterator();
                while (iter.hasNext()){
                    JyPhoto photo = iter.next();
                    if (photo.getType() == 2){
                        videoPhoto = photo;
                        break;
                    }
                }
                if (videoPhoto != null){
                    avatarPathList.add(videoPhoto);
                }
                selectedPhotos.clear();
                selectedPhotos.addAll(avatarPathList);
            }

            Intent intent = getIntent();
            // The launch intent is reused as the result, so the caller also gets back its original
            // extras.
            intent.putParcelableArrayListExtra("key_avatarpath",selectedPhotos);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void setEditable(boolean flag) {

    }

    private void initViews(){
        sendButton = (TextView) findViewById(R.id.picture_send);
		// For a single pick the confirm label is set here, before any selection exists.
		if(isSinglePick()) {
			sendButton.setText(R.string.tip_ok);
		}
        folderLayout = findViewById(R.id.picture_forder_layout);
		folderText = (TextView) findViewById(R.id.picture_forder);
		folderTipsView = (ImageView) findViewById(R.id.picture_forder_tips);
        folderLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        handleBack();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        smallFragment = null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.picture_send :
                sendResult();
                break;
            case R.id.picture_forder_layout :
                // A second tap while the folder list is open closes it and restores the earlier
                // state and icon.
                if (state == 3){
                    folderTipsView.setImageResource(R.drawable.n_b_tanchushi_40);
                    getSupportFragmentManager().popBackStack();
                    state = previousState;
                    return;
                }
                // The folder list uses the launch mode, not a mode chosen later through
                // changeBucket.
                PictureFolderFragment picFolderFragment = PictureFolderFragment.newInstance(launchMediaMode);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.picture_fragment_content, picFolderFragment)
                        .addToBackStack(PictureFolderFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
                folderTipsView.setImageResource(R.drawable.n_b_moren_40);
                previousState = state;
                state = 3;
                break;
            default :
                break;
        }
    }

    private void sendResult()
    {
        if (selectedPhotos != null && selectedPhotos.size() > 0){
            if(pickType == 1){
                ClipActivity.startForResult(this, pickType, selectedPhotos.get(0).getLargePicture(), 1,
                            selectedPhotos.get(0).getRotation(), clipShapeType, clipWidth, clipHeight, clipSize);
            }else if(pickType == 2){
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("key_avatarpath",selectedPhotos);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }


    }

    @Override
    public void onPhotoPicked()
    {
        sendResult();
    }

}
