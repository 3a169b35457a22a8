package com.obdarex.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.SynchronousQueue;

/**
 * Stand-in for the analytics upload service: reports (crash reports of CrashHandler) are queued
 * with add() and handed by send() to a looper thread of their own (MessagesQueueThread), which
 * writes them to the Android log. No analytics server is reached; nothing in this project serves
 * one.
 */
public class ReportSender {
    private static final String TAG = "AnalyticsSdkApi";
    private static final int MSG_SEND = 1;

    private final Context context;
    private final MessageHandler messageHandler = new MessageHandler();
    private JSONArray pending = new JSONArray();

    private ReportSender(Context context) {
        this.context = context;
    }

    public static ReportSender create(Context context) {
        return new ReportSender(context.getApplicationContext());
    }

    public synchronized void add(JSONObject report) {
        pending.put(report);
    }

    /**
     * Hands the queued reports to the sender thread and starts a new queue.
     */
    public synchronized void send() {
        JSONArray reports = pending;
        pending = new JSONArray();
        messageHandler.getHandler().obtainMessage(MSG_SEND, reports).sendToTarget();
    }

    /**
     * Owns the sender thread; the thread is started on the first send.
     */
    class MessageHandler {
        private Handler handler;

        synchronized Handler getHandler() {
            if (handler == null) {
                SynchronousQueue<Handler> queue = new SynchronousQueue<>();
                new MessagesQueueThread(this, queue).start();
                try {
                    handler = queue.take();
                } catch (InterruptedException e) {
                    throw new RuntimeException("Can't create a new MessagesQueueHandler", e);
                }
            }
            return handler;
        }

        /**
         * Created on the sender thread, so its messages are handled there.
         */
        class MessagesQueueHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND) {
                    JSONArray reports = (JSONArray) msg.obj;
                    for (int i = 0; i < reports.length(); i++) {
                        Log.i(TAG, context.getPackageName() + " report: " + reports.optJSONObject(i));
                    }
                }
            }
        }
    }
}
