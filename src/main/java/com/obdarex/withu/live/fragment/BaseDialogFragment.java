package com.obdarex.withu.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's dialog fragments. Like QinJianBaseFragment it keeps the attached activity and
 * subscribes to ProcessManager for every type in subscribedTypes. Subclasses fill in the steps:
 * configureStyle and onPrepare in onCreate, createView and bindViews for the content, setupDialog
 * once the dialog exists. The back key reaches onBackPressed (BackKeyListener), a dismissal
 * reaches onDialogDismissed (DialogDismissListener).
 */
public class BaseDialogFragment extends DialogFragment implements ProcessListener {

    public String tag = getClass().getSimpleName();
    protected Set<Integer> subscribedTypes = new HashSet<Integer>();
    public Activity activity;
    public Activity context;
    boolean backKeyDown;
    private long lastClickTime = 0;
    private int lastClickId = 0;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureStyle();
        onPrepare(savedInstanceState);
        registerEvents();
        for (Integer type : subscribedTypes) {
            ProcessManager.getInstance().addListener(type, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new BackKeyListener(this));
            dialog.setOnDismissListener(new DialogDismissListener(this));
            setupDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Integer type : subscribedTypes) {
            ProcessManager.getInstance().removeListener(type, this);
        }
    }

    protected void configureStyle() {
    }

    protected void onPrepare(Bundle savedInstanceState) {
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void bindViews(View rootView, Bundle savedInstanceState) {
    }

    protected void setupDialog() {
    }

    protected void registerEvents() {
    }

    /**
     * The back key closes the dialog unless a subclass does more.
     */
    protected void onBackPressed() {
        dismiss();
    }

    /**
     * The dialog's dismiss listener is DialogDismissListener; this hands the dismissal on to
     * DialogFragment, which removes the fragment.
     */
    protected void onDialogDismissed() {
        onDismiss(getDialog());
    }

    public void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * True when this click comes within 500 ms of the previous one, as in QinJianBaseFragment.
     */
    protected boolean isDoubleClick(View v) {
        if (v == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (lastClickId == 0) {
            lastClickId = v.getId();
            lastClickTime = currentTime;
            return false;
        }
        boolean flag = currentTime - lastClickTime <= 500;
        lastClickTime = currentTime;
        lastClickId = v.getId();
        return flag;
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
    }
}
