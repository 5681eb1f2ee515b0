package com.talviVan;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL program that draws the external (OES) texture a SurfaceTexture receives, e.g. from the
 * hardware decoder, as a quad scaled by lgScaleX/lgScaleY, moved by MoveX/MoveY (in view widths
 * and heights from the centre), rolled, and with each colour channel multiplied by the setVfx factors.
 */
public class lgOesProgram1 {
    private static final String VERTEX =
            "uniform mat4 uMvp;\n" +
            "uniform mat4 uTex;\n" +
            "attribute vec4 aPos;\n" +
            "attribute vec4 aTex;\n" +
            "varying vec2 vTex;\n" +
            "void main() {\n" +
            "  gl_Position = uMvp * aPos;\n" +
            "  vTex = (uTex * aTex).xy;\n" +
            "}\n";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform samplerExternalOES sTex;\n" +
            "uniform vec3 uVfx;\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(sTex, vTex);\n" +
            "  gl_FragColor = vec4(clamp(c.rgb * uVfx, 0.0, 1.0), c.a);\n" +
            "}\n";
    /** x, y, s, t for a triangle strip covering the view. */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    public float lgScaleX = 1, lgScaleY = 1, MoveX = 0, MoveY = 0;
    private final float[] mVfx = {1, 1, 1};
    private final float[] mTexMtx = new float[16], mMvp = new float[16];
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int mProgram = 0, mTextureId = -1;

    /** Back to no transform and no filter, and forgets GL names of an earlier context. */
    public void reset() {
        lgScaleX = lgScaleY = 1;
        MoveX = MoveY = 0;
        setVfx(1, 1, 1);
        mProgram = 0;
        mTextureId = -1;
    }

    /** Builds the program and the OES texture; runs on the GL thread with the context current. */
    public void surfaceCreated() {
        mProgram = program(VERTEX, FRAGMENT);
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        mTextureId = t[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public void setVfx(float r, float g, float b) {
        mVfx[0] = r;
        mVfx[1] = g;
        mVfx[2] = b;
    }

    /** Draws the texture's latest image into the bound framebuffer; roll is in degrees. */
    public void drawFrame(SurfaceTexture texture, float roll) {
        if (mProgram == 0 || texture == null) return;
        texture.getTransformMatrix(mTexMtx);
        Matrix.setIdentityM(mMvp, 0);
        Matrix.translateM(mMvp, 0, MoveX * 2, MoveY * 2, 0);
        Matrix.scaleM(mMvp, 0, lgScaleX, lgScaleY, 1);
        Matrix.rotateM(mMvp, 0, roll, 0, 0, 1);

        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMvp"), 1, false, mMvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTex"), 1, false, mTexMtx, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(mProgram, "uVfx"), 1, mVfx, 0);
        drawQuad(mProgram, mQuad);
    }

    /** Compiles and links a program (0 on failure). Also used by lgRectangle1. */
    static int program(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
        String[] sources = {vertex, fragment};
        for (int i = 0; i < 2; i++) {
            int s = GLES20.glCreateShader(types[i]);
            GLES20.glShaderSource(s, sources[i]);
            GLES20.glCompileShader(s);
            GLES20.glAttachShader(p, s);
            GLES20.glDeleteShader(s);
        }
        GLES20.glLinkProgram(p);
        int[] ok = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, ok, 0);
        if (ok[0] == 0) {
            GLES20.glDeleteProgram(p);
            return 0;
        }
        return p;
    }

    /** Draws quad (x, y, s, t per vertex) as a triangle strip through aPos and aTex of program. */
    static void drawQuad(int program, FloatBuffer quad) {
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }
}
