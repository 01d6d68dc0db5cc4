/*
 * Runs the scene as a live wallpaper. Each engine owns a GLSurfaceView subclass whose getHolder
 * returns the engine's surface holder, so the GL thread renders straight into the wallpaper
 * surface. Visibility changes pause and resume that thread. A touch-down queues one renderer step
 * on it, and onDestroy stops it.
 */
package com.zaltatec.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.zaltatec.staticHD.WallRenderer;

/**
 * The live wallpaper: each engine shows a WallRenderer on a GLSurfaceView that draws into the
 * engine's own surface.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;
        private WallRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The view is not added to any window, which is why getHolder and onDestroy are
            // overridden below.
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            renderer = new WallRenderer(GLWallpaperService.this);
            // This must come before setRenderer, because GLSurfaceView refuses a client version
            // once the renderer has started its thread.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(renderer);
            // Without this the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Frames are drawn only while the wallpaper is visible.
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Only the down event steps the renderer, so each tap gives one step and the rest of a
            // gesture adds nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // WallRenderer's fields are read on the GL thread, so the step is applied there.
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        renderer.handleTouchDrag();
                    }
                });
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /**
         * A GLSurfaceView that draws into the engine's surface instead of a window of its own.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView makes its EGL surface from whatever getHolder returns, so this
                // routes drawing to the engine's surface.
                return getSurfaceHolder();
            }

            /**
             * Ends the GL thread, as a detach from a window would.
             */
            void onDestroy() {
                // No window detach ever happens for this view, so this call is the only thing that
                // asks the GL thread to exit, and it waits until the thread does.
                super.onDetachedFromWindow();
            }
        }
    }
}
