/*
 * Response event that bundles the sections of one featured page: a banner, feed moments,
 * activities, group choices, a top live summary and a topic category, plus a page number. Each
 * section has its own getter and setter pair that only stores and returns the reference. Nothing
 * is checked or copied, so a list handed to a setter is the same object its getter later returns.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupPage;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.TopicCategory;

import java.util.List;

/**
 * Message type 36872. Every part of the featured page is optional: the lists and objects start null
 * and page starts 0, so readers should check each before use.
 */
public class WorldFeaturedResponse extends ResponseEntity {
	/**
	 * Page number as set by the producer; nothing here ties it to the size of feeds or
	 * groupChoices.
	 */
	private int page;
	private NewsLiveEntry banner;
	private List<Moment> feeds;
	private LiveItemList activities;
	private List<GroupPage> groupChoices;
	private LiveSummary liveTop;
	private TopicCategory topic;

	/**
	 * Only fixes the message type; the page sections are filled afterwards through the setters.
	 */
	public WorldFeaturedResponse() {
		super(36872);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public NewsLiveEntry getBanner() {
		return banner;
	}

	public void setBanner(NewsLiveEntry banner) {
		this.banner = banner;
	}

	public void setFeeds(List<Moment> feeds) {
		this.feeds = feeds;
	}

	public List<Moment> getFeeds() {
		return feeds;
	}

	public void setActivities(LiveItemList activities) {
		this.activities = activities;
	}

	public LiveItemList getActivities() {
		return activities;
	}

	public void setGroupChoices(List<GroupPage> groupChoices) {
		this.groupChoices = groupChoices;
	}

	public List<GroupPage> getGroupChoices() {
		return groupChoices;
	}

	public void setLiveTop(LiveSummary liveTop) {
		this.liveTop = liveTop;
	}

	public LiveSummary getLiveTop() {
		return liveTop;
	}

	public void setTopic(TopicCategory topic) {
		this.topic = topic;
	}

	public TopicCategory getTopic() {
		return topic;
	}

}
