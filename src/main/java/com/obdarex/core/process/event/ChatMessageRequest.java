package com.obdarex.core.process.event;

public class ChatMessageRequest extends RequestBundle {
    private long id;
    private String title;
    private String nickname;
    private String avatar;

    public ChatMessageRequest() {
        super(131076);
    }

    /**
     * getNickname2 and getAvatar2 return the values given to setNickname and setAvatar.
     */
    public String getNickname2() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Overridden so that getMobile reports the title set through setTitle.
     */
    @Override
    public String getMobile() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar2() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public long getUid() {
        return super.getUid();
    }
}
