/*
 * Pages through an array of drawable resource ids, showing one center-cropped ImageView per page.
 * A page is created when the pager asks for it and removed from the container when it is
 * destroyed. Each page object is its ImageView, so isViewFromObject compares by identity.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class VerticalViewpagerAdapter extends PagerAdapter {
    private int[] mList;
    private Context mContext;


    public VerticalViewpagerAdapter( Context mContext,  int[] mList) {
        this.mContext=mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new ImageView is built on every call; views removed by destroyItem are not reused.
        ImageView imgItem=new ImageView(mContext);
        imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgItem.setImageResource(mList[position]);
        container.addView(imgItem);
        return imgItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }
}
