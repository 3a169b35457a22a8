package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.obdarex.core.util.Logger;

/**
 * Base for chat-mode panels. It reads recipient type, recipient id, group id and chat mode from
 * the host activity and reports tab changes back to it.
 */
public class ChatModeBaseFragment extends QinJianBaseFragment {
    private ChatModeBaseFragment.TabDataProvider tabProvider;
    private ChatModeBaseFragment.TabListener tabListener;
    /**
     * Tab used before any setTab call.
     */
    protected int currentTab = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both TabListener and TabDataProvider, or attaching
        // throws ClassCastException.
        tabListener = (ChatModeBaseFragment.TabListener) activity;
        tabProvider = (ChatModeBaseFragment.TabDataProvider) activity;
    }

    /**
     * create fragment instance
     */
    public static ChatModeBaseFragment createFragment(Class<? extends ChatModeBaseFragment> clazz) {
        // Returns null if instantiation fails, so callers must check. Subclasses need an
        // accessible no-argument constructor.
        ChatModeBaseFragment fragment = null;
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(new Bundle());
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    public void onTabChanged(int tab) {
    }

    /**
     * change tab
     */
    protected void setTab(int tab) {
        currentTab = tab;
        // The host listener is told about the change before the subclass hook onTabChanged runs.
        notifyTabChanged(currentTab);
        onTabChanged(currentTab);
    }

    /**
     * notify listener after tab changed
     */
    public void notifyTabChanged(int tab) {
        if (null != tabListener)
            tabListener.onTabSelected(tab);
    }

    @Override
    protected void finalize() throws Throwable {
        Logger.info(tag, "finalize");

        super.finalize();
    }

    /**
     * get the recipient type
     * @return toType
     */
    public int getToType() {
        // Before attach, this getter and the three below return 0.
        return null != tabProvider ? tabProvider.readToType() : 0;
    }

    /**
     * get the recipient id
     * @return toId
     */
    public long getToId() {
        return null != tabProvider ? tabProvider.readToId() : 0;
    }

    /**
     * get the group id
     * @return gid
     */
    public long getGid() {
        return null != tabProvider ? tabProvider.readGid() : 0;
    }

    /**
     * 获取表情面板标志
     */
    public int getChatMode() {
        return null != tabProvider ? tabProvider.readChatMode() : 0;
    }

    public interface TabListener {
        void onTabSelected(int tab);
    }

    public interface TabDataProvider {
        int readToType();

        long readToId();

        long readGid();

        int readChatMode();
    }
}
