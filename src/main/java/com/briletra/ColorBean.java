package com.briletra;

/**
 * The RGB colour chosen for the aircraft lights, sent with the light command.
 */
public class ColorBean {
    private int r, g, b;

    public void setRGB(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
