/*
 * Works like FilterAdapter as a single-choice picker over FilterBean items, reusing
 * FilterAdapter's item holder and layout. Unlike FilterAdapter, its label is always visible and
 * taps are reported through onItemsClick. The selection is kept both in selectPos and in the
 * beans' select flags. The click handler reads the tapped row from the position stored in the
 * image tag during bind.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvevan.xiaoming.R;

import java.util.List;

public class MvAdapter extends RecyclerView.Adapter {

    public OnItemClickListener mClickListener;
    private int[] id = {1, 2, 3, 4, 5,6,7,8,9,10};
    /**
     * -1 means nothing is selected; the constructor leaves the index of the last flagged bean
     * here.
     */
    private int selectPos = -1;

    private Context mContext;
    private List<FilterBean> mList;


    public MvAdapter(Context context, List<FilterBean> list) {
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
        // FilterItemHolder is a static, package-private class, so this adapter can build it from
        // the same package over the same layout.
        FilterAdapter.FilterItemHolder holder = new FilterAdapter.FilterItemHolder(view);

        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                Log.d("MV音乐", "index: " + index + "   selectPos:" + selectPos);
                // Only a change of selection rebinds rows, the old one first. The listener is
                // called even when the same row is tapped again.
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
                    mClickListener.onItemsClick(index);
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterAdapter.FilterItemHolder filterItemHolder = (FilterAdapter.FilterItemHolder) holder;
        filterItemHolder.mImage.setBackgroundResource(mList.get(position).getImgeId());
        Log.d("MV音乐", "onBindViewHolder: " + position);

        filterItemHolder.mText.setVisibility(View.VISIBLE);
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


    public void setOnItemClick(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    //自定义点击事件的接口
    public interface OnItemClickListener {
        void onItemsClick(int position);
    }



}
