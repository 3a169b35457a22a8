package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupPage;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.TopicCategory;

import java.util.List;

/**
 * Message type 36872. Every part of the room detail is optional: the lists and objects start null
 * and code starts 0, so readers should check each before use.
 */
public class WorldFeaturedResponse extends ResponseEntity {
	private int code;
	private NewsLiveEntry owner;
	private List<Moment> members;
	private LiveItemList settings;
	private List<GroupPage> tags;
	private LiveSummary extra;
	private TopicCategory info;

	public WorldFeaturedResponse() {
		super(36872);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public NewsLiveEntry getOwner() {
		return owner;
	}

	public void setOwner(NewsLiveEntry owner) {
		this.owner = owner;
	}

	public void setMembers(List<Moment> members) {
		this.members = members;
	}

	public List<Moment> getMembers() {
		return members;
	}

	public void setSettings(LiveItemList settings) {
		this.settings = settings;
	}

	public LiveItemList getSettings() {
		return settings;
	}

	public void setTags(List<GroupPage> tags) {
		this.tags = tags;
	}

	public List<GroupPage> getTags() {
		return tags;
	}

	public void setExtra(LiveSummary extra) {
		this.extra = extra;
	}

	public LiveSummary getExtra() {
		return extra;
	}

	public void setInfo(TopicCategory info) {
		this.info = info;
	}

	public TopicCategory getInfo() {
		return info;
	}

}
