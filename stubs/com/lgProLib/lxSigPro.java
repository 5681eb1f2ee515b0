/*
 * Stand-in for the drone camera library's holder of its one shared lgPro (see lgPro.java).
 */
package com.lgProLib;

public class lxSigPro {
    private static lgPro sPro = null;

    public static synchronized lgPro getLogicInstance() {
        if (sPro == null) sPro = new lgPro();
        return sPro;
    }
}
