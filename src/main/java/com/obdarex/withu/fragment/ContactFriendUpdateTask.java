/*
 * Applies a message to the contact list of ContactFriendFragment. A successful FriendListResponse
 * replaces fragment.contacts, removes the logged-in user, keys each remaining contact by the first
 * letter of its name, sorts and hands the list to contactAdapter, or shows the empty text when no
 * friends came back. A failed response shows the empty text. A relationship DataChangeEvent
 * requests the contacts again.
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

import java.util.Collections;

class ContactFriendUpdateTask implements Runnable {
    final ContactFriendFragment fragment;
    final ResponseEntity message;

    ContactFriendUpdateTask(ContactFriendFragment fragment, ResponseEntity message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (message instanceof FriendListResponse) {
            FriendListResponse response = (FriendListResponse) message;
            if (response.getResultCode() == 0) {
                // The response's own list becomes fragment.contacts, and the removal below edits
                // it in place. ContactItemClickListener later indexes into this same list.
                fragment.contacts = response.getFriends();
                //如果用户列表为空,显示空界面
                if (fragment.contacts == null || fragment.contacts.isEmpty()) {
                    fragment.emptyText.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                } else {
                    //除去自己
                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    // Walking from the end means removing index i never shifts an index still to
                    // be visited. With five contacts and the user at index 2, indices 4 and 3 are
                    // keyed, 2 is removed, and 1 and 0 are keyed.
                    for (int i = fragment.contacts.size() - 1; i >= 0; i--) {
                        Contact contact = fragment.contacts.get(i);
                        if (contact.getUid() == LoginUserManager.getInstance()
                                .getUid()) {
                            fragment.contacts.remove(i);
                        } else {
                            // 取名称首字母作为排序键
                            if (null != fragment.friendManager) {
                                String pinyin = fragment.friendManager
                                        .toPinyin(contact.getName());
                                // Pinyin "li" gives key "L", while an empty or non-letter start
                                // gives "#". With friendManager null, keys stay unchanged.
                                String l = pinyin.isEmpty() ? ""
                                        : pinyin.substring(0, 1).toUpperCase();
                                if (l.matches("[A-Z]")) {
                                    contact.setSortKey(l.toUpperCase());
                                } else {
                                    contact.setSortKey("#");
                                }
                            }
                        }
                    }
                    // 通讯录好友列表排序（按名称首字母）
                    Collections.sort(fragment.contacts, Contact.sortComparator);

                    // 刷新列表
                    fragment.contactAdapter.setItems(fragment.contacts);
                }
            } else {
                // On failure fragment.contacts keeps its earlier value and only the views switch
                // to the empty state.
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }
        } else if (message instanceof DataChangeEvent) {
            // 好友关系变化时重新同步
            DataChangeEvent notify = (DataChangeEvent) message;
            if (notify.getChangeType() == DataChangeType.DataChangeType_User_Relationship) {
                ContactSyncManager.requestContacts();
            }
        }
    }
}
