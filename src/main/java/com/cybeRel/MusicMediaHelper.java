/*
 * Keeps one shared MediaPlayer and a list of Music entries for playback by index. setMusicDatas
 * must run first to create the player and store the Context that playNext and playLast reuse;
 * startPlay then resets the player onto the chosen entry's path and plays it. When a track ends,
 * playMode 1 advances through the list and reports the new index through PlayNextCallback, while
 * any other mode stops and reports completion through CompletionListener.
 */
package com.cybeRel;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.adapter.Music;

import java.util.ArrayList;
import java.util.Iterator;

public class MusicMediaHelper {
    /**
     * Created lazily on the first getInstance call and then returned to every caller.
     */
    private static MusicMediaHelper mInstance ;
    /**
     * 1 means play through the list; any other value stops after one track when started by
     * startPlay, or repeats it after playGoon.
     */
    private int playMode = 0;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private ArrayList<Music>  musicResIds;
    /**
     * Index into musicResIds of the track last passed to startPlay; playNext and playLast step
     * from it.
     */
    private int currentPlayPostion = 0;//当前播放位置
    private boolean isPlay = false;
    /**
     * Set only by the player's onPrepared listener; getDuration returns 0 until then.
     */
    public boolean isPrepare = false;
    private Context context;
    public CompletionListener mCompletionListener;

    public PlayNextCallback mPlayNextCallback;

    private MusicMediaHelper(){}

    public static MusicMediaHelper getInstance(){
        if(mInstance==null){
            mInstance = new MusicMediaHelper();
        }
        return mInstance;
    }

    /**
     * Releases any previous player and creates a new one for the first entry, so an empty list
     * throws IndexOutOfBoundsException at musics.get(0).
     */
    public void setMusicDatas(Context mContext,ArrayList<Music> musics){
        musicResIds = musics;
        context = mContext;
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, Uri.parse(musics.get(0).getPath()));
        for(Music music:musics){
            Log.e("setMusicResIds","startPlay   " + music.getPath() );

        }

    }
    /**
     * Replaces the list only; the player and stored Context stay as they were, so indices now
     * refer to the new list.
     */
    public void setMusicResIds(ArrayList<Music> resIds){
        musicResIds = resIds;
        for(Music music:resIds){
            Log.e("setMusicResIds","startPlay   " + music.getPath() );
        }
    }

    /**
     * The index is stored before any check, so even a skipped empty path or a null player moves
     * currentPlayPostion.
     */
    public void startPlay(Context mContext, int p){
        currentPlayPostion  = p;
        try {
            String path = musicResIds.get(p).getPath();
            if(TextUtils.isEmpty(path)){
                return;
            }
            // After stopPlay the player is null and nothing plays until setMusicDatas creates a
            // new one.
            if (mediaPlayer != null) {
                mediaPlayer.reset();

              mediaPlayer.setDataSource(mContext, Uri.parse(path));
                Log.e("startPlay","startPlay  p " + p + " mediaPlayer " + (mediaPlayer!=null) + " path "  + path);
                // prepare is synchronous, so start can follow it directly.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Listeners hear false each time a new track begins.
                if(mCompletionListener != null){
                    mCompletionListener.isComplete(false);
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 1 为顺序播放
                        if(playMode == 1){
                            // playNext calls startPlay for the next index, which also registers
                            // these listeners again.
                            int nextId = playNext();
                            if(mPlayNextCallback != null){
                                mPlayNextCallback.play(nextId);
                            }
                        }else{
                            mp.stop();
                            if(mCompletionListener != null){
                                mCompletionListener.isComplete(true);
                            }
                        }

                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.e("onPrepared","onPrepared: ");
                        isPrepare=true;
                        mediaPlayer.start(); // 播放当前音频
                    }
                });
            }

        } catch (Exception e) {
            // Any failure from the list lookup or the player, such as a bad index or unreadable
            // path, is logged and not rethrown.
            Log.v("MusicService", e.getMessage());
        }
    }

    public void setMusicPlayMode(int mode){
        playMode = mode;
    }

    public int getMusicPlayMode(){
        return  playMode;
    }
    /**
     * Shared by playNext and playLast to hold the index they just started.
     */
    int musicId = 0;
    public int playNext(){
        // Wraps from the last index to 0; with three tracks, position 2 goes to 0 and position 0
        // goes to 1.
        if(currentPlayPostion == musicResIds.size()-1){
           musicId = 0;
        }else{
            musicId = currentPlayPostion + 1;
        }
        Log.e("playNext","playNext " + musicId );
         startPlay(context,musicId);
        return  musicId;
    }

    public int playLast(){
        // Wraps backward from 0 to the last index; with three tracks, position 0 goes to 2.
        if(currentPlayPostion == 0){
            musicId = musicResIds.size()-1;
        }else{
            musicId =   currentPlayPostion - 1;
        }
        Log.e("playNext","playNext " + musicId );
        startPlay(context,musicId);
        return  musicId;
    }

    public void playPause(){
        // pause keeps the position, so playGoon can resume from it.
        if(mediaPlayer != null&& mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    public void playGoon() {
        if (mediaPlayer != null) {
            mediaPlayer.start(); // 开始播放
            // Replaces the completion listener set by startPlay: in a mode other than 1 the
            // finished track starts again instead of stopping.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 1 为顺序播放
                    if (playMode == 1) {
                        int nextId = playNext();
                        if (mPlayNextCallback != null) {
                            mPlayNextCallback.play(nextId);
                        }
                    } else {
                        mp.start();
                    }
                }
            });
        }
    }

    public boolean isPlaying(){
        if(mediaPlayer == null){
            return false;
        }else{
          return   mediaPlayer.isPlaying();
        }
    }

    public int getCurrentPosition(){
        if(mediaPlayer == null){
            return 0;
        }else{
            return  mediaPlayer.getCurrentPosition();
        }
    }

    public int getDuration(){
        // Until isPrepare is set, the duration is reported as 0.
        if(mediaPlayer != null&& isPrepare) {
            Log.e("getDuration","getDuration " + mediaPlayer.getDuration());
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public void stopPlay(){
        // Position returns to 0 and the released player is dropped, so later calls see a null
        // player.
        currentPlayPostion = 0;
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer  = null;
        }

    }

    public void setPlayerSeekTo(int p){
        if(mediaPlayer != null) {
            mediaPlayer.seekTo(p);
        }
    }

    /**
     * Receives false when startPlay begins a track and true when a track ends outside mode 1.
     */
    public interface CompletionListener{
         void isComplete(boolean complete);
    }

    /**
     * Receives the index that playNext started after a track ended in mode 1.
     */
    public interface  PlayNextCallback{
        void play(int nextId);
    }
}
