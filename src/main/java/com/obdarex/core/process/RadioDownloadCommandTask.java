/*
 * Routes a download command on the manager's executor: 327681 goes to startDownload, 327682 to
 * stopDownload, and any other type is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestBundle;

class RadioDownloadCommandTask implements Runnable {
    final RadioDownloadManager owner;
    final RequestBundle command;

    RadioDownloadCommandTask(RadioDownloadManager owner, RequestBundle command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        // These two values must match the codes initFields registers.
        switch (command.getRequestType()) {
            case 327681:
                owner.startDownload(command);
                break;

            case 327682:
                owner.stopDownload(command);
                break;
            default:
                break;
        }
    }
}
