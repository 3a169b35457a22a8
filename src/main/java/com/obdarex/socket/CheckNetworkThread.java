/*
 * Polls a server's TCP port until a connection succeeds, then tells a listener once that the
 * network is back and ends. Each round reads the IP and port from a weakly held config provider
 * and tries a five-second connect. On failure it waits for the next delay from a shared rotating
 * list. With useAlarm set, a wake-up alarm is scheduled for the same moment, and its broadcast,
 * passed through SocketCheckNetReceiver to an inner receiver, interrupts the sleep. quit stops the
 * loop from another thread, and the alarm and receiver are cleaned up when run ends.
 */
package com.obdarex.socket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdarex.socket.api.SocketConfigProvider;
import com.obdarex.socket.log.SocketLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckNetworkThread extends Thread {
	public static interface NetAvailableListener {
		public void onNetAvailable();
	}

	private Context context;
	/**
	 * Held weakly so this thread does not keep the provider alive; once it is collected, ip stays
	 * null and the loop stops.
	 */
	private WeakReference<SocketConfigProvider> configRef;
	private boolean running = true;
	private boolean useAlarm = false;
	private NetAvailableListener listener;

	/**
	 * 重复延时时间列表(单位ms)
	 */
	private final static List<Long> retryDelays = new ArrayList<Long>();
	static {
		// The list is static and shared by every instance, and run rotates it, so the position
		// carries over between threads. Failures one to ten wait 3000 ms, the eleventh waits 30000
		// ms, and the twelfth is back to 3000 ms.
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (3 * 1000));
		retryDelays.add((long) (30 * 1000));
	}
	
	private class CheckNetReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			SocketLog.log("CheckNetInnerReceiver");
			// Interrupting ends the thread's sleep early, so it retries when the alarm fires
			// instead of after the full delay.
			if (running) {
				interrupt();
				}
		}
	}

	public CheckNetworkThread(Context context,
			SocketConfigProvider configProvider, NetAvailableListener listener, boolean useAlarm) {
		this.context = context.getApplicationContext();
		configRef = new WeakReference<SocketConfigProvider>(
				configProvider);
		this.listener = listener;
		this.useAlarm = useAlarm;
	}

	public synchronized void quit() {
		running = false;
		// The interrupt cuts a pending sleep short, so the running check after it ends the loop
		// without waiting out the delay.
		interrupt();
	}

	@Override
	public void run() {
		SocketLog.log("检测网络是否存在");
		PendingIntent pendingIntent = null;
		AlarmManager am = null;
		CheckNetReceiver checkreceiver = null;
		if (useAlarm) {
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			checkreceiver = new CheckNetReceiver();
			SocketCheckNetReceiver.register(context, checkreceiver);
			Intent scanIntent = new Intent(context, SocketCheckNetReceiver.class);
			scanIntent.setAction("com.obdarex.qlove.checknetreceiver");
			// Request code 1 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so
			// the cancels in and after the loop target the alarm set earlier.
			pendingIntent = PendingIntent.getBroadcast(context, 1, scanIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		while (true) {
			String ip = null, pt = null;
			if (configRef != null && configRef.get() != null) {
				Map<String, String> config = configRef.get()
						.getServerParams();
				ip = config.get("key_ip").toString();
				pt = config.get("key_port").toString();
			}
			SocketLog.log("CheckNetworkThread ip : " + ip);
			SocketLog.log("CheckNetworkThread port : " + pt);
			// Missing or empty config ends the thread without notifying the listener.
			if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(pt)) {
				break;
			}
			// 判断连接是否断开
			boolean isConnected = true;
			Socket socket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(ip,
					Integer.parseInt(pt));
			try {
				socket.connect(remoteAddr, 5000);
				SocketLog.log("CheckNetworkThread connect success");
			} catch (IOException e) {
				SocketLog.log("CheckNetworkThread exception : " + e);
				isConnected = false;
				e.printStackTrace();
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Checked before notifying, so a thread quit during the connect attempt does not
			// report the network.
			if (!running) {
				break;
			}
			if (isConnected) {
				SocketLog.log("CheckNetworkThread notify net come");
				if (running && listener != null) {
					listener.onNetAvailable();
				}
				break;
			}

			// Takes the front delay and moves it to the back, so the list cycles.
			long delay = retryDelays.remove(0);
			retryDelays.add(delay);
			if (useAlarm) {
				// Cancelling first keeps only the latest alarm pending for this intent.
				am.cancel(pendingIntent);
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delay, pendingIntent);
			}

			try {
				SocketLog.log("CheckNetworkThread sleep before : " + delay );
				Thread.sleep(delay);
				SocketLog.log("CheckNetworkThread sleep after");
			} catch (InterruptedException e) {
				SocketLog.log("CheckNetworkThread sleep exception : " + e);
				e.printStackTrace();
			}
			
			
			if (!running) {
				break;
			}

		}
		SocketLog.log("CheckNetworkThread finish");
		if (pendingIntent != null) {
			am.cancel(pendingIntent);
		}

		if (checkreceiver != null) {
			SocketCheckNetReceiver.unregister(context, checkreceiver);
		}
	}
}
