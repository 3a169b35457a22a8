/*
 * Pages photos for one album in either direction around a target photo and reports the whole list
 * to a callback after each change. In mode 0, loadInitial sends a pull request, and onProcessEvent
 * accepts the first returned page only if it holds the target; after that, loadAbove and loadBelow
 * extend the list from the top and bottom cursors. In any other mode the list is filled once from
 * AlbumManager.photos, and the load methods only resend it. The constructor registers for process
 * events, so unregisterListener must be called when the loader is done, and setParams must run
 * before loadInitial.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ImageSeqPuller;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.EmptySerializable;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.MessageWindowResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumPhotoLoader implements ProcessListener{
    /**
     * Handed to the callback as the live list itself, not a copy, so receivers see later
     * additions.
     */
    private List<EmptySerializable> photos = new ArrayList<>();
    private PhotoCallback callback;
    private long groupId;
    private int albumType;
    private long albumId;
    private long targetPhotoId;

    /**
     * Cleared only when a page comes back holding nothing but the cursor photo; the loading flags
     * block a second request in the same direction until a matching page arrives.
     */
    private boolean hasMoreAbove = true;
    private boolean loadingAbove;
    private boolean hasMoreBelow = true;
    private boolean loadingBelow;

    /**
     * Both stay -1 until a first page containing the target is accepted, and onProcessEvent uses
     * that pair to tell the first page from later ones.
     */
    private long topPhotoId = -1;
    private long bottomPhotoId = -1;
    // 0 pages through the group album, any other mode shows the photos kept in AlbumManager
    private int mode;

    public interface PhotoCallback{
        void onPhotosChanged(List<EmptySerializable> switched);
    }

    public AlbumPhotoLoader(int mode, PhotoCallback callback) {
        this.mode = mode;
        this.callback = callback;
        registerListener();
    }

    private void registerListener() {
        ProcessManager.getInstance().addListener(16389, this);
    }

    public void unregisterListener() {
        ProcessManager.getInstance().removeListener(16389, this);
    }

    public void setParams(long groupId, int albumType, long albumId, long targetPhotoId){
        this.groupId = groupId;
        this.albumType = albumType;
        this.albumId = albumId;
        this.targetPhotoId = targetPhotoId;
    }

    public void loadInitial(){
        if(mode==0){
            ImageSeqPuller.requestPull(groupId, albumType, albumId, targetPhotoId, 3, 20);
        }else {
            if(AlbumManager.photos !=null){
                photos.addAll(AlbumManager.photos);
            }
            if(callback !=null){
                callback.onPhotosChanged(photos);
            }
        }
    }

    public void loadAbove(){
        if(mode==0){
            if(photos ==null || photos.size()==0 || !hasMoreAbove || loadingAbove){
                return;
            }
            loadingAbove = true;
            // The request starts from the current top photo; the returned page is expected to end
            // with that photo again, which onProcessEvent checks and drops.
            ImageSeqPuller.requestPull(groupId, albumType, albumId, topPhotoId, 2, 20);
        }else if(callback !=null){
            callback.onPhotosChanged(photos);
        }
    }

    public void loadBelow(){
        if(mode==0){
            if(photos ==null || photos.size()==0 || !hasMoreBelow || loadingBelow){
                return;
            }
            loadingBelow = true;
            ImageSeqPuller.requestPull(groupId, albumType, albumId, bottomPhotoId, 1, 20);
        }else if(callback !=null){
            callback.onPhotosChanged(photos);
        }
    }

    public int isSpecialAt(int position){
        if(position >= photos.size() || position < 0){
            return 0;
        }
        EmptySerializable emptySerializable = photos.get(position);
        if(mode==0 && emptySerializable instanceof ChatEntity){
            return (((ChatEntity) emptySerializable).getFlag()==11)?1:0;
        }
        return 0;
    }
    /**
     * Out-of-range positions give 0; in mode 0 a ChatEntity yields its count, a JyGroupAlbumPhoto
     * yields MediaFormatUtil.checkGifType of its URL, and anything else gives 0.
     */
    public int getItemValue(int position){
        EmptySerializable emptySerializable;
        if(position >= photos.size() || position < 0){
            return 0;
        }
        emptySerializable = photos.get(position);
        if(mode==0 && emptySerializable instanceof ChatEntity){
            return ((ChatEntity) emptySerializable).getCount();
        }else if(emptySerializable instanceof JyGroupAlbumPhoto){
            return MediaFormatUtil.checkGifType(((JyGroupAlbumPhoto)emptySerializable).getUrl());
        }else {
            return 0;
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Only successful MessageWindowResponse events for this album's type and id are used; the
        // group id is not compared.
        if(event.getResultCode()!=0 || !(event instanceof MessageWindowResponse)){
            return;
        }
        MessageWindowResponse response = (MessageWindowResponse) event;
        if(response.getToType()!=albumType || response.getToId() != albumId){
            return;
        }
        List<ChatEntity> list = response.getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        // A new list, so sorting and trimming leave the response's own list untouched.
        List<ChatEntity> deepCopy = new ArrayList<>(list);
        Collections.sort(deepCopy, ChatEntity.orderComparator);
        int type = response.getPullType();
        // first page is accepted only when it contains the target photo
        if(topPhotoId==-1&&bottomPhotoId==-1){
            // If the target is absent, the page is dropped and both cursors stay -1, so the next
            // response is again treated as a first page.
            boolean flag = false;
            for (ChatEntity chatEntity : deepCopy) {
                if (chatEntity.getExpireTime() == targetPhotoId) {
                    flag = true;
                    break;
                }
            }
            if(flag){
                topPhotoId = deepCopy.get(0).getExpireTime();
                bottomPhotoId = deepCopy.get(deepCopy.size()-1).getExpireTime();
                photos.addAll(deepCopy);
                if(callback!=null){
                    callback.onPhotosChanged(photos);
                }
            }
            return;
        }
        if(type==1){
            // Pull type 1 is the value loadBelow sends. The page must start at the current bottom
            // photo, and that overlap is removed before appending. Example: bottomPhotoId 50 and a
            // sorted page 50, 51, 52 append 51 and 52 and move the cursor to 52, while a page of
            // only 50 ends paging below.
            if(deepCopy.get(0).getExpireTime()==bottomPhotoId){
                if(deepCopy.size()==1){
                    hasMoreBelow = false;
                    loadingBelow = false;
                }else {
                    loadingBelow = false;
                    bottomPhotoId = deepCopy.get(deepCopy.size()-1).getExpireTime();
                    deepCopy.remove(0);
                    photos.addAll(deepCopy);
                    if(callback!=null){
                        callback.onPhotosChanged(photos);
                    }
                }
            }
        }else if(type==2){
            // Pull type 2 is the value loadAbove sends, handled as a mirror image: the page must
            // end at the current top photo, which is dropped before the rest is inserted at index
            // 0, and the cursor moves to the page's first item.
            if(deepCopy.get(deepCopy.size()-1).getExpireTime()==topPhotoId){
                if(deepCopy.size()==1){
                    hasMoreAbove = false;
                    loadingAbove = false;
                }else {
                    loadingAbove = false;
                    topPhotoId = deepCopy.get(0).getExpireTime();
                    deepCopy.remove(deepCopy.size()-1);
                    photos.addAll(0, deepCopy);
                    if(callback!=null){
                        callback.onPhotosChanged(photos);
                    }
                }
            }
        }
    }
}
