/*
 * Draws one album tag as a text label with a dot image on its left or right side, and handles the
 * touch gestures on it. The tag's owner can enter edit mode, flip the label to the other side,
 * drag it, or delete it. For other users' tags, a gesture toggles the dot image into an avatar and
 * back. While editing, moveTo converts the view's pixel position back into the JyAlbumTag's
 * fractional position, using the offset and bounds from the parent layer. beginEdit and finishEdit
 * bracket an edit by saving the position and direction and, when asked, restoring them.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.util.AppUtils;

public class CustomImageTagTextView extends RelativeLayout implements ViewEventListener {
    /**
     * View position captured in onBounds. onProgress adds drag deltas to it.
     */
    private int startX;
    private int startY;
    private JyAlbumTag tag;
    TagEventListener listener;
    private LimitLengthTextView contentText;


    private ImageView leftImage;

    private ImageView rightImage;

    private final int slotSize = 7;

    /**
     * The dot image on the visible side. It must be re-picked through selectActiveImage whenever
     * the direction changes.
     */
    private ImageView activeImage = null;

    private View leftLayout;
    private View rightLayout;

    /**
     * Pixel size against which moveTo clamps and normalises. The layer passes its xScale/yScale
     * here.
     */
    private int boundWidth;
    private int offsetX;
    private int offsetY;

    private int boundHeight;

    public enum TagMode {
        EDIT,
        USERHEAD
    }

    private TagMode mode = null;

    /**
     * Snapshot of position and direction taken in beginEdit. It is null outside edit mode.
     */
    private JyAlbumTag backupTag = null;

    /**
     * Owner id used only to look up the avatar in showUserHead. It is set only through setUserId.
     */
    private long userId;

    private double ratioX;

    private double ratioY;

    private UserLookup userProvider;

    public CustomImageTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomImageTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomImageTagTextView(Context context, JyAlbumTag newTag) {
        super(context);
        tag = newTag;
        initView(context);
    }

    public void setUserProvider(UserLookup provider) {
        userProvider = provider;
    }

    public JyAlbumTag getAlbumTag() {
        return tag;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tagtext, this);
        bindViews();
    }

    @SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" })
    private void bindViews() {
        contentText = (LimitLengthTextView) findViewById(R.id.album_tag_textview);
        // The tag must be set before initView runs. The AttributeSet constructors leave it null,
        // so only the JyAlbumTag constructor gives a usable view.
        contentText.setText(tag.getText());
        contentText.setOnTouchListener(new TagTouchListener(this));

        // The current user's tags and other users' tags get different backgrounds and text
        // colours. Padding is 12dp on the dot side and 10dp on the other side.
        if (tag.getUserId() == LoginUserManager.getInstance().getUid()) {
            if (tag.isLeftSide()) {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_n);
                contentText.setPadding(AppUtils.dpToPxApp(12.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(10.0F), 0);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            }else {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_s);
                contentText.setPadding(AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(12.0F), 0);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));

            }

        }else {
            if (tag.isLeftSide()) {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianduifang_54_n);
                contentText.setPadding(AppUtils.dpToPxApp(12.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(10.0F), 0);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            }else {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianduifang_54_s);
                contentText.setPadding(AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(12.0F), 0);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));

            }
        }

        leftLayout = findViewById(R.id.album_image_left_layout);
        rightLayout = findViewById(R.id.album_image_right_layout);

        leftImage = (ImageView)findViewById(R.id.album_tag_image_left);
        rightImage = (ImageView)findViewById(R.id.album_tag_image_right);

        // Only the owner's tags react to clicks on the dot images.
        if (tag.getUserId() == LoginUserManager.getInstance().getUid()) {
            TagClickListener listener = new TagClickListener(tag.getUserId(), tag.getLocalId());
            leftImage.setOnClickListener(listener);
            rightImage.setOnClickListener(listener);
        }

        if (tag.isLeftSide()) {
            leftLayout.setVisibility(VISIBLE);
            rightLayout.setVisibility(GONE);
            leftImage.setImageResource(R.drawable.n_i_tldian_18);
            activeImage = leftImage;
        }
        else {
            leftLayout.setVisibility(GONE);
            rightLayout.setVisibility(VISIBLE);
            rightImage.setImageResource(R.drawable.n_i_tldian_18);
            activeImage = rightImage;
        }
    }

    public void refreshTag() {
        contentText.setText(tag.getText());
        // The dot shows the same drawable that beginEdit gives UPDATE tags.
        activeImage.setImageResource(R.drawable.n_b_tlguanbi_40_n);
    }

    @Override
    public void onProgress(View view, int x, int y) {
        // Dragging applies only in edit mode and only to the owner's tag. x and y are offsets from
        // the position saved by onBounds.
        if (mode == TagMode.EDIT && tag.getUserId() == LoginUserManager.getInstance().getUid()) {
            int xNew = startX + x;
            int yNew = startY + y;

            moveTo(xNew,yNew);
            if (listener != null) listener.onPositionChanged();
        }
    }

    @Override
    public void onBounds(View view, int left, int top, int right, int bottom) {
        startX = (int) getX();
        startY = (int) getY();
    }

    @Override
    public void onStart(View view) {
        if (mode == TagMode.EDIT) {
            // Flips the side by setting the direction to 180 or 0, then restyles the label for the
            // new side.
            boolean toLeft = !tag.isLeftSide();
            tag.setDirection(toLeft ? 180 : 0);
            selectActiveImage();
            if (tag.isLeftSide()) {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_n);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                contentText.setPadding(AppUtils.dpToPxApp(12.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(10.0F), 0);
                activeImage = leftImage;
                rightLayout.setVisibility(GONE);
                leftLayout.setVisibility(VISIBLE);
            }
            else {
                contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_s);
                contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                contentText.setPadding(AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(7.0F),
                        AppUtils.dpToPxApp(12.0F), 0);
                activeImage = rightImage;
                leftLayout.setVisibility(GONE);
                rightLayout.setVisibility(VISIBLE);
            }
            int pX = (int)getX();
            int pY = (int)getY();
            // Shifts the view by its width minus imageExcess toward the new side. moveTo then
            // clamps the position and recomputes the stored fractions, and onPositionChanged makes
            // the layer lay it out again.
            if (tag.isLeftSide()) pX += getMeasuredWidth() - CustomImageTagLayer.imageExcess; else pX -= getMeasuredWidth() - CustomImageTagLayer.imageExcess;
            moveTo(pX, pY);
            activeImage.setImageResource(R.drawable.n_b_tlguanbi_40_n);
            if (listener != null) listener.onPositionChanged();
        } else if (tag.getUserId() != LoginUserManager.getInstance().getUid()){
            showUserHead();
        }
    }

    private void selectActiveImage() {
        if (tag.isLeftSide()) {
            activeImage = leftImage;
        }
        else {
            activeImage = rightImage;
        }
    }

    public interface TagEventListener {
        void onEditStarted(CustomImageTagTextView tagView);
        void onDelete();
        void onPositionChanged();
    }

    public void setEventListener(TagEventListener newListener) {
        listener = newListener;
    }

    @Override
    public void onEnd(View view) {
        // The first completed gesture on a tag that is not being edited starts editing. beginEdit
        // still ignores tags the user does not own.
        if (mode != TagMode.EDIT) {
            beginEdit();
        }
    }

    @Override
    public void onCancel(View view) { }

    public void finishEdit(boolean isUpdate) {
        mode = null;
        // With isUpdate true, the direction and position from before the edit are restored, and
        // the side images are swapped only if the direction really changed. With false, the edited
        // values are kept.
        if (backupTag != null && isUpdate) {
            boolean wasLeft = tag.isLeftSide();
            tag.setPositionX(backupTag.getPositionX());
            tag.setPositionY(backupTag.getPositionY());
            tag.setDirection(backupTag.getDirection());
            if (tag.isLeftSide() != wasLeft) {
                selectActiveImage();
                leftLayout.setVisibility(tag.isLeftSide() ? VISIBLE : GONE);
                rightLayout.setVisibility(tag.isLeftSide() ? GONE : VISIBLE);
                activeImage.setImageResource(R.drawable.n_b_tlguanbi_40_n);
            }
        }
        // Always applies the own-tag style for the current side.
        if (tag.isLeftSide()) {
            contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_n);
            contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            contentText.setPadding(AppUtils.dpToPxApp(12.0F), AppUtils.dpToPxApp(7.0F),
                    AppUtils.dpToPxApp(10.0F), 0);
        }else {
            contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_s);
            contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            contentText.setPadding(AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(7.0F),
                    AppUtils.dpToPxApp(12.0F), 0);
        }
        // Clearing the backup means that a second call cannot restore it again.
        backupTag = null;
    }

    public void beginEdit() {
        // Only the tag's owner can edit it.
        if (tag.getUserId() != LoginUserManager.getInstance().getUid()) return;
        // Tags that are already saved show the edit drawable on the dot as soon as editing starts.
        // ADD tags get it from refreshTag.
        if (tag.getTagType() == JyAlbumTag.TagType.UPDATE) {
            selectActiveImage();
            activeImage.setImageResource(R.drawable.n_b_tlguanbi_40_n);
        }
        if (tag.isLeftSide()) {
            contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_n);
            contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            contentText.setPadding(AppUtils.dpToPxApp(12.0F), AppUtils.dpToPxApp(7.0F),
                    AppUtils.dpToPxApp(10.0F), 0);
        }else {
            contentText.setBackgroundResource(R.drawable.n_a_biaoqianziji_54_s);
            contentText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            contentText.setPadding(AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(7.0F),
                    AppUtils.dpToPxApp(12.0F), 0);
        }
        mode = TagMode.EDIT;

        // keep the current position and direction so they can be restored on cancel
        backupTag = new JyAlbumTag();
        backupTag.setPositionX(tag.getPositionX());
        backupTag.setPositionY(tag.getPositionY());
        backupTag.setDirection(tag.getDirection());
        // This notifies the layer, which ends any other selected tag and records this one as the
        // selected tag.
        if (listener != null) listener.onEditStarted(this);
    }

    public boolean isUserHeadMode() {
        return mode == TagMode.USERHEAD;
    }

    private void showUserHead() {
        if (tag.getUserId() != LoginUserManager.getInstance().getUid()) {
            // A second call switches back to the wrap-content dot and clears the mode.
            if (isUserHeadMode()) {
                selectActiveImage();
                LayoutParams params = (LayoutParams) activeImage.getLayoutParams();
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.WRAP_CONTENT;

                activeImage.setImageResource(R.drawable.n_i_tldian_18);
                mode = null;
            }
            else {
                selectActiveImage();
                LayoutParams params = (LayoutParams) activeImage.getLayoutParams();
                // Enlarges the dot to the avatar size and fills it from the user's avatar url. An
                // empty url gets the placeholder resource instead.
                params.width = AppUtils.getDimensionOrZero(R.dimen.album_tag_imagesize);
                params.height = AppUtils.getDimensionOrZero(R.dimen.album_tag_imagesize);

                String url = userProvider.findUser(userId).getAvatarUrl();
                if (!TextUtils.isEmpty(url)) {
                    AvatarLoader.loadImageOrPlaceholder(url, R.drawable.n_i_morentouxiang_200, activeImage);
                }
                else {
                    ImageLoaderHelper.showResource(activeImage, R.drawable.n_i_morentouxiang_200);
                }
                mode = TagMode.USERHEAD;
            }
        }
    }

    public class TagClickListener implements OnClickListener {
        final CustomImageTagTextView textView = CustomImageTagTextView.this;
        long ownerId;
        long tagId;

        public TagClickListener(long id, long tag) {
            ownerId = id;
            tagId = tag;
        }

        @Override
        public void onClick(View v) {
            // Deleting a saved tag first asks for confirmation in a dialog. An unsaved tag owned
            // by the current user is deleted at once, and its edit ends without restoring the
            // backup.
            if (tag.getTagType() == JyAlbumTag.TagType.UPDATE) {
                new ConfirmDialog.Builder(getContext())
                        .setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel),new TagCancelListener(this))
                        .setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new TagDeleteConfirmListener(this))
                        .setMessage(AppUtils.getStringRes(R.string.album_delete_confirm))
                        .create().show();
            }
            else if (ownerId == LoginUserManager.getInstance().getUid()) {
                if (listener != null) listener.onDelete();
                finishEdit(false);
            }
        }

    }

    public void setOffset(int xOffset, int yOffset) {
        offsetX = xOffset;
        offsetY = yOffset;
    }

    public void setBounds(int width, int height) {
        boundWidth = width;
        boundHeight = height;
    }

    public void setUserId(long id) {
        userId = id;
    }

    private void moveTo(int moveX, int moveY) {
        int x = moveX;
        int y = moveY;


        // Clamps the view inside the bounds. With offsetX 40, boundWidth 1000 and width 200, x =
        // 1000 is pulled back to 840.
        if (x - offsetX < 0) {
            x = offsetX;
        }else if (x + getWidth() - offsetX > boundWidth){
            x = boundWidth - getWidth() + offsetX;
        }

        if (y - offsetY < 0) {
            y = offsetY;
        } else if (y + getHeight() - offsetY >= boundHeight) {
            y = boundHeight - getHeight() + offsetY;
        }

        // Inverse of the parent layer's onLayout. The anchor is imageExcess px inside the left
        // edge, or imageExcess px inside the right edge. Continuing the example with imageExcess
        // 10 on the right side: (840 − 40 + 200 − 10) / 1000 = 0.99.
        if (tag.isLeftSide()) {
            ratioX = (double)(x - offsetX + CustomImageTagLayer.imageExcess) / boundWidth;
        }
        else {
            ratioX = (double)(x - offsetX + getWidth() - CustomImageTagLayer.imageExcess) / boundWidth;
        }
        // The vertical anchor is the view's centre, matching onLayout's thisY ± height / 2.
        // getHeight() / 2 uses integer division.
        ratioY = (double) (getHeight() / 2 + y - offsetY) / boundHeight;

        tag.setPositionX(ratioX);
        tag.setPositionY(ratioY);
    }
}
