/*
 * A chat record whose fields are filled by setters and read by getters, with no checks on any
 * value. Identity rests on id alone: equals and hashCode read nothing else, so two records with
 * the same id act as one key in hash sets and maps. A second set of album accessors reads the same
 * fields under other names. getDisplayUrl chooses between a local path kept in remark and
 * thumbUrl. Four shared comparator instances are kept as static fields for sorting lists of
 * records.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;

import java.util.Comparator;

public class ChatEntity extends EmptySerializable {
	/**
	 * One instance of each comparator is shared by all callers. The fields are not final, so
	 * assigning one replaces the ordering for every later sort that reads it.
	 */
	public static Comparator<ChatEntity> idComparator = new IdComparator();
	public static Comparator<ChatEntity> timeComparator = new TimeComparator();
	public static Comparator<ChatEntity> orderComparator = new OrderComparator();
	public static Comparator<ChatEntity> nameComparator = new NameComparator();

	/**
	 * The only field equals and hashCode read. It is 0 until setId is called, so fresh records all
	 * compare equal.
	 */
	private long id;
	private int type;
	private long sendTime;
	private long createTime;
	private long updateTime;
	private long expireTime;
	private String title;
	private String url;
	private String cover;
	private String thumbUrl;
	private long amount;
	private double money;
	private double balance;
	private long order;
	private int count;
	private String name;
	private String remark;
	private JyChatVideo video;
	private int flag;

	/**
	 * Equal only to an object of exactly the same class with the same id. Because of the getClass
	 * test, a subclass instance never equals a plain ChatEntity, even when the ids match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatEntity other = (ChatEntity) obj;
		if (getId() != other.getId())
			return false;
		return true;
	}

	/**
	 * Folds the 64-bit id into an int by XOR of its high and low halves, which keeps it consistent
	 * with equals: id 4294967298 (high 1, low 2) gives 1 ^ 2 = 3.
	 */
	@Override
	public int hashCode() {
		long id = getId();
		return (int) (id ^ (id >>> 32));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * remark wins only when it is non-empty and FileUtils.exists accepts it as a path; otherwise
	 * thumbUrl is returned, and that may itself be null.
	 */
	public String getDisplayUrl() {
		if (!TextUtils.isEmpty(getRemark()) && FileUtils.exists(getRemark()))
			return getRemark();
		return getThumbUrl();
	}

	public JyChatVideo getVideo() {
		return video;
	}

	public void setVideo(JyChatVideo video) {
		this.video = video;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * An album image of a chat (t_album): the names the album tag code reads. The image url is
	 * held in title, its local file in remark, the target id in sendTime, the sender in
	 * updateTime, the message sequence in expireTime, the chat type in type and the gif type in
	 * count.
	 */
	public String getImageUrl() {
		// There are no album setters: setTitle changes what this returns, and setRemark,
		// setSendTime, setUpdateTime, setExpireTime, setType and setCount feed the accessors below
		// in the same way.
		return title;
	}

	/**
	 * getDisplayUrl reads this same remark, so for an album image its fallback is thumbUrl, not
	 * the title url.
	 */
	public String getImagePath() {
		return remark;
	}

	public long getToId() {
		return sendTime;
	}

	public long getFromId() {
		return updateTime;
	}

	public long getMessageId() {
		return expireTime;
	}

	public int getMediaType() {
		return type;
	}

	public int getImageCount() {
		return count;
	}

}
