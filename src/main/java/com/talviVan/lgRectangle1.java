package com.talviVan;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL programs that draw a Bitmap (RGBA) or a YUV420P frame (three planes) as a quad. The quad fills
 * its cell of the view: ScaleX/ScaleY size the cell and MoveX/MoveY move it (in view widths and
 * heights from the centre), which is how the view lays out split screens. Inside the cell the image
 * is zoomed by Scale (which follows ScaleTS, kept in [SclMin, SclMax]), panned by Mx/My, rotated by
 * Rotate + Roll degrees, and flipped upside down when Mirror is 1. ScaleFit is the fit mode the view
 * asks for; 3, the only one it sets, stretches the image to the cell, which is what is drawn.
 */
public class lgRectangle1 {
    private static final String VERTEX =
            "uniform mat4 uMvp;\n" +
            "attribute vec4 aPos;\n" +
            "attribute vec4 aTex;\n" +
            "varying vec2 vTex;\n" +
            "void main() {\n" +
            "  gl_Position = uMvp * aPos;\n" +
            "  vTex = aTex.xy;\n" +
            "}\n";
    private static final String FRAGMENT_RGBA =
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform sampler2D sRgba;\n" +
            "void main() { gl_FragColor = texture2D(sRgba, vTex); }\n";
    // BT.601 YUV to RGB.
    private static final String FRAGMENT_YUV =
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform sampler2D sY;\n" +
            "uniform sampler2D sU;\n" +
            "uniform sampler2D sV;\n" +
            "void main() {\n" +
            "  float y = texture2D(sY, vTex).r;\n" +
            "  float u = texture2D(sU, vTex).r - 0.5;\n" +
            "  float v = texture2D(sV, vTex).r - 0.5;\n" +
            "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}\n";
    /** x, y, s, t; texture row 0 (the image's top row) at the top of the quad. */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    public float Rotate = 0, Roll = 0;
    public int ScaleFit = 3;
    public float ScaleX = 1, ScaleY = 1, MoveX = 0, MoveY = 0;
    public int Mirror = 0;
    public float ScaleTS = 1, Scale = 1, SclMin = 1, SclMax = 4;
    public float Mx = 0, My = 0;

    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private final float[] mMvp = new float[16];
    private int mRgbaPrgm = 0, mYuvPrgm = 0;
    /** Textures: RGBA, then Y, U, V. */
    private final int[] mTex = new int[4];
    private Bitmap mBitmap = null;
    private int mYuvW = 0, mYuvH = 0;
    private float mAspect = 1;

    /** Built on the GL thread with the context current; bitmap (may be null) is the first picture. */
    public lgRectangle1(Bitmap bitmap) {
        mRgbaPrgm = lgOesProgram1.program(VERTEX, FRAGMENT_RGBA);
        mYuvPrgm = lgOesProgram1.program(VERTEX, FRAGMENT_YUV);
        GLES20.glGenTextures(4, mTex, 0);
        if (bitmap != null) setBitmap(bitmap);
    }

    public void ViewSizeChanged(int w, int h) {
        if (w > 0 && h > 0) mAspect = (float) w / h;
    }

    /** How far Mx and My may pan at the current zoom before the image edge enters its cell. */
    public float getOftDX() { return Scale - 1; }
    public float getOftDY() { return Scale - 1; }

    private static void bind(int tex) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static void upload(int tex, int format, int w, int h, Buffer data) {
        bind(tex);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The planes are read from their start, wherever the writer left the position.
        data.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, w, h, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
    }

    public void setYUV(ByteBuffer Y, ByteBuffer U, ByteBuffer V, int W, int H) {
        uploadYuv(Y, U, V, W, H);
    }

    private void uploadYuv(Buffer Y, Buffer U, Buffer V, int W, int H) {
        if (W < 1 || H < 1) return;
        upload(mTex[1], GLES20.GL_LUMINANCE, W, H, Y);
        upload(mTex[2], GLES20.GL_LUMINANCE, W / 2, H / 2, U);
        upload(mTex[3], GLES20.GL_LUMINANCE, W / 2, H / 2, V);
        mYuvW = W;
        mYuvH = H;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        bind(mTex[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        mBitmap = bitmap;
    }

    /** Sets uMvp of program from the cell, zoom, pan, rotation and mirror. */
    private void transform(int program) {
        Scale = ScaleTS;
        Matrix.setIdentityM(mMvp, 0);
        Matrix.translateM(mMvp, 0, MoveX * 2, MoveY * 2, 0);
        Matrix.scaleM(mMvp, 0, ScaleX, ScaleY, 1);
        Matrix.translateM(mMvp, 0, Mx, My, 0);
        Matrix.scaleM(mMvp, 0, Scale, Scale, 1);
        // Rotated in view proportions, so a turned image is not sheared.
        Matrix.scaleM(mMvp, 0, 1 / mAspect, 1, 1);
        Matrix.rotateM(mMvp, 0, Rotate + Roll, 0, 0, 1);
        Matrix.scaleM(mMvp, 0, mAspect, Mirror == 1 ? -1 : 1, 1);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mMvp, 0);
    }

    /** Draws the YUV frame, uploading it first if the textures do not hold a W×H frame yet. */
    public int drawSelf(Buffer Y, Buffer U, Buffer V, int W, int H) {
        if (mYuvPrgm == 0 || W < 1 || H < 1) return -1;
        if (W != mYuvW || H != mYuvH) uploadYuv(Y, U, V, W, H);
        transform(mYuvPrgm);
        String[] samplers = {"sY", "sU", "sV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTex[1 + i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mYuvPrgm, samplers[i]), i);
        }
        lgOesProgram1.drawQuad(mYuvPrgm, mQuad);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return 0;
    }

    /** Draws bitmap, uploading it first if it is not the one the texture holds. */
    public int drawSelf(Bitmap bitmap) {
        if (mRgbaPrgm == 0 || bitmap == null || bitmap.isRecycled()) return -1;
        if (bitmap != mBitmap) setBitmap(bitmap);
        transform(mRgbaPrgm);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTex[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mRgbaPrgm, "sRgba"), 0);
        lgOesProgram1.drawQuad(mRgbaPrgm, mQuad);
        return 0;
    }
}
