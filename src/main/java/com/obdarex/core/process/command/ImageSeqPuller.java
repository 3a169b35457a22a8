/*
 * Packs a pull request into a RequestBundle and hands it to ProcessManager for dispatch.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

public class ImageSeqPuller {
	public static void requestPull(long gid, int totype, long toid, long imgseq, int pulltype, int pullsize) {
        RequestBundle bundle = new RequestBundle(262158);
        // The receiver must read these arguments under the same keys, with matching long and int
        // getters.
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putInt("key_totype", totype);
        args.putLong("key_toid", toid);
        args.putLong("key_imgseq", imgseq);
        args.putInt("key_pulltype", pulltype);
        args.putInt("key_pullsize", pullsize);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
	}
}
