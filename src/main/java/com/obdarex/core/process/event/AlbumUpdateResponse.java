/*
 * Holds an album id and a name under code 28675, both read back exactly as set. The name is
 * neither trimmed nor checked for null.
 */
package com.obdarex.core.process.event;

//用户姓名
public class AlbumUpdateResponse extends ResponseEntity {
    /**
     * albumId defaults to 0 and name to null until set.
     */
    private long albumId;
    private String name;

    public AlbumUpdateResponse() {
        super(28675);
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
