/*
 * Lists integer entries as rows of tappable quality markers sized from the screen width, and
 * highlights the row whose index was set through setmPosition. Row geometry is recomputed in every
 * onBindViewHolder from the width read once in the constructor. Each bind installs a click handler
 * on the marker's background that hands the adapter and the bound position to the registered
 * listener. The list values themselves are only counted, never drawn.
 */
package com.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

import java.util.List;

public class ImageQualityAdapter extends RecyclerView.Adapter {

    private List<Integer> numberList;
    private Context context;
    private int screenWidth = 0;
    private int screenHeight;
    private ImageQualityAdapter.OnItemClickListener mClickListener;
    private int mPosition = -1;


    public ImageQualityAdapter(Context context, List<Integer> numberList) {
        this.context = context;
        this.numberList = numberList;
        //获取屏幕尺寸
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Read once here, so the sizes used in binding do not follow later changes to the display
        // metrics.
        screenWidth = outMetrics.widthPixels ;
        screenHeight = outMetrics.heightPixels ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, null);
        ImageItemHolder imageItemHolder = new ImageItemHolder(view);
        return imageItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageItemHolder imageItemHolder = (ImageItemHolder) holder;
            // All sizes are fractions of the screen width. For a 1000 px wide screen the row is 60
            // high and the inner image is 20 square at start 20, top 20. The background is 40
            // square at left 10, top 10. left is the inner start plus half the inner size minus
            // half the background size, so both squares share the centre (30, 30).
            float mSIze = screenWidth * 0.06f;

            cybeRel.setViewFLayout(0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, mSIze, imageItemHolder.imageQualityItem);
            float mSize_i = screenWidth * 0.02f;
            float start_i = (screenWidth * 0.02f);
            float mSize_b = screenWidth * 0.04f;
            float left = (mSize_i / 2) + start_i - mSize_b / 2;
            float top = (mSIze - mSize_i) / 2;
            cybeRel.setViewFLayout(start_i, top, mSize_i, mSize_i, imageItemHolder.mImage);
            cybeRel.setViewFLayout(left, (mSIze - mSize_b) / 2, mSize_b, mSize_b, imageItemHolder.mImagebg);

            // A new listener replaces the old one on every bind and captures this bind's position.
            imageItemHolder.mImagebg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null){
                        mClickListener.onItemClick(ImageQualityAdapter.this,position);
                    }
                }
            });

            // setmPosition does not notify the adapter, so the highlight moves only when rows are
            // rebound. setImageResource(0) clears the image on every other row.
            if(getmPostion() == position){
                imageItemHolder.mImagebg.setImageResource(R.drawable.qualityimgselbg);
            }else{
                imageItemHolder.mImagebg.setImageResource(0);
            }

    }

    public int getmPostion() {
        return mPosition;
    }
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView asks for the count often.
        Log.e("numberList","numberList " + numberList.size());
        return numberList.size();
    }


    static class ImageItemHolder extends
            RecyclerView.ViewHolder {
        ImageView mImage,mImagebg;
        FrameLayout imageQualityItem;
        ImageItemHolder(View view) {
            super(view);

            imageQualityItem = view.findViewById(R.id.imageQualityItem);
            mImage = view.findViewById(R.id.qualityImage);
            mImagebg = view.findViewById(R.id.qualityImagebg);

        }
    }



    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void onItemClick(ImageQualityAdapter adapter, int position);
    }

    public void setOnItemClickListener(ImageQualityAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
