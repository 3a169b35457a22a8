/*
 * Common base for the floating call views; getSurfaceView returns null unless a subclass supplies
 * a video surface.
 */
package com.obdarex.withu.voip;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

public class BaseFloatView extends RelativeLayout {


    public BaseFloatView(Context context) {
        super(context);

    }

    public GLSurfaceView getSurfaceView(){
        return null;
    }
}
