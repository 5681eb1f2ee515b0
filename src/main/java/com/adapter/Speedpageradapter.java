/*
 * Pages a ViewPager over a list of integers, giving each page a fresh inflation of the speedbar
 * layout whatever the integer's value. Each page object is the view itself, matched by identity in
 * isViewFromObject and removed in destroyItem. With no list the pager is empty until setList
 * supplies one and notifies the pager.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenvevan.xiaoming.R;

import java.util.List;

public class Speedpageradapter extends PagerAdapter {
    private List<Integer> pagers;
    private Context context;

    public Speedpageradapter(List<Integer> pagers, Context context) {
        this.pagers = pagers;
        this.context = context;
    }

    /**
     * Leaves pagers null, so getCount returns 0 and no page is built until setList is called.
     */
    public Speedpageradapter( Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (pagers == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.speedbar, null);//加载布局文件，获取该文件中的一些资源
        // The pre-draw listener removes itself on its first pass and returns true, so that frame
        // is drawn as usual.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);//销毁的时候移除该item
    }


    public void setList(List<Integer> pagers) {
        this.pagers = pagers;
        notifyDataSetChanged();
    }
}
