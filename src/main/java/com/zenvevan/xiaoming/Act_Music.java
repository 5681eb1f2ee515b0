/*
 * Shows a horizontal list of ten built-in tracks that the user can preview, and lets the caller
 * pick one as the result. Playback goes through the MusicMediaHelper instance from getInstance,
 * which gets the same list as the adapter, so a clicked position indexes the same track in both.
 * The helper reports finished playback back through isComplete, which updates the adapter. When
 * launched with the "set" extra, the back button first asks whether to clear an earlier choice,
 * and the activity reports the answer with result code 2.
 */
package com.zenvevan.xiaoming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.Music;
import com.adapter.MusicAdapter;
import com.cybeRel.MusicMediaHelper;
import com.cybeRel.cybeRel;
import com.elveNia.lxBtn;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives completion callbacks from the player helper once registered as its listener in
 * onCreate.
 */
public class Act_Music extends ActBasic implements MusicMediaHelper.CompletionListener{
    private RecyclerView music;
    private lxBtn back;
    private TextView local;
    private MusicAdapter newsAdapter;
    private FrameLayout bg;
    private MusicMediaHelper VPlayer = null;
    private String name;
    private int mMusic = 0;
    private TextView tip;
    private boolean Local;
    private String singer;
    private MediaPlayer mediaPlayer;
    private boolean set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act__music);
        // The "set" extra decides whether the back button asks before leaving; when it is absent
        // the flag is false.
        boolean set= getIntent().getBooleanExtra("set",false);
        this.set=set;
        Log.d("MV--","set=="+set);
        VPlayer = MusicMediaHelper.getInstance();
        // Stops anything the shared helper is still playing before this activity registers as its
        // completion listener.
        VPlayer.stopPlay();
        VPlayer.mCompletionListener=this;
        onFindView();
        onclick();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground, not only when it is destroyed.
        VPlayer.stopPlay();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        VPlayer.stopPlay();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        VPlayer.stopPlay();
        // Clears the listener only while it still points here, so a listener registered by another
        // owner stays in place.
        if (VPlayer.mCompletionListener == this) {
            VPlayer.mCompletionListener = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    private void onclick(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent();
                // Choosing "keep" finishes with no result set, while choosing "delete" returns
                // code 2 with result 0, which the caller can tell apart from a real track id.
                if(set) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Act_Music.this);
                    builder.setTitle("提示");
                    builder.setMessage("如果已经选择了音乐，是否删除已选择的音乐？");
                    builder.setPositiveButton("不删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    i.putExtra("result", 0);
                                    setResult(2, i);
                                    finish();
                                }
                            })
                            .show();
                }else {
                    finish();
                }
            }
        });

    }
    private void onFindView(){
        // The stored "local" flag only picks the button colour here: blue when true, grey when
        // false.
        Local=cybeRel.getDataInLocal(this,"local",false);
        // Button size scales with Vy; for example, a Vy of 2126 gives 2126*125/1063 = 250.
        float sb=Vy*125.0F/1063.0F;
        music = (RecyclerView) findViewById(R.id.musiclist);
        tip=(TextView)findViewById(R.id.music_tip);
        tip.setText("音乐列表");
        local=(TextView)findViewById(R.id.local);
        if(Local){
            cybeRel.setRadius(0xFF30A4FD,0,0, 35,local);
        }else {
            cybeRel.setRadius(0xFF989898,0,0, 35,local);
        }
        back=(lxBtn)findViewById(R.id.music_back);
        back.Init(false,R.mipmap.top_icon_return,R.mipmap.top_icon_return);
        bg=(FrameLayout)findViewById(R.id.rcy_bg);
        float b=Idn;
        cybeRel.setViewFLayout(0,b,Vx,sb,tip);
        cybeRel.setViewFLayout(0,b,sb,sb,back);
        cybeRel.setViewFLayout(0,Idn+sb,Vx,Vy,bg);

        // The local button sits sb from the left edge and is two sb units wide.
        cybeRel.setViewFLayout(sb,(float)(b+(Idn+sb+Vy)*0.7),2*sb,sb,local);

        // Each entry holds a display name, a cover image and a raw audio resource; the list order
        // is the position used by both the adapter and the helper.
        ArrayList<Music> musicList =new ArrayList<>();
        musicList.add(new Music("爱恋", R.mipmap.music1,R.raw.m1));
        musicList.add(new Music("动感", R.mipmap.music2,R.raw.m2));
        musicList.add(new Music("回忆", R.mipmap.music3,R.raw.m3));
        musicList.add(new Music("积极", R.mipmap.music4,R.raw.m4));
        musicList.add(new Music("日落", R.mipmap.music5,R.raw.m5));
        musicList.add(new Music("时尚", R.mipmap.music6,R.raw.m6));
        musicList.add(new Music("史诗", R.mipmap.music7,R.raw.m7));
        musicList.add(new Music("运动", R.mipmap.music8,R.raw.m8));
        musicList.add(new Music("振奋", R.mipmap.music9,R.raw.m9));
        musicList.add(new Music("震撼", R.mipmap.music10,R.raw.m10));
        newsAdapter =new MusicAdapter(this, musicList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        music.setLayoutManager(linearLayoutManager);
        music.setAdapter(newsAdapter);

        // Gives the helper the same list the adapter shows, so startPlay(position) plays the item
        // that was tapped.
        VPlayer.setMusicDatas(this, musicList);

        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the stored value before flipping it, so the toggle follows what is
                // saved rather than the field's earlier copy.
                Local=cybeRel.getDataInLocal(Act_Music.this,"local",false);
                if(Local){
                    cybeRel.saveDataInLocal(Act_Music.this,"local",false);
                    cybeRel.setRadius(0xFF989898,0,0, 35,local);

                }else{
                    cybeRel.saveDataInLocal(Act_Music.this,"local",true);
                    cybeRel.setRadius(0xFF30A4FD,0,0, 35,local);
                }
            }
        });

        newsAdapter.setOnItemClickLitener(new MusicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, boolean play,String s) {
                // When play is true, the tapped track starts from the helper and its id and name
                // are remembered; otherwise the current track is paused or resumed.
                if(play){
                    newsAdapter.setTag(0);
                    Log.d("Test", "开始播放");
                    VPlayer.startPlay(Act_Music.this,position);
                    mMusic=musicList.get(position).getid();
                    name=musicList.get(position).getName();

                }else {
                    VPlayer.playPause();
                }
            }

            @Override
            public void onItemSet(View view, int position) {
                // Returns the chosen track's raw resource id and name with result code 2, the same
                // code the delete branch uses with 0.
                Intent i=new Intent();
                i.putExtra("result",musicList.get(position).getid());
                i.putExtra("name",musicList.get(position).getName());
                setResult(2,i);
                finish();
            }
        });
    }

    private void btnPlay(int m) throws IOException {
        mediaPlayer = MediaPlayer.create(this, m);
        mediaPlayer.start();
    }

    private void btnPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                Log.d("TEST", "停止播放--");
                mediaPlayer.stop();
            }
        }
    }

    @Override
    public void isComplete(boolean b) {
        // Copies the completion flag into the adapter tag: 1 when true and 0 when false, the same
        // 0 set when a track starts.
        if(b){
            if(newsAdapter!=null) {
                newsAdapter.setTag(1);
            }
        }else {
            if(newsAdapter!=null) {
                newsAdapter.setTag(0);
            }
        }
    }
}
