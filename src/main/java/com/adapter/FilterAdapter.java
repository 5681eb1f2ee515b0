/*
 * Shows a list of FilterBean items as a single-choice row of image buttons and reports taps to an
 * OnItemClickListener. The selected index is kept in two places: selectPos and each bean's select
 * flag. The constructor derives selectPos from the flags, and the click handler built in
 * onCreateViewHolder keeps the two in step. onBindViewHolder stores each row's position in the
 * image tag, which is how the shared click handler learns which row was tapped, and draws either
 * the selected or the normal frame from selectPos.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvevan.xiaoming.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    public OnItemClickListener mClickListener;
    private int[] textId = {1, 2, 3, 4, 5, 6};

    private Context mContext;
    private List<FilterBean> mList;
    /**
     * -1 means nothing is selected. If several beans arrive flagged as selected, the constructor's
     * scan leaves the last one here.
     */
    private int selectPos = -1;


    public FilterAdapter(Context context, List<FilterBean> list) {
        mContext = context;
        mList = list;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                selectPos = i;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter_item,
                parent, false);
        FilterItemHolder holder = new FilterItemHolder(view);
        // The listener is attached once per holder, not on each bind, so it reads the position
        // from the view tag at click time. After recycling, the tag written by the latest bind
        // gives the right row.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                Log.d("视频编辑", "index: " + index + "   selectPos:" + selectPos);
                // Only a change of selection rebinds rows. For example, moving from 2 to 4
                // refreshes items 2 and 4, while tapping the selected row again still notifies the
                // listener.
                if (selectPos != index) {
                    if (selectPos != -1) {
                        mList.get(selectPos).setSelect(false);//上一次选中的设置为未选中的状态
                        notifyItemChanged(selectPos);
                    }
                    selectPos = index;
                    mList.get(selectPos).setSelect(true);//当前选中的设置为checked状态
                    notifyItemChanged(selectPos);
                }
                if (mClickListener != null) {
                    mClickListener.onItemClick(index);
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterItemHolder filterItemHolder = (FilterItemHolder) holder;
        filterItemHolder.mImage.setBackgroundResource(mList.get(position).getImgeId());
        Log.d("视频编辑", "onBindViewHolder: " + position);
        // The label is shown only from the seventh item (index 6) onward; the first six hide it.
        if (position > 5) {
            filterItemHolder.mText.setVisibility(View.VISIBLE);
        } else {
            filterItemHolder.mText.setVisibility(View.GONE);
        }
        filterItemHolder.mImage.setTag(position);
        if (selectPos == position) {
            filterItemHolder.mImage.setImageResource(R.drawable.filterbntbg);
        } else {
            filterItemHolder.mImage.setImageResource(R.drawable.filterbntnorbg);
        }
    }

    @Override
    public int getItemCount() {

        return mList.size() > 0 ? mList.size() : 0;
    }

    static class FilterItemHolder extends RecyclerView.ViewHolder {

        ImageView mImage;
        TextView mText;

        FilterItemHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.filterImage);
            mText = view.findViewById(R.id.filterText);
        }
    }


    public void setOnItemClick(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    //自定义点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
