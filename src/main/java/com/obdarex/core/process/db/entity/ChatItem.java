/*
 * A chat list row holding display values plus optional message, group, user and contact objects,
 * all set and read through plain accessors. Rows are ordered by defaultComparator, which reads
 * group, the message's create time and startTime. isSupportedType defers to MessageFilter on the
 * type code.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.core.util.MessageFilter;

import java.util.Comparator;

/**
 * 聊天数据实体
 */
public class ChatItem {

	/**
	 * Shared ChatItemComparator instance: it puts the higher group first, then the newer message
	 * create time, or startTime when a row has no message.
	 */
	public static Comparator<ChatItem> defaultComparator = new ChatItemComparator();

	/**
	 * Starts at -1, not 0, so getId returns -1 until setId is called.
	 */
	private long id = -1;
	private int type;
	private long time;
	private long rank;
	private int sortIndex;
	private long lastUpdate;
	private double weight;
	private double priority;
	private String title;
	private String subtitle;
	private int count;
	/**
	 * defaultComparator uses this in place of the message's create time when message is null.
	 */
	private long startTime;
	private JyMessage message;
	private GroupInfo header;
	private UserInfo detail;
	private Contact owner;
	private boolean selected;
	private String label;
	/**
	 * The first key in defaultComparator: larger values sort earlier, before any time is compared.
	 */
	private int group;

	/**
	 * The answer comes wholly from MessageFilter.isSpecialType applied to the type code; nothing
	 * else on the row is read.
	 */
	public boolean isSupportedType() {
		return MessageFilter.isSpecialType(this.type);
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getPriority() {
		return priority;
	}

	public void setPriority(double priority) {
		this.priority = priority;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public JyMessage getMessage() {
		return message;
	}

	public void setMessage(JyMessage message) {
		this.message = message;
	}

	public GroupInfo getHeader() {
		return header;
	}

	public void setHeader(GroupInfo header) {
		this.header = header;
	}

	public UserInfo getDetail() {
		return detail;
	}

	public void setDetail(UserInfo detail) {
		this.detail = detail;
	}

	public Contact getOwner() {
		return owner;
	}

	public void setOwner(Contact owner) {
		this.owner = owner;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * True once an owner contact is attached; until then getOwner returns null.
	 */
	public boolean hasOwner() {
		return owner != null;
	}
}
