/*
 * Holds one text value built from two strings. The two-argument setter and constructor join the
 * strings with a blank line between them, and the one-argument setter stores a string unchanged.
 * getData returns whatever was stored last, or null if nothing was.
 */
package com.briletra;

import java.io.UnsupportedEncodingException;

/**
 *经纬度
 */
public class GpsDataBean {
    private String data;

    public void setData(String a, String b) {

        try {
            String data_a = a;
            String data_b = b;
            // Each non-empty part is encoded to UTF-8 bytes and decoded back with the same charset
            // before joining.
            if (!"".equals(data_a)) {
                data_a = new String(data_a.getBytes("UTF-8"), "UTF-8");
            } else {
                data_a = "";
            }
            if (!"".equals(data_b)) {
                data_b = new String(data_b.getBytes("UTF-8"), "UTF-8");
            } else {
                data_b = "";
            }
            // With both parts empty nothing is stored, so the earlier value stays.
            if("".equals(a) && "".equals(b)){
                return;
            }

            // For a = 1 and b = 2 the stored text is 1, two newlines, then 2; if only a is empty
            // the text starts with the two newlines.
            this.data = data_a + "\n\n" + data_b;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** Takes a stored value as it is, as read back from the database. */
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public GpsDataBean() {
    }

    public GpsDataBean(String a, String b) {
        try {
            String data_a = a;
            String data_b = b;
            if (!"".equals(data_a)) {
                data_a = new String(data_a.getBytes("UTF-8"), "UTF-8");
            } else {
                data_a = "";
            }
            if (!"".equals(data_b)) {
                data_b = new String(data_b.getBytes("UTF-8"), "UTF-8");
            } else {
                data_b = "";
            }
            // Here an empty pair leaves data null.
            if("".equals(a) && "".equals(b)){
                return;
            }

            this.data = data_a + "\n\n" + data_b;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
