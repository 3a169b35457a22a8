/*
 * Completes an outbound share once a FeedShareOutResponse arrives, using the URL from the response
 * and the Moment held by the owning ShareDialog. It builds a title, a description naming the
 * author (or the chat_self string for the current user) and an image, then acts on
 * dialog.shareChannel: Weibo appends the returned mention, the other social channels go to
 * ImageDisplayHelper.displayImage, and channel 4 copies the URL. On success the dialog is
 * cancelled; on failure only the server message is toasted and the dialog stays open.
 */
package com.obdarex.withu.util;

import android.content.ClipData;
import android.os.Build;
import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.event.FeedShareOutResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;

/**
 * Runs on the dialog's handler when a FeedShareOutResponse arrives. The response name is the share
 * URL and its title is the Weibo mention.
 */
class ShareActionTask implements Runnable {
	final ResponseEntity result;
	final ShareDialog dialog;

	ShareActionTask(ShareDialog dialog, ResponseEntity result) {
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void run() {
		// The cast holds because ShareDialog posts this task only for a FeedShareOutResponse.
		FeedShareOutResponse response = (FeedShareOutResponse) this.result;
		if (result.getResultCode() == 0) {
			String shareUrl = response.getUrl();
			String shareTitle = null, shareDesc = null, imageUrl = null;
			boolean shareAvater = false;

			if (dialog.entity != null) {
				dialog.shareUrl = dialog.entity.getGroupName();

				shareTitle = "分享" + dialog.entity.getNick() + "的动态";
				String name = ((dialog.entity.getUid() == LoginUserManager
						.getInstance().getUid()) ? AppUtils
						.getStringRes(R.string.chat_self) : dialog.entity
						.getNick());
				shareDesc = String.format(
						AppUtils.getStringRes(R.string.share_desc), name);

				// The first album image is preferred; when the moment has none, the author's
				// avatar is used and shareAvater tells displayImage so.
				imageUrl = dialog.getShareText();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = dialog.entity.getAvatar();
					shareAvater = true;
				}
			}

			switch (dialog.shareChannel) {
			case 3:
				// Mention normalisation: "alice" becomes "@alice " and "@alice" becomes "@alice ",
				// so a mention always ends with a space.
				String share_desc_wb = response.getShareAt();
				if (!TextUtils.isEmpty(share_desc_wb)) {
					if (!share_desc_wb.startsWith("@")) {
						share_desc_wb = "@" + share_desc_wb.trim() + " ";
					} else {
						share_desc_wb += " ";
					}
				}
				String name = ((dialog.entity.getUid() == LoginUserManager
						.getInstance().getUid()) ? AppUtils
						.getStringRes(R.string.chat_self) : dialog.entity
						.getNick());
				shareDesc = String.format(
						AppUtils.getStringRes(R.string.share_desc_wb), name)
						+ share_desc_wb;
				ImageDisplayHelper.displayImage(dialog.context, shareTitle,
						shareDesc, shareUrl, imageUrl, dialog.shareChannel,
						shareAvater);
				break;
			case 2:
			case 6:
			case 7:
			case 1:
				// The description comes before the title here, the reverse of the Weibo call
				// above.
				ImageDisplayHelper.displayImage(dialog.context, shareDesc,
						shareTitle, shareUrl, imageUrl, dialog.shareChannel,
						shareAvater);
				break;
			case 4:
				// Newer SDK levels use the content ClipboardManager with ClipData; older ones fall
				// back to the text ClipboardManager.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager cm = (android.content.ClipboardManager) dialog
							.getContext().getSystemService(
									dialog.getContext().CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("Label", shareUrl);
					cm.setPrimaryClip(clipData);
				} else {
					android.text.ClipboardManager cm = (android.text.ClipboardManager) dialog
							.getContext().getSystemService(
									dialog.getContext().CLIPBOARD_SERVICE);
					cm.setText(shareUrl);
				}
				ToastUtils.showToast(AppUtils
						.getStringOrEmpty(R.string.share_copy_success));
				break;

			}
			// Any other channel value shares nothing but still closes the dialog.
			dialog.cancel();
		} else {
			ToastUtils.showToast(result.getResultMsg());
		}
	}

}
