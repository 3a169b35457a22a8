package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.event.LiveBrarragePullResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 视频直播弹幕消息队列的调度
 *
 */
public class BarrageDispatcher implements ProcessListener {
    public interface BarrageBatchListener {
        void onChat(List<JyLiveBrarrage> list);

        void onLike(List<JyLiveBrarrage> list);

        void onNotice(List<JyLiveBrarrage> list);
    }

    private long roomId;
    /**
     * -1 lets a first tick at second 0 count as following on from the previous tick.
     */
    private int lastSecond = -1;
    private BarrageBatchListener listener;
    /**
     * Set from each fetch response; while it is false, no further offsets are requested.
     */
    private boolean autoFetch = true;

    public BarrageDispatcher(long roomId) {
        this.roomId = roomId;
        ProcessManager.getInstance().addListener(1114126, this);
    }

    public void setListener(BarrageBatchListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    /**
     * Guarded by its own monitor. The listener is also called while it is held, so fetch results
     * wait for the callbacks.
     */
    private Set<JyLiveBrarrage> pending = Collections.synchronizedSet(new TreeSet<JyLiveBrarrage>());

    /**
     * Meant to be called once per second. A repeated second is ignored. A gap or a backwards step,
     * such as 5 then 9, empties the queue and refetches from the new second.
     */
    public void onTimeTick(int second) {
        try {
            if (lastSecond == second) return;
            synchronized (pending) {
                // Second 5 gives the window [5000, 6000) ms.
                long now = second * 1000;
                long next = 1000L + now;
                if (second - 1 != lastSecond) {
                    pending.clear();
                    LiveCommandSender.requestPullBarrage(roomId, now);
                    return;
                }
                if (pending.size() > 0) {
                    List<JyLiveBrarrage> chats = new ArrayList<>();
                    List<JyLiveBrarrage> likes = new ArrayList<>();
                    List<JyLiveBrarrage> notices = new ArrayList<>();

                    Iterator<JyLiveBrarrage> it = pending.iterator();
                    while (it.hasNext()) {
                        JyLiveBrarrage brarrage = it.next();
                        // Older items are removed. Items inside the window are dispatched but stay
                        // queued until the next tick drops them as old. The break assumes the set
                        // yields offsets in ascending order.
                        if (brarrage.getOffset() < now) {
                            it.remove();
                        } else if (brarrage.getOffset() >= now && brarrage.getOffset() < next) {
                            switch (brarrage.getMessageType()) {
                                case 1:
                                    chats.add(brarrage);
                                    break;
                                case 2:
                                    likes.add(brarrage);
                                    break;
                                case 5:
                                    notices.add(brarrage);
                                    break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (listener != null) {
                        if (!chats.isEmpty()) {
                            listener.onChat(chats);
                        }
                        if (!likes.isEmpty()) {
                            listener.onLike(likes);
                        }
                        if (!notices.isEmpty()) {
                            listener.onNotice(notices);
                        }
                    }

                    // Prefetches when the last queued offset is less than 10 s ahead; at second 5
                    // the limit is 15000.
                    if (autoFetch) {
                        List<JyLiveBrarrage> list = new ArrayList<>(pending);
                        if (list.isEmpty()) {
                            LiveCommandSender.requestPullBarrage(roomId, now);
                        } else {
                            JyLiveBrarrage last = list.get(list.size() - 1);
                            if (last.getOffset() < (second + 10) * 1000) {
                                LiveCommandSender.requestPullBarrage(roomId, last.getOffset());
                            }
                        }
                        list.clear();
                    }
                } else {
                    if (autoFetch)
                        LiveCommandSender.requestPullBarrage(roomId, now);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs after early returns and exceptions, so the next tick compares against this
            // second.
            lastSecond = second;
        }
    }

    public void release() {
        ProcessManager.getInstance().removeListener(1114126, this);
        pending.clear();
        listener = null;
    }

    private void onBarrageFetched(ResponseEntity responseEntity) {
        if (responseEntity instanceof LiveBrarragePullResponse) {
            LiveBrarragePullResponse list = (LiveBrarragePullResponse) responseEntity;
            if (list.getResultCode() == 0) {
                if (list.getLiveId() == roomId) {
                    autoFetch = list.isPartial();
                    List<JyLiveBrarrage> results = list.getBrarrages();
                    if (results != null && !results.isEmpty()) {
                        synchronized (pending) {
                            pending.addAll(results);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        if (responseEntity == null) return;
        switch (responseEntity.getEventId()) {
            case 1114126:
                onBarrageFetched(responseEntity);
                break;
            default:
                break;
        }
    }
}
