/*
 * Renders a mixed list of notices in an adapter-backed list: GroupItem rows (friend requests when
 * selected state is 1, group invitations, joined-group notices) and GroupApplyItem rows (requests
 * from others to join a group). A section header is shown on the first row and wherever the kind
 * changes from the row before. Each bind attaches new agree and ignore listeners bound to that
 * row's item; these send friend or group commands or open activities, while a tap on the row body
 * goes through the adapter's own onClick using the item stored in the view's tag. The constructor
 * registers the adapter with the album member-list cache. Each group-list change rebuilds
 * groupsById, which both getView and the accept listener read to decide whether a joined group's
 * chat button works, and then redraws the list on the main thread.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.BaseItem;
import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.MemberListCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.RoundedImageView;

import java.util.List;

public class GroupNoticeAdapter extends BaseAdapter implements View.OnClickListener, MemberListCache.Listener {
    /**
     * Rows in display order. Headers come from comparing each row with the one before it, so items
     * of the same kind must sit next to each other or the header repeats.
     */
    private List<BaseItem> notices;
    /**
     * Set only by setData and used for resource colors, event logging and starting activities;
     * getView cannot run before setData because getCount is 0 while notices is null.
     */
    private Context context;
    /**
     * Group id to GroupInfo, replaced wholesale by onSelfGroupsChanged. A missing entry or state 3
     * makes a joined group's chat button show cc13 and do nothing when tapped.
     */
    private LongSparseArray<GroupInfo> groupsById = new LongSparseArray<>();

    public GroupNoticeAdapter() {
        // From construction on, every instance receives onSelfGroupsChanged callbacks.
        AlbumManager.getInstance().getMemberListCache().addListener(this);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next redraw.
     */
    public void setData(Context context, List<BaseItem> data) {
        notices = data;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        // The holder is built once per inflated row and cached in the row's tag. The row-body
        // listener is attached only here because it reads the current item from the tag when
        // clicked.
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_groupnotic_item, parent, false);
            holder.mainLayout = convertView.findViewById(R.id.groupnotic_top_mainlayout);
            holder.headerTopPart = convertView.findViewById(R.id.groupnotic_item_title_toppart);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.groupnotic_type);
            holder.avatarImage = (RoundedImageView) convertView.findViewById(R.id.groupnotic_touxiang);
            holder.titleText = (TextView) convertView.findViewById(R.id.groupnotic_title);
            holder.groupNameText = (TextView) convertView.findViewById(R.id.groupnotic_groupname);
            holder.groupTypeText = (TextView) convertView.findViewById(R.id.groupnotic_grouptype);
            holder.ignoreButton = (TextView) convertView.findViewById(R.id.groupnotic_ignore);
            holder.agreeButton = (TextView) convertView.findViewById(R.id.groupnotic_agree);
            holder.bottomLine = convertView.findViewById(R.id.groupnotice_bottom_line);
            holder.topLine = convertView.findViewById(R.id.groupnotice_top_line);
            holder.mainLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        BaseItem baseItem = notices.get(position);
        // The tag must be refreshed on every bind, because a recycled row still carries the item
        // it showed before.
        holder.mainLayout.setTag(baseItem);

        // Anything that is not a GroupItem is cast to GroupApplyItem, so the list may hold only
        // these two types or the cast throws.
        int type = 0; // 0 group, 1 apply notice
        GroupItem groupItem = null;
        GroupApplyItem groupApplyNotice = null;
        if (baseItem instanceof GroupItem) {
            type = 0;
            groupItem = (GroupItem) baseItem;
        } else {
            type = 1;
            groupApplyNotice = (GroupApplyItem) baseItem;
        }

        // All header views are hidden first, because a recycled row may still show a header from
        // its previous position.
        holder.typeLabel.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        holder.headerTopPart.setVisibility(View.GONE);
        // The first row always gets a header, labelled joined-group, then friend (selected state
        // 1), then invite for other group items, and shenqin for apply items.
        if (position == 0) {
            holder.typeLabel.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.headerTopPart.setVisibility(View.VISIBLE);
            if (groupItem != null) {
                if (groupItem.isJoinedGroup()) {
                    holder.typeLabel.setText(R.string.groupnotice_type_joingroup);
                } else if (groupItem.getSelectedState() == 1) {
                    holder.typeLabel.setText(R.string.groupnotice_type_friend);
                } else {
                    holder.typeLabel.setText(R.string.groupnotice_type_invite);
                }
            } else {
                holder.typeLabel.setText(R.string.groupnotice_type_shenqin);
            }
        } else {
            if (position - 1 >= 0) {
                BaseItem lastNotice = notices.get(position - 1);
                // Later rows show a header only when the kind changes. For example, rows [friend,
                // friend, apply] get headers at 0 and 2 only. Plain invitation rows get a header
                // only at position 0.
                if (groupApplyNotice != null && !lastNotice.isRequestItem()) { // show shenqin type
                    holder.typeLabel.setVisibility(View.VISIBLE);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.headerTopPart.setVisibility(View.VISIBLE);
                    holder.typeLabel.setText(R.string.groupnotice_type_shenqin);
                } else if (groupItem != null && groupItem.getSelectedState() == 1) {
                    // The isGroupItem check short-circuits first, so the cast runs only on group
                    // items.
                    if (!lastNotice.isGroupItem() || ((GroupItem) lastNotice).getSelectedState() != 1) {
                        holder.typeLabel.setVisibility(View.VISIBLE);
                        holder.topLine.setVisibility(View.VISIBLE);
                        holder.headerTopPart.setVisibility(View.VISIBLE);
                        holder.typeLabel.setText(R.string.groupnotice_type_friend);
                    }

                } else if (groupItem != null && groupItem.isJoinedGroup()) {
                    if (!lastNotice.isGroupItem() || !((GroupItem) lastNotice).isJoinedGroup()) {
                        holder.typeLabel.setVisibility(View.VISIBLE);
                        holder.topLine.setVisibility(View.VISIBLE);
                        holder.headerTopPart.setVisibility(View.VISIBLE);
                        holder.typeLabel.setText(R.string.groupnotice_type_joingroup);
                    }
                }
            }
        }

        // The title color is reset for recycled rows; the branches below override it where needed.
        holder.titleText.setTextColor(context.getResources().getColor(R.color.cc12));
        if (type == 0) { // type group
            if (groupItem.getSelectedState() == 1) {
                // modify layout height
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
                lp.height = AppUtils.dpToPxApp(68.0F);
                holder.mainLayout.setLayoutParams(lp);
                // add friend notice
                holder.groupTypeText.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.VISIBLE);
                String nameText = "";
                String fromGroup = "";
                boolean hasFromGroup = false;
                // With an empty group name the title is just the inviter name, or "" when that is
                // empty. Otherwise it is "来自" + group + "的" + inviter; for group "AB" and inviter
                // "Li" that gives "来自AB的Li".
                if (TextUtils.isEmpty(groupItem.getName())) {
                    nameText = TextUtils.isEmpty(groupItem.getInviterName()) ? "" : groupItem.getInviterName();
                } else {
                    hasFromGroup = true;
                    fromGroup = "来自" + groupItem.getName() + "的";
                    nameText = fromGroup + groupItem.getInviterName();
                }

                holder.titleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                SpannableString locNameStr = new SpannableString(nameText);
                if (hasFromGroup) {
                    // color the connecting words around the group name
                    locNameStr.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)),
                            0, "来自".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    locNameStr.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)),
                            "来自".length() + groupItem.getName().length(), "来自".length() + groupItem.getName().length() + "的".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.titleText.setText(locNameStr);

                String desText = "邀请你成为好友";
                holder.groupNameText.setText(desText);
                String btnName = AppUtils.getStringOrEmpty(R.string.groupnotice_agree);
                holder.agreeButton.setBackgroundResource(R.color.cc3);
                holder.agreeButton.setText(btnName);
                holder.agreeButton.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_refuse_txt));
                holder.ignoreButton.setBackgroundResource(R.color.cc6);
                // load image
                LoadParam param = new LoadParam();
                // The avatar is requested at the fixed avatar dimension for both width and height.
                param.exactWidth = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
                param.exactHeight = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
                ImageLoaderHelper.displayImage(groupItem.getAvatar(), holder.avatarImage, param);
            } else {
                // modify layout height
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
                lp.height = AppUtils.dpToPxApp(68.0F);
                holder.mainLayout.setLayoutParams(lp);
                // add group notice
                String nameText = groupItem.getName() + "（" + AppUtils.getStringRes(getGroupTypeLabel(groupItem.getVerifyType())) + "）";
                SpannableString locNameStr = new SpannableString(nameText);
                locNameStr.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)),
                        groupItem.getName().length(), nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                locNameStr.setSpan(new AbsoluteSizeSpan(AppUtils.getDimensionOrZero(R.dimen.tt7)),
                        groupItem.getName().length(), nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.groupNameText.setText(locNameStr);
                holder.groupTypeText.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.VISIBLE);

                // Status 1 awaits review, 3 is joined and 4 is refused; any other status, 0
                // included, is a pending invitation with an action button.
                switch (groupItem.getStatus()) {
                    case 1: // awaiting review
                    {
                        boolean isCreateChat = false;
                        String npackage = "";
                        // Verify type 4 uses the self-info text with no inviter span. Otherwise a
                        // uid above 0 means someone invited the user, so the inviter text is
                        // formatted with that name; else the self-join text is used.
                        if (groupItem.getVerifyType() == 4) {
                            String qinaDesc = AppUtils.getStringOrEmpty(R.string.groupnotice_type_self_info);
                            isCreateChat = true;
                            npackage = qinaDesc;
                        } else {
                            if (groupItem.getUid() > 0) {
                                String inviteDesc = AppUtils.getStringOrEmpty(R.string.groupnotice_type_invite_info);
                                npackage = String.format(inviteDesc, groupItem.getInviterName());
                            } else {
                                String qinaDesc = AppUtils.getStringOrEmpty(R.string.groupnotice_type_self_join);
                                npackage = qinaDesc;
                            }
                        }
                        SpannableString locNameStr2 = new SpannableString(npackage);
                        // The span starts at the inviter name's length, so it lines up only when
                        // the shown text begins with that name, coloring just the words after it.
                        if (!isCreateChat && !TextUtils.isEmpty(groupItem.getInviterName())) {
                            locNameStr2.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)), groupItem.getInviterName().length(), npackage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.titleText.setText(locNameStr2);
                        // Here the agree button becomes a transparent status label. For a
                        // non-joined invitation, AcceptClickListener acts only when the status is
                        // 0, so a tap has no effect.
                        holder.agreeButton.setBackgroundResource(R.drawable.transparent);
                        String qinaWaitAudit = AppUtils.getStringOrEmpty(R.string.groupnotice_wait_audit);
                        holder.agreeButton.setText(qinaWaitAudit);
                        holder.agreeButton.setTextColor(AppUtils.getColorOrDefault(R.color.cc3));
                        holder.agreeButton.setVisibility(View.VISIBLE);
                        holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_ignore));
                        holder.ignoreButton.setBackgroundResource(R.color.cc19);
                        break;
                    }
                    case 3: // join
                    {
                        String joinDesc = AppUtils.getStringRes(R.string.groupnotice_joingroup);
                        holder.titleText.setText(joinDesc);
                        holder.titleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
                        holder.agreeButton.setVisibility(View.VISIBLE);
                        holder.agreeButton.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
                        holder.agreeButton.setText(R.string.groupnotice_chat);
                        // The button color follows the same rule as AcceptClickListener: cc9 only
                        // when the group is known and its state is not 3, which is the only case
                        // where a chat opens.
                        GroupInfo groupInfo = groupsById.get(groupItem.getGroupId());
                        if (groupInfo == null || groupInfo.getState() == 3) {
                            holder.agreeButton.setBackgroundResource(R.color.cc13);
                        } else {
                            holder.agreeButton.setBackgroundResource(R.color.cc9);
                        }

                        holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_ignore));
                        holder.ignoreButton.setBackgroundResource(R.color.cc19);
                    }
                    break;
                    case 4: // refused
                    {
                        String confirmed = AppUtils.getStringRes(R.string.groupnotice_refuse);
                        holder.titleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc6));
                        holder.titleText.setText(confirmed);
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        holder.agreeButton.setVisibility(View.INVISIBLE);
                        holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_ignore));
                        holder.ignoreButton.setBackgroundResource(R.color.cc19);
                        break;
                    }
                    default:
                    {
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.cc12));
                        // The span assumes the formatted text starts with the inviter name. Verify
                        // type 4 changes the button from apply to agree.
                        String npackage = AppUtils.getStringOrEmpty(R.string.groupnotice_type_invite_info);
                        npackage = String.format(npackage, groupItem.getInviterName());
                        SpannableString locNameStr2 = new SpannableString(npackage);
                        locNameStr2.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)), groupItem.getInviterName().length(), npackage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.titleText.setText(locNameStr2);
                        String btnName = AppUtils.getStringOrEmpty(R.string.groupnotice_apply);
                        if (groupItem.getVerifyType() == 4) {
                            btnName = AppUtils.getStringOrEmpty(R.string.groupnotice_agree);
                        }
                        holder.agreeButton.setBackgroundResource(R.color.cc3);
                        holder.agreeButton.setText(btnName);
                        holder.agreeButton.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
                        holder.agreeButton.setVisibility(View.VISIBLE);
                        holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_ignore));
                        holder.ignoreButton.setBackgroundResource(R.color.cc19);
                        break;
                    }
                }

                // load image
                LoadParam param = new LoadParam();
                param.exactWidth = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
                param.exactHeight = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
                ImageLoaderHelper.displayImage(groupItem.getAvatar(), holder.avatarImage, param);
            }

        } else { // type approve
            // modify layout height
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
            // Apply rows are taller, at 85dp, to fit the extra verification line shown in
            // groupTypeText.
            lp.height = AppUtils.dpToPxApp(85.0F);
            holder.mainLayout.setLayoutParams(lp);

            LoadParam param = new LoadParam();
            param.exactWidth = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
            param.exactHeight = AppUtils.getDimensionOrZero(R.dimen.groupnotic_touxiang_size);
            ImageLoaderHelper.displayImage(groupApplyNotice.getAvatar(), holder.avatarImage, param);

            String title = String.format(AppUtils.getStringOrEmpty(R.string.groupnotice_type_shenqin_info),
                    groupApplyNotice.getInviteUserName());
            holder.titleText.setText(title);
            // An empty or null request message still shows the prefix with a placeholder.
            if (TextUtils.isEmpty(groupApplyNotice.getContent())) {
                holder.groupTypeText.setText("验证:无");
            } else {
                holder.groupTypeText.setText("验证:" + groupApplyNotice.getContent());
            }

            String nameText = groupApplyNotice.getGroupName() + "（" + AppUtils.getStringRes(getGroupTypeLabel(groupApplyNotice.getVerifyType())) + "）";
            SpannableString locNameStr = new SpannableString(nameText);
            locNameStr.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc13)),
                    groupApplyNotice.getGroupName().length(), nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locNameStr.setSpan(new AbsoluteSizeSpan(AppUtils.getDimensionOrZero(R.dimen.tt7)),
                    groupApplyNotice.getGroupName().length(), nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.groupNameText.setText(locNameStr);
            holder.groupTypeText.setVisibility(View.VISIBLE);
            holder.agreeButton.setBackgroundResource(R.color.cc3);
            holder.agreeButton.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            holder.agreeButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_agree));
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.ignoreButton.setText(AppUtils.getStringOrEmpty(R.string.groupnotice_refuse_txt));
            holder.ignoreButton.setBackgroundResource(R.color.cc6);
        }
        // New listeners on each bind capture this row's items; exactly one of groupItem and
        // groupApplyNotice is non-null, and the listeners branch on which one it is.
        holder.agreeButton.setOnClickListener(new AcceptClickListener(groupItem, groupApplyNotice));
        holder.ignoreButton.setOnClickListener(new RefuseClickListener(groupItem, groupApplyNotice));
        // The bottom divider is hidden only on the last row.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Verify type 4 maps to the open-group label; every other value maps to the other label.
     */
    private int getGroupTypeLabel(int verify) {
        if (verify == 4) {
            return R.string.creategroup_grouptype_open;
        } else {
            return R.string.creategroup_grouptype_q;
        }
    }

    /**
     * Only plain invitations (not joined, selected state not 1) navigate. Verify type 4 opens the
     * feed with the group id and inviter uid, other types open group info, and friend, joined and
     * apply rows do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupnotic_top_mainlayout: {
                Object tagObj = v.getTag();
                if (tagObj != null) {
                    BaseItem baseItem = (BaseItem) tagObj;
                    if (baseItem instanceof GroupItem) {
                        GroupItem notice = (GroupItem) baseItem;
                        if (!notice.isJoinedGroup() && notice.getSelectedState() != 1) {
                            if (notice.getVerifyType() == 4) {
                                FeedFlowActivity.startWithUid(context, notice.getGroupId(), notice.getUid());
                            } else {
                                GroupInfoActivity.start(context, notice);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends the same commands as AcceptClickListener but with a different final code. A friend
     * request calls sendFriendRemove(toUid, 2). An invitation calls sendConfirmInvite with 2 when
     * its status is 0 and -1 otherwise. An apply row calls sendGroupJoinReview with 2.
     */
    private class RefuseClickListener implements View.OnClickListener {
        private GroupItem joinNotice;
        private GroupApplyItem applyNotice;

        public RefuseClickListener(GroupItem groupItem, GroupApplyItem groupApplyNotice) {
            joinNotice = groupItem;
            applyNotice = groupApplyNotice;
        }

        @Override
        public void onClick(View v) {
            if (joinNotice != null) {
                if (joinNotice.getSelectedState() == 1) {
                    EventLogger.logEvent(context, "msg_notice_addf_refuse");
                    ContactSyncManager.sendFriendRemove(joinNotice.getToUid(), 2);
                } else {
                    if (joinNotice.getStatus() == 0) {
                        EventLogger.logEvent(context, "msg_notice_intog_refuse");
                        GroupCommands.sendConfirmInvite(joinNotice.getGroupId(), joinNotice.getUid(),
                                null, 0, 0, 2,
                                1, null, "");
                    } else {
                        EventLogger.logEvent(context, "msg_notice_intog_refuse");
                        GroupCommands.sendConfirmInvite(joinNotice.getGroupId(), joinNotice.getUid(),
                                null, 0, 0, -1,
                                1, null, "");
                    }
                }
            } else {
                EventLogger.logEvent(context, "msg_notice_cktog_refuse");
                GroupCommands.sendGroupJoinReview(applyNotice.getRequestId(), applyNotice.getGroupId(),
                        applyNotice.getToUid(), 2);
            }
        }
    }

    /**
     * A joined notice opens the group chat only when the group is in groupsById and its state is
     * not 3, passing the group id twice. A friend request calls sendFriendRemove(toUid, 1). An
     * invitation with status 0 opens ApplyGroupActivity, and other statuses do nothing. An apply
     * row sends a review with 1.
     */
    private class AcceptClickListener implements View.OnClickListener {
        private GroupItem joinNotice;
        private GroupApplyItem applyNotice;

        public AcceptClickListener(GroupItem groupItem, GroupApplyItem groupApplyNotice) {
            joinNotice = groupItem;
            applyNotice = groupApplyNotice;
        }

        @Override
        public void onClick(View v) {
            if (joinNotice != null) {
                if (joinNotice.isJoinedGroup()) {
                    GroupInfo groupInfo = groupsById.get(joinNotice.getGroupId());
                    if (groupInfo != null && groupInfo.getState() != 3) {
                        ChatListActivity.startChat(context, 1, joinNotice.getGroupId(), joinNotice.getGroupId());
                    }
                } else {
                    if (joinNotice.getSelectedState() == 1) {
                        EventLogger.logEvent(context, "msg_notice_addf_accept");
                        ContactSyncManager.sendFriendRemove(joinNotice.getToUid(), 1);
                    } else {
                        if (joinNotice.getStatus() == 0) {
                            EventLogger.logEvent(context, "msg_notice_intog_accpect");
                            ApplyGroupActivity.startApplyGroup(context, joinNotice.getGroupId(), joinNotice.getUid(),
                                    joinNotice.getName(), joinNotice.getVerify(), joinNotice.getVerifyType());
                        }
                    }
                }
            } else {
                EventLogger.logEvent(context, "msg_notice_cktog_accpect");
                GroupCommands.sendGroupJoinReview(applyNotice.getRequestId(), applyNotice.getGroupId(),
                        applyNotice.getToUid(), 1);
            }
        }
    }

    public class NoticeViewHolder {
        View mainLayout;
        View headerTopPart;
        TextView typeLabel;
        RoundedImageView avatarImage;
        TextView titleText;
        TextView groupNameText;
        TextView groupTypeText;
        TextView agreeButton;
        TextView ignoreButton;
        View bottomLine, topLine;
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> groupInfos) {
        // The map is cleared first so groups that left the list stop counting; a null list leaves
        // it empty, which marks every joined group's chat as unavailable.
        groupsById.clear();
        if (groupInfos != null) {
            for (GroupInfo groupInfo : groupInfos) {
                groupsById.put(groupInfo.getGroupId(), groupInfo);
            }
        }
        // Member events arrive on a worker thread, and the list may only be told on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
