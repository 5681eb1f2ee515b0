/*
 * Shows a list of Music tracks with cover, name, length and a play toggle, and keeps at most one
 * row marked as playing through choose. Each bind measures the track length by briefly creating a
 * MediaPlayer for its resource. It then sets the row's marked state from choose, or clears that
 * state when tag is 1. Taps on the cover or the play button flip the selection and tell the
 * OnItemClickLitener whether the track should now play, while the settings text reports onItemSet.
 * setTag lets the owner force every row back to unmarked through a full rebind.
 */
package com.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.MyAF;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;
import com.elveNia.lxBtn;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, boolean play,String path);
        void onItemSet(View view, int position);
    }

    private float Idn;
    private  float screenHeight;
    private  float screenWidth ;
    private LayoutInflater mInflater;
    private List<Music> mDatas;
    private OnItemClickLitener mOnItemClickLitener;
    private MediaPlayer mediaPlayer;
    private Context ctn;
    private boolean playing = false;
    /**
     * Index of the row marked as playing; -1 when none is marked.
     */
    private int choose = -1;
    /**
     * While this is 1, every bind clears the row's mark and resets choose. Because a tap on a new
     * row rebinds all rows, this also undoes selections made by later taps for as long as tag
     * stays 1.
     */
    private int tag = 0;
    public MusicAdapter(Context ctn, List<Music> mDatas) {
        mInflater = LayoutInflater.from(ctn);
        this.mDatas = mDatas;
        this.ctn=ctn;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public  void setTag(int n){
        tag = n;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("RECYCLEVIEW==", String.valueOf(viewType));
        return new ViewHolder(LayoutInflater.from(ctn).inflate(R.layout.music_adapter, parent, false));
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Music bean = mDatas.get(position);
        // The player is used only to read the duration and is released at once, so one player is
        // created and freed on every bind.
        mediaPlayer = MediaPlayer.create(ctn,mDatas.get(position).getid());
        float itemHeight = screenHeight;
        long totalDuration = mediaPlayer.getDuration();
        mediaPlayer.release();
        // Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as 02:05.
        long minutes =  TimeUnit.MILLISECONDS.toMinutes( totalDuration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds( totalDuration) -
                TimeUnit.MINUTES.toSeconds( minutes);
        holder.ms_time.setText(String.format("%02d:%02d", minutes, seconds));
        holder.bg.setBackgroundResource(bean.getBg());
        holder.ms_name.setText(bean.getName());

        if(choose == position)  {
            holder.sel.setSel(true);
            holder.myaf.setVisibility(View.VISIBLE);
        }
        else {
            holder.sel.setSel(false);
            holder.myaf.setVisibility(View.GONE);
        }
        if(tag==1){
            holder.sel.setSel(false);
            holder.myaf.setVisibility(View.GONE);
            choose=-1;
        }



        // Listeners are attached only if one was registered before this bind; rows bound earlier
        // get none until they are rebound.
        if (mOnItemClickLitener != null) {
            holder.ms_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemSet(view,position);
                }
            });

            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a new row rebinds everything so the previous row loses its mark,
                    // then reports play = true. Tapping the marked row again clears it directly on
                    // this holder, without a rebind, and reports play = false.
                    if (choose != position) {
                        choose = position;
                        notifyDataSetChanged();
                        mOnItemClickLitener.onItemClick(view, position,true,bean.getPath());
                    }
                    else {
                        choose = -1;
                        holder.sel.setSel(false);
                        holder.myaf.setVisibility(View.GONE);
                        mOnItemClickLitener.onItemClick(view, position,false,bean.getPath());
                    }
                }
            });

            holder.sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (choose != position) {
                            choose = position;
                            notifyDataSetChanged();
                        mOnItemClickLitener.onItemClick(view, position,true,bean.getPath());
                    }
                    else {
                        choose = -1;
                        holder.sel.setSel(false);
                        holder.myaf.setVisibility(View.GONE);
                        mOnItemClickLitener.onItemClick(view, position,false,bean.getPath());
                        }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id does not stay with a track if the list is reordered.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bg ;
        private TextView ms_name,ms_time,ms_set;
        private MyAF myaf;
        private lxBtn sel;
        public ViewHolder(View itemView) {
            super(itemView);
            ms_time = (TextView)itemView.findViewById(R.id.ms_time);
            ms_name = (TextView)itemView.findViewById(R.id.ms_name);
            ms_set = (TextView)itemView.findViewById(R.id.ms_set);
            myaf = (MyAF)itemView.findViewById(R.id.myaf);
            cybeRel.setRadius(0xff30a4fd,0,0,25, ms_set);
            bg = (ImageView) itemView.findViewById(R.id.cover);

            sel = (lxBtn)itemView.findViewById(R.id.ms_play);
            sel.Init(false,R.mipmap.bofang,R.mipmap.bofang_pre);

        }


    }
}
