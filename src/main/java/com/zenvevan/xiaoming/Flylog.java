/*
 * Shows the stored log files in a vertical RecyclerView and routes taps from it. The back button
 * returns to ActStPlay and closes this screen, and tapping a log opens ActRequst with that entry's
 * path. The list is read once in onCreate, and Onclik runs after the adapter is built because it
 * depends on it.
 */
package com.zenvevan.xiaoming;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.LogAdapter;
import com.cybeRel.LgFile;
import com.elveNia.lxImg;

import java.util.List;

public class Flylog extends ActBasic{
    private RecyclerView Loglist;
    private lxImg back;
    private List<Loglist> logLists=null;
    private LogAdapter logAdapter;
    private final String TAG="Flylog";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flylog);
        back=findViewById(R.id.returnm);
        back.Init(false,R.mipmap.btn_return,R.mipmap.btn_return_pre);
        Loglist=findViewById(R.id.logListView1);
        logLists=LgFile.getPointsLists(this);
        // When LgFile returns null, no adapter is created, so the list keeps the visibility the
        // layout gives it and Onclik later skips the item listener.
        if(logLists!=null){
            logAdapter=new LogAdapter(this,logLists);
            Loglist.setAdapter(logAdapter);
            Log.d(TAG, "t日志名称--配置");
            Loglist.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Loglist.setLayoutManager(linearLayoutManager);
        // Must run after the adapter block above, because Onclik checks logAdapter to decide
        // whether to attach the item listener.
        Onclik();
    }
    private void Onclik() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Flylog.this,ActStPlay.class);
                // SINGLE_TOP reuses ActStPlay if it is already on top of the stack instead of
                // stacking a second copy, and finish() then drops this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        // 没有日志列表时不设置列表点击
        if(logAdapter==null){
            return;
        }
        logAdapter.setOnItemClickListener(new LogAdapter.OnItemClickListener() {
            @Override
            public void onShareClick(String url, String mName) {
                // 这里只查看日志, 不分享
            }

            @Override
            public void onItemClick(LogAdapter adapter, int position, String Uri) {
                Intent intent=new Intent(Flylog.this,ActRequst.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // ActRequst reads the chosen log's location under the "path" key, and this screen
                // stays open beneath it.
                intent.putExtra("path",Uri);
                startActivity(intent);
            }
        });
    }

}
