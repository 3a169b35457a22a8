package com.obdarex.core.process.event;

//事件项信息
public class InviteCodeGenResponse extends ResponseEntity {
    /**
     * All four fields default to 0 or null. time is a plain long, and no unit is enforced here.
     */
    private long id;
    private String name;
    private long time;
    private int count;

    public InviteCodeGenResponse() {
        super(4133);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
