package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

//相册列表
public class AlbumList extends ResponseEntity {
    private List<GroupInfo> albums;

    public AlbumList() {
        super(4097);
    }

    //获取相册信息列表
    public List<GroupInfo> getAlbums() {
        // Returns a shallow copy, so callers can add or remove without touching the stored list,
        // but the GroupInfo elements are shared. Null stays null.
        return albums == null ? null : new ArrayList<>(albums);
    }

    //设置相册信息列表
    public void setAlbums(List<GroupInfo> albums) {
        // Stores the list as given, so caller edits after this call are still seen.
        this.albums = albums;
    }
}
