/*
 * Shows one picture source at a time on an OpenGL ES 2 surface: a solid colour, a planar YUV
 * frame, a Bitmap, or frames that a hardware decoder writes into a SurfaceTexture, optionally
 * repeated as side-by-side or grid copies. Callers push content through onDrawd or the decoder;
 * each push sets the renderer's DrawType and requests a frame. onDrawFrame then runs on the GL
 * thread: it uploads new data, renders decoder frames into an offscreen framebuffer, serves at
 * most one queued snapshot into a capture framebuffer, and finally draws to the window. Snapshot
 * pixels are read back with glReadPixels on the GL thread and turned into callbacks or a JPEG on a
 * worker thread. Touches rotate, fling and zoom the picture through lgRectangle1 fields, a
 * Decelerate thread eases flings out, and redraw requests pass through a Handler on the creating
 * thread, while recording swaps rendered frames into a hardware encoder's EGL surface.
 */
package com.talviVan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;

import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.zenvevan.xiaoming.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Both interfaces let the decoder and its SurfaceTexture call back into the view; onFrameAvailable
 * is what switches drawing over to decoder frames.
 */
public class lxGlView extends GLSurfaceView implements lgHwDecoder1.lgHwDecoderInterface,SurfaceTexture.OnFrameAvailableListener{
    private static final String TAG = "lxGLView";
    /**
     * When true, every draw path uses the two-copy side-by-side layout, whatever SplitScreen
     * holds.
     */
    private boolean EnableVR = false;
    public  int ScaleFit = 0;
    /**
     * Program for colour, YUV and Bitmap drawing, and the holder of the zoom, rotation and pan
     * state; it is null until the GL surface is first created, and most setters return early while
     * it is null.
     */
    private lgRectangle1 mRectPrgm = null;

    public boolean getVR(){return EnableVR;}
    public void setVR(boolean enable){
        EnableVR = enable;
        lgRequestRander();
    }

    private boolean isrec=false;
    private  int SplitScreen = 1;  // 1 原图 2左右 3三分 4四宫 6六宫 9九宫
    /**
     * Set together with a new DrawType so the next onDrawFrame uploads fresh YUV or Bitmap data to
     * mRectPrgm once, then cleared there.
     */
    private boolean IsDrawd = false;
    /**
     * Stays null when EGL setup in Init fails, which makes the onDrawd and lxSnapshot methods
     * return -1.
     */
    private GlRender mRander = null;
    /**
     * Starts as the background resource and is replaced by each Bitmap passed to onDrawd; the GL
     * thread reads it on the next frame.
     */
    public Bitmap mBitmap = null;
    private Context Cntx = null;
    /**
     * Receives click and scale events; it may stay null, and every use checks for that.
     */
    public  onCallback Interface = null;
    private lgPro mPro = lxSigPro.getLogicInstance();

    /**
     * Roll angle passed to the decoder program's drawFrame, so it affects only decoder (SfTt)
     * frames.
     */
    private float mRoll = 0;
    private float Rotate = 0;
    /**
     * Factors forwarded to the decoder program by setVFit, each kept within [0, 2].
     */
    public float vFtx = 1.0f;
    public float vFty = 1.0f;
    public float vFtz = 1.0f;


    public lxGlView(Context context) {
        super(context);
        Init(context );
    }

    public lxGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    /**
     * EglEnv, mHandler and mTracker are field initialisers, so they already exist when the
     * constructor body calls this. If eglInit fails, no renderer, gesture detector or Decelerate
     * thread is created and the view renders nothing.
     */
    private void Init(Context con){
        int ret = EglEnv.eglInit();
        if(ret!=0){
            EglEnv = null;
            return;
        }
        this.getHolder().addCallback(this);//回调当前类
        if(con == null)return;
        Cntx = con;//保存上下文
        setEGLContextClientVersion(2);
        mRander = new GlRender();
        setRenderer(mRander);
        // Frames are drawn only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // This picture appears after the first surface change, when onSurfaceChanged switches to
        // Bitmap drawing.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.background);
        scaleGestureDetector = new ScaleGestureDetector(Cntx,new MyScaleGestureDetector());
        // The Decelerate thread runs for the life of the view, waking every 20 ms to continue any
        // fling.
        mTthread = new Decelerate();
        mTthread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A thread stopped by onDetachedFromWindow has flag false and cannot be restarted, so a
        // fresh one replaces it; when Init bailed out, mTthread is null and nothing starts.
        if (mTthread != null && !mTthread.flag) {
            mTthread = new Decelerate();
            mTthread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing flag ends the loop, and interrupt wakes the thread from its 20 ms sleep so it
        // exits at once.
        if (mTthread != null) {
            mTthread.flag = false;
            mTthread.interrupt();
        }
        // The decoder is rebuilt only when the GL surface is created again.
        if (mHwDecoder != null) mHwDecoder.release();
        super.onDetachedFromWindow();
    }

    /**
     * Current GL surface size in pixels, set in onSurfaceChanged and used as the viewport for
     * on-screen drawing.
     */
    private final lxSize Vsize = new lxSize();
    private final  lxFboInFo mFBO = new lxFboInFo();
    /**
     * Names of the offscreen colour texture, framebuffer and depth buffer that decoder frames are
     * rendered into; -1 means not yet created.
     */
    private int mOffscreenTid = -1;
    private int mFramebuffer=-1;
    private int mDepthBuffer=-1;
    /**
     * Size of that offscreen target, which follows the decoder's frame size; it stays 0 x 0 until
     * the first decoder frame is drawn.
     */
    private final lxSize OffSize = new lxSize();

    /**
     * Capture framebuffer used only for snapshots, rebuilt when a request asks for a different
     * size.
     */
    private int mCptFrameTexture=-1;
    private int mCptDepthBuffer=-1;
    private int mCptFrameBuf=-1;
    private final lxSize CptOffSize = new lxSize();

    public void setRoll(float Roll){
        mRoll = Roll;
        this.requestRender();
    }

    /** 1 turns the picture over (a 180° roll), 0 turns it back. */
    public void setMirror(int mirror){
        mRoll = mirror == 1 ? 180 : 0;
        lgRequestRander();
    }

    public void setRotate(float Rotate1) {
        if (mRectPrgm == null) return;
        // Rotate is the same field lgSetHVZ adds drag and fling steps to, so this overwrites any
        // accumulated drag rotation.
        mRectPrgm.Rotate = Rotate1;
        this.requestRender();
    }
    public void setVFit(float vfx,float vfy,float vfz) {
        // Each factor is clamped to [0, 2], so 3 becomes 2 and -1 becomes 0. mOesProgram exists
        // only after the GL surface has been created; without EGL (no renderer) only the factors
        // are kept.
        vFtx = Math.max(0,Math.min(2,vfx));
        vFty = Math.max(0,Math.min(2,vfy));
        vFtz = Math.max(0,Math.min(2,vfz));
        if (mOesProgram != null) mOesProgram.setVfx(vFtx,vFty,vFtz);
        lgRequestRander();
    }
    public void setSplitScreen(int mode){
        // Values other than 2, 3, 4, 6 and 9 fall to the single full-size copy in each draw
        // method.
        SplitScreen = mode;
        lgRequestRander();

    }

    public int getSplitScreen(){
        return  SplitScreen;
    }

    /**
     * 快照
     * @param x    x 坐标
     * @param y    y 坐标
     * @param w    截图的 窗口 宽度
     * @param h   截图的 窗口 高度
     * @param path  保存目标
     * @return  -2 截图窗口宽高参数出错
     * *             0 保存在加入截图列表
     * */
    public  int  lxSnapshot(int x, int y, int w, int h, String path) {
        // Returns -1 when there is no path or no renderer. Negative x or y become 0, and a zero or
        // negative size takes the decoder target size: with OffSize 1280 x 720, w 0 and h 0
        // request 1280 x 720. Before any decoder frame OffSize is 0 x 0, so such a call returns
        // -2.
        if (path == null || mRander == null) return -1;
        if (x < 0)x = 0;
        if (y < 0)y = 0;
        if (w <= 0)w = (int) OffSize.w;
        if (h <= 0)h = (int) OffSize.h;
        if (w <= 0 || h <= 0) return -2;

        // The GL thread takes requests from the head of SnapshotList, one per frame, so the list
        // is locked on both sides.
        synchronized (mRander.SnapshotList) {
            mRander.SnapshotList.add(new lxPhoto(x, y, w, h, path));
        }
        // A null type only redraws and keeps the current DrawType; the snapshot is served on that
        // frame.
        mRander.lgRequestRender(null);

        return 0;
    }

    /**
     * Same checks and defaults as the first overload, but path may be null here; the bitmap
     * callback still receives the picture on a worker thread.
     */
    public  int  lxSnapshot(int x, int y, int w, int h, String path, SnapshotBitmapCbk Cbk) {
        if (mRander == null) return -1;
        if (x < 0)x = 0;
        if (y < 0)y = 0;
        if (w <= 0)w = (int) OffSize.w;
        if (h <= 0)h = (int) OffSize.h;
        if (w <= 0 || h <= 0) return -2;

        synchronized (mRander.SnapshotList) {
            mRander.SnapshotList.add(new lxPhoto(x, y, w, h, path, Cbk));
        }
        mRander.lgRequestRender(null);

        return 0;
    }

    /**
     * The RGBA callback receives the raw int pixels straight from glReadPixels, bottom row first,
     * before any file is written.
     */
    public  int  lxSnapshot(int x, int y, int w, int h, String path, SnapshotRgbaCbk Cbk) {
        if (mRander == null) return -1;
        if (x < 0)x = 0;
        if (y < 0)y = 0;
        if (w <= 0)w = (int) OffSize.w;
        if (h <= 0)h = (int) OffSize.h;
        if (w <= 0 || h <= 0) return -2;

        synchronized (mRander.SnapshotList) {
            mRander.SnapshotList.add(new lxPhoto(x, y, w, h, path, Cbk));
        }
        mRander.lgRequestRender(null);

        return 0;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Without EGL the superclass setup has still run above, but no extra window surface is
        // made.
        if (EglEnv == null){
            return;
        }

        // A second EGL window surface on the same holder, made current on the thread that delivers
        // this callback; onDrawTextureId swaps it explicitly after drawing decoder frames.
        mWindowSurface = EglEnv.createWindowSurface(holder);
        if (!EglEnv.makeCurrent(mWindowSurface)) {
            return;
        }

        Log.d(TAG, "surface 创建 ---: ");

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        Log.d(TAG, "surface 变更 ---: ");

    }

    public void  surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surface 销毁 ---: ");

        super.surfaceDestroyed(holder);
    }

    // 设置绘制bitmap
    public synchronized  int onDrawd(Bitmap bitmap ){
        // All three onDrawd variants lock the view itself, the same monitor that stopRecord and
        // the recording block in onDrawTextureId take. This one returns -1 without a renderer or
        // for a null bitmap.
        if (mRander != null)
            return    mRander.lgUpDataBitmap(bitmap);
        return -1;
    }

    /**
     * data must hold planar YUV 4:2:0 of w x h; the bytes are copied into mYUV, so the array can
     * be reused after the call.
     */
    public synchronized  int onDrawd(byte[] data,int w,int h){
        if(mRander != null)
            return  mRander.lgUpDataYuv(data,w,h);
        return -1;
    }

    /**
     * Sets the clear colour as an ARGB int and switches to Color drawing, which draws nothing over
     * the cleared background.
     */
    public synchronized  int onDrawd(int Colour){
        if(mRander !=null)
            return mRander.lgUpDataColor(Colour);
        return -1;
    }


    /**
     * Returns getByteCount bytes in the bitmap's own pixel layout; for a 100 x 100 ARGB_8888
     * bitmap that is 40000 bytes.
     */
    public static  byte[] bitmap2RGB(Bitmap bitmap  ) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Uploads mBitmap into a new 2D texture with clamped edges and returns its name, or 0 when
     * there is no usable bitmap; the GL context must be current on the calling thread.
     */
    private int createTexture(){
        int[] textures = new int[1];
        Bitmap bitmap = mBitmap;
        if (bitmap == null || bitmap.isRecycled()) return 0;

        GLES20. glGenTextures(1, textures, 0);
        GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
        return textures[0];
    }


    /**
     * Runs on the GLSurfaceView render thread; other threads reach it only through mDrawType,
     * IsDrawd, mYUV, mBitmap, BgColor and SnapshotList.
     */
    private class GlRender implements GLSurfaceView.Renderer{
        private int BgColor = 0;
        private DrawType mDrawType = DrawType.Color;
        private boolean IsCreated = false;
        /**
         * 获取当前Enum类型
         */
        public DrawType getDrawType() {
            return mDrawType;
        }

        /**
         * 请求渲染
         */
        public void lgRequestRender(DrawType type) {
            // A null type keeps the current source and only asks for another frame; a non-null
            // type marks new content for upload.
            if (type != null) {
                mDrawType = type;
                IsDrawd = true;
            }
            lxGlView.this.requestRender();
        }
        /**
         * 完成surface创建与EGL上下文关联执行后的回调
         * @param arg0
         * @param arg1
         */

        @Override
        public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
            // Depth testing and texture unit 0 are set once per GL context, before the programs
            // that draw with them are built.
            GLES20.glEnable(GL10.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Replaced each time the GL surface is created, so zoom, rotation and pan held in it
            // restart from the new program's values.
            mRectPrgm = new lgRectangle1(null );  /// 当前图像程序
            // The decoder's output texture needs a current GL context, so it is built here. A new
            // decoder replaces the old one every time the GL surface is created.
            lgHwDecoderInit();

            IsCreated = true;
            Log.d(TAG, "surface 创建: ");

        }
        /**
         * 当surface变化的时候回调
         * @param arg0
         * @param width
         * @param height
         */

        @Override
        public void onSurfaceChanged(GL10 arg0, int width, int height) {
            // Vsize drives the on-screen viewport and the pinch focus calculation.
            Vsize.set(width, height);
            mRectPrgm.ViewSizeChanged(width, height);

            // Only the first change after creation switches to Bitmap drawing, so the background
            // picture appears; later size changes just redraw whatever source is active.
            if (IsCreated) {
                IsCreated = false;
                lxGlView.this.mRander.lgRequestRender(DrawType.Bitmap);
            } else {
                lxGlView.this.requestRender();
            }

            Log.d(TAG, "surface 变更: ");

        }
        /**
         * 当绘制的时候回调的 触发（执行一次）
         * @param arg0
         */
        public final  List<lxPhoto>SnapshotList = new ArrayList<>();
        /**
         * Order per frame: upload new data, render a decoder frame offscreen, serve one snapshot
         * into the capture framebuffer, then clear framebuffer 0 and draw for the screen. The
         * snapshot pass comes before the screen pass because glReadPixels in Snapshot reads
         * whatever framebuffer that pass left bound.
         */
        @Override
        public void onDrawFrame(GL10 arg0) {

           long time1 = System.currentTimeMillis();

            // Uploads happen only on the frame after new content; Color and SfTt have nothing to
            // upload here.
            if (IsDrawd) {
                IsDrawd = false;
                switch (mDrawType) {
                    case Yuv420P:
                        // Locks mYUV so lgUpDataYuv cannot refill the planes while they are handed
                        // to the program.
                        synchronized (mYUV) {
                            mRectPrgm.setYUV(mYUV.Y, mYUV.U, mYUV.V, mYUV.W(), mYUV.H());
                        }
                        break;
                    case Bitmap:

                        mRectPrgm.setBitmap(mBitmap);
                        Log.d(TAG, "setbitmap");
                        break;
                }
            }
            // Decoder frames are rendered at the decoder's size into mFramebuffer, which
            // lgCleanColor leaves bound; updateTexImage latches the newest decoded image into the
            // OES texture before drawing.
            if (mDrawType == DrawType.SfTt && mDecoderSft != null && mHwDecoder != null){
                Log.d(TAG, "离屏渲染");
                lgCreatedFramebuffer(mHwDecoder.getW(),mHwDecoder.getH());
                lgCleanColor(R(),G(),B(),OffSize.w,OffSize.h,mFramebuffer);
                mDecoderSft.updateTexImage();
                if (mOesProgram!=null){
                    mOesProgram. drawFrame(mDecoderSft, mRoll);
                }
            }

            lxPhoto pSnapshot = null;
            // Only one request is served per frame; the rest stay queued for later frames.
            synchronized (SnapshotList) {
                if (SnapshotList.size()>0){
                    pSnapshot = SnapshotList.get(0);
                    SnapshotList.remove(pSnapshot);
                }
            }

            if (pSnapshot != null){
                // The capture target is sized to the request and then bound by lgCleanColor, so
                // the draws below land in it and not on screen.
                lgCreateCptFrameBuf(pSnapshot.w,pSnapshot.h);
                lgCleanColor(R(),G(),B(),pSnapshot.w,pSnapshot.h,mCptFrameBuf);
                // Mirror is set only for the capture pass and reset afterwards so the on-screen
                // draw is unaffected.
                mRectPrgm.Mirror = 1;
                switch (mDrawType) {
                    case Yuv420P:
                        synchronized (mYUV) {
                            onDrawYuv(new lxSize(pSnapshot.w,pSnapshot.h),mYUV.Y, mYUV.U, mYUV.V, mYUV.W(), mYUV.H());
                        }
                        break;
                    case Bitmap:
                        onDrawBitmap(new lxSize(pSnapshot.w,pSnapshot.h), mBitmap);
                        Log.d(TAG, "drawbitmap");
                        break;
                    case SfTt:
                        int ret =  onDrawTextureId(new lxSize(pSnapshot.w,pSnapshot.h),mOffscreenTid,mDecoderSft);
                        Log.d(TAG, "ret:" + ret );
                        break;
                }
                mRectPrgm.Mirror = 0;
                // Snapshot must run before the screen pass rebinds framebuffer 0.
                Snapshot(pSnapshot);
            }

            // Framebuffer 0 is the window; it is cleared at the full surface size before the
            // active source is drawn.
            lgCleanColor(R(),G(),B(),Vsize.w,Vsize.h,0);
            switch (mDrawType) {
                case Yuv420P:
                    synchronized (mYUV) {
                        onDrawYuv(Vsize,mYUV.Y, mYUV.U, mYUV.V, mYUV.W(), mYUV.H());
                    }
                    break;
                case Bitmap:
                    onDrawBitmap(Vsize, mBitmap);
                    Log.d(TAG, "drawbitmap1");

                    break;
                case SfTt:
                    onDrawTextureId(Vsize,mOffscreenTid,mDecoderSft);
                    break;
            }
            long time2 = System.currentTimeMillis();

        }

        /**
         * Binds FrameBuf, sets the viewport to w x h and clears colour and depth with the
         * background colour at alpha 1; the binding it leaves is what the following draws target.
         * A negative name, such as -1 before a target exists, or a negative size returns false and
         * binds nothing.
         */
        private boolean lgCleanColor(float R,float G,float B,float w,float h,int FrameBuf){
            if (FrameBuf<0)return false;
            if (w<0 || h<0)return false;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FrameBuf);
            GLES20.glViewport(0, 0, (int) w, (int) h);
            GLES20.glClearColor(R,G,B, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            return true;
        }

        /**
         * Draws the frame as one or more copies in the layout chosen by EnableVR and SplitScreen,
         * setting mRectPrgm's scale and offsets before each drawSelf. Returns -1 for a missing
         * plane, no program or an empty frame, which is what lgUpDataYuv leaves after rejecting
         * short data.
         */
        private int onDrawYuv(lxSize size,Buffer Y,Buffer U, Buffer V, int W,int H){
            if (Y == null || U == null || V == null)return -1;

            if (mRectPrgm == null )return -1;
            if (W<1 || H<1)return -1;
            int SW = W;
            int SH = H;
            float x = size.w;
            float y = size.h;

            mRectPrgm.ScaleFit = 3;
            Log.d(TAG , "onDrawYuv");

                // For two or three columns ScaleY keeps the source's aspect ratio: a 1280 x 720
                // frame in a 1920 x 1080 view with ScaleX 0.5 gives ScaleY
                // (1920*720)/1280/1080*0.5 = 0.5.
                if (EnableVR || SplitScreen == 2){
                    mRectPrgm.ScaleX = 0.5f;
                    mRectPrgm.ScaleY = (x*SH)/SW/y*mRectPrgm.ScaleX;
                    mRectPrgm.MoveX = -0.25f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                    mRectPrgm.MoveX = 0.25f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                }else if (SplitScreen == 3){

                        mRectPrgm.ScaleX = 1.0f/3.0f;
                        mRectPrgm.ScaleY = (x*SH)/SW/y*mRectPrgm.ScaleX;
                        mRectPrgm.MoveX = -1.0f/3.0f;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                }else if (SplitScreen == 4){
                        mRectPrgm.ScaleX = 0.5f;
                        mRectPrgm.ScaleY = 0.5f;
                        mRectPrgm.MoveX = -0.25f;
                        mRectPrgm.MoveY = -0.25f;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0.25f;
                        mRectPrgm.MoveY = -0.25f;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0.25f;
                        mRectPrgm.MoveY = 0.25f;
                        mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = -0.25f;
                        mRectPrgm.MoveY = 0.25f;

                        mRectPrgm.drawSelf(Y,U,V,W,H);

                }else if (SplitScreen == 6){
                        // Six copies: three columns at MoveX -1/3, 0 and 1/3, over two rows at
                        // MoveY -0.25 and 0.25.
                        mRectPrgm.ScaleX = 1.0f/3.0f;
                        mRectPrgm.ScaleY = 0.5f;
                        mRectPrgm.MoveY = -0.25f;
                        mRectPrgm.MoveX = -1.0f/3.0f;

                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f ;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveY = 0.25f;
                        mRectPrgm.MoveX = -1.0f/3.0f;

                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                }else if (SplitScreen == 9){
                        // Nine copies: the same three columns repeated on rows at MoveY -1/3, 0
                        // and 1/3.
                        mRectPrgm.ScaleX = 1.0f/3.0f;
                        mRectPrgm.ScaleY = 1.0f/3.0f;
                        mRectPrgm.MoveY = -1.0f/3.0f;
                        mRectPrgm.MoveX = -1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveY = 0;
                        mRectPrgm.MoveX = -1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveY = 1.0f/3.0f ;
                        mRectPrgm.MoveX = -1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                        mRectPrgm.MoveX = 1.0f/3.0f;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                }else{
                        // The single copy resets every offset and scale, so nothing carries over
                        // from a split layout.
                        mRectPrgm.ScaleX = 1.0f;
                        mRectPrgm.ScaleY = 1.0f;
                        mRectPrgm.MoveX = 0;
                        mRectPrgm.MoveY = 0;
                    mRectPrgm.drawSelf(Y,U,V,W,H);
                }

            return 0;
        }



        /**
         * Draws the decoder's SurfaceTexture through the OES program in the current layout, using
         * OffSize (the decoder frame size) as the source size for the aspect-ratio math. textureId
         * is only checked for a negative value; the drawing itself always samples mDecoderSft.
         * Returns -1 with no program and also after drawing, and -2 for a negative texture id.
         */
        public int onDrawTextureId(lxSize size,int textureId,SurfaceTexture texture) {
            if (mRectPrgm == null){
                Log.e(TAG, "Error: mRectPrgm = null");
                return -1;
            }
            if (textureId<0) {
                Log.e(TAG, String.format(Locale.ENGLISH,"Error: onDrawTextureId(%d)",textureId));
                return -2;
            }
            float x = size.w;
            float y = size.h;
            
            float sw = OffSize.w;
            float sh = OffSize.h;

            // Same layouts as onDrawYuv, but each copy goes through mOesProgram.drawFrame with the
            // current roll.
            if (EnableVR || SplitScreen == 2){
                mOesProgram.lgScaleX = 0.5f;
                mOesProgram.lgScaleY = (x*sh)/sw/y*mOesProgram.lgScaleX;
                mOesProgram.MoveX = -0.25f;
                mOesProgram.MoveY = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                mOesProgram.MoveX = 0.25f;
                mOesProgram.MoveY = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
            }else if (SplitScreen == 3){

                    mOesProgram.lgScaleX = 1.0f/3.0f;
                    mOesProgram.lgScaleY = (x*sh)/sw/y*mOesProgram.lgScaleX;
                    mOesProgram.MoveX = -1.0f/3.0f;
                    mOesProgram.MoveY = 0;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                    mOesProgram.MoveY = 0;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f;
                    mOesProgram.MoveY = 0;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
            }else if (SplitScreen == 4){
                    mOesProgram.lgScaleX = 0.5f;
                    mOesProgram.lgScaleY = 0.5f;
                    mOesProgram.MoveX = -0.25f;
                    mOesProgram.MoveY = -0.25f;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0.25f;
                    mOesProgram.MoveY = -0.25f;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0.25f;
                    mOesProgram.MoveY = 0.25f;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = -0.25f;
                    mOesProgram.MoveY = 0.25f;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
            }else if (SplitScreen == 6){
                    mOesProgram.lgScaleX = 1.0f/3.0f;
                    mOesProgram.lgScaleY = 0.5f;
                    mOesProgram.MoveY = -0.25f;
                    mOesProgram.MoveX = -1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f ;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveY = 0.25f;
                    mOesProgram.MoveX = -1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
            }else if (SplitScreen == 9){
                    mOesProgram.lgScaleX = 1.0f/3.0f;
                    mOesProgram.lgScaleY = 1.0f/3.0f;
                    mOesProgram.MoveY = -1.0f/3.0f;
                    mOesProgram.MoveX = -1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveY = 0;
                    mOesProgram.MoveX = -1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveY = 1.0f/3.0f ;
                    mOesProgram.MoveX = -1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 0;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
                    mOesProgram.MoveX = 1.0f/3.0f;
                mOesProgram.drawFrame(mDecoderSft, mRoll);
            }else{
                    mOesProgram.lgScaleX = 1.0f;
                    mOesProgram.lgScaleY = 1.0f;
                    mOesProgram.MoveX = 0;
                    mOesProgram.MoveY = 0;
                    mOesProgram.drawFrame(mDecoderSft, mRoll);
            }

            // Both swaps go directly through EglEnv: the window surface and the encoder's input
            // surface each receive the frame just drawn, and each result is only logged.
            Log.d(TAG , "SWAPBUFFERS==" + EglEnv.swapBuffers( mWindowSurface));

            Log.d(TAG , "swapbuffers  " + EglEnv.swapBuffers( mHwEncoderSurface)   );
        // Locked on the view, the monitor stopRecord also takes, so the encoder cannot be
        // destroyed between the null check and its use.
        synchronized (lxGlView.this) {
        if (mHwEncoder!=null   ){
            if ( mHwEncoder.getRecordState() > 0){
                // Frames are fed to the encoder only while its EncoderCount is below 4.
                if ( mHwEncoder.EncoderCount < 4){
                    long timenanos = System.nanoTime();
                    // The first recorded frame sets the start time; DurRecTimeNs then grows frame
                    // by frame, so a frame 2,000,000,000 ns after the first makes getRecTimeMs
                    // return 2000.
                    if (StartRecTimeNs == 0){
                        StartRecTimeNs = timenanos;
                    }
                    DurRecTimeNs = timenanos - StartRecTimeNs;
                    EglEnv.swapBuffers( mHwEncoderSurface);

                    // After the encoder swap, the offscreen target is cleared and the viewport is
                    // set to the recording size.
                    lgCleanColor(R(),G(),B(),OffSize.w,OffSize.h,mFramebuffer);
                    GLES20.glViewport(0, 0, RecWidth, RecHeight);
                }
            }
        }

        }
            return -1;
        }

        /**
         * Same layouts as onDrawYuv, using the bitmap's own size for the aspect ratio; returns the
         * result of the last drawSelf, or -1 for a null bitmap or no program.
         */
        public int onDrawBitmap(lxSize size ,Bitmap bitmap) {

            if (bitmap == null || mRectPrgm == null) return -1;
            int SW = bitmap.getWidth();
            int SH = bitmap.getHeight();
            float x = size.w;
            float y = size.h;
            int ret = -1;
            mRectPrgm.ScaleFit = 3;
            if (EnableVR || SplitScreen == 2){
                    mRectPrgm.ScaleX = 0.5f;
                    mRectPrgm.ScaleY = (x*SH)/SW/y*mRectPrgm.ScaleX;
                    mRectPrgm.MoveX = -0.25f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0.25f;
                    ret = mRectPrgm.drawSelf(bitmap);
            }else if (SplitScreen == 3){
                    mRectPrgm.ScaleX = 1.0f/3.0f;
                    mRectPrgm.ScaleY = (x*SH)/SW/y*mRectPrgm.ScaleX;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f;
                ret = mRectPrgm.drawSelf(bitmap);
            }else if (SplitScreen == 4){
                    mRectPrgm.ScaleX = 0.5f;
                    mRectPrgm.ScaleY = 0.5f;
                    mRectPrgm.MoveX = -0.25f;
                    mRectPrgm.MoveY = -0.25f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0.25f;
                    mRectPrgm.MoveY = -0.25f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0.25f;
                    mRectPrgm.MoveY = 0.25f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = -0.25f;
                    mRectPrgm.MoveY = 0.25f;

                ret =  mRectPrgm.drawSelf(bitmap);
            }else if (SplitScreen == 6){
                    mRectPrgm.ScaleX = 1.0f/3.0f;
                    mRectPrgm.ScaleY = 0.5f;
                    mRectPrgm.MoveY = -0.25f;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f ;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveY = 0.25f;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f;
                ret = mRectPrgm.drawSelf(bitmap);
            }else if (SplitScreen == 9){
                    mRectPrgm.ScaleX = 1.0f/3.0f;
                    mRectPrgm.ScaleY = 1.0f/3.0f;
                    mRectPrgm.MoveY = -1.0f/3.0f;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveY = 0;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveY = 1.0f/3.0f ;
                    mRectPrgm.MoveX = -1.0f/3.0f;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 0;
                mRectPrgm.drawSelf(bitmap);
                    mRectPrgm.MoveX = 1.0f/3.0f;
                ret = mRectPrgm.drawSelf(bitmap);
            }else{
                    mRectPrgm.ScaleX = 1.0f;
                    mRectPrgm.ScaleY = 1.0f;
                    mRectPrgm.MoveX = 0;
                    mRectPrgm.MoveY = 0;
                ret = mRectPrgm.drawSelf(bitmap);
            }
            return  ret;
        }

        /**
         * Holds one planar YUV 4:2:0 frame in three direct, native-order buffers with fixed
         * capacities: 4,000,000 bytes for Y and 1,000,000 each for U and V.
         */
        private class lgYUV {
            private final  lxSize mSize = new lxSize();

            public  final  ByteBuffer Y = ByteBuffer.allocateDirect(2000*2000);
            public  final  ByteBuffer U = ByteBuffer.allocateDirect(1000*1000);
            public  final ByteBuffer  V = ByteBuffer.allocateDirect(1000*1000);

            public lgYUV(){
                mSize.set(0, 0);
                Y.order(ByteOrder.nativeOrder());
                U.order(  ByteOrder.nativeOrder());
                V .order(   ByteOrder.nativeOrder());
            }

            public  void clear(){
                mSize.set(0,0);
                Y.clear();
                U.clear();
                V.clear();
            }

            /**
             * Copies the Y plane, then the quarter-size U and V planes. For 640 x 480, len is
             * 460800: Y takes bytes 0 to 307199, U takes 76800 bytes from 307200, and V takes
             * 76800 bytes from 384000. Null data, a non-positive size or too short an array
             * returns -1 and leaves the buffers untouched; a Y plane over 4,000,000 bytes makes
             * put throw BufferOverflowException.
             */
            public   int setYUV(byte[] data,int w,int h){
                if (data  == null) return -1;
                if (w<1 || h<1)return  -1;
                int sw = w;
                int sh = h;
                int len = sw*sh*3/2;
                if (data.length<len) return -1;

                // clear resets each position to 0 so every put writes from the start of its
                // buffer.
                clear();
                mSize.set(sw, sh);
                Y.put(data,0,sw*sh);
                U.put(data,sw*sh,sw*sh/4);
                V.put(data,sw*sh*5/4,sw*sh/4);
                return 0;
            }

            public  int W(){return (int) mSize.w;}
            public  int H(){return (int) mSize.h;}
        }

        /**
         * Shared between the onDrawd caller and the GL thread; every access to it locks it.
         */
        private final  lgYUV mYUV = new lgYUV();

        /**
         * R
         * @return
         */
        public float    R(){
            // Channels come from BgColor read as ARGB: 0xFF336699 gives R 51/255 = 0.2, G 102/255
            // = 0.4 and B 153/255 = 0.6, and the alpha byte is ignored.
            float R = (float) ((BgColor >> 16) & 0xff);
            return R /255;
        }

        /**
         * G
         * @return
         */
        public float  G(){
            // Bits 8 to 15 of BgColor, scaled to 0..1.
            float G = (float) ((BgColor >> 8) & 0xff);
            return G /255;
        }

        /**
         * B
         * @return
         */
        public float   B(){
            // Lowest byte of BgColor, scaled to 0..1.
            float B = (float) (BgColor & 0xff);
            return B /255;

        }

        /**
         * Replaces mBitmap and marks it for upload with setBitmap on the next frame; the bitmap is
         * kept by reference, not copied.
         */
        public int lgUpDataBitmap(Bitmap ref) {
            if (ref == null ) return -1;
            mBitmap = ref;
            lgRequestRender(DrawType.Bitmap);

            return 0;
        }

        public int lgUpDataYuv(byte[]  YUV,int w,int h){
            // w = 0 or h = 0 passes here, but setYUV rejects it after mYUV has been cleared to 0 x
            // 0, so the next YUV draw returns early and only the background shows.
            if (YUV == null || w<0 || h<0) return -1;
            synchronized ( mYUV) {
                mYUV.clear();
                mYUV.setYUV(YUV, w, h);
            }
            lgRequestRender(DrawType.Yuv420P);
            return 0;
        }

        public int lgUpDataColor(int color){
            // Any int is accepted; only its colour bytes are used, through R(), G() and B().
            BgColor = color;
            lgRequestRender(DrawType.Color);

            return 0;
        }

        private int mtmpSplit = -1;
        private boolean isSub = true;

        /**
         * Reads w x h RGBA pixels from the origin of the currently bound framebuffer on the GL
         * thread, where the context is current. It then hands them to a worker thread, so
         * callbacks, bitmap building and JPEG encoding do not hold up rendering. Returns -1 for a
         * missing or empty request, otherwise 0 as soon as the worker starts.
         */
        private long Snapshot(lxPhoto photo){
            if (photo == null || photo.w <= 0 || photo.h <= 0) return  -1;

        long t1 = System.currentTimeMillis();
        Runtime info = Runtime.getRuntime();
        long maxMem = info.maxMemory();
        long freePre = info.freeMemory();
        long totalMem = info.totalMemory();

            int w = photo.w;
            int h = photo.h;
            IntBuffer iat = IntBuffer.allocate(4);
            GLES20. glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, iat);
            int []ds = new int[4];
             iat.get(ds, 0, 4);

            long t2 = System.currentTimeMillis();

            // Four bytes per pixel: a 1280 x 720 capture needs 3,686,400 bytes.
            ByteBuffer pixelBytes = ByteBuffer.allocateDirect(photo.w * photo.h * 4);
            pixelBytes.order(ByteOrder.nativeOrder());
            IntBuffer mPixelBuffer = pixelBytes.asIntBuffer();
            mPixelBuffer.clear();

            long t3 = System.currentTimeMillis();
            // glReadPixels fills rows from the bottom of the framebuffer upward, which is why the
            // file path flips the image.
            GLES20.glReadPixels(0, 0, photo.w, photo.h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,  mPixelBuffer);

            // The worker reads mPixelBuffer only after glReadPixels has returned, and the GL
            // thread does not touch that buffer again.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    long t4 = System.currentTimeMillis();
                    int mRGBA[] = new int[photo.w * photo.h];
                    mPixelBuffer.position(0);
                    mPixelBuffer.get(mRGBA);
                    long t5 = System.currentTimeMillis();
                    // The RGBA callback runs first and gets the rows as read, unflipped.
                    if (photo.rgbaCbk != null){
                        photo.rgbaCbk.onlxGlViewSnapshotRgbaCbk(mRGBA,photo.w,photo.h);
                    }
                    long t6 = System.currentTimeMillis();
                    FileOutputStream file = null;
                    long t7 = System.currentTimeMillis();
                    Bitmap bitmap = null;
                    long t9 = System.currentTimeMillis();
                    // A bitmap is built only when a file or a bitmap callback needs one.
                    if (!TextUtils.isEmpty(photo.path) || photo.bitmapCbk != null){
                        // 颜色转换
                        bitmap = Bitmap.createBitmap(photo.w, photo.h, Bitmap.Config.ARGB_8888);
                        // The ints go back into the bitmap without conversion, so the bytes keep
                        // the order glReadPixels wrote.
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(mRGBA));
                        t9 = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(photo.path)){
                            try {
                                file = new FileOutputStream(photo.path);
                                t6 = System.currentTimeMillis();
                                // The canvas draws the flipped copy over bitmap, so when a path is
                                // given the bitmap callback receives the flipped picture; without
                                // a path it receives the rows as read.
                                Canvas canvas = new Canvas(bitmap);
                                Matrix matrix = new Matrix();
                                // postScale(1, -1) mirrors top to bottom, so createBitmap with
                                // this matrix turns the bottom-up rows upright.
                                matrix.postScale(1f, -1f);
                                Bitmap  FlipBmp = Bitmap.createBitmap(bitmap, 0 ,0, photo.w, photo.h , matrix, true);
                                canvas.drawBitmap(FlipBmp, new Rect(0, 0, FlipBmp.getWidth(), FlipBmp.getHeight()), new Rect(0, 0, photo.w, photo.h ), null);
                                // JPEG at quality 100, encoded from the flipped copy.
                                FlipBmp.compress(Bitmap.CompressFormat.JPEG, 100, file);
                                t7 = System.currentTimeMillis();
                                file.flush();
                                Log.i(TAG, "Snapshot Path: " + photo.path);
                            }catch (Exception e){
                                e.printStackTrace();
                                return;
                            }finally {
                                if (file != null) try { file.close(); } catch (IOException ignored) { }
                            }
                        }
                        if (photo.bitmapCbk != null){
                            photo.bitmapCbk.onlxGlViewSnapshotBitmapCbk(bitmap);
                        }
                    }
                    long t10 = System.currentTimeMillis();
                    // The timing log is written only for file snapshots.
                    if (!TextUtils.isEmpty(photo.path)){
                        String mode = String.format(Locale.ENGLISH,"[P:%d B:%d R:%d]",TextUtils.isEmpty(photo.path)?0:1,photo.bitmapCbk==null?0:1, photo.rgbaCbk==null?0:1);
                        Log.i(TAG, String.format(Locale.ENGLISH,"截图成功:[%s] %3d = %3d+%3d+%3d+%3d+%3d+%3d  %3d   W:H=%d:%d", mode, t10 - t1,t2-t1,t3-t2,t4-t3,t5-t4,t9-t5,t10-t9,t7-t6,w,h));
                    }
                }
            }).start();
        return 0;
        }
    }

    /**
     * Subtracts cale from ScaleTS and clamps the result to [SclMin, SclMax]; pt is not read.
     * Returns false once ScaleTS sits within 1e-5 of either limit, so a caller can tell the zoom
     * has hit an end. Notifies the scale listener, when one is set, on every call, and does not
     * request a redraw itself.
     */
    public boolean lgSetScale(float cale,lxSize pt) {//缩放
        if (mRectPrgm == null) return  false;
        mRectPrgm. ScaleTS -= cale;
        if (mRectPrgm. ScaleTS <= mRectPrgm. SclMin){
            mRectPrgm. ScaleTS = mRectPrgm. SclMin;
        }else if (mRectPrgm. ScaleTS >= mRectPrgm. SclMax){
            mRectPrgm. ScaleTS = mRectPrgm. SclMax ;
        }
        if (Interface != null)
            Interface.lxGlViewScaleChangeCbk(lxGlView.this);

        return  !((Math.abs( mRectPrgm. ScaleTS-mRectPrgm. SclMin) < 1e-5f) || (Math.abs( mRectPrgm. ScaleTS-mRectPrgm. SclMax) < 1e-5f));
    }

    /**
     * Puts ScaleTS back to 1 without clamping and without notifying the scale listener.
     */
    public void setDefScale() {
        if (mRectPrgm != null ){
            mRectPrgm. ScaleTS  = 1;
            lgRequestRander();
        }
    }

    /** Zoom from 0 (none) to 1 (SclMax), e.g. from a slider. */
    public void setScale(float scale) {
        if (mRectPrgm == null) return;
        // Linear map without clamping: with SclMin 1 and SclMax 4, 0.5 gives 2.5, and 1.5 gives
        // 5.5, beyond SclMax.
        mRectPrgm. ScaleTS = mRectPrgm. SclMin + scale * (mRectPrgm. SclMax - mRectPrgm. SclMin);
        lgRequestRander();
    }

    private boolean bEnlarge  = true;
    /**
     * Steps the zoom one increment per call in the current direction, and reverses once the
     * program's Scale reaches SclMax or drops to 1 or below; a caller repeating it sweeps the zoom
     * back and forth.
     */
    public void lgAutoScale(float scale){
        if (mRectPrgm == null)return;

        lgSetScale(bEnlarge?scale:-scale,new lxSize(0,0));
        if (mRectPrgm.Scale >= mRectPrgm.SclMax || mRectPrgm.Scale <=1){
            bEnlarge =!bEnlarge;
        }
        lgRequestRander();

        if (Interface !=null){
            Interface.lxGlViewScaleChangeCbk(lxGlView.this);
        }
    }

    /**
     * Adds to Roll on the rectangle program, not to mRoll, which is used for decoder frames.
     */
    public synchronized void lgSetRoll(float roll){
        if (mRectPrgm == null) return;
        mRectPrgm. Roll += roll;
        lgRequestRander();
    }

    /**
     * Adds Rotatex to the program's Rotate; Rotatey and Rotatez only count toward the result.
     * Returns true when Rotatex or Rotatey exceeds 1e-4 in size, which Decelerate uses to decide
     * whether a fling is still moving. Does not redraw.
     */
    public boolean lgSetHVZ(float Rotatex ,float Rotatey,float Rotatez){//翻转
        if (mRectPrgm == null ){
            return  false;
        }
        Log.d(TAG, "lgSetHVZ: "+Rotatex+" "+Rotatey+" "+Rotatez);

        mRectPrgm. Rotate += Rotatex;
        return  (Math.abs(Rotatex-0) > 1e-4 ) || (Math.abs(Rotatey-0) > 1e-4 );
    }

    /**
     * Clamps the pan so Mx stays within [-dx, dx] and My within [-dy, dy], using the limits
     * getOftDX and getOftDY report. With dx 0.5, Mx 0.4 and ofx 0.3, ofx is cut to 0.1 and Mx
     * lands on 0.5. Returns false when both clamped steps are within 1e-4 of zero, meaning the pan
     * is pinned at its edges.
     */
    public boolean setMoveAxexOfs(float ofx,float ofy) {//移动
        if (mRectPrgm==null) return false;
        float dx = mRectPrgm.getOftDX();
        float dy = mRectPrgm.getOftDY();

        if ( (mRectPrgm.Mx + ofx) <= (-dx)){
            ofx = (-dx) - mRectPrgm. Mx;
        }else if ((mRectPrgm.Mx+ofx) >= dx){
            ofx = dx - mRectPrgm. Mx;
        }

        if ( (mRectPrgm.My + ofy) <= (-dy)){
            ofy = (-dy) - mRectPrgm. My;
        }else if ((mRectPrgm.My+ofy) >= dy){
            ofy = dy - mRectPrgm. My ;
        }

        mRectPrgm. Mx += ofx;
        mRectPrgm. My += ofy;

        return (Math.abs(ofx-0) > 1e-4 ) ||  (Math.abs(ofy-0) > 1e-4 );
    }

    /* *
     ** 录像类
     * */
    public SurfaceTexture mDecoderSft = null;
    /**
     * Decoder writing into surface, which wraps mDecoderSft; all three are rebuilt together by
     * lgHwDecoderInit.
     */
    private lgHwDecoder1 mHwDecoder=null;
    public  Surface surface;
    /**
     * EGL surface on this view's holder, created in surfaceCreated and swapped in onDrawTextureId.
     */
    private EGLSurface mWindowSurface= null;
    private lgOesProgram1 mOesProgram = null;
    private lgHwEncoder mHwEncoder =null;
    /**
     * EGL surface on the encoder's input Surface; null whenever no recording is set up.
     */
    private EGLSurface mHwEncoderSurface = null;
    /**
     * Built as a field initialiser so Init can call eglInit; it is set to null when that fails,
     * which skips the extra EGL surfaces.
     */
    private lgEglEnv EglEnv = new lgEglEnv();

    /**
     * Runs on the GL thread from onSurfaceCreated, because the OES program and its texture need a
     * current context. The SurfaceTexture reports each decoded frame to onFrameAvailable, and the
     * decoder renders into a Surface built on it. Always returns true.
     */
    private boolean lgHwDecoderInit(){
        // The decoder, surface and texture of an earlier GL surface are freed first.
        if (mHwDecoder != null) mHwDecoder.release();
        if (surface != null) surface.release();
        if (mDecoderSft != null) mDecoderSft.release();
        // The SurfaceTexture is created on the texture name the program reports after
        // surfaceCreated, so these calls must come first.
        mOesProgram = new lgOesProgram1();
        mOesProgram. reset();
        mOesProgram. surfaceCreated();
        mDecoderSft = new SurfaceTexture( mOesProgram. getTextureId());
        mDecoderSft .setOnFrameAvailableListener( this);
        surface = new Surface(mDecoderSft);
        mHwDecoder = new lgHwDecoder1( surface);
        return  true;
    }

    /**
     * SurfaceTexture calls this when the decoder has produced a frame, possibly on another thread
     * than the GL one. It only switches the source to SfTt and requests a frame, leaving
     * updateTexImage to onDrawFrame on the GL thread.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "出帧回调");
        if (mRander != null)
            mRander.lgRequestRender(DrawType.SfTt);
    }

    /**
     * Empty; decoded frames reach the view only through the SurfaceTexture.
     */
    @Override
    public void lgHwDecoderOutput(byte[] buf, long time, int count) {

    }

    /**
     * Feeds the whole array from offset 0 with its timestamp; w and h are not used, and the frame
     * size comes back through the decoder's getW and getH.
     */
    public void lgHwDecoderH264(byte[] data ,int w ,int h,long time){
        if ( mHwDecoder != null){
            mHwDecoder. onFrameDecod(data, 0, data.length, time);
        }
    }

    private int RecWidth = 0;
    private int RecHeight = 0;
    /**
     * 0 when no encoder exists; otherwise the encoder's own state, which onDrawTextureId treats as
     * recording when it is above 0.
     */
    public  int getRecState(){
        return  mHwEncoder != null ? mHwEncoder. getRecordState() : 0;
    }

    private long  StartRecTimeNs=0;
    private long  DurRecTimeNs=0;

    /**
     * Nanoseconds to milliseconds: 1,500,000,000 ns gives 1500.
     */
    public long getRecTimeMs(){
        return DurRecTimeNs/1000000;
    }

    /**
     * Records to the callback, with no file path.
     */
    public int startLRecord(int w, int h   , lgHwEncoder .lgHwEncoderInterface callback){
        return  createEncoder( w,  h, null,  callback);
    }

    /**
     * Records to path, with no callback.
     */
    public int startARecord(int w, int h     ,String path){
        return  createEncoder( w,  h, path,  null);
    }

    /**
     * Only stores the flag in isrec; recording itself is started by createEncoder.
     */
    public void startRec(boolean stat){
        isrec = stat;
    }
    /**
     * Only one encoder may exist: a second call returns -1 until stopRecord, and a constructor
     * that throws IOException returns -2 and leaves none. The EGL surface on the encoder's input
     * Surface is created and made current on the calling thread, and w and h later set the
     * viewport after each encoder swap. Returns 0 on success.
     */
    public int createEncoder(int w, int h   , String path, lgHwEncoder .lgHwEncoderInterface callback){
        if (mHwEncoder != null) return -1;
        StartRecTimeNs = 0;
        DurRecTimeNs = 0;
        try {
            mHwEncoder = new lgHwEncoder (w,h, path) ;

        } catch (IOException e) {
            e.printStackTrace();
            mHwEncoder = null ;
            return  -2;
        }
        RecWidth = w;
        RecHeight = h;
        mHwEncoder. Interface =  callback ;
        if (EglEnv != null) mHwEncoderSurface = EglEnv.createWindowSurface( mHwEncoder. getInputSurface());
        if (EglEnv != null) EglEnv.makeCurrent( mHwEncoderSurface);

        return 0;
    }



    /**
     * Takes the view's monitor so the recording block in onDrawTextureId never sees a destroyed
     * encoder; afterwards the timing and size are reset, so getRecTimeMs reads 0.
     */
    public void stopRecord(){
        synchronized ( this ){
            if (mHwEncoder == null)return;
            mHwEncoder. destroy() ;
            mHwEncoder = null;
            mHwEncoderSurface = null;
            StartRecTimeNs = 0;
            DurRecTimeNs = 0;
            RecWidth = 0;
            RecHeight = 0;
            Log.d(TAG, "停止录像!" );
        }
    }

    /**
     * Touches are ignored until this is set, though onTouchEvent still consumes them.
     */
    public boolean EnableTouches = false;
    /**
     * Bit mask of enabled gestures: H for horizontal drag and fling, V for vertical, Z for pinch
     * zoom.
     */
    public int EnableGesture = LGEYE_ENGESTURE_All;

    public final  static int LGEYE_ENGESTURE_NULL = 0x0;   //0000
    public final   static int LGEYE_ENGESTURE_H = 0x01;   //0001
    public final   static int LGEYE_ENGESTURE_V = 0x02;   //0010
    public final   static int LGEYE_ENGESTURE_Z = 0x04;   //0100
    public final   static int LGEYE_ENGESTURE_All = LGEYE_ENGESTURE_H|LGEYE_ENGESTURE_V |LGEYE_ENGESTURE_Z ;   //0111

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * A one-finger drag rotates through lgSetHVZ by a quarter of the finger movement, taps count
     * toward single or double clicks, and a fast release hands a fling to Decelerate. Once a
     * second finger has gone down, OldpointerCount stays 2 until the next ACTION_DOWN, so the rest
     * of that touch neither drags nor clicks. Returns true in every case, consuming all events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!EnableTouches)return true;
        int EventDt = -1;
        int  pointerCount = event. getPointerCount();
        newPoint. set(event. getX(), event. getY());
        mTracker. addMovement(event);
        // getAction is not masked, so pointer events match together with their pointer index bits:
        // ACTION_POINTER_UP matches only when the first pointer lifts, and the _2_ constants only
        // for the second pointer.
        switch (event .getAction()){
            case MotionEvent. ACTION_DOWN:
                // A new touch stops any running fling.
                mTthread.lgEyeGesture = mTthread. LGEYE_GESTURE_NULL;

                oldPoint. set(newPoint.x, newPoint.y);
                isPointer = 0;
                OldpointerCount = 0;
                mMoveCount = 0;
                long time = new Date().getTime();
                // A down within 300 ms of the previous one keeps the click count; a later one
                // starts counting again.
                if (time - ClickOldTime >= 300){
                    ///连续
                    mClickCount = 0;
                }
                ClickOldTime = time;
                break;
            case MotionEvent. ACTION_MOVE:
                if (OldpointerCount == 0) {
                    mMoveCount++;
                    // A quarter of the finger movement, with y flipped so upward is positive:
                    // moving 40 px to the right adds 10 to Rotate.
                    dPoint. set(0.25f*(newPoint.x - oldPoint.x), 0.25f*(oldPoint.y - newPoint.y));

                    if ((EnableGesture&LGEYE_ENGESTURE_H) != LGEYE_ENGESTURE_H)
                        dPoint. x = 0;

                   if ((EnableGesture&LGEYE_ENGESTURE_V) != LGEYE_ENGESTURE_V)
                        dPoint. y = 0;

                    lgSetHVZ( dPoint. x, dPoint. y, 0);
                    oldPoint. set(newPoint.x, newPoint.y);
                    lgRequestRander();
                }
                break;
            case MotionEvent. ACTION_UP:
                if (OldpointerCount == 0) {
                    boolean bClick = true;
                    // More than 10 move events make the touch a drag, not a tap.
                    if (mMoveCount > 10){
                        bClick = false;
                    }

                    if (bClick){
                        mClickCount++;
                        // Any pending single click is cancelled, so a second tap within 300 ms
                        // becomes a double click and no single click is reported.
                        mHandler.removeMessages(MyHandler.elgSingleClick);
                        if (mClickCount >= 2){
                            mClickCount = 0;

                            lgOnDoubleClick();
                            bClick = true;
                            EventDt = 2; // 双击

                        }else{
                            bClick = false;
                            // The single click is reported 300 ms later unless another tap or a
                            // fling cancels it.
                            mHandler.sendEmptyMessageDelayed(MyHandler.elgSingleClick,300);
                        }

                    }

                    // A drag is checked for speed, and so is a first tap; velocity is in pixels
                    // per second, capped at 8000.
                    if (!bClick){
                        mTracker.computeCurrentVelocity(1000, 8000.0f);
                        float xVelocity = mTracker.getXVelocity();
                        float yVelocity = mTracker.getYVelocity();

                        MovePt. set(xVelocity,-1.0f*yVelocity);

                        // Faster than 400 px/s on either axis starts a fling; the y velocity was
                        // negated to match the drag direction.
                        bClick = (  Math.abs(MovePt. x) > 400 || Math.abs(MovePt. y) > 400);
                        mTthread.lgEyeGesture = bClick?1:0;    //瞬时速度. 更新到所需目标速度.
                        if (mTthread. lgEyeGesture == 1){
                            mHandler.removeMessages(MyHandler.elgSingleClick);
                            // MoveVtPt starts equal to MovePt, so the first Decelerate step sees
                            // matching signs.
                            MoveVtPt.set(MovePt. x, MovePt. y)  ;
                        }
                    }
                }

                break;
            case MotionEvent.  ACTION_POINTER_UP:
                isPointer = 0;
                break;
            case MotionEvent. ACTION_POINTER_2_DOWN:
                isPointer = 1;

                break;
            case MotionEvent. ACTION_POINTER_2_UP:
                isPointer = 0;
                break;
        }

        // The second finger turns the touch into a pinch: the fling stops, and the scale detector
        // gets events only while the Z bit is set.
        if (isPointer == 1 && pointerCount == 2) {
            OldpointerCount = 2;
            mTthread.lgEyeGesture = mTthread. LGEYE_GESTURE_NULL;

            if ((EnableGesture&LGEYE_ENGESTURE_Z) == LGEYE_ENGESTURE_Z){

                scaleGestureDetector.onTouchEvent(event);
            }
        }

        // Only double clicks are reported from here; single clicks come later from the Handler.
        if (Interface != null && EventDt == 2){
            Interface.lxGlViewTouchEvenCbk(lxGlView.this,EventDt);
        }

        return true;
    }

    /**
     * Posts a message instead of redrawing directly, so calls from any thread, Decelerate
     * included, run on the Handler's thread; the Handler drops them until the GL surface exists.
     */
    public void lgRequestRander(){
        // 通过Handler请求重绘
        mHandler.sendEmptyMessage(MyHandler.elgUpdataDraw);
    }

    /**
     * Created as a field, so its Looper belongs to the thread that constructs the view.
     */
    private  final  MyHandler mHandler = new MyHandler(lxGlView.this) ;
    /**
     * Holds the view weakly so that queued messages do not keep a detached view alive.
     */
    private static class MyHandler extends Handler{
        private WeakReference<lxGlView> VObj = null;
        /**
         * Message codes for a redraw request and for a delayed single click.
         */
        private final static int elgUpdataDraw = 0x0101;
        private final static int elgSingleClick = 0x100;
        private final static String BundleBufKey = "lxBuf[]";
        private MyHandler(lxGlView obj) {
            VObj = new WeakReference<>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            lxGlView obj = VObj.get();
            if (obj == null)return;
            if (msg == null)return;

            switch (msg.what){
                case elgUpdataDraw:{
                    // Requests that arrive before onSurfaceCreated has built mRectPrgm are
                    // dropped.
                    if (obj.mRectPrgm == null)return;
                    if (obj.mRander == null)return;

                    obj.mRander.lgRequestRender(null);
                }break;
                case elgSingleClick:{
                    removeMessages(elgSingleClick);
                    Log.d(TAG, "handleMessage: 单击");
                    if (obj.Interface != null){
                        // Event 1 is a single click; onTouchEvent sends 2 for a double click.
                        obj.Interface.lxGlViewTouchEvenCbk(obj,1);
                    }
                }
            }

        }
    }

    private void lgOnDoubleClick(){
        Log.d(TAG, "lgOnDoubleClick: 双击");

    }

    /**
     * Returns the program's Scale, or 1 before the GL surface exists.
     */
    public float lgGetScale() {//获取比例
        return  mRectPrgm != null ? mRectPrgm.Scale : 1.0f;
    }

    private long ClickOldTime = 0;
    private int isPointer = 0;
    private int OldpointerCount = 0;
    private int mMoveCount = 0;
    private int mClickCount = 0;
    private lgPoint oldPoint = new lgPoint();
    private lgPoint newPoint = new lgPoint();
    private lgPoint dPoint = new lgPoint();
    lxSize Slpt = new lxSize();
    lxSize ICpt = new lxSize();


    /**
     * Owns one colour texture, one depth renderbuffer and one framebuffer of a given size; Set and
     * Destroy must run with a GL context current.
     */
    public static class lxFboInFo{
        private    int FTexture = -1;
        private int DepthBuf = -1;
        private int FrameBuf = -1;
        private final   lxSize iSize = new lxSize();

        public lxFboInFo(){ }

        public lxFboInFo(int nWidth,int nHeight){
            Set(nWidth,nHeight);
        }

        /**
         * Non-positive sizes and the current size are ignored, so calling Set every frame rebuilds
         * only on a size change.
         */
        public void Set(int nWidth,int nHeight){
            if (nWidth<=0 || nHeight<=0) return   ;
            if (iSize.w == nWidth && iSize.h == nHeight) return  ;

            Destroy();
            iSize. set(nWidth,nHeight);
            int[] textures = new int[1];
            GLES20. glGenTextures(1, textures, 0);
            FTexture = textures[0];

            GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, FTexture);
            // Allocates the storage with no initial pixels.
            GLES20. glTexImage2D(GLES20.GL_TEXTURE_2D, 0,      GLES20.GL_RGBA, nWidth, nHeight, 0,      GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE, null);
            GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            //生成RenderBuffer并分配空间，绑定
            GLES20. glGenRenderbuffers(1, textures, 0);
            DepthBuf = textures[0];
            GLES20. glBindRenderbuffer(GLES20.GL_RENDERBUFFER, DepthBuf);
            GLES20. glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, nWidth, nHeight);
            GLES20. glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

            // 绑定FBO，并同时绑定color buffer 和 render buffer
            GLES20. glGenFramebuffers(1, textures, 0);
            FrameBuf = textures[0];
            GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FrameBuf);
            GLES20. glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,      GLES20.GL_DEPTH_ATTACHMENT,      GLES20.GL_RENDERBUFFER, DepthBuf);
            GLES20. glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,       GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, FTexture, 0);
            GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * Deletes only names above 0, since -1 marks a name never created and GL never generates
         * 0; each is reset to -1, so a second call does nothing.
         */
        public void Destroy(){
            int textures[] = new int[1];
            //资源回收
            if (FTexture > 0) {
                textures[0] = FTexture;
                GLES20. glDeleteTextures(1, textures, 0);
                FTexture = -1;
            }
            if (DepthBuf > 0){
                textures[0] = DepthBuf;
                GLES20. glDeleteRenderbuffers(1, textures, 0);
                DepthBuf = -1;
            }

            if (FrameBuf > 0){
                textures[0] = FrameBuf;
                GLES20. glDeleteFramebuffers(1, textures, 0);
                FrameBuf = -1;
            }
        }
    }

    /**
     * Frees the decoder target the same way; it needs the render thread's GL context.
     */
    private   void   lgDestroyFramebuffer(){
    int offscreen_textures[] = new int[1];
    //资源回收
        if (mOffscreenTid > 0){
            offscreen_textures[0] = mOffscreenTid;
            GLES20. glDeleteTextures(1, offscreen_textures, 0);
            mOffscreenTid = -1;
        }
        if (mFramebuffer > 0){
            offscreen_textures[0] = mFramebuffer;
            GLES20. glDeleteFramebuffers(1, offscreen_textures, 0);
            mFramebuffer = -1;
        }

        if (mDepthBuffer > 0){
            offscreen_textures[0] = mDepthBuffer;
            GLES20. glDeleteRenderbuffers(1, offscreen_textures, 0);
            mDepthBuffer = -1;
        }
    }

    /**
     * Rebuilds the decoder target only when w or h differ from OffSize, so once the decoder size
     * settles it costs nothing per frame. Throws RuntimeException if the framebuffer is
     * incomplete, and leaves framebuffer 0 bound.
     */
    private   void   lgCreatedFramebuffer(int w,int h){
        if (OffSize.w == w && OffSize.h == h){
            return;
        }
        lgDestroyFramebuffer ();
        OffSize.set(w, h);
        int offscreen_textures[] = new int[1];
        //生成离屏textureID并分配空间
        GLES20. glGenTextures(1, offscreen_textures, 0);
        mOffscreenTid = offscreen_textures[0];
        GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, mOffscreenTid);

        GLES20. glTexImage2D(GLES20.GL_TEXTURE_2D, 0      , GLES20.GL_RGBA, w, h, 0      , GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
        GLES20. glTexParameterf(GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //生成FBO并分配空间
        GLES20. glGenFramebuffers(1, offscreen_textures, 0);
        mFramebuffer = offscreen_textures[0];
        GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        //生成RenderBuffer并分配空间，绑定
        GLES20. glGenRenderbuffers(1, offscreen_textures, 0);
        mDepthBuffer = offscreen_textures[0];
        GLES20. glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer);

        GLES20. glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);

        // 绑定FBO，并同时绑定color buffer 和 render buffer
        GLES20. glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mDepthBuffer);
        GLES20. glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mOffscreenTid, 0);

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }
        GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    private    void lgDeleteCptFrameBuf(){


    int offscreen_textures[] = new int[1];
    //资源回收
        if (mCptFrameTexture > 0){
            offscreen_textures[0] = mCptFrameTexture;
            GLES20. glDeleteTextures(1, offscreen_textures, 0);
            mCptFrameTexture = -1;
        }
        if (mCptDepthBuffer > 0){
            offscreen_textures[0] = mCptDepthBuffer;
            GLES20. glDeleteRenderbuffers(1, offscreen_textures, 0);
            mCptDepthBuffer = -1;
        }

        if (mCptFrameBuf > 0){
            offscreen_textures[0] = mCptFrameBuf;
            GLES20. glDeleteFramebuffers(1, offscreen_textures, 0);
            mCptFrameBuf = -1;
        }

    }

    /**
     * Same scheme as lgCreatedFramebuffer for snapshot captures: non-positive sizes are ignored,
     * and the target is rebuilt only when a request's size differs from the last one.
     */
    private void lgCreateCptFrameBuf(int w,int h){
        if (w<=0 || h<=0) return;
        if (CptOffSize.w == w && CptOffSize.h == h ) return ;
        CptOffSize.set(w, h);
        lgDeleteCptFrameBuf();

        int Frame_textures[] = new int[1];
        // 创建纹理ID
        GLES20. glGenTextures(1, Frame_textures, 0);
        mCptFrameTexture = Frame_textures[0];
        GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, mCptFrameTexture);
        GLES20. glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0,     GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20. GL_TEXTURE_MIN_FILTER, GLES20. GL_LINEAR);
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20. GL_TEXTURE_MAG_FILTER, GLES20. GL_LINEAR);
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20. GL_TEXTURE_WRAP_S, GLES20. GL_CLAMP_TO_EDGE);
        GLES20. glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20. GL_TEXTURE_WRAP_T, GLES20. GL_CLAMP_TO_EDGE);
        GLES20. glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // 创建renderDbuffer
        GLES20. glGenRenderbuffers(1, Frame_textures, 0);
        mCptDepthBuffer = Frame_textures[0];
        GLES20. glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mCptDepthBuffer);
        GLES20. glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);
        GLES20. glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

        // 创建FrameDbuffer
        GLES20. glGenFramebuffers(1, Frame_textures, 0);
        mCptFrameBuf = Frame_textures[0];
        GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mCptFrameBuf);
        // 帧绑深度
        GLES20. glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mCptDepthBuffer);
        // 帧绑纹理
        GLES20. glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mCptFrameTexture, 0);

        GLES20. glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private Decelerate mTthread = null;
    /**
     * Every 20 ms, while lgEyeGesture is SLIDE, advances the fling on each enabled axis and asks
     * for a redraw; any other gesture value is set to NULL. The UI thread writes lgEyeGesture,
     * MovePt and MoveVtPt, and this thread reads and updates them without a lock.
     */
    public class Decelerate extends Thread {
        private final  static  int LGEYE_GESTURE_NULL = 0;
        private final  static  int LGEYE_GESTURE_SLIDE = 1;
        private final  static  int LGEYE_GESTURE_ZOOM = 2;
        private final  static  int LGEYE_GESTURE_SCLICK = 3;
        private final  static  int LGEYE_GESTURE_ENLARGE = 4;
        private final  static  int LGEYE_GESTURE_NARROW = 5;

        /**
         * Deceleration in pixels per second squared, applied against the direction of travel.
         */
        private final static int lgEyeAcceleration = 2500;   //加速度
        /**
         * Multiplies the displacement before it is divided by 200 into a rotation step.
         */
        private final static  float lgEyeDsSclec = 4.0f ;

        /**
         * Starts as SLIDE; the first ACTION_DOWN sets it to NULL.
         */
        public   int lgEyeGesture = 1;
        public boolean flag = true;

        private Long dOldTimeMs = 0L;

        /**
         * Slows the axis velocity by A*TimeS toward zero and returns the distance covered, (v^2 -
         * u^2)/(2A). With MovePt.x 1000 and TimeS 0.05, A is -2500, MoveVtPt.x becomes 875, and
         * the result is (765625 - 1000000)/(-5000) = 46.875.
         */
        private float GetDisplacement(int Axle,float TimeS ){//位移
            float A = lgEyeAcceleration;

            if (Axle == 0){
                if (MovePt.x > 0) A *= -1;       //方向相反

                MoveVtPt. x = (float) (MovePt. x + A*TimeS);
                return (float) ((Math.pow(MoveVtPt. x,2) - Math.pow(MovePt. x,2)) /(2*A));
            }else{
                if (MovePt.y > 0) A *= -1;

                MoveVtPt. y = (float) (MovePt. y + A*TimeS);
                return (float) ((Math.pow(MoveVtPt.y,2) - Math.pow(MovePt.y,2)) /(2*A));
            }
        }

        private boolean IsSameSign(float a,float b){//是否同号
            // Zero matches only zero, so a velocity that steps from non-zero to exactly 0 stops
            // the axis.
            return a > 0 && b > 0 || a < 0 && b < 0 || a == 0 && b == 0;
        }
        /**
         * Continues the fling while the new velocity has the same sign as the old one; once it
         * crosses zero, the axis stops. A displacement of 46.875 becomes 46.875*4/200 = 0.9375
         * added to Rotate. Both axes pass their step as the first argument of lgSetHVZ, so both
         * add to Rotate, and the result says whether anything moved.
         */
        private boolean isDecelerationing(int Axle,float TimeS){//是否减速中
            boolean IsDie = false;
            float ofDif = 0;
            if (Axle == 0){
                IsDie = IsSameSign(MoveVtPt. x,MovePt. x);

                if (IsDie){
                    MovePt. x = MoveVtPt. x ;    //设置最新的速度
                    float dsc1 = GetDisplacement(Axle,TimeS); //获取目标xy的位移
                    ofDif = dsc1 * lgEyeDsSclec/200;
                    IsDie = lgSetHVZ(ofDif,0,0);
                }
            }else{

                IsDie = IsSameSign(MoveVtPt. y,MovePt. y);
                if (IsDie){
                    MovePt. y = MoveVtPt. y ;    //设置最新的速度
                    float dsc1 = GetDisplacement(Axle,TimeS); //获取目标xy的位移
                    ofDif = dsc1 * lgEyeDsSclec/200;

                    IsDie = lgSetHVZ(ofDif,0,0);
                }
            }
            return    IsDie;
        }


        @Override
        public void run() {
            while (flag) {
                Long time = new Date().getTime();

                if (dOldTimeMs == 0){
                    dOldTimeMs = time-1;
                }
                // The first pass fakes a 1 ms gap, so TimeS is 1; a 20 ms gap gives 0.05.
                float TimeS  = 1.0f/(time - dOldTimeMs); //与上一次时间点之间的差值(毫秒)的倒数
                dOldTimeMs = time;          //记录这一次的时间，为计算下一次的时间差用

                if (lgEyeGesture != mTthread. LGEYE_GESTURE_SLIDE){
                    lgEyeGesture = mTthread. LGEYE_GESTURE_NULL;
                }else{
                    boolean DsA = false,DsB = false;
                    if ((EnableGesture&LGEYE_ENGESTURE_H)==LGEYE_ENGESTURE_H){
                        DsA = isDecelerationing(0,TimeS);
                    }

                    if((EnableGesture&LGEYE_ENGESTURE_V)==LGEYE_ENGESTURE_V){
                        DsB = isDecelerationing(1,TimeS);
                    }
                    // When neither axis moved, or both are masked off, the fling ends.
                    if  (!(DsA ||DsB )){
                        lgEyeGesture = mTthread. LGEYE_GESTURE_NULL;
                    }
                }

                if (lgEyeGesture != mTthread. LGEYE_GESTURE_NULL){
                    lgRequestRander();
                }

                try {
                    // An interrupt from onDetachedFromWindow during the sleep breaks the loop.
                    sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
            Log.d(TAG, "onDrawFrame run: 退出");
        }
    }

    /**
     * Fling velocities in px/s with y pointing up: MovePt is the velocity at the last step, and
     * MoveVtPt the one after it.
     */
    private final  lgPoint MoveVtPt = new lgPoint();
    private  final  lgPoint MovePt = new lgPoint();
    public class lgPoint {

        public float x=0.0f;
        public float y=0.0f;

        public lgPoint(){
            x=0.0f;
            y=0.0f;
        }
        public lgPoint(float x1,float y1){
            x=x1;
            y=y1;
        }
        public void set(float x1,float y1){
            x = x1;
            y = y1;
        }
    }
    /**
     * One tracker serves every touch on this view.
     */
    private VelocityTracker mTracker  = VelocityTracker. obtain();

    /**
     * Zoom follows the change in finger span since the previous event: a span going from 300 to
     * 340 passes 40/200 = 0.2 to lgSetScale.
     */
    private class MyScaleGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {
        float OldDp =0.0f;
        private lxSize mVSlpt = new lxSize();

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            float spanX = detector.getCurrentSpan();

            OldDp = spanX;
            lxSize ptc = Vsize.getCenter();
            // Focus relative to the view centre, with y up: in a 1080 x 1920 view, a focus at
            // (600, 900) gives (60, 60).
            mVSlpt.set(detector.getFocusX()-ptc.w , ptc.h -detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float spanX = detector.getCurrentSpan();
            float CurDp = spanX - OldDp;
            OldDp = spanX;
            //设置view的缩放比例
            lgSetScale((CurDp)/200,mVSlpt);
            lgRequestRander();
            // The previous span is kept in OldDp, so the value returned here does not change the
            // zoom steps.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Float width and height pair, also used for points and centres.
     */
    public static class lxSize{
        float w,h;
        public lxSize(){
            w = 0;
            h = 0;
        }
        public lxSize(float w1,float h1){
            w = w1;
            h = h1;
        }
        public void set(float w1,float h1){
            w = w1;
            h = h1;
        }

        public lxSize getCenter(){
            return new lxSize(w/2,h/2);
        }
    }

    /**
     * Touch events carry 1 for a single click and 2 for a double click.
     */
    public interface onCallback{
        void lxGlViewTouchEvenCbk(lxGlView view, int Event);
        void lxGlViewScaleChangeCbk(lxGlView view);
    }

    /**
     * Selects what onDrawFrame draws: Color only clears, and SfTt means frames from the decoder's
     * SurfaceTexture.
     */
    private enum DrawType {
        Color,               //纯色
        Yuv420P,              //YUV照片
        Bitmap,               //一张图片
        SfTt,
    }

    public interface SnapshotBitmapCbk{
        void onlxGlViewSnapshotBitmapCbk(Bitmap bitmap);
    }
    public interface SnapshotRgbaCbk{
        void onlxGlViewSnapshotRgbaCbk(int[]RGBA,int w,int h);
    }

    /**
     * One snapshot request; x and y are stored, while the read always covers w x h from the
     * capture target's origin.
     */
    public static class lxPhoto{
        int x = 0, y = 0;
        int w = 0,h = 0;
        String path = null;
        SnapshotBitmapCbk bitmapCbk = null;
        SnapshotRgbaCbk rgbaCbk = null;
        public lxPhoto(int x ,int y,int w,int h,String path){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.path = path;
        }
        public lxPhoto(int x ,int y,int w,int h,String path,SnapshotBitmapCbk Callback){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.path = path;
            bitmapCbk = Callback;
        }
        public lxPhoto(int x ,int y,int w,int h,String path,SnapshotRgbaCbk Callback){
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.path = path;
            rgbaCbk = Callback;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH,"[%dx%d] : %s",w,h,path);
        }
    }
}
