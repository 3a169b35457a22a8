package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupAlbumCommands;
import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.process.event.AlbumDeleteResponse;
import com.obdarex.core.process.event.AlbumListResponse;
import com.obdarex.core.process.event.AlbumPhotoResponse;
import com.obdarex.core.process.event.AlbumResponse;
import com.obdarex.core.process.event.PhotoDeleteResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.PhotoMoveResponse;
import com.obdarex.core.process.event.AlbumUpdateResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the album list for one group at a time; asking for another group id discards the old
 * instance and its listener.
 */
public class GroupMemberCache implements ProcessListener {

    private static GroupMemberCache instance = null;

    private long groupId;

    /**
     * Stays null until the first successful list response; add, delete and rename events before
     * that are ignored.
     */
    private List<AlbumInfo> members;

    private GroupMemberListener listener;

    private GroupMemberCache(long groupId) {
        this.groupId = groupId;
        ProcessManager.getInstance().addListener(28674, this);
        ProcessManager.getInstance().addListener(28673, this);
        ProcessManager.getInstance().addListener(28676, this);
        ProcessManager.getInstance().addListener(28675, this);
        ProcessManager.getInstance().addListener(28677, this);
        ProcessManager.getInstance().addListener(28680, this);
        ProcessManager.getInstance().addListener(28679, this);
        // The list is requested at once; the AlbumListResponse branch fills members.
        GroupAlbumCommands.sendGroupAlbumList(this.groupId);
    }

    public interface GroupMemberListener {
        void onMembersChanged(List<AlbumInfo> members);
    }

    /**
     * The replaced instance is unregistered so its events stop; the new one starts with no
     * listener and no members.
     */
    public static GroupMemberCache getInstance(long groupId) {
        if (null != instance && instance.groupId != groupId) {
            instance.unregisterListeners();
            GroupMemberCache.instance = null;
        }
        if (instance == null) {
            instance = new GroupMemberCache(groupId);
        }
        return instance;
    }

    /**
     * After release the next getInstance builds a fresh instance and requests the list again.
     */
    public static void release() {
        if (null != instance) {
            instance.unregisterListeners();
            GroupMemberCache.instance = null;
        }
    }

    private void unregisterListeners() {
        listener = null;
        ProcessManager.getInstance().removeListener(28674, this);
        ProcessManager.getInstance().removeListener(28673, this);
        ProcessManager.getInstance().removeListener(28676, this);
        ProcessManager.getInstance().removeListener(28675, this);
        ProcessManager.getInstance().removeListener(28677, this);
        ProcessManager.getInstance().removeListener(28680, this);
        ProcessManager.getInstance().removeListener(28679, this);
    }

    /**
     * Replays the current list if one has arrived; listeners always get a copy, so changing it
     * does not touch the cache.
     */
    public synchronized void setListener(GroupMemberListener listener) {
        this.listener = listener;
        if (members != null && this.listener != null) {
            this.listener.onMembersChanged(new ArrayList<>(members));
        }
    }

    private synchronized void notifyListener() {
        if (members != null && listener != null) {
            listener.onMembersChanged(new ArrayList<>(members));
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity hostEvent) {

        if (hostEvent instanceof AlbumListResponse) {
            AlbumListResponse groupMemberListResponse = (AlbumListResponse) hostEvent;
            if (groupMemberListResponse.getResultCode() == 0) {
                members = groupMemberListResponse.getAlbums();
                // A null list becomes empty so later incremental events are applied instead of
                // skipped.
                if (members == null) {
                    members = new ArrayList<>();
                }
                notifyListener();
            }
        } else if (hostEvent instanceof AlbumResponse) {
            // 增加群相册返回
            if (members == null) {
                return;
            }

            AlbumResponse response = (AlbumResponse) hostEvent;
            if (response.getResultCode() == 0) {
                AlbumInfo member = response.getAlbum();
                // Uses AlbumInfo equality; an album already present is not added twice, yet
                // listeners are notified either way.
                if (!members.contains(member)) {
                    members.add(member);
                }
                notifyListener();
            }
        } else if (hostEvent instanceof AlbumDeleteResponse) {
            // 删除群相册
            if (members == null) {
                return;
            }

            AlbumDeleteResponse response = (AlbumDeleteResponse) hostEvent;
            if (response.getResultCode() == 0) {
                AlbumInfo member = null;
                for (Iterator<AlbumInfo> it = members.iterator(); it.hasNext(); ) {
                    AlbumInfo tempMember = it.next();
                    // Only the first album with a matching id is removed, and listeners are
                    // notified only when one is found.
                    if (tempMember.getAlbumId() == response.getAlbumId()) {
                        member = tempMember;
                        break;
                    }
                }
                if (member != null) {
                    members.remove(member);
                    notifyListener();
                }
            }
        } else if (hostEvent instanceof AlbumUpdateResponse) {
            if (members == null) {
                return;
            }

            AlbumUpdateResponse userName = (AlbumUpdateResponse) hostEvent;
            if (userName.getResultCode() == 0) {
                AlbumInfo member = null;
                for (Iterator<AlbumInfo> it = members.iterator(); it.hasNext(); ) {
                    AlbumInfo tempMember = it.next();
                    // The event uid is compared with each album id; the first match takes the name
                    // as its title.
                    if (tempMember.getAlbumId() == userName.getAlbumId()) {
                        member = tempMember;
                        break;
                    }
                }
                if (member != null) {
                    member.setTitle(userName.getName());
                    notifyListener();
                }
            }
        } else if (hostEvent instanceof AlbumPhotoResponse) {
            // Photo add, delete and move results trigger a full list request instead of patching
            // members; the reply is applied by the AlbumListResponse branch.
            AlbumPhotoResponse photoResponse = (AlbumPhotoResponse) hostEvent;
            if (photoResponse.getResultCode() == 0) {
                GroupAlbumCommands.sendGroupAlbumList(groupId);
            }
        } else if (hostEvent instanceof PhotoDeleteResponse) {
            // 删除照片
            PhotoDeleteResponse response = (PhotoDeleteResponse) hostEvent;
            if (response.getResultCode() == 0) {
                GroupAlbumCommands.sendGroupAlbumList(groupId);
            }
        } else if (hostEvent instanceof PhotoMoveResponse) {
            PhotoMoveResponse response = (PhotoMoveResponse) hostEvent;
            if (response.getResultCode() == 0) {
                GroupAlbumCommands.sendGroupAlbumList(groupId);
            }
        }
    }
}
