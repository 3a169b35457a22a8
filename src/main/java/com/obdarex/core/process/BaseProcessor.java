/*
 * Base for per-user processors that filter incoming requests, socket responses and wrapped packets
 * by integer code and pass results on to two listeners. The constructor creates two single-thread
 * executors, fills state through four overridable hooks in a fixed order, and then registers with
 * the socket client's event bus; destroy undoes both. A shared stopped flag makes the code filters
 * return false once destroy has run. Subclasses fill the four code sets and override the empty
 * handle methods, and the dispatch helpers forward results outward.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessCallback;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.socket.message.BasePacket;
import com.obdarex.core.socket.message.BaseResponse;
import com.obdarex.core.socket.message.PacketWrapper;
import com.obdarex.core.socket.message.PlaceholderPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseProcessor {

    protected final String tag = this.getClass().getSimpleName();

    /**
     * Set only by destroy and never cleared, so a destroyed processor stays inert.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    protected Context context;
    /**
     * Each pool has one thread, so tasks submitted to the same executor run one at a time in
     * submission order.
     */
    protected ExecutorService executor;
    protected ExecutorService secondaryExecutor;
    protected long userId;
    protected ProcessListener callback;
    protected ProcessCallback listener;
    /**
     * Request types that accepts lets through; it stays empty unless a subclass adds codes, so by
     * default nothing is accepted.
     */
    protected Set<Integer> messageCodes;
    protected Set<Integer> enabledCodes;
    /**
     * socketCodes is checked against a BaseResponse's type, and entityCodes against the type of
     * the packet inside a PacketWrapper.
     */
    protected Set<Integer> socketCodes;
    protected Set<Integer> entityCodes;


    public BaseProcessor(Context context, long userId, ProcessCallback listener) {
        this.context = context;
        this.executor = Executors.newFixedThreadPool(1);
        this.secondaryExecutor = Executors.newFixedThreadPool(1);
        this.userId = userId;
        this.listener = listener;

        this.messageCodes = new HashSet<>();
        this.enabledCodes = new HashSet<>();
        this.socketCodes = new HashSet<>();
        this.entityCodes = new HashSet<>();

        // The hooks run inside this constructor, before any subclass field initializer or
        // constructor body, so overrides can rely only on what the base has set. Registration
        // comes last, so the code sets are filled before the bus is given this instance.
        initFields();
        registerListeners();
        initStorage();
        startTasks();
        SocketClientManager.getInstance().getEventBus().register(this);
    }

    public void destroy() {
        // The flag is raised before unregistering and shutting down, so events still arriving are
        // rejected by the filters.
        this.stopped.set(true);
        SocketClientManager.getInstance().getEventBus().unregister(this);
        if (this.executor != null) {
            // shutdownNow interrupts a running task and drops queued ones; the fields are then
            // nulled, so code that submits work must expect null after destroy.
            this.executor.shutdownNow();
            this.executor = null;
        }
        if (this.secondaryExecutor != null) {
            this.secondaryExecutor.shutdownNow();
            this.secondaryExecutor = null;
        }
    }


    public boolean accepts(RequestBundle event) {
        // Example: with messageCodes {8204}, a bundle of type 8204 returns true until destroy; a
        // null bundle returns false.
        return !stopped.get() && event != null && messageCodes.contains(event.getRequestType());
    }

    public void onMessage(RequestBundle event) {
    }

    public void setCallback(ProcessListener callback) {
        this.callback = callback;
    }


    public boolean isCodeEnabled(int code) {
        return !stopped.get() && enabledCodes.contains(code);
    }

    public void onServiceMessage(ResponseEntity event) {

    }

    public void onEvent(final BaseResponse event) {
        if (!stopped.get() && socketCodes.contains(event.getType())) {
            handleSocketEvent(event);
        }
    }


    protected void handleSocketEvent(final BaseResponse event) {
    }

    public void onEvent(final PacketWrapper event) {
        if (!stopped.get() && entityCodes.contains(event.getPacket().getType())) {
            handleEntityEvent(event);
        }
    }

    protected void handleEntityEvent(final PacketWrapper event) {
    }

    /**
     * Any placeholder packet triggers onReset, with no stopped check or code check.
     */
    public void onEvent(PlaceholderPacket packet) {
        onReset();
    }

    protected UserDbManager openDatabase() {
        // Opens the database instance for this processor's context and user id.
        return UserDbManager.getInstance(this.context, this.userId);
    }

    protected void onReset() {

    }

    /**
     * All three dispatch helpers drop the value without error when it or the target listener is
     * null.
     */
    protected void dispatchEvent(ResponseEntity event) {
        if (event != null && callback != null) {
            callback.onProcessEvent(event);
        }
    }

    protected void dispatchResponse(BasePacket response) {
        if (response != null && listener != null) {
            listener.onSocketEvent(response);
        }
    }

    protected void dispatchMessage(RequestBundle event) {
        if (event != null && listener != null) {
            listener.onProcessMessage(event);
        }
    }


    protected void initFields() {
    }

    protected void registerListeners() {

    }

    protected void initStorage() {

    }

    protected void startTasks() {
        // do nothing
    }

}
