/*
 * Backs a RecyclerView of feed-detail rows. Each FeedItem's display type doubles as the view type
 * that FeedFlowItemFactory turns into a row layout, and each row is bound with its neighbours and
 * tagged with its item. The adapter is the shared click and long-click listener for every row and
 * reads that tag to choose an action: forward a comment tap, open another detail screen or the
 * live player, or show an OptionMenuDialog with copy and delete entries. The providers, the
 * listener and the praise view are set after construction and reach rows only when they bind.
 * updateItems swaps the list and chooses between a single-row and a full notification.
 */
package com.obdarex.withu.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.LiveEntity;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.FeedPresenter;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.OptionMenuDialog;
import com.obdarex.withu.views.feed.detail.FeedDetailFooterItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Only ever replaced as a whole by updateItems, never edited in place; rows are bound from it
     * by position.
     */
    private List<FeedItem> items = new ArrayList<>();
    protected Context context;
    private ItemSupplier groupInfoProvider;
    /**
     * Passed to LivePlayerActivity from onClick; the detail-screen jump in onClick uses a local
     * value read from the tapped item instead.
     */
    private long feedId;
    /**
     * Sent with every comment-remove command issued by MessageDeleteListener.
     */
    private int sourceType;
    private UserLookup userCache;
    /**
     * Handed at bind time only to rows whose view is a FeedDetailFooterItemLayout.
     */
    private FeedPraiseAnimView praiseAnimView;

    private OnItemClickListener itemClickListener;

    /**
     * Receives taps on comment rows; the id argument is the row view's id, which onBindViewHolder
     * sets to the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(MomentComment item, int id);
    }

    public FeedDetailAdapter(Context context, long feedId, int sourceType) {
        this.context = context;
        this.feedId = feedId;
        this.sourceType = sourceType;
    }


    public void setGroupInfoProvider(ItemSupplier groupInfoProvider) {
        this.groupInfoProvider = groupInfoProvider;
    }

    public void setUserCache(UserLookup userCache) {
        this.userCache = userCache;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPraiseAnimView(FeedPraiseAnimView praiseAnimView) {
        this.praiseAnimView = praiseAnimView;
    }

    /**
     * Finds chatMessage's index so RecyclerView can animate just that row. For a delete the index
     * is searched in the old list and the new list is stored afterwards. For example, old [A, B,
     * C] with B deleted and newItems [A, C] finds B at 1, stores [A, C] and calls
     * notifyItemRemoved(1). Any other update type stores newItems first and searches in them.
     */
    public void updateItems(FeedPresenter.UpdateType updateType, List<FeedItem> newItems, FeedItem chatMessage) {
        // A delete on a non-empty list keeps the old list for now, so the search below still sees
        // the removed item at its old index.
        if (items.isEmpty() || updateType != FeedPresenter.UpdateType.UpdateType_Delete) {
            items = new ArrayList<>(newItems);
        }

        int position = -1;
        if (chatMessage != null) {
            for (int i = 0; i < items.size(); i++) {
                FeedItem item = items.get(i);

                // Comments match by equals, or any two of type -8 match each other, so the first
                // type -8 comment wins; other items match on getType alone, first hit wins.
                if (chatMessage instanceof MomentComment) {
                    if (item instanceof MomentComment) {
                        MomentComment comment = (MomentComment) item;
                        if ((comment.getType() == -8 && chatMessage.getType() == -8) || comment.equals(chatMessage)) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    if (chatMessage.getType() == item.getType()) {
                        position = i;
                        break;
                    }
                }
            }
        }

        if (updateType == FeedPresenter.UpdateType.UpdateType_Delete) {
            items = new ArrayList<>(newItems);
        }

        // With no match, or a null chatMessage, the whole list is refreshed instead.
        if (position > -1) {
            if (updateType == FeedPresenter.UpdateType.UpdateType_Add) {
                notifyItemInserted(position);
            } else if (updateType == FeedPresenter.UpdateType.UpdateType_Delete) {
                notifyItemRemoved(position);
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeAt(position);
    }

    @Override
    public int getItemCount() {
        return size();
    }

    /**
     * Used as the RecyclerView view type, so the same display type reaches FeedFlowItemFactory in
     * buildViewHolder.
     */
    public int viewTypeAt(int position) {
        return items.get(position).getDisplayType();
    }

    public int size() {
        return items.size();
    }

    public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View itemlayout = FeedFlowItemFactory.createItemLayout(context, viewType, parent);
        return new FeedViewHolder(itemlayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedViewHolder) {
            // Neighbours are passed to the row layout alongside the current item and are null at
            // either end of the list.
            FeedItem current = items.get(position), Prev = null, Next = null;
            if (position - 1 >= 0) {
                Prev = items.get(position - 1);
            }
            if (position + 1 < items.size()) {
                Next = items.get(position + 1);
            }
            ((FeedViewHolder) holder).bind(current, Prev, Next);
            ((FeedViewHolder) holder).itemLayout.setId(position);

            if (holder.itemView instanceof FeedDetailFooterItemLayout) {
                ((FeedDetailFooterItemLayout) holder.itemView).setPraiseAnimView(praiseAnimView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        if (obj != null && obj instanceof MomentComment) {
            MomentComment chatMessage = (MomentComment) obj;

            // Comment taps are dropped when no listener is set or the comment type is -8.
            if (itemClickListener != null && chatMessage.getType() != -8) {
                itemClickListener.onItemClick(chatMessage, view.getId());
            }
        } else if (obj != null && obj instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) obj;
            // Display types 999 and 998 open another detail screen, reading its ids from the
            // item's reply count and end time and passing source 6.
            if (feedItem.getDisplayType() == 999 || feedItem.getDisplayType() == 998) {
                long feedId = feedItem.getReplyCount();
                long rootEnfId = feedItem.getEndTime();
                FeedDetailActivity.start(context, feedId, rootEnfId, 6);
            } else if (feedItem.isSelected() && feedItem.getDisplayType() == 8 && feedItem instanceof LiveEntity) {
                LivePlayerActivity.start(context, feedId, feedItem.getTimestamp(), ((LiveEntity) feedItem).getCover());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean isShow = false;
        Object obj = v.getTag();

        // Looked up once per long press; the owner and admin checks below are made against this
        // user.
        UserInfo currentUser = userCache.findUser(LoginUserManager.getInstance().getUid());

        if (obj instanceof MomentComment) {
            MomentComment comment = (MomentComment) obj;
            // Comments of type 1 get a copy option. Delete is offered only to the author,
            // the group owner or an admin.
            if (comment.getCommentType() == 1) {
                String copyTitle = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi);
                View.OnClickListener copyListener = new MessageCopyListener(comment);

                String deleteTitle = null;
                View.OnClickListener deleteListener = null;
                if (comment.getUid() == LoginUserManager.getInstance().getUid() || GroupUtils.isOwner(currentUser) || GroupUtils.isAdmin(currentUser)) {
                    deleteTitle = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_delete);
                    deleteListener = new MessageDeleteListener(comment);
                }

                OptionMenuDialog dialog = new OptionMenuDialog(context, copyTitle, copyListener,
                        deleteTitle, deleteListener, null, null, null, null);
                Window dialogWindow = dialog.getWindow();

                // Anchors the menu at the top, centred, pushed down by the pressed row's y inside
                // its parent so it opens near that row.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.y = (int) v.getY();
                dialogWindow.setAttributes(lp);

                dialog.show();
                isShow = true;
            } else {
                if (comment.getUid() == LoginUserManager.getInstance().getUid() || GroupUtils.isOwner(currentUser) || GroupUtils.isAdmin(currentUser)) {
                    String deleteTitle = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_delete);
                    View.OnClickListener deleteListener = new MessageDeleteListener(comment);
                    OptionMenuDialog dialog = new OptionMenuDialog(context, null, null,
                            deleteTitle, deleteListener, null, null, null, null);

                    Window dialogWindow = dialog.getWindow();

                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    lp.y = (int) v.getY();
                    dialogWindow.setAttributes(lp);

                    dialog.show();
                }
                // The long press counts as handled here even when the user may not delete and no
                // dialog is shown.
                isShow = true;
            }
        } else if (obj instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) obj;
            String copyTitle = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi);
            OptionMenuDialog dialog = new OptionMenuDialog(context, copyTitle, new TextCopyListener(textMessage),
                    null, null, null, null, null, null);
            Window dialogWindow = dialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.y = (int) v.getY();
            dialogWindow.setAttributes(lp);

            dialog.show();
            isShow = true;
        }
        // False for any other tag, so the long press is left unconsumed.
        return isShow;
    }

    /**
     * Copies the message content with mentions turned into names by MentionUtils, using the
     * application context to reach the clipboard.
     */
    class TextCopyListener implements View.OnClickListener {
        private final TextMessage textMessage;

        public TextCopyListener(TextMessage textMessage) {
            this.textMessage = textMessage;
        }

        @Override
        public void onClick(View view) {
            ClipboardManager cmb = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", MentionUtils.mentionsToNames(textMessage.getContent()));
            cmb.setPrimaryClip(clip);
        }
    }

    /**
     * Same as TextCopyListener but copies the comment's getText.
     */
    class MessageCopyListener implements View.OnClickListener {
        private final MomentComment chatMessage;

        public MessageCopyListener(MomentComment chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void onClick(View view) {
            ClipboardManager cmb = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", MentionUtils.mentionsToNames(chatMessage.getText()));
            cmb.setPrimaryClip(clip);
        }
    }

    class MessageDeleteListener implements View.OnClickListener {
        private final MomentComment chatMessage;

        public MessageDeleteListener(MomentComment chatMessage) {
            this.chatMessage = chatMessage;
        }

        @Override
        public void onClick(View view) {
            // Only sends the remove command; items is not touched here, so the row stays until a
            // new list arrives through updateItems.
            FeedCommands.sendFeedCommentRemove(sourceType, chatMessage.getId(), chatMessage.getFeedId(), chatMessage.getReplyUserId(), chatMessage.getSequenceNo());
        }
    }

    /**
     * Every row view must be a FeedFlowBaseItemLayout, since the constructor casts itemView to it.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        private FeedFlowBaseItemLayout itemLayout;

        public FeedViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FeedFlowBaseItemLayout) itemView;

            // All rows share the adapter as click and long-click listener; the handlers tell rows
            // apart only by their tag.
            itemLayout.setOnClickListener(FeedDetailAdapter.this);
            itemLayout.setOnLongClickListener(FeedDetailAdapter.this);
        }

        public void bind(FeedItem current, FeedItem prev, FeedItem next) {
            // Providers are set again on each bind, so a recycled row picks up ones that were set
            // after it was created.
            itemLayout.setGroupInfoProvider(groupInfoProvider);
            itemLayout.setUserProvider(userCache);
            itemLayout.bind(current, prev, next);
            // Set after binding so the tag always matches the item now shown, which onClick and
            // onLongClick depend on.
            itemLayout.setTag(current);
        }

    }
}
