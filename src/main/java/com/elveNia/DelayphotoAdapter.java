/*
 * Shows a list of integers as "Ns" labels in a RecyclerView and sizes each row from the screen's
 * longer side. It colors the item at mPosition as selected and passes taps to an
 * OnItemClickListener with the tapped position. The adapter never changes its own highlight: the
 * listener must call setmPosition and then notifyDataSetChanged for the color to move.
 */
package com.elveNia;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.util.List;

public class DelayphotoAdapter extends RecyclerView.Adapter
{
    private List<Integer> numberList;
    private DelayphotoAdapter.OnItemClickListener mClickListener;
    private int longSide = 0;
    private int shortSide;
    private Context context;
    private TextView delaytxt;
    /**
     * -1 means no item is highlighted until setmPosition is called.
     */
    private int mPosition = -1;

    public DelayphotoAdapter(Context context, List<Integer> number1List)
    {
        this.context = context;
        this.numberList = number1List;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Takes the longer and shorter screen dimensions so item sizes do not depend on
        // orientation.
        if (width > height) {
            longSide = width;
            shortSide = height;
        }
        else {
            longSide = height;
            shortSide = width;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.delayrecview, null);
        return new DelayphotoAdapter.ImageItemHolder(view);
    }

    // 定义ViewHolder与Java对象绑定时的处理
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DelayphotoAdapter.ImageItemHolder mHolder = (DelayphotoAdapter.ImageItemHolder) holder;
        // The row is 6% of the long side high, and the label box is 2% high and twice that wide,
        // centred vertically. For example, a 2000-pixel long side gives a 120-pixel row and a
        // 40-by-80 label starting 40 pixels in.
        cybeRel.setViewFLayout(0,0,-2f,longSide*0.06f,mHolder.imageQualityItem);
        float x=longSide*0.02f;
        cybeRel.setViewFLayout(longSide*0.02f,(longSide*0.06f-x)/2,x*2,x,mHolder.mImage);
        mHolder.mImage.setText(numberList.get(position) + "s");
        // Compares by position, so the highlight follows the index and not the value.
        if (getmPostion() == position)
            mHolder.mImage.setTextColor(0xfffdd100);
        else
            mHolder.mImage.setTextColor(0xffffffff);
        // The click handler captures the position passed to this bind, so the listener receives
        // that index.
        mHolder.imageQualityItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("QQQQQQQQQQQQQQ",String.valueOf(mClickListener!=null));
                if (mClickListener != null)
                    mClickListener.DelayonItemClick(DelayphotoAdapter.this, position);
            }
        });
    }

    // 指出该RecyclerView的Item项一共有多少个
    @Override
    public int getItemCount() {
        Log.e("numberList","numberList "+numberList.size());
        return numberList.size();
    }

    public int getmPostion() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public void setOnItemClickListener(DelayphotoAdapter.OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    // 声明监听事件接口，定义了Adapter的使用者使用时的回调方法
    public interface OnItemClickListener {
        void DelayonItemClick(DelayphotoAdapter adapter, int Position);
    }

    static class ImageItemHolder extends RecyclerView.ViewHolder {
        /**
         * Despite its name, this field is a TextView that holds the item's label.
         */
        TextView mImage;
        FrameLayout imageQualityItem;
        ImageItemHolder(@NonNull View itemView)
        {
            super(itemView);
            imageQualityItem=itemView.findViewById(R.id.delaybg);
            mImage = itemView.findViewById(R.id.delaytxt);
        }
    }
}
