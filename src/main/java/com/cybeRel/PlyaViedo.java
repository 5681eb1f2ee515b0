/*
 * Plays one raw audio resource at a time with a single MediaPlayer. play releases any earlier
 * player before creating one for the resource id, and tries creation a second time if the first
 * returns null; btnPause stops the player, and Destroy stops it, releases it and clears the
 * reference.
 */
package com.cybeRel;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class PlyaViedo {
    private MediaPlayer mediaPlayer;

    public void play(int res,Context context){
        if (mediaPlayer!=null){
            mediaPlayer.release();
            Log.d("lxGesture","播放重置");
        }
        //加载指定音频文件
        mediaPlayer = MediaPlayer.create(context, res);
        if(mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(context, res);
            if(mediaPlayer!= null){
                mediaPlayer.start(); // 开始播放
            }
        }else{
            mediaPlayer.start(); // 开始播放
        }
    }
    public void btnPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Log.d("TEST","停止播放--");
            // After stop the player cannot start again without preparing, so replaying goes
            // through play, which builds a new player.
            mediaPlayer.stop();
        }
    }

    public void Destroy(){
        // 停止播放并丢弃播放器引用
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null; // 设置为null。
        }
    }

}
