package com.obdarex.core.process.event;

//用户姓名
public class AlbumUpdateResponse extends ResponseEntity {
    /**
     * uid defaults to 0 and name to null until set.
     */
    private long uid;
    private String name;

    public AlbumUpdateResponse() {
        super(28675);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
