/*
 * Grid adapter for one day of album files. setList fills mAllList and copies it into mList, the
 * shown list; upFilter narrows mList to one file type. Selection, paths, the download queue and
 * getView work on mList, while name lookups and the stop reset scan mAllList. getView sizes each
 * square cell from the width given to setVw and the grid's columns and spacing, then picks the
 * image to load. Work that may run off the UI thread posts its list changes and redraws to the
 * grid.
 */
package com.adapter;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybeRel.LgFile;
import com.cybeRel.cybeRel;
import com.squareup.picasso.Picasso;
import com.zenvevan.xiaoming.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter of the album grid for one day. Each cell: the thumbnail (Picasso, paused while
 * scrolling), a play mark on videos, a selection mark in edit mode, and for device files not yet
 * downloaded their size or download percentage. A video's thumbnail is "file.pic"; when it is
 * missing it is made in the background from the local video.
 */
public class lgGridApt extends BaseAdapter {
    /**
     * Static, so one thread serves every adapter instance and thumbnails are created one at a time
     * in submission order.
     */
    private static final ExecutorService ThumbPool = Executors.newSingleThreadExecutor();

    /**
     * ondown is called by lxFileItem.updataPath when the context given there implements this
     * interface.
     */
    public interface DlBtnClick {
        void onlgGridAptDlBtnClick(lgGridApt sender, lxFileItem item);

        // 设备文件已下载完成 (lxFileItem.updataPath), name 为文件名
        void ondown(String name);
    }

    public interface FilterCbk {
        // filterType: 过滤后的文件数, 大于 0 即有文件
        void onFilterResults(int filterType);
    }

    public DlBtnClick mDlBtnCbk = null;
    private FilterCbk mFilterCbk = null;
    public long timeMs = -1;                                       // 本组日期 (文件名前 8 位 yyyyMMdd), 无效为 -1

    private final Context Cntx;
    private final GridView mGridView;
    private final List<lxFileItem> mAllList = new ArrayList<>();   // 本组全部文件
    private final List<lxFileItem> mList = new ArrayList<>();      // 显示的文件 (upFilter 之后为一种类型)
    /**
     * Paths are never removed, so a video whose thumbnail creation failed is not tried again while
     * this adapter lives.
     */
    private final Set<String> mThumbing = new HashSet<>();         // 已开始生成缩图的视频
    private boolean isEdit = false;
    private float mVw = 0;

    public lgGridApt(Context context, GridView gridView) {
        Cntx = context;
        mGridView = gridView;
    }

    public void setFilterCbk(FilterCbk cbk) {
        mFilterCbk = cbk;
    }

    // isAdd: false 替换列表, true 追加
    public void setList(List<lxFileItem> items, boolean isAdd) {
        if (!isAdd) mAllList.clear();
        if (items != null) mAllList.addAll(items);
        // mList is rebuilt from the whole list, so any earlier upFilter type is dropped; timeMs is
        // taken from the first item's name only.
        mList.clear();
        mList.addAll(mAllList);
        timeMs = mAllList.size() > 0 ? getTimes(mAllList.get(0).fName) : -1;
        notifyDataSetChanged();
    }

    // 与 ActHAlbum.getTimes 相同: 文件名前 8 位 yyyyMMdd 的时间戳
    private static long getTimes(String name) {
        // Null, short or invalid names give -1 and a parse failure gives 0; a name starting with
        // eight digits yyyyMMdd gives midnight of that day in the default time zone.
        if (name == null || name.length() < 8 || !cybeRel.isValidDate(name.substring(0, 8))) return -1;
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(name.substring(0, 8)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // 网格宽度(像素), 格子宽 = (宽 - 间距) / 列数
    public void setVw(float width) {
        mVw = width;
        notifyDataSetChanged();
    }

    // 只显示一种文件: 0 图片, 1 视频
    public void upFilter(int albumType) {
        // For example, with 10 files of which 3 are videos, upFilter(1) shows 3 cells and reports
        // 3 to the callback.
        mList.clear();
        for (lxFileItem item : mAllList) {
            if (item.getFtype() == albumType) mList.add(item);
        }
        notifyDataSetChanged();
        if (mFilterCbk != null) mFilterCbk.onFilterResults(mList.size());
    }

    // 退出编辑时清除选中
    public void setEdit(boolean edit) {
        isEdit = edit;
        // setAllSel works on mList only, so files hidden by the filter keep their selection.
        if (!edit) setAllSel(0);
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    // 0 全不选, 1 全选, 其他 反选
    public void setAllSel(int all) {
        for (lxFileItem item : mList) {
            // all 1 sets true, all 0 sets false, any other value flips each item.
            item.IsSel = (all == 1) || (all != 0 && !item.IsSel);
        }
        notifyDataSetChanged();
    }

    public boolean hasNotSel() {
        for (lxFileItem item : mList) {
            if (!item.IsSel) return true;
        }
        return false;
    }

    public int getSelCount() {
        int n = 0;
        for (lxFileItem item : mList) {
            if (item.IsSel) n++;
        }
        return n;
    }

    // 选中且在本地的文件, 按图片/视频分开
    public void getSelPath(ArrayList<String> imgPaths, ArrayList<String> recPaths) {
        for (lxFileItem item : mList) {
            // Selected files not on the phone, such as device files not yet downloaded, are
            // skipped; the given lists are appended to, not cleared.
            if (item.IsSel && LgFile.IsExists(item.fPath)) {
                (item.getFtype() == 0 ? imgPaths : recPaths).add(item.fPath);
            }
        }
    }

    // 删除选中的文件 (可在工作线程调用, 列表在界面线程更新)
    public void delSelItem() {
        final List<lxFileItem> dels = new ArrayList<>();
        // Each selected file and its ".pic" thumbnail are deleted here; the lists themselves
        // change only in the runnable posted below, on the grid's thread.
        for (lxFileItem item : new ArrayList<>(mList)) {
            if (item.IsSel) {
                LgFile.deleteFileUp(Cntx, item.fPath);
                LgFile.deleteFile(item.fPath + LgFile.ePicSuffix);
                dels.add(item);
            }
        }
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                mAllList.removeAll(dels);
                mList.removeAll(dels);
                notifyDataSetChanged();
            }
        });
    }

    // 去掉路径在 paths 中的项 (文件已由别处删除)
    public void delItem(String[] paths) {
        if (paths == null) return;
        for (String path : paths) {
            // A copy is iterated because items are removed inside the loop; every item with a
            // matching path is dropped.
            for (lxFileItem item : new ArrayList<>(mAllList)) {
                if (item.fPath.equals(path)) {
                    mAllList.remove(item);
                    mList.remove(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    // 显示的文件中在本地存在的路径, 按显示顺序
    public String[] getPathArray() {
        List<String> paths = new ArrayList<>();
        for (lxFileItem item : mList) {
            if (LgFile.IsExists(item.fPath)) paths.add(item.fPath);
        }
        return paths.toArray(new String[0]);
    }

    public lxFileItem getDlItem(String fName) {
        if (fName == null) return null;
        for (lxFileItem item : mAllList) {
            // mAllList is searched, so files hidden by the filter are found too.
            if (fName.equals(item.fName)) return item;
        }
        return null;
    }

    // 下一个要下载的设备文件: 图片等待下载, 视频缩图或整个文件等待下载
    public lxFileItem getNeedDlItem() {
        for (lxFileItem item : mList) {
            // Local files and files the user stopped are skipped.
            if (item.IsLcd || item.IsStopDl) continue;
            // A picture needs DlState 0; a video needs its thumbnail or its whole file waiting. A
            // freshly listed device video has ThumState 0 and DlState -1, so it is returned for
            // its thumbnail, then skipped until DlState becomes 0.
            if (item.getFtype() == 0 ? item.DlState == 0 : (item.checkThDl() || item.checkFlDl())) return item;
        }
        return null;
    }

    // 停止下载的结果到了: 用户停止的项可以再次下载
    public void resetStopingItem() {
        for (lxFileItem item : mAllList) {
            // Every item's stop flag is cleared, not only those being stopped; the redraw is
            // posted.
            item.IsStopDl = false;
        }
        updataAll();
    }

    // 重画一个格子 (可在任意线程调用)
    public void updataRlvItem(final lxFileItem item) {
        // Off the main thread the call posts itself to the grid and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    updataRlvItem(item);
                }
            });
            return;
        }
        int pos = mList.indexOf(item);
        View v = mGridView.getChildAt(pos - mGridView.getFirstVisiblePosition());
        // Only an on-screen cell is redrawn, by passing its view back to getView; an absent item
        // (index -1) or a scrolled-away cell is left alone.
        if (pos >= 0 && v != null) getView(pos, v, mGridView);
    }

    private void updataAll() {
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    // 滚动时暂停加载缩图, 停下后继续
    public void resume() {
        // The tag is this adapter, matching tag(this) on every load in getView.
        Picasso.with(Cntx).resumeTag(this);
    }

    public void pause() {
        Picasso.with(Cntx).pauseTag(this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        ImageView Img, Play, Sel;
        TextView Info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            h = new Holder();
            FrameLayout cell = new FrameLayout(Cntx);
            h.Img = new ImageView(Cntx);
            h.Img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            h.Play = new ImageView(Cntx);
            h.Play.setImageResource(R.mipmap.file_playbtn_def);
            h.Sel = new ImageView(Cntx);
            h.Info = new TextView(Cntx);
            h.Info.setTextColor(0xffffffff);
            h.Info.setBackgroundColor(0x80000000);
            h.Info.setGravity(Gravity.CENTER);
            cell.addView(h.Img);
            cell.addView(h.Play);
            cell.addView(h.Sel);
            cell.addView(h.Info);
            cell.setTag(h);
            convertView = cell;
        } else {
            h = (Holder) convertView.getTag();
        }
        int cols = Math.max(1, mGridView.getNumColumns());
        // For example, width 1080, 3 columns and 6 px spacing give (1080 - 12) / 3 = 356 px;
        // before setVw the width is 0.
        int w = Math.max(0, (int) ((mVw - mGridView.getHorizontalSpacing() * (cols - 1)) / cols));
        convertView.setLayoutParams(new AbsListView.LayoutParams(w, w));
        cybeRel.setViewFLayout(0, 0, w, w, h.Img);
        // Sizes are fractions of the cell: play mark centred at 30%, select mark near the top
        // right corner, info strip along the bottom fifth.
        cybeRel.setViewFLayout(w * 0.35f, w * 0.35f, w * 0.3f, w * 0.3f, h.Play);
        cybeRel.setViewFLayout(w * 0.75f, w * 0.05f, w * 0.2f, w * 0.2f, h.Sel);
        cybeRel.setViewFLayout(0, w * 0.8f, w, w * 0.2f, h.Info);
        h.Info.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 0.12f);

        lxFileItem item = mList.get(position);
        // done means local or fully downloaded; otherwise the image is dimmed to half alpha and
        // the strip shows the size, or the percentage while downloading (42.6 shows "43%").
        boolean isRec = item.getFtype() == 1, done = item.IsLcd || item.DlState == 2;
        h.Play.setVisibility(isRec ? View.VISIBLE : View.GONE);
        h.Sel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        h.Sel.setImageResource(item.IsSel ? R.mipmap.albumv_sel_sel : R.mipmap.albumv_sel_nor);
        h.Info.setVisibility(done ? View.GONE : View.VISIBLE);
        h.Info.setText(item.DlState == 1 ? String.format(Locale.ENGLISH, "%.0f%%", item.DlPercent) : item.SizeStr);
        h.Img.setAlpha(done ? 1.0f : 0.5f);

        // 图片下载完才显示; 视频显示 ".pic" 缩图, 没有时用已在本地的视频生成
        String show = null;
        if (!isRec) {
            if (done) show = item.fPath;
        } else if (done || item.ThumState == 2) {
            show = item.fPath + LgFile.ePicSuffix;
            // With no ".pic" yet, creation is queued and the cell stays blank until updataAll
            // redraws.
            if (!LgFile.IsExists(show)) {
                makeThumb(item.fPath);
                show = null;
            }
        }
        if (show == null || w <= 0) {
            // Cancelling and clearing keeps a recycled cell from showing the previous file's
            // image.
            Picasso.with(Cntx).cancelRequest(h.Img);
            h.Img.setImageDrawable(null);
        } else {
            Picasso.with(Cntx).load(new File(show)).resize(w, w).centerCrop().tag(this).into(h.Img);
        }
        return convertView;
    }

    // 后台生成视频缩图 (每个视频只试一次), 完成后刷新
    private void makeThumb(final String path) {
        // The video must be on the phone, and add returns false when this path was already tried.
        if (!LgFile.IsExists(path) || !mThumbing.add(path)) return;
        ThumbPool.execute(new Runnable() {
            @Override
            public void run() {
                // Only a successful creation triggers the full redraw, posted to the grid.
                if (LgFile.CreateRecThumb(path)) updataAll();
            }
        });
    }
}
