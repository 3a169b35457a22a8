/*
 * Reads updateTime straight from the UserInfo field. Example: times 50 and 80 give a difference of
 * -30, so the result is 1 and the user with 80 sorts first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 按照 updateTime 降序排序
 */
final class UserInfoUpdateTimeComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((UserInfo)o1, (UserInfo)o2);
	}

	public int compareOrder(UserInfo o1, UserInfo o2) {
		long difference = o1.updateTime - o2.updateTime ;

		if(difference < 0){
			return 1;
		}else if(difference > 0){
			return -1;
		}
		return 0;
	}
}
