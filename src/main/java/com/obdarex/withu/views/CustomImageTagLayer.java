/*
 * Displays editable text tags over an image and keeps them in step with an AlbumTagWatcher. Each
 * JyAlbumTag stores its position as fractions that are scaled by xScale/yScale and shifted by
 * xOffset/yOffset in onLayout. The child CustomImageTagTextView views report edit, drag and delete
 * events back through TagEventListener. Save and delete requests go to the tag manager, and its
 * TagCallback replies are posted to the UI queue as small task objects. While a save is pending,
 * layoutLocked freezes layout, and idMode decides whether tags are matched by tag id or by local
 * id.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.AlbumTagWatcher;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomImageTagLayer extends ViewGroup implements AlbumTagWatcher.TagCallback, CustomImageTagTextView.TagEventListener {
    /**
     * Pixel shift between a tag's anchor point and the edge of its view. It is read once, when the
     * class is initialised, and onLayout and CustomImageTagTextView.moveTo both use it.
     */
    public static final int imageExcess = AppUtils.getDimensionOrZero(R.dimen.album_tag_imageexcess);

    private int xOffset;
    private int yOffset;
    /**
     * Pixel size onto which the fractional tag positions are mapped, set through setTagScale. For
     * example, positionX 0.5 with xScale 1000 places the anchor 500 px right of xOffset.
     */
    private int xScale;
    private int yScale;
    /**
     * Screen-based point where addNewTag places a new tag: half the screen width, and one third of
     * the height below the status bar.
     */
    private int halfWidth;
    private int thirdHeight;
    private CustomImageTagTextView selectedTag;
    private ImageView selectedImage;
    private TagSelectionListener selectionListener;
    /**
     * Data behind tagViews. setTags only replaces it with a non-empty list, and addNewTag appends
     * to it.
     */
    List<JyAlbumTag> tags = new ArrayList<JyAlbumTag>();
    /**
     * Children in the order that onMeasure and onLayout walk. Views added outside refreshTagViews
     * or addNewTag are neither measured nor placed.
     */
    private List<View> tagViews = new ArrayList<View>();
    private UserLookup userProvider;
    private AlbumTagWatcher tagManager;
    private AtomicBoolean layoutLocked = new AtomicBoolean(false);
    private Context context;
    // 0: tag views are keyed by getTagId(), otherwise by getLocalId()
    private int idMode;

    public CustomImageTagLayer(Context context) {
        super(context);
        this.context = context;
        initSizes();
    }

    public CustomImageTagLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSizes();
    }

    public CustomImageTagLayer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSizes();
    }

    public void setTags(List<JyAlbumTag> newTags) {
        // A null or empty list keeps the previous tags, so this method can rebuild views but never
        // clear them.
        if (newTags != null && newTags.size() > 0) {
            tags = newTags;
        }
        if (tags == null || tags.size() == 0) {
            return;
        }

        refreshTagViews();
    }

    final void removeTagViews() {
        removeAllViews();
        if (tagViews != null) {
            tagViews.clear();
        }
    }

    public void setTagManager(AlbumTagWatcher manager) {
        tagManager = manager;
        // idMode must be set before tag views are built, because the view keys in refreshTagViews
        // and the ids used for delete depend on it.
        idMode = manager.getType();
    }

    @SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" })
    final void refreshTagViews() {
        // Rebuilds the ordered list but keeps existing child views. A child whose tag key matches
        // the tag's id is reused, and new views are created only for tags that have no child yet.
        if (tagViews != null) {
            tagViews.clear();
        }
        CustomImageTagTextView tagview;
        for (JyAlbumTag tag : tags) {
            boolean exists = false;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != null) {
                    // Unboxes the child's Long key to compare it as a long value. A child with no
                    // tag set would throw here.
                    if ((Long)getChildAt(i).getTag() == (idMode == 0 ? tag.getTagId() : tag.getLocalId())) {
                        exists = true;
                        tagViews.add(getChildAt(i));
                        break;
                    }
                }
            }
            if (!exists) {
                tagview = new CustomImageTagTextView(context, tag);
                tagview.setTag(idMode == 0 ? tag.getTagId() : tag.getLocalId());
                tagview.setOffset(xOffset, yOffset);
                tagview.setBounds(xScale, yScale);
                tagview.setEventListener(this);
                tagview.setUserId(tag.getUserId());
                tagview.setUserProvider(userProvider);
                tagViews.add(tagview);
                addView(tagview);
            }
        }
    }

    public void setUserProvider(UserLookup provider) {
        userProvider = provider;
    }

    public void setTagScale(int x, int y) {
        xScale = x;
        yScale = y;
    }

    public void setTagOffset(int x, int y) {
        xOffset = x;
        yOffset = y;
    }

    public void dismissSelection() {
        if (selectedTag != null) {
            if (selectedTag.getAlbumTag().getTagType() == JyAlbumTag.TagType.ADD) {
                //对于新增的标签，如果未保存就退出，那么删除
                onDelete();
            }
            else {
                selectedTag.finishEdit(true);
                selectedTag = null;
                relayoutLater();
            }
        }
    }

    public boolean hasSelectedTag() {
        return selectedTag != null;
    }

    final boolean clearSelectedImage() {
        if (selectedImage != null) {
            selectedImage = null;
            return true;
        }
        return false;
    }

    final void relayoutLater() {
        // post() defers the work to the UI thread's queue, so these tasks run after the current
        // callback or layout pass returns.
        post(new TagLayerRefreshTask(this));
    }

    private void applyTagId(long newId, JyAlbumTag tag) {
        post(new TagReplaceTask(this, newId, tag));
    }

    private void refreshLater() {
        post(new TagRemoveEmptyTask(this));
    }

    private void selectTagLater(long tagId, JyAlbumTag tag, boolean isNew) {
        post(new TagUpdateTask(this, tagId, isNew, tag));
    }

    private void removeTagLater() {
        post(new TagRemoveAddTask(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSizes() {
        halfWidth = QinJianApplication.getInstance().getScreenWidth() / 2;
        thirdHeight = (QinJianApplication.getInstance().getScreenHeight()
                - QinJianApplication.getInstance().getStatusBarHeight()) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveWidth(widthMeasureSpec);
        int height = resolveHeight(heightMeasureSpec);

        int count = tagViews.size();
        for(int i = 0; i < count; i++) {
            measureChild(tagViews.get(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    private int resolveWidth(int widthMeasureSpec) {
        int width = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        return width;
    }

    private int resolveHeight(int heightMeasureSpec) {
        int height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is frozen from saveSelectedTag until onTagUpdated or onTagAdded, so the tag
        // does not jump while a save is pending.
        if (layoutLocked.get()) {
            return;
        }
        int count = tagViews.size();
        for(int i = 0; i < count; i ++) {
            View child = tagViews.get(i);
            if(child instanceof CustomImageTagTextView) {
                JyAlbumTag tag = ((CustomImageTagTextView) child).getAlbumTag();

                // Fractional positions become pixels: positionX 0.5, xScale 1000 and xOffset 40
                // give thisX = 540. The int cast truncates.
                int thisX = (int)(tag.getPositionX() * xScale) + xOffset;
                int thisY = (int)(tag.getPositionY() * yScale) + yOffset;

                // A left-side tag starts imageExcess px left of the anchor and extends to the
                // right. A right-side tag ends imageExcess px right of the anchor. Both are
                // centred vertically on thisY.
                if (tag.isLeftSide()) {
                    child.layout(thisX - imageExcess, thisY - child.getMeasuredHeight() / 2,thisX + child.getMeasuredWidth() - imageExcess, thisY + child.getMeasuredHeight()/2);
                } else {
                    child.layout(thisX - child.getMeasuredWidth() + imageExcess, thisY - child.getMeasuredHeight() / 2, thisX + imageExcess, thisY + child.getMeasuredHeight()/2);
                }
            }
        }
    }

    private void clearSelection() {
        if (selectedTag != null) {
            selectedTag.finishEdit(false);
            selectedTag = null;
        }
    }

    public void saveSelectedTag() {
        if (selectedTag != null) {
            // Unlocked only by onTagUpdated or onTagAdded. Until one of them arrives, onLayout
            // skips every pass.
            layoutLocked.set(true);
            JyAlbumTag tag = selectedTag.getAlbumTag();
            tag.setUserId(LoginUserManager.getInstance().getUid());
            if (tag.getTagType() == JyAlbumTag.TagType.ADD) {
                tagManager.addTag(tag);
                // After the first add, the tag is marked UPDATE so that a later save goes through
                // updateTag.
                tag.setTagType(JyAlbumTag.TagType.UPDATE);
            }
            else {
                tagManager.updateTag(tag);
            }
        }
        // finishEdit(false) keeps the edited position and direction. dismissSelection instead
        // passes true to restore them.
        clearSelection();
    }

    //新标签被添加，加到末尾，暂不保存
    public void addNewTag() {
        long id = System.currentTimeMillis();
        // Inverse of the onLayout mapping. With halfWidth 540, xOffset 40 and xScale 1000, x =
        // 0.5.
        double x = (double)(halfWidth - xOffset) / xScale;
        double y = (double)(thirdHeight - yOffset) / yScale;

        JyAlbumTag jyAlbumTag = new JyAlbumTag();
        jyAlbumTag.setUserId(LoginUserManager.getInstance().getUid());
        // The current time serves as the local id and as the view key, which refreshTagViews later
        // compares when idMode is non-zero.
        jyAlbumTag.setLocalId(id);
        jyAlbumTag.setText("");
        // Direction 180 is the value that onStart sets when it turns a tag to the left side.
        jyAlbumTag.setDirection(180);
        jyAlbumTag.setPositionX(x);
        jyAlbumTag.setPositionY(y);
        jyAlbumTag.setTagType(JyAlbumTag.TagType.ADD);

        tags.add(jyAlbumTag);

        CustomImageTagTextView tagview = new CustomImageTagTextView(this.context, jyAlbumTag);
        tagview.setTag(jyAlbumTag.getLocalId());
        tagview.setOffset(xOffset, yOffset);
        tagview.setBounds(xScale, yScale);
        tagview.setEventListener(this);
        tagViews.add(tagview);
        addView(tagview);
        tagview.post(new TagTextRefreshTask(this, tagview));

    }

    public void setSelectedTagText(String tagText) {
        selectedTag.getAlbumTag().setText(tagText);
        selectedTag.refreshTag();
        requestLayout();
    }

    public void setTagSelectionListener(TagSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onEditStarted(CustomImageTagTextView tagView) {
        if (selectedTag != null) {
            // The previously selected tag is restored to its state from before the edit before the
            // new one takes over.
            selectedTag.finishEdit(true);
            requestLayout();
        }
        selectedTag = tagView;
        if (selectionListener != null) selectionListener.onTagSelected();
    }

    @Override
    public void onTagsLoaded(boolean isSuccess, List<JyAlbumTag> tags) {

    }

    @Override
    public void onTagUpdated(boolean isSuccess, JyAlbumTag tag, List<JyAlbumTag> tags) {
        layoutLocked.set(false);
        // In tag-id mode the whole returned list is handed to a posted task. In local-id mode only
        // the single tag's outcome is handled.
        if (idMode == 0) {
            post(new TagSaveFailedListTask(this, isSuccess, tags));
        }
        else {
            if (isSuccess) {
                applyTagId(tag.getServerId(), tag);
            } else {
                refreshLater();
                post(new TagSaveFailedToastTask(this));
            }
        }

    }

    @Override
    public void onTagAdded(boolean isSuccess, JyAlbumTag tag, List<JyAlbumTag> tags) {
        layoutLocked.set(false);
        if (idMode == 0) {
            post(new TagListSetTask(this, tags));
        }
        else {
            if (isSuccess) selectTagLater(tag.getLocalId(), tag, false);
        }
    }

    @Override
    public void onPositionChanged() {
        requestLayout();
    }
    //点击删除按钮来删除标签
    @Override
    public void onDelete() {
        if (selectedTag != null) {
            // A tag of type ADD was never sent to the manager, so it is only removed locally.
            // Saved tags are deleted through the manager by tag id or local id, following idMode.
            if (selectedTag.getAlbumTag().getTagType() == JyAlbumTag.TagType.ADD) {
                removeTagLater();
            }
            else if (idMode == 0) {
                tagManager.deleteTag(selectedTag.getAlbumTag().getTagId());
            }
            else {
                tagManager.deleteTag(selectedTag.getAlbumTag().getLocalId());
            }

            selectedTag = null;

            if (selectionListener != null) selectionListener.onTagCleared();

            requestLayout();
        }
    }

    @Override
    public void onTagDeleted(boolean isSuccess, long id, List<JyAlbumTag> tags) {
        // Unlike the save callbacks, this does not touch layoutLocked, because onDelete never sets
        // it.
        if (idMode == 0) {
            post(new TagListReloadTask(this, isSuccess, tags));
        }
        else {
            if (isSuccess) {
                if (selectionListener != null) {
                    selectionListener.onTagCleared();
                }
                selectTagLater(id, null, true);
                post(new TagDeleteToastTask(this));
            }
        }
    }

    public interface TagSelectionListener {
        void onTagSelected();

        void onTagCleared();
    }
}
