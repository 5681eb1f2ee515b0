package com.zenvevan.xiaoming;

import android.util.Log;

public class Loglist {
    private String data;//日期
    private String name;//文件名
    private String time;//时间;
    private String size;
    private String mouth;//月;
    private String day;//天;
    private int t1,t2;

    public Loglist(String name, String data,String size) {
        this.name = name;
        this.data = data;
        this.size=size;
    }

    /**
     * Needs two '-' in the file name, else substring throws. "2020-3-15abcdef" gives
     * month "3" and day "15", the last 6 chars dropped, so the result is "日期:03月15日   ".
     * Overwrites data.
     */
    public String getData() {
        time=new java.io.File(name).getName();
        data=time.substring(time.indexOf('-')+1);
        t1=data.indexOf('-');
        mouth=data.substring(0,t1);
        day=data.substring(t1+1,data.length()-6);
        Log.d("MotionScene", "日期::"+data+"  t1:"+t1);
        if(mouth.length()==1){
            return "日期:0"+mouth+"月"+day+"日   ";
        }
      return "日期:"+mouth+"月"+day+"日   ";
    }

    public String getName() {
        return name;
    }
    public String getSize(){
        return  "大小:"+size;
    }
}
