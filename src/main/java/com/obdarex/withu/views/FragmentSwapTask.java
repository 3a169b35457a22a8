/*
 * First sizes the panel area for the clicked view's id. Then, if the fragment manager, panel
 * container and current fragment all exist, it puts the current fragment into the panel container.
 */
package com.obdarex.withu.views;

import android.view.View;

/**
 * A task for showing fragment widget. It calls
 * {@link CustomChatModeLayout#applyKeyboardLayout(int, boolean)}.
 *
 */
class FragmentSwapTask implements Runnable {
    final CustomChatModeLayout layout;
    
    final View view;
    
    FragmentSwapTask(CustomChatModeLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        layout.applyKeyboardLayout(view.getId(), true);
        if (null != layout.fragmentManager && layout.keyboardLayout != null && layout.currentFragment != null) {
            // The fragment is tagged by its simple class name. commitAllowingStateLoss avoids an
            // exception if this runs after the host has saved its state.
            layout.fragmentManager.beginTransaction().replace(layout.keyboardLayout.getId(),
            		layout.currentFragment, layout.currentFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
