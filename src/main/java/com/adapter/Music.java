/*
 * Describes one music track: its display name, background image id and the raw resource id it
 * plays from.
 */
package com.adapter;

public class Music {
    private String name;
    private String time;
    private String path;
    private int bg;
    private int id;
    public Music(){

    }
    public Music(String name, int bg, int id) {
        this.name = name;
        this.bg = bg;
        this.id = id;
        // Turns the resource id into an android.resource URI under the package name written here;
        // for example, id 7 gives a path ending in /7.
        this.path = "android.resource://"+"com.zenvevan.xiaoming"+"/"+id;
    }
    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public int getBg() {
        return bg;
    }
    public String getPath(){
        return this.path;
    };
    public int getid(){
        return this.id;
    };

}
