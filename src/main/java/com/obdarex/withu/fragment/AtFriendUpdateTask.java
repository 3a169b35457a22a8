/*
 * Applies a message from the contact layer to the mention picker in AtUserFriendFragment. A
 * successful FriendListResponse rebuilds fragment.friends from scratch: it leaves out the
 * logged-in user and anyone already selected, gives each kept contact a one-letter sort key, sorts
 * the list and then shows either the list with its side bar or the empty text. A failed response
 * only switches to the empty view. A relationship DataChangeEvent asks ContactSyncManager for the
 * contacts again, and any other message is ignored.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.FriendListResponse;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.types.DataChangeType;
import com.obdarex.withu.R;

import java.util.Collections;

class AtFriendUpdateTask implements Runnable {
	final ResponseEntity message;
	final AtUserFriendFragment fragment;
	
	AtFriendUpdateTask(AtUserFriendFragment fragment, ResponseEntity message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (message instanceof FriendListResponse) {
			FriendListResponse r = (FriendListResponse) message;
			if (r.getResultCode() == 0) {
				// 好友列表清空后再重新赋值
				fragment.friends.clear();

				for (int i = 0; i < r.getFriends().size(); i++) {
					// Every channel must be a Contact, or this line throws.
					Contact contact = r.getFriends().get(i);
					// 当前用户不可以@自己
					if (contact.getUid() != LoginUserManager.getInstance().getUid()) {
						// 过滤掉已选中的好友
						if (!fragment.isSelected(contact.getUid())) {
							if (fragment.contactHelper != null) {
								// The key is the upper-cased first letter of the name's pinyin.
								// Pinyin "zhang" gives "Z", while an empty result or a leading
								// digit or symbol gives "#". When contactHelper is null the
								// contact keeps whatever sort key it already had.
								String py = fragment.contactHelper
												.toPinyin(contact.getName());
								String l = py.isEmpty() ? "" : py.substring(0, 1).toUpperCase();
								if (l.matches("[A-Z]")) {
									contact.setSortKey(l.toUpperCase());
								} else {
									contact.setSortKey("#");
								}
							}
							fragment.friends.add(contact);
						}
					}
				}

				// The list is sorted in place before friendAdapter receives it, so the adapter
				// gets the items in comparator order.
				Collections.sort(fragment.friends, Contact.sortComparator);

				// 好友列表为空，显示空内容提示
				if (fragment.friends == null || fragment.friends.size() <= 0) {
					fragment.listView.setVisibility(View.GONE);
					fragment.sideBar.setVisibility(View.GONE);
					fragment.emptyView.setText(fragment.getResources().getString(
							R.string.at_friend_empty));
					fragment.emptyView.setVisibility(View.VISIBLE);
				}

				// 好友列表不为空，显示列表
				else {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.sideBar.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
					fragment.friendAdapter.setItems(fragment.friends);
				}
			} else {
				// A non-zero result code shows the same empty state but leaves fragment.friends
				// and the adapter as they were, hidden behind the GONE list.
				fragment.listView.setVisibility(View.GONE);
				fragment.sideBar.setVisibility(View.GONE);
				fragment.emptyView.setText(fragment.getResources().getString(
						R.string.at_friend_empty));
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
		} else if (message instanceof DataChangeEvent) {
			// 好友关系变化时重新同步
			DataChangeEvent notify = (DataChangeEvent) message;
			// Only relationship changes trigger a new contact request. Other change types are
			// dropped here.
			if (notify.getChangeType() == DataChangeType.DataChangeType_User_Relationship) {
				ContactSyncManager.requestContacts();
			}
		}
	}
	
	
}
