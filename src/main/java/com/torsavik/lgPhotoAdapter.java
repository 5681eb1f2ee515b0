/*
 * Shows a list of image and video file paths as swipeable pages, each page being an inflated
 * layout with a zoomable PhotoView and a play button. The list is a shared, lock-guarded store:
 * setList, addItem, delItem and the lookups edit or read it, and instantiateItem and
 * getItemPosition also rewrite entries when a full-size file replaces a thumbnail. Each page keeps
 * its PhotoView in the root view's tag and the shown path in the PhotoView's tag; getItemPosition
 * reads those tags back to decide whether the pager must rebuild the page.
 */
package com.torsavik;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cybeRel.LgFile;
import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.Act_viedoplay;
import com.zenvevan.xiaoming.R;
import com.elveNia.lxBtn;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class lgPhotoAdapter extends PagerAdapter{

    private final static String TAG="lgPhotoAdapter";
    /**
     * Ordered page paths; the pager position is the list index, and most edits lock on this list.
     */
    private final List<String> mViewList = new ArrayList<>();
    private LayoutInflater inflater;
    private String SaveFolder=null;
    private float width=0,height=0;
    private   Context     Cntx=null;

    public  interface  OnClickListener{
        public  void    OnClickListener(String ItemPath);
    }

    /**
     * Called with the PhotoView's tag, the path that page shows, when the image is tapped; nothing
     * is called while it is null.
     */
    public  OnClickListener  mClickCbk=null;


    public lgPhotoAdapter(Context context) {
        Cntx=context;
        inflater = LayoutInflater.from(context);
        synchronized(mViewList){
            mViewList.clear();
        }
    }

    public lgPhotoAdapter(Context context,ArrayList<String> listItem) {
        Cntx=context;
        inflater = LayoutInflater.from(context);
        synchronized(mViewList){
            mViewList.clear();
            mViewList.addAll(listItem);
        }
    }

    public List<String> getList(){
        return mViewList;
    }

    /**
     * A null or empty list simply leaves the adapter empty; notifyDataSetChanged runs after the
     * lock is released so the pager rebuilds from the new contents.
     */
    public  void  setList( List<String> listItem,String SaveFolder){
        this.SaveFolder = SaveFolder;
        synchronized(mViewList){
            mViewList.clear();
            if(listItem!=null&&listItem.size()>0)
                mViewList.addAll(listItem);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty path counts as present, and null entries never match.
     */
    public  boolean  checkExists(String path){
        if(TextUtils.isEmpty(path))
            return true;
        for (String item:mViewList){
            if(item!=null&&item.equals(path))
                return true;
        }
        return  false;
    }

    /**
     * Duplicates are skipped because checkExists runs under the same lock as the add; the pager is
     * not notified here.
     */
    public  void  addItem(String path){
        if(TextUtils.isEmpty(path))
            return;
        synchronized(mViewList){
            if(!checkExists(path))
                mViewList.add(path);
        }
    }
    public  String  GetItem(int pos){
        synchronized(mViewList){
            if(pos>=0&&pos<mViewList.size())
                return mViewList.get(pos);
        }
        return null;
    }
    /**
     * Deletes the file through LgFile before dropping the entry; remove(Object) drops the first
     * equal string, which for duplicate-free lists is the one at pos. Out-of-range or null entries
     * change nothing, and no notifyDataSetChanged is issued here.
     */
    public void delItem(int pos){
        synchronized(mViewList){
            if(pos>=0&&pos<mViewList.size()){
                String item = mViewList.get(pos);
                if(item==null)
                    return;
                LgFile.deleteFileUp(Cntx,item);
                mViewList.remove(item);
            }
        }
    }
    /**
     * Returns -1 for an empty path, -2 when no entry matches, otherwise the first matching index.
     */
    public int   getIndex(String path){
        if(TextUtils.isEmpty(path))
            return -1;
        synchronized(mViewList){
            for (int pos=0;pos<mViewList.size();pos++){
                String item = mViewList.get(pos);
                if(item==null)
                    continue;
                if(item.equals(path))
                    return pos;
            }
        }
        return -2;
    }

    /**
     * Matches an entry equal to either path, so one lookup covers two forms of the same item; -1
     * only when both are empty, -2 when neither is found.
     */
    public int   getIndex(String path1,String path2){
        if(TextUtils.isEmpty(path1)&&TextUtils.isEmpty(path2))
            return -1;
        synchronized(mViewList){
            for (int pos=0;pos<mViewList.size();pos++){
                String item = mViewList.get(pos);
                if(item==null)
                    continue;
                if(item.equals(path1)||item.equals(path2))
                    return pos;
            }
        }
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(object instanceof String)
            Log.i(TAG, "setPrimaryItem: String:"+(String)object);
        else Log.i(TAG, "setPrimaryItem: Object:"+object);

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
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The root view's tag holds the PhotoView so getItemPosition can reach the page's shown
        // path later.
        final View rootView = inflater.inflate(R.layout.lg_photo_adapter, null);
        final PhotoView photoView = rootView.findViewById(R.id.PhotoViewImgView);
        rootView.setTag(photoView);
        // pic follows the list item and drives the play button; path follows what is displayed.
        String path, pic=path=mViewList.get(position);
        if(cybeRel.checkFType(path,"avi")) {
            try {
                File file = new File(path);
                String fileName = file.getName();
                long size = file.length() / 1024;//单位kb
                // FileFrame is the folder part with its trailing separator, so "/a/b/x.avi" yields
                // "/a/b/Thumbnail/Thumbnail_x.avi.pic".
                String FileFrame = path.substring(0, path.length() - fileName.length());
                path = FileFrame + "Thumbnail/Thumbnail_" + fileName + ".pic";
            } catch (Exception ex) {}
        }else if(pic.endsWith(".avi.pic")){
            // Maps a video thumbnail back to its video, e.g. "/a/b/Thumbnail/Thumbnail_x.avi.pic"
            // becomes "/a/b/x.avi"; the list entry is upgraded only if that video exists,
            // otherwise the thumbnail stays.
            pic=path.replace("Thumbnail/Thumbnail_","").replace(".avi.pic",".avi");
            if(LgFile.IsExists(pic))
                mViewList.set(position,pic);
            else pic=path;
        }else if(cybeRel.checkFType(path,"jpg","png","jpeg")&&path.contains("Thumbnail/Thumbnail_")){
            // When the full-size image exists, both the list entry and the displayed path switch
            // to it.
            String original=path.replace("Thumbnail/Thumbnail_","");
            if(LgFile.IsExists(original)) {
                mViewList.set(position,original);
                path=original;
            }
        }
        photoView.setTag(path);
        if(!TextUtils.isEmpty(path)) {
            String loadPath=path;
            // Video files are shown through their ".pic" companion image next to them.
            if(cybeRel.checkFType(path,"mov","mp4","avi"))
                loadPath+=".pic";
            Picasso.with(Cntx)
                    .load(new File(loadPath))
                    .fit()
                    .centerInside()
                    .into(photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: "+v.getTag());
                if(mClickCbk!=null)
                    mClickCbk.OnClickListener((v.getTag()!=null? v.getTag().toString() :null));
            }
        });
        // A thumbnail-only video shows a dimmed, unclickable play button; a real video shows a
        // full, clickable one.
        boolean isThumbnail = pic.endsWith(".avi.pic"), isVideo= cybeRel.checkFType(pic,"mov","mp4","avi");

        lxBtn videoBtn = rootView.findViewById(R.id.PhotoViewVideoBtn);
        videoBtn.Init(false,R.mipmap.file_playbtn_def,R.mipmap.file_playbtn_sel);
        videoBtn.setVisibility(isVideo?View.VISIBLE:(isThumbnail?View.VISIBLE:View.GONE));
        videoBtn.setAlpha(isThumbnail?0.5f:1.0f);
        videoBtn.setTag(pic);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag instanceof String) {
                    final String Uri = (String) tag;
                    Log.i(TAG, "视频播放: " + Uri);
                    File video = new File(Uri);
                    String PlayTitle = video.getName();
                    String PlayDate = "";
                    // Plays the path stored in the button's tag; the file name becomes the title
                    // and the date is sent empty.
                    Intent intent = new Intent(Cntx, Act_viedoplay.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("PlayPathKey", Uri);
                    intent.putExtra("PlayTitleKey", PlayTitle);
                    intent.putExtra("PlayDateTimeKey", PlayDate);
                    Cntx.startActivity(intent);
                }
            }
        });
        videoBtn.setClickable(isVideo);

        container.addView(rootView);
        Log.i(TAG, "instantiateItem:   "+path);
        return rootView;
    }

    @Override
    public int getItemPosition(Object object) {
        Log.w(TAG, "getItemPosition: 刷新。。。。。");
        final View vg = (View)object;
        Object tag1 = vg.getTag();
        if(tag1 instanceof  PhotoView){
            PhotoView photoView=(PhotoView)tag1;
            Object tag = photoView.getTag();
            if(tag instanceof String){
                String file = (String)tag;
                if(cybeRel.checkFType(file,"jpg","png","jpeg")&&file.contains("Thumbnail/Thumbnail_")){
                    String replace = file.replace("Thumbnail/Thumbnail_", "");
                    if(LgFile.IsExists(replace)){
                        int index=mViewList.indexOf(file);
                        if(index>=0){
                            mViewList.set(index,replace);
                            vg.setTag(replace);
                            return  POSITION_NONE;
                        }
                    }
                }else if(file.endsWith(".avi.pic")){
                    return  POSITION_NONE;
                }
            }
        }
        return  POSITION_UNCHANGED;
    }
}
