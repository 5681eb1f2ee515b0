/*
 * Binds Loglist entries to rows showing a file name, data text and size text, and forwards taps on
 * the share icon and on the name to an OnItemClickListener. Each bind reads the entry at its
 * position, shows the stored name cut down to its last path segment, and attaches fresh listeners
 * that capture that position and short name. A share tap receives the stored full name together
 * with the short name; a name tap receives the adapter, the position and the short name.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvevan.xiaoming.Loglist;
import com.zenvevan.xiaoming.R;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter {

    private List<Loglist> logList;
    private Context context;
    private LogAdapter.OnItemClickListener mClickListener;


    public LogAdapter(Context context, List<Loglist> logList) {
        this.context = context;
        this.logList = logList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout attributes on the item layout's root are not applied when
        // it is inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_log_item, null);
        LogAdapter.LogItemHolder filterItemHolder = null;

        filterItemHolder = new LogAdapter.LogItemHolder(view);

        return filterItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogAdapter.LogItemHolder logItemHolder = (LogAdapter.LogItemHolder) holder;
        // The displayed name is the file name without its folder, which is also what the
        // Flylog screen passes on as the name of the log to replay.
        String name = new java.io.File(logList.get(position).getName()).getName();
        String data = logList.get(position).getData();
        String size = logList.get(position).getSize();
        logItemHolder.mLogName.setText(name);
        logItemHolder.mLogData.setText(data);
        logItemHolder.mLogSize.setText(size);

        // The listeners below do not read these tags; they use the position captured at bind time.
        logItemHolder.mShare.setTag(position);
        logItemHolder.mLogName.setTag(position);
        logItemHolder.mLogData.setTag(position);
        logItemHolder.mLogSize.setTag(position);
        logItemHolder.mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored. A listener set later still takes
                // effect without a rebind, because the null check runs at click time.
                if (mClickListener != null) {
                    mClickListener.onShareClick(logList.get(position).getName(),name);
                }
            }
        });

        logItemHolder.mLogName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(LogAdapter.this,position,name);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return logList.size();
    }


    static class LogItemHolder extends RecyclerView.ViewHolder {
        TextView mLogName, mLogData, mLogSize;
        ImageView mShare;
        RelativeLayout LogItem;

        LogItemHolder(View view) {
            super(view);
            LogItem = view.findViewById(R.id.logItem);
            mShare = view.findViewById(R.id.logShare);
            mLogName = view.findViewById(R.id.logName);
            mLogData = view.findViewById(R.id.logdata);
            mLogSize = view.findViewById(R.id.logsize);
        }
    }


    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void onShareClick(String url,String mName);

        void onItemClick(LogAdapter adapter, int position, String fileName);
    }

    public void setOnItemClickListener(LogAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
