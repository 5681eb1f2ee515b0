/*
 * Adapter that gives each row of a RecyclerView the same small bar, sized from a caller-supplied
 * width and the shorter screen side, and hides the first two rows and any row past index 41. The
 * constructor fixes both sizes, onBindViewHolder applies them on each bind, and setmPosition
 * stores a selected index and forces a full rebind.
 */
package com.elveNia;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.util.List;

public class Speedseekbar extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> numberList;
    /**
     * Static, so it holds the bar width of the most recent bind across all instances; it is
     * baseWidth divided by five.
     */
    static float Vw;

    public Speedseekbar(Context context, List<Integer> numberList, float Vx) {
        this.context = context;
        this.numberList = numberList;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        baseWidth=Vx;
        // Taking the shorter display side keeps sizes the same in both orientations; on a 1080 by
        // 1920 screen it is 1080.
        if (dm.heightPixels>dm.widthPixels) {
            minScreenSide = dm.widthPixels;
        } else {
            minScreenSide = dm.heightPixels;
        }
        Log.e("qQQQ",baseWidth+"    Vx  "+minScreenSide);

    }
    private float minScreenSide;
    private float baseWidth=0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.speedbar, null);
        return new ImageItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemHolder viewHolder = (ImageItemHolder) holder;
        //根据屏幕大小改变条目的显示大小
        float baseHeight = minScreenSide * 0.2f;

        Vw = baseWidth / 5;
        // With minScreenSide 1080 and baseWidth 500, the values passed are 0, 54, 100 and 43.2,
        // where the height is a fifth of a fifth of the shorter side.
        cybeRel.setViewFLayout(0, minScreenSide*0.05f, Vw, baseHeight*0.2f, viewHolder.imageQualityItem);
        // Visible rows are indices 2 to 41, at most forty; in a list of 44 items, rows 0, 1, 42
        // and 43 are hidden.
        if(position < 2 || position > 41){
            viewHolder.imageQualityItem.setVisibility(View.GONE);
        }else{
            viewHolder.imageQualityItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        Log.e("numberList","numberList "+numberList.size());
        return numberList.size();
    }

    static class ImageItemHolder extends RecyclerView.ViewHolder {
        LinearLayout imageQualityItem;
        ImageItemHolder(View itemView) {
            super(itemView);
            imageQualityItem = itemView.findViewById(R.id.seekbarlayout);
        }
    }

    //设置选中的条目
    private int mPosition = -1;

    public int getmPostion() {
        return mPosition;
    }

    /**
     * Any new selection, even an unchanged one, rebinds every row through notifyDataSetChanged.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;

        notifyDataSetChanged();
    }
}
