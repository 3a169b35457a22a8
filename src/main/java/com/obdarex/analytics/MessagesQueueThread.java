/*
 * Runs an Android message loop on its own thread and hands a MessagesQueueHandler bound to that
 * loop to whichever thread waits on the SynchronousQueue.
 */
package com.obdarex.analytics;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.SynchronousQueue;

class MessagesQueueThread extends Thread
  {
    final ReportSender.MessageHandler owner;
    final SynchronousQueue queue;

    MessagesQueueThread(ReportSender.MessageHandler messageHandler, SynchronousQueue handlerQueue)
    {
      this.owner = messageHandler;
      this.queue = handlerQueue;
    }

    @Override
    public void run()
    {
      Looper.prepare();

      try
      {
        // The handler is created after Looper.prepare so it binds to this thread's looper; put
        // blocks until another thread takes it.
        this.queue.put(this.owner.new MessagesQueueHandler());
      } catch (InterruptedException e) {
        throw new RuntimeException("Can't create a new MessagesQueueHandler", e);
      }

      try
      {
        Looper.loop();
      }
      catch (RuntimeException re) {
        Log.e("AnalyticsSdkApi", "MessagesQueue thread died", re);
      }
    }
  }
