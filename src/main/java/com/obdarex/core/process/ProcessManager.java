/*
 * Routes RequestBundles from callers to a per-user set of processors and fans ResponseEntity
 * events out to registered listeners. A login for a new uid tears down the old processors, builds
 * fresh ones, subscribes to the socket event bus and replays requests that arrived while no
 * processors existed. A logout tears the processors down and drops those requests. Events pass
 * through a one-thread executor, so ProcessEventTask runs them one at a time in submission order.
 * The processors list and the listener map are each guarded by their own monitor.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.util.SparseArray;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.event.HeartbeatEvent;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.PlaceholderPacket;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProcessManager implements LoginUserManager.UserListener, ProcessCallback,
        ProcessListener {
    private static final String TAG = ProcessManager.class.getSimpleName();
    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static ProcessManager instance = new ProcessManager();
    private Context context;
    /**
     * Uid the current processors were built for. clearProcessors resets it to 0, so a later login
     * with any non-zero uid rebuilds.
     */
    private long userId;

    /**
     * Guarded by synchronizing on the list itself. Its order is the order in which processors see
     * each request and event.
     */
    List<BaseProcessor> processors = new ArrayList(15);

    /**
     * Maps an event id to a WeakHashMap used as a weak set of listeners; the Integer values carry
     * no meaning.
     */
    SparseArray<Map<ProcessListener, Integer>> listenersByType =
            new SparseArray<>();

    /**
     * Requests that arrived while the processors list was empty, kept for replay on the next login
     * of a new uid.
     */
    private List<RequestBundle> pendingRequests = new ArrayList<>(100);
    private ExecutorService executor;

    private ProcessManager() {
        // A single worker thread keeps event deliveries serial and in order.
        this.executor = Executors.newFixedThreadPool(1);
    }

    public static ProcessManager getInstance() {
        return instance;
    }

    private void onUserLogined(long userId) {
        // A repeated login for the same uid keeps the current processors and any queued requests.
        if (this.userId == userId) {
            Logger.info(TAG, "userLogined but uid same");
            return;
        }

        Logger.info(TAG, "userLogined");
        // clearProcessors also zeroes userId and unsubscribes, so context and userId are assigned
        // after it.
        clearProcessors();

        this.context = CoreApplication.getContext();
        this.userId = userId;

        createProcessors();

        // Registration happens after the processors exist, so heartbeats triggered by onEvent find
        // the processors in place.
        SocketClientManager.getInstance().getEventBus().register(this);

        // Each queued bundle goes to every processor that accepts it, in list order, and the queue
        // is emptied afterwards. A bundle that no processor accepts is dropped without the log
        // line that routeRequest writes.
        if (this.pendingRequests.size() > 0) {
            synchronized (this.processors) {
                if (this.processors != null && this.processors.size() > 0) {
                    for (RequestBundle bundle : this.pendingRequests) {
                        for (BaseProcessor processor : this.processors) {
                            if (processor.accepts(bundle)) {
                                processor.onMessage(bundle);
                            }
                        }
                    }
                }
            }
            this.pendingRequests.clear();
        }
    }

    private void clearProcessors() {
        this.userId = 0;
        // Unsubscribing first stops the socket bus from delivering new packets while the
        // processors are being destroyed.
        SocketClientManager.getInstance().getEventBus().unregister(this);

        synchronized (this.processors) {
            if (this.processors != null && this.processors.size() > 0) {
                for (BaseProcessor processor : this.processors) {
                    processor.destroy();
                }
                this.processors.clear();
            }
        }
    }

    private void onUserLogout() {
        Logger.info(TAG, "userLogout : " + this.userId);
        clearProcessors();
        // Unlike a relogin, a logout discards requests that were waiting for processors.
        this.pendingRequests.clear();
    }

    /**
     * Adding the same listener twice for an id keeps one entry. The map holds it weakly, so a
     * listener with no other strong reference can vanish from it.
     */
    public void addListener(int eventId, ProcessListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listenersByType) {
            Map<ProcessListener, Integer> listeners = this.listenersByType.get(eventId);
            if (listeners == null) {
                listeners = new WeakHashMap<>();
                this.listenersByType.put(eventId, listeners);
            }
            listeners.put(listener, Integer.valueOf(0));
        }
    }

    /**
     * Removing a listener that was never added, or using an id with no map, does nothing.
     */
    public void removeListener(int eventId, ProcessListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listenersByType) {
            Map<ProcessListener, Integer> listeners = (Map) this.listenersByType.get(eventId);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Public entry point for callers; it shares routeRequest with onProcessMessage.
     */
    public void dispatchRequest(RequestBundle bundle) {
        routeRequest(bundle);
    }

    /**
     * Queues the event for ProcessEventTask on the single executor thread and returns at once;
     * null is ignored.
     */
    @Override
    public void onProcessEvent(ResponseEntity package_) {
        if (package_ != null) {
            ProcessEventTask task = new ProcessEventTask(this, package_);
            this.executor.execute(task);
        }
    }

    /**
     * Hands the packet straight to the socket client without queuing.
     */
    @Override
    public void onSocketEvent(BasePacket package_) {
        SocketClientManager.getInstance().sendCmd(package_);
    }

    @Override
    public void onProcessMessage(RequestBundle package_) {
        routeRequest(package_);
    }

    /**
     * Delivers to every accepting processor, not just the first, so one bundle may reach several.
     * With no processors the bundle is queued instead and nothing is logged.
     */
    private void routeRequest(final RequestBundle package_) {
        if (package_ != null) {
            boolean processed = false;

            synchronized (this.processors) {
                // no processors yet: keep the request until the next login
                if (this.processors == null || this.processors.size() == 0) {
                    this.pendingRequests.add(package_);
                    return;
                }

                if (this.processors != null) {
                    for (BaseProcessor processor : this.processors) {
                        if (processor.accepts(package_)) {
                            processed = true;
                            processor.onMessage(package_);
                        }
                    }
                }
            }

            if (!processed) {
                Logger.info(TAG, "requestCome not processed : " + package_);
            }
        }

    }

    /**
     * Builds the fourteen processors for the current context and uid, each given this manager both
     * as a constructor argument and as its callback. They are constructed outside the lock and
     * added in one locked block, so routeRequest sees either an empty list, and queues, or the
     * full set.
     */
    private void createProcessors() {
        synchronized (this.processors) {
            this.processors.clear();
        }

        BaseProcessor userProcessor = new UserProcessHandler(this.context, this.userId, this);
        BaseProcessor groupProcessor = new GroupManager(this.context, this.userId, this);
        BaseProcessor chatProcessor = new ChatMessageProcessor(this.context, this.userId, this);
        BaseProcessor uploadProcessor = new UploadManager(this.context, this.userId, this);
        BaseProcessor radioProcessor =
                new RadioDownloadManager(this.context, this.userId, this);
        BaseProcessor msgProcessor = new AlbumMessageProcessor(this.context, this.userId, this);
        BaseProcessor loginProcessor = new LoginUserProcess(this.context, this.userId, this);

        BaseProcessor unreadProcessor = new UnreadMessageManager(this.context, this.userId, this);
        BaseProcessor feedProcessor = new FeedProcessCenter(this.context, this.userId, this);
        BaseProcessor commonProcessor = new CommonProcessor(this.context, this.userId, this);
        ScheduleProcessor scheduleProcessor = new ScheduleProcessor(context, this.userId, this);


        BaseProcessor worldProcessor = new WorldDataController(this.context, this.userId, this);
        BaseProcessor liveProcessor = new LiveProcessHandler(this.context, this.userId, this);

        MomentProcess momentProcess = new MomentProcess(this.context, this.userId, this);

        userProcessor.setCallback(this);
        groupProcessor.setCallback(this);
        chatProcessor.setCallback(this);
        uploadProcessor.setCallback(this);
        radioProcessor.setCallback(this);
        msgProcessor.setCallback(this);
        loginProcessor.setCallback(this);
        unreadProcessor.setCallback(this);
        feedProcessor.setCallback(this);
        commonProcessor.setCallback(this);
        scheduleProcessor.setCallback(this);
        worldProcessor.setCallback(this);
        liveProcessor.setCallback(this);

        momentProcess.setCallback(this);

        synchronized (this.processors) {
            this.processors.add(userProcessor);
            this.processors.add(groupProcessor);
            this.processors.add(chatProcessor);
            this.processors.add(uploadProcessor);
            this.processors.add(radioProcessor);
            this.processors.add(msgProcessor);
            this.processors.add(loginProcessor);
            this.processors.add(unreadProcessor);
            this.processors.add(feedProcessor);
            this.processors.add(commonProcessor);
            this.processors.add(scheduleProcessor);
            this.processors.add(worldProcessor);
            this.processors.add(liveProcessor);
            this.processors.add(momentProcess);
        }
    }

    /**
     * Decides between login and logout from LoginUserManager's current state, not from userInfo.
     */
    @Override
    public void onUserLoaded(LoginUserInfo userInfo) {
        if (LoginUserManager.getInstance().isLoggedIn()) {
            onUserLogined(LoginUserManager.getInstance().getUid());
        } else {
            onUserLogout();
        }
    }

    /**
     * The socket EventBus calls this for each PlaceholderPacket once onUserLogined has registered
     * this manager.
     */
    public void onEvent(PlaceholderPacket package_) {
        // The heartbeat is delivered as an event to the listeners of its id.
        HeartbeatEvent heartbeatEvent = new HeartbeatEvent();
        heartbeatEvent.setState(0);
        onProcessEvent(heartbeatEvent);
    }

}
