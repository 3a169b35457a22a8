package com.obdarex.core.process.event;

/**
 * id and ownerId have setters only. Only name and title can be read back.
 */
public class FeedShareOutResponse extends ResponseEntity {
    private String name;
    private String title;
    private long id;
    private long ownerId;

    public void setId(long id2) {
        id = id2;
    }

    public void setOwnerId(long owner) {
        ownerId = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name2) {
        name = name2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public FeedShareOutResponse() {
        super(61465);
    }
}
