package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.UserProfileEntity;

/**
 * Message type 8201. userInfo can only be written through this class, and updateFlag defaults to 0.
 */
public class UserInfoUpdateResponse extends ResponseEntity {
	private UserProfileEntity userInfo;
	private int updateFlag;

	public UserInfoUpdateResponse() {
		super(8201);
	}

	public void setUserInfo(UserProfileEntity userInfo) {
		this.userInfo = userInfo;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}
}
