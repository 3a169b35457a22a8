package com.obdarex.withu.album;

import android.os.Handler;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupAlbumCommands;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumPhotoListResponse;
import com.obdarex.core.process.event.AlbumPhotoResponse;
import com.obdarex.core.process.event.PhotoDeleteResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.PhotoMoveResponse;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged photo list of one album; it stays registered with ProcessManager until unregisterListeners
 * is called.
 */
public class GroupAlbumPhotoList implements ProcessListener {

    public interface GroupAlbumPhotoListener {
        void onPhotosChanged(int type, List<JyGroupAlbumPhoto> photos);
    }

    private long groupId;
    private long albumId;
    private int pageSize;
    private long cursor;
    /**
     * Holds the last page received until notifyListener merges it into photos and resets it to
     * null.
     */
    private List<JyGroupAlbumPhoto> pendingPhotos;
    private List<JyGroupAlbumPhoto> photos;


    private GroupAlbumPhotoListener listener;

    public GroupAlbumPhotoList(long groupId, long albumId) {
        photos = new ArrayList<>();
        // Every request asks for up to 99 photos.
        pageSize = 99;
        this.groupId = groupId;
        this.albumId = albumId;
        ProcessManager.getInstance().addListener(28678, this);
        ProcessManager.getInstance().addListener(28677, this);
        ProcessManager.getInstance().addListener(28680, this);
        ProcessManager.getInstance().addListener(28679, this);
        cursor = 0;
        // First page: cursor 0 and mode 0 request a refresh.
        GroupAlbumCommands.sendGroupAlbumPhotoInfo(groupId, albumId, pageSize, cursor, 0);
    }

    public void unregisterListeners() {
        ProcessManager.getInstance().removeListener(28678, this);
        ProcessManager.getInstance().removeListener(28677, this);
        ProcessManager.getInstance().removeListener(28680, this);
        ProcessManager.getInstance().removeListener(28679, this);
    }

    /**
     * Replays the current photos: type 0 while cursor is still 0, otherwise 1; then hands over the
     * page kept while no listener was set.
     */
    public synchronized void setListener(GroupAlbumPhotoListener listener) {
        this.listener = listener;
        if (photos != null && this.listener != null) {
            if (this.cursor == 0) {
                this.listener.onPhotosChanged(0, new ArrayList<>(photos));
            } else {
                this.listener.onPhotosChanged(1, new ArrayList<>(photos));
            }
        }
        notifyListener(0);
        if (photos != null && photos.size() > 0) {
            cursor = photos.get(photos.size() - 1).getCursor();
        }
    }

    // 0为刷新数据 1为加载更多 2为删除数据
    private synchronized void notifyListener(int flag) {
        if (listener == null) {
            return;
        }
        // Deleted photos are already removed from photos, so only a copy is sent and pendingPhotos
        // is left alone.
        if (2 == flag) {
            listener.onPhotosChanged(2, new ArrayList<>(photos));
        } else if (pendingPhotos == null) {
            return;
        } else {
            if (flag == 0) {
                // Refresh replaces the list; load more appends, e.g. 99 photos plus a page of 40
                // gives 139.
                photos.clear();
                photos.addAll(pendingPhotos);
                listener.onPhotosChanged(0, new ArrayList<>(photos));
            } else {
                photos.addAll(pendingPhotos);
                listener.onPhotosChanged(1, new ArrayList<>(photos));
            }
            pendingPhotos = null;
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity hostEvent) {
        if (hostEvent instanceof AlbumPhotoListResponse) {
            AlbumPhotoListResponse photoListResponse = (AlbumPhotoListResponse) hostEvent;
            if (photoListResponse.getResultCode() == 0) {
                pendingPhotos = photoListResponse.getPhotos();
                if (pendingPhotos == null) {
                    pendingPhotos = new ArrayList<>();
                }
                // A response album id of 0 is treated as a refresh, any other value as load more.
                if (photoListResponse.getAlbumId() == 0) {
                    notifyListener(0);
                } else {
                    notifyListener(1);
                }
                // The next page starts from the last photo's cursor; with an empty list the old
                // cursor is kept.
                if (photos != null && photos.size() > 0) {
                    cursor = photos.get(photos.size() - 1).getCursor();
                }
            }
        } else if (hostEvent instanceof AlbumPhotoResponse) {
            // 更新照片
            AlbumPhotoResponse photoResponse = (AlbumPhotoResponse) hostEvent;
            // Only a photo added to this album resets paging; getPhoto() must be non-null on
            // success.
            if (photoResponse.getResultCode() == 0 && albumId == photoResponse.getPhoto().getAlbumId()) {
                cursor = 0;
                GroupAlbumCommands.sendGroupAlbumPhotoInfo(groupId, albumId, pageSize, cursor, 0);
            }
        } else if (hostEvent instanceof PhotoDeleteResponse) {
            final PhotoDeleteResponse response = (PhotoDeleteResponse) hostEvent;
            if (photos == null) {
                return;
            }
            if (response.getResultCode() == 0) {
                if (albumId == response.getAlbumId()) {
                    long[] data = response.getPhotoIds();
                    if (data != null && data.length > 0) {
                        List<JyGroupAlbumPhoto> temp = new ArrayList<>();
                        // Each id removes at most one photo and unknown ids are ignored; the cost
                        // is ids times photos.
                        for (int i = 0; i < data.length; i++) {
                            for (JyGroupAlbumPhoto photo : photos) {
                                if (data[i] == photo.getPhotoId()) {
                                    temp.add(photo);
                                    break;
                                }
                            }
                        }
                        photos.removeAll(temp);
                        // Listeners are notified even when no id matched.
                        notifyListener(2);
                    }
                }
            } else {
                // Posted to the main looper so the toast shows on the UI thread, whatever thread
                // delivers the event.
                new Handler(QinJianApplication.getInstance().getMainLooper()).post(new DeletePhotoFailureToast(this));
            }
        } else if (hostEvent instanceof PhotoMoveResponse) {
            final PhotoMoveResponse response = (PhotoMoveResponse) hostEvent;
            if (photos == null) {
                return;
            }
            if (response.getResultCode() == 0) {
                // Moves from album 0 are ignored; only a non-zero album drops the moved photos.
                if (albumId == response.getAlbumId() && albumId != 0) {
                    long[] data = response.getPhotoIds();
                    if (data != null && data.length > 0) {
                        List<JyGroupAlbumPhoto> temp = new ArrayList<>();
                        for (int i = 0; i < data.length; i++) {
                            for (JyGroupAlbumPhoto photo : photos) {
                                if (data[i] == photo.getPhotoId()) {
                                    temp.add(photo);
                                    break;
                                }
                            }
                        }
                        photos.removeAll(temp);
                        notifyListener(2);
                    }
                }
            } else {
                new Handler(QinJianApplication.getInstance().getMainLooper()).post(new MovePhotoFailureToast(this));
            }
        }
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Continues from the cursor of the last merged page; mode 1 marks load more. Before any
        // page arrives the cursor is 0.
        GroupAlbumCommands.sendGroupAlbumPhotoInfo(groupId, albumId, pageSize, cursor, 1);
    }
}
