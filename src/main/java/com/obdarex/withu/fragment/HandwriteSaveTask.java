/*
 * Turns the handwriting bitmaps into one PNG file and sends it as an image message. The run first
 * counts the items, not counting a trailing placeholder, and stops with a toast when all of them
 * are blank. Otherwise HandwriteImageComposer builds a single bitmap, which is written under the
 * cache image directory, and a JyMessage pointing at that file is dispatched through
 * ProcessManager. Every UI step (empty toast, reset, clearing after send) is posted with
 * runOnUiThread to one of three small Runnables.
 */
package com.obdarex.withu.fragment;

import android.graphics.Bitmap;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.views.HandwriteImageComposer;
import com.obdarex.withu.views.PaintView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class HandwriteSaveTask implements Runnable {
    final ChatModeHandwriteFragment fragment;

    HandwriteSaveTask(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int itemCount = 0;
        int emptyBitmapCount = 0;

        // Example: [a, blank, placeholder] gives itemCount 2 and emptyBitmapCount 1, so the send
        // goes ahead. [placeholder] alone gives 0 and 0, which counts as empty input. An empty
        // list skips this check entirely.
        if (!fragment.bitmaps.isEmpty()) {
            // 末尾的空白标志不计入
            if (PaintView.isPlaceholder(fragment.bitmaps.get(fragment.bitmaps.size() - 1))) {
                itemCount = fragment.bitmaps.size() - 1;
            } else {
                itemCount = fragment.bitmaps.size();
            }

            int i;
            for (i = 0; i < itemCount; i++) {
                if (PaintView.isBlank(fragment.bitmaps.get(i))) {
                    emptyBitmapCount++;
                }
            }

            if (emptyBitmapCount == itemCount) {
                // Empty Input
                fragment.activity.runOnUiThread(new HandwriteEmptyNotifier(this));
                return;
            }
        }

        // The screen width is passed to the composer along with the bitmaps and paintView.
        HandwriteImageComposer imageCreate = new HandwriteImageComposer(fragment.activity, QinJianApplication.getInstance().getScreenWidth(), fragment.bitmaps, fragment.paintView);

        Bitmap orginBitmap = imageCreate.compose();
        // A null compose result ends the run after releasing the composer. Nothing is written or
        // sent.
        if (orginBitmap == null) {
            fragment.activity.runOnUiThread(new HandwriteResetTask(this));
            imageCreate.release();
            return;
        }

        int width = orginBitmap.getWidth();
        int height = orginBitmap.getHeight();
        // The file name is the current time in milliseconds with ".png", placed in
        // CachePathHelper's image directory.
        String imgUrl = CachePathHelper.getImageDir() + "/" + System.currentTimeMillis() + ".png";
        File img = new File(imgUrl);

        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(img));
            // The bitmap is recycled only after compress has written it. width and height were
            // read before this, so the message can still use them.
            orginBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            stream.flush();
            stream.close();
            if (orginBitmap != null && !orginBitmap.isRecycled()) {
                orginBitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The message is built and dispatched even when the write above threw, since the catch
        // only prints the trace.
        OutgoingMessageRequest response = new OutgoingMessageRequest();
        JyMessage message = new JyMessage();
        message.setToId(fragment.getToId());
        message.setToType(fragment.getToType());
        message.setGid(fragment.getGid());
        message.setMsgType(3);
        message.setSendState(fragment.getChatMode());
        // The size is sent as "width*height" text, for example "720*480".
        message.setImageSize(width + "*" + height);
        message.setImageUrl(imgUrl);
        response.setMessage(message);
        ProcessManager.getInstance().dispatchRequest(response);

        // Clearing the bitmaps and hiding loading happen on the UI thread only after
        // dispatchRequest has returned.
        fragment.activity.runOnUiThread(new HandwriteSentTask(this));
    }
}
