/*
 * Builds group photo album requests and sends each one to ProcessManager immediately: album
 * create, list, rename and delete, photo queries, photo delete and move, and image tag add, remove
 * and update. Each method makes a RequestBundle with its own code, fills a new Bundle, attaches it
 * with setArgs and dispatches it through ProcessManager.getInstance(). Nothing is returned or
 * stored. The album and photo calls name the group with key_gid and the album being acted on with
 * key_groupalbumid.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.event.RequestBundle;

public class GroupAlbumCommands {

  /**
   * The name string goes out as given. putString also stores null.
   */
  public static void sendCreateGroupAlbum(long mGid, String aName) {
    RequestBundle createGroupAlbum = new RequestBundle(28673);
    Bundle args = new Bundle();
    args.putLong("key_gid", mGid);
    args.putString("key_groupalbumname", aName);
    createGroupAlbum.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(createGroupAlbum);
  }

  public static void sendGroupAlbumList(long mGid) {
    // Only the group id is sent. The variable name is reused from the create method, but the code
    // used here is the one that decides the request.
    RequestBundle createGroupAlbum = new RequestBundle(28674);
    Bundle args = new Bundle();
    args.putLong("key_gid", mGid);
    createGroupAlbum.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(createGroupAlbum);
  }

  public static void sendRenameGroupAlbum(long aId, String aName, long gid) {
    // The keys are album id, group id and the new name. Deleting uses the same two id keys without
    // the name.
    RequestBundle renameGroupAlbum = new RequestBundle(28675);
    Bundle args = new Bundle();
    args.putLong("key_groupalbumid", aId);
    args.putLong("key_gid", gid);
    args.putString("key_groupalbumname", aName);
    renameGroupAlbum.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(renameGroupAlbum);
  }

  public static void sendDeleteGroupAlbum(long aId, long gid) {
    RequestBundle deleteGroupAlbum = new RequestBundle(28676);
    Bundle args = new Bundle();
    args.putLong("key_groupalbumid", aId);
    args.putLong("key_gid", gid);
    deleteGroupAlbum.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(deleteGroupAlbum);
  }

  public static void sendGroupAlbumPhotoInfo(
      long gid, long aId, long photosize, long time, long type) {
    // Size, time and type are all sent as longs. The type here is a long, while the other type
    // parameters in these classes are ints.
    RequestBundle groupalbumPhotoInfo = new RequestBundle(28678);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_groupalbumid", aId);
    args.putLong("key_groupalbum_photo_size", photosize);
    args.putLong("key_groupalbum_photo_time", time);
    args.putLong("key_groupalbum_photo_type", type);
    groupalbumPhotoInfo.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(groupalbumPhotoInfo);
  }

  public static void sendDeleteGroupAlbumPhotos(long gid, long aId, long[] longArray) {
    RequestBundle deleteGroupAlbumPhotos = new RequestBundle(28679);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_groupalbumid", aId);
    // The array is stored by putLongArray as given, so null or empty arrays are not filtered here.
    args.putLongArray("key_groupalbumphotoidarr", longArray);
    deleteGroupAlbumPhotos.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(deleteGroupAlbumPhotos);
  }

  public static void sendMoveGroupAlbumPhotos(long gid, long fAlbumId, long tAlbumId, long[] longArray) {
    RequestBundle moveGroupAlbumPhotos = new RequestBundle(28680);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    // The source album goes under key_groupalbumid, the same key the other calls use for the album
    // being acted on. The destination album goes under key_grouptoalbumid.
    args.putLong("key_groupalbumid", fAlbumId);
    args.putLong("key_grouptoalbumid", tAlbumId);
    args.putLongArray("key_groupalbumphotoidarr", longArray);
    moveGroupAlbumPhotos.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(moveGroupAlbumPhotos);
  }

  public static void sendImageTagAdd(long imageId, JyAlbumTag entity, long gid, long createUid) {
    RequestBundle tagAdd = new RequestBundle(28681);
    Bundle args = new Bundle();
    args.putLong("key_imageid", imageId);
    // putParcelable requires JyAlbumTag to implement Parcelable for this to compile.
    // sendImageTagUpdate uses the same key for its entity.
    args.putParcelable("key_tag_entity", entity);
    args.putLong("key_gid", gid);
    // createUid is stored under key_feedid.
    args.putLong("key_feedid", createUid);
    tagAdd.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(tagAdd);
  }

  public static void sendImageTagRemove(long imageId, long tagId, long gid) {
    RequestBundle tagRemove = new RequestBundle(28683);
    Bundle args = new Bundle();
    // The tag id goes under key_tagtagid. Removal sends only ids, not the tag entity.
    args.putLong("key_tagtagid", tagId);
    args.putLong("key_imageid", imageId);
    args.putLong("key_gid", gid);
    tagRemove.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(tagRemove);
  }

  public static void sendImageTagUpdate(long gid, long imageId, JyAlbumTag entity) {
    RequestBundle tagUpdate = new RequestBundle(28682);
    Bundle args = new Bundle();
    args.putLong("key_gid", gid);
    args.putLong("key_imageid", imageId);
    // Same entity key as sendImageTagAdd but without the creator id, and under a different request
    // code.
    args.putParcelable("key_tag_entity", entity);
    tagUpdate.setArgs(args);
    ProcessManager.getInstance().dispatchRequest(tagUpdate);
  }
}
