/*
 * Applies a Matrix carried in a Message to the ClipLayout's preview image. When arg1 is 1, it also
 * copies that matrix into the layout's current and saved matrices and resets touchMode to 0.
 */
package com.obdarex.withu.views;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

/**
 * Synchronize the current matrix of preview imageview with the clipping
 * layout.
 * 
 *
 */
class ClipMatrixHandler implements Handler.Callback {
	
	final ClipLayout clipLayout;

	ClipMatrixHandler(ClipLayout clipLayout) {
		this.clipLayout = clipLayout;
	}

	@Override
	public boolean handleMessage(Message msg) {
		final Matrix synchedImageMatrix = (Matrix) msg.obj;
		clipLayout.imageView.setImageMatrix(synchedImageMatrix);

		if (msg.arg1 == 1) {
			clipLayout.currentMatrix.set(synchedImageMatrix);
			clipLayout.savedMatrix.set(synchedImageMatrix);
			clipLayout.touchMode = 0;
		}
		// Returning true marks the message as handled.
		return true;
	}

};
