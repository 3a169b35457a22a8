/*
 * Wraps one ConfigItem profile under message type 32771; profile is null until setProfile runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.ConfigItem;

public class ProfileResponse extends ResponseEntity {
	private ConfigItem profile;

	public ProfileResponse() {
		super(32771);
	}

	public ConfigItem getProfile() {
		return profile;
	}

	public void setProfile(ConfigItem profile) {
		this.profile = profile;
	}
}
