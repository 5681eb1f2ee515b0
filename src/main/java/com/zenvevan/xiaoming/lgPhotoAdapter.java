/*
 * ViewPager adapter over a list of file paths for photos and videos. Each page shows an image
 * loaded with Picasso plus a play button. A video path is shown through a thumbnail named
 * Thumbnail/Thumbnail_<name>.pic beside it, and a thumbnail entry is swapped for its original file
 * once that file exists. Paths live in mViewList, and setList, addItem, delItem and the lookups
 * synchronize on it. instantiateItem and getItemPosition may rewrite entries in place, and
 * getItemPosition returns POSITION_NONE so the pager rebuilds a page after such a swap. Image taps
 * go to mClickCbk, and play-button taps start Act_viedoplay.
 */
package com.zenvevan.xiaoming;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cybeRel.LgFile;
import com.cybeRel.cybeRel;
import com.torsavik.PhotoView;
import com.elveNia.lxBtn;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class lgPhotoAdapter extends PagerAdapter {
    private static final String TAG = "lgPhotoAdapter";
    /**
     * The field is final so the same object can serve as the lock, and getList returns this live
     * list rather than a copy.
     */
    private final List<String> mViewList = new ArrayList<>();
    private String SaveFolder = null;
    private float width = 0;
    private float height = 0;
    private Context Cntx = null;
    private LayoutInflater inflater;
    /**
     * This receives the image view's tag, which is the path shown on that page; while it is null,
     * image taps do nothing.
     */
    public OnClickListener mClickCbk = null;

    public lgPhotoAdapter(Context Ctx) {
        super();
        Cntx = Ctx;
        inflater = LayoutInflater.from(Ctx);
        synchronized (mViewList) {
            mViewList.clear();
        }
    }

    public lgPhotoAdapter(Context context, ArrayList<String> pathList) {
        super();
        Cntx = context;
        inflater = LayoutInflater.from(context);
        synchronized (mViewList) {
            mViewList.clear();
            mViewList.addAll(pathList);
        }
    }

    public List<String> getList() {
        return mViewList;
    }

    /**
     * Replaces every entry, and a null or empty list leaves the adapter empty.
     * notifyDataSetChanged makes the pager call getItemPosition for each existing page.
     */
    public void setList(List<String> value, String SavePath) {
        SaveFolder = SavePath;
        synchronized (mViewList) {
            mViewList.clear();
            if (value != null && value.size() > 0) {
                mViewList.addAll(value);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty path counts as present, and matching uses exact string equality.
     */
    public boolean checkExists(String FilePath) {
        if (TextUtils.isEmpty(FilePath)) {
            return true;
        }
        for (String item : mViewList) {
            if (item != null && item.equals(FilePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Duplicates are ignored, and this method does not call notifyDataSetChanged, so refreshing
     * the pager is left to the caller.
     */
    public void addItem(String FilePath) {
        if (TextUtils.isEmpty(FilePath)) {
            return;
        }
        synchronized (mViewList) {
            if (!checkExists(FilePath)) {
                mViewList.add(FilePath);
            }
        }
    }

    public String GetItem(int pos) {
        synchronized (mViewList) {
            if (pos >= 0 && pos < mViewList.size()) {
                return mViewList.get(pos);
            }
        }
        return null;
    }

    /**
     * The file is deleted through LgFile before its entry is dropped. remove(Object) takes the
     * first equal string, which is the one at pos unless an earlier duplicate exists, and no
     * refresh is triggered here.
     */
    public void delItem(int pos) {
        synchronized (mViewList) {
            if (pos >= 0 && pos < mViewList.size()) {
                String FilePath = mViewList.get(pos);
                if (FilePath == null) {
                    return;
                }
                // 删除文件
                LgFile.deleteFileUp(Cntx, FilePath);
                // 删除视图Item
                mViewList.remove(FilePath);
            }
        }
    }

    /**
     * 获取指定路径的项
     */
    public int getIndex(String FilePath) {
        // Returns -1 for an empty query and -2 when nothing matches, so callers can tell the two
        // cases apart.
        if (TextUtils.isEmpty(FilePath)) {
            return -1;
        }
        synchronized (mViewList) {
            for (int pos = 0; pos < mViewList.size(); pos++) {
                String item = mViewList.get(pos);
                if (item != null && item.equals(FilePath)) {
                    return pos;
                }
            }
        }
        return -2;
    }

    /**
     * 获取指定路径的项
     */
    public int getIndex(String FilePath, String FilePathAlt) {
        // Either path may match, and -1 is returned only when both paths are empty.
        if (TextUtils.isEmpty(FilePath) && TextUtils.isEmpty(FilePathAlt)) {
            return -1;
        }
        synchronized (mViewList) {
            for (int pos = 0; pos < mViewList.size(); pos++) {
                String item = mViewList.get(pos);
                if (item != null && (item.equals(FilePath) || item.equals(FilePathAlt))) {
                    return pos;
                }
            }
        }
        return -2;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (object instanceof String) {
            Log.i(TAG, "setPrimaryItem: String:" + (String) object);
        } else {
            Log.i(TAG, "setPrimaryItem: Object:" + object);
        }

    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.lg_photo_adapter, null);

        ImageView ph = (ImageView) v.findViewById(R.id.PhotoViewImgView);
        v.setTag(ph);
        String imagePath = mViewList.get(position);
        // 播放按钮关联的文件路径
        String path = imagePath;
        // 正新加入的文件，则打开有效文件的缩略图
        if (cybeRel.checkFType(imagePath, "avi")) {
            try {
                File file = new File(imagePath);
                String fileName = file.getName();
                long fileSize = file.length() / 1024;
                String thumbPath = imagePath.substring(0, imagePath.length() - fileName.length())
                        + "Thumbnail/Thumbnail_" + fileName + ".pic";
                // 显示缩略图路径作为视图Tag
                imagePath = thumbPath;
            } catch (Exception ignored) {
            }
        }
        // 正被替换的文件，如果原始文件存在，则显示文件
        else if (imagePath.endsWith(".avi.pic")) {
            // 尝试打开无缩略图文件
            String orgPath = imagePath.replace("Thumbnail/Thumbnail_", "").replace(".avi.pic", ".avi");
            // When the .avi for a thumbnail entry now exists, the list entry and the play button's
            // path switch to the video, but the image still shows the thumbnail.
            if (LgFile.IsExists(orgPath)) {
                mViewList.set(position, orgPath);
                path = orgPath;
            }
        }
        // 正被替换的文件，如果原始文件存在，则显示文件
        else if (cybeRel.checkFType(imagePath, "jpg", "png", "jpeg")) {
            // When a photo thumbnail's full-size file exists, both the entry and the displayed
            // image switch to it, so /d/Thumbnail/Thumbnail_b.jpg becomes /d/b.jpg.
            if (imagePath.contains("Thumbnail/Thumbnail_")) {
                // 尝试打开无缩略图文件
                String orgPath = imagePath.replace("Thumbnail/Thumbnail_", "");
                if (LgFile.IsExists(orgPath)) {
                    mViewList.set(position, orgPath);
                    // 修正显示文件路径
                    imagePath = orgPath;
                }
            }
        }

        String thumbTitle = imagePath;
        // getItemPosition reads this tag back through the page's own tag, and the click callback
        // receives it.
        ph.setTag(thumbTitle);
        if (!TextUtils.isEmpty(thumbTitle)) {
            // Video files are shown through a sibling file with .pic appended to the name.
            if (cybeRel.checkFType(thumbTitle, "mov", "mp4", "avi")) {
                // 加载视频缩略图
                thumbTitle = thumbTitle + ".pic";
            }
            Picasso.with(Cntx).load(new File(thumbTitle)).fit().into(ph);
        }
        ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: " + v.getTag());

                if (mClickCbk != null) {
                    String thumbTitle = (v.getTag() != null) ? v.getTag().toString() : null;
                    mClickCbk.OnClickListener(thumbTitle);
                }
            }
        });

        // 视频播放按钮
        boolean isPic = path.endsWith(".avi.pic");
        boolean isVideo = cybeRel.checkFType(path, "mov", "mp4", "avi");
        lxBtn video_play = v.findViewById(R.id.PhotoViewVideoBtn);
        video_play.Init(false, R.mipmap.file_playbtn_def, R.mipmap.file_playbtn_sel);
        // The button appears for video files and for .avi thumbnails, but the setClickable call
        // below makes it clickable only when path is a video.
        video_play.setVisibility(isVideo || isPic ? View.VISIBLE : View.GONE);
        // Half opacity marks pages whose path is still a .avi thumbnail.
        video_play.setAlpha(isPic ? 0.5f : 1f);  // 缩略图权重低
        video_play.setTag(path);  // 按钮关联文件路径
        video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj instanceof String) {
                    String PlayPath = (String) obj;
                    Log.i(TAG, "视频播放: " + PlayPath);
                    String PlayTitle = new File(PlayPath).getName();
                    Intent video_play = new Intent(Cntx, Act_viedoplay.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing player on the stack and clears
                    // the activities above it instead of opening another player.
                    video_play.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    video_play.putExtra("PlayPathKey", PlayPath);
                    video_play.putExtra("PlayTitleKey", PlayTitle);
                    video_play.putExtra("PlayDateTimeKey", "");  // 创建时间不获取
                    Cntx.startActivity(video_play);
                }
            }
        });
        // 按钮是否可点击类型
        video_play.setClickable(isVideo);

        container.addView(v);
        Log.i(TAG, "instantiateItem:   " + imagePath);
        return v;
    }

    /**
     * Runs for each page on notifyDataSetChanged. A photo page whose original file now exists has
     * its entry swapped and returns POSITION_NONE, so the pager destroys and re-creates it. Pages
     * showing a .avi thumbnail are also rebuilt, so instantiateItem can check again for the video,
     * and every other page is kept.
     */
    @Override
    public int getItemPosition(Object object) {
        Log.w(TAG, "getItemPosition: 刷新。。。。。");
        // 更新文件的缩略图
        View v = (View) object;
        Object obj = v.getTag();
        if (obj instanceof PhotoView) {
            PhotoView photo = (PhotoView) obj;
            Object obj_process = photo.getTag();
            if (obj_process instanceof String) {
                String process_path = (String) obj_process;
                if (cybeRel.checkFType(process_path, "jpg", "png", "jpeg")) {
                    if (process_path.contains("Thumbnail/Thumbnail_")) {
                        // 尝试打开无缩略图文件
                        String orgPath = process_path.replace("Thumbnail/Thumbnail_", "");
                        if (LgFile.IsExists(orgPath)) {
                            // The entry is found by the thumbnail path. If it was already swapped
                            // by instantiateItem, pos is -1 and the page is kept.
                            int pos = mViewList.indexOf(process_path);
                            if (pos >= 0) {
                                mViewList.set(pos, orgPath);
                                v.setTag(orgPath);
                                return POSITION_NONE;
                            }
                        }
                    }
                }
                else if (process_path.endsWith(".avi.pic")) {
                    return POSITION_NONE;
                }
            }
        }
        return POSITION_UNCHANGED;
    }

    /**
     * The host implements this to react to image taps, receiving the displayed path.
     */
    public interface OnClickListener {
        void OnClickListener(String path);
    }
}
