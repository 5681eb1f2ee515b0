package com.talviVan;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL10 display, an RGBA8888 config that MediaCodec can record from, and one OpenGL ES 2.0
 * context, for window surfaces on a SurfaceHolder or a Surface (e.g. an encoder's input).
 */
public class lgEglEnv {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    // Set by eglInit only: touching EGL10 loads the native EGL library.
    private EGL10 mEgl = null;
    private EGLDisplay mDisplay = null;
    private EGLConfig mConfig = null;
    private EGLContext mContext = null;

    /**
     * 0 when ready; -1 without EGL or a display, -2 if it does not initialise, -3 without a config,
     * -4 without a context.
     */
    public int eglInit() {
        try {
            mEgl = (EGL10) EGLContext.getEGL();
        } catch (LinkageError e) {
            return -1;  // no native EGL library (e.g. on a JVM)
        }
        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mDisplay == EGL10.EGL_NO_DISPLAY) return -1;
        if (!mEgl.eglInitialize(mDisplay, new int[2])) return -2;
        int[] attrs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!mEgl.eglChooseConfig(mDisplay, attrs, configs, 1, num) || num[0] < 1) return -3;
        mConfig = configs[0];
        mContext = mEgl.eglCreateContext(mDisplay, mConfig, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        return mContext == EGL10.EGL_NO_CONTEXT ? -4 : 0;
    }

    /** window is a SurfaceHolder, Surface, SurfaceView or SurfaceTexture; EGL_NO_SURFACE on failure. */
    public EGLSurface createWindowSurface(Object window) {
        return mEgl.eglCreateWindowSurface(mDisplay, mConfig, window, new int[]{EGL10.EGL_NONE});
    }

    /** Makes surface current with this context on the calling thread. */
    public boolean makeCurrent(EGLSurface surface) {
        if (surface == null) surface = EGL10.EGL_NO_SURFACE;
        return mEgl.eglMakeCurrent(mDisplay, surface, surface, mContext);
    }

    /** False for a missing surface or a failed swap. */
    public boolean swapBuffers(EGLSurface surface) {
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) return false;
        return mEgl.eglSwapBuffers(mDisplay, surface);
    }
}
