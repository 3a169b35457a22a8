/*
 * Runnable that setSoundEnabled posts to the main looper. It stores the new sound flag on the
 * presenter and recolours the record button: cc1 when enabled and cc13 when disabled.
 */
package com.obdarex.withu.live.chat;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class SoundStateUpdater implements Runnable {
    final SoundRecordPresenter presenter;
    final boolean enabled;

    SoundStateUpdater(SoundRecordPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.presenter.soundEnabled = this.enabled;
        if (this.enabled) {
            this.presenter.recordText.setTextColor(AppUtils.getColorOrDefault(R.color.cc1));
        } else {
            this.presenter.recordText.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
        }
    }
}
