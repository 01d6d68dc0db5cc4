/*
 * A GLSurfaceView that can be built from layout XML through its two-argument constructor; its
 * setRenderer overload takes a KRenderer and passes it to the base method.
 */
package com.zaltatec.staticHD;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

@SuppressWarnings("ALL")
public class OverGLSurface extends GLSurfaceView {

    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(KRenderer renderer) {
        super.setRenderer(renderer);
    }

}
