/*
 * Shows the photo and video paths passed in the launching Intent in a swipeable pager, with a top
 * bar showing the position and count plus delete, file-info, share and return buttons. onCreate
 * reads the extras, finds the views in lgFindView, sizes them in onUpdataLayout, then fills
 * lgPhotoAdapter and jumps to the requested item. A delete goes through an lxDialog prompt whose
 * confirmation arrives in onlxDialogCommit. That method drops the page and records its path in
 * mDelList. onReturnBtn, also used for Back, hands that list back to the caller as the "DelPaths"
 * extra.
 */
package com.torsavik;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.ActBasic;
import com.zenvevan.xiaoming.R;
import com.zenvevan.xiaoming.lgApplication;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
*   照片与录像预览界面
* */
public class ActPhoto extends ActBasic implements lxDialog.Callback {
    private static final String TAG = "ActPhoto";
    // 数据
    // 底部按钮是否可用
    private boolean HasBtmBtn = false;

    // 当前选中的文件
    private String CurSelItem = null;
    // 当前所有内容
    private String[] PathList = null;

    // 下面为标识
    public static final String eHasBtmBtnKey = "eHasBtmBtnKey";
    /**
     * Keys for the Intent extras read in onCreate: eHasBtmBtnKey and eIsLocadFile are booleans,
     * eCurSelItem a single path, and ePathListKey the String array shown in the pager.
     */
    public static final String eCurSelItem = "eCurSelItem";
    public static final String ePathListKey = "ePathListKey";

    private boolean IsLocadFile = true;
    public static final  String eIsLocadFile = "eIsLocadFile";

    // 试图
    private FrameLayout mMainView = null;
    private FrameLayout TopView     = null;
    private TextView     TopTitle    = null;
    private lgPicViewPager mViewPager  = null;
    private lgPhotoAdapter mAdapter = null;
    // 顶部按钮
    private lxImg mDelBtn;
    private lxImg mFinfoBtn;
    private lxImg mShareBtn;
    private lxImg mReturnBtn;

    /**
     * Paths the user confirmed for deletion while this screen was open; onlxDialogCommit checks
     * contains before adding, so each path appears at most once, in the order confirmed.
     */
    private final List<String> mDelList = new ArrayList<>();

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    private PopupWindow mFileInFoWindow = null;
    /**
     * Holds the top bar height last computed by onUpdataLayout.
     */
    private float mTvH = 0;

    private ViewPager.OnPageChangeListener mPageChangeListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if(mAdapter == null){
                return;
            }
            // The title is 1-based, so selecting page 0 of 5 shows "1/5".
            String Title = String.format(Locale.ENGLISH, "%d/%d", (i+1), mAdapter.getCount());
            TopTitle.setText(Title);
            Log.w(TAG, "onPageSelected: "+mAdapter.getList().get(i));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    // 自定义对话框
    private lxDialog mDialog = lxDialog.getInstance();
    /**
     * Passed to showPrompt as the dialog flag and matched in onlxDialogCommit, so only the delete
     * prompt's confirmation removes a page.
     */
    private static final int eDialogMsgDel  = 101;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the bar and pager geometry for the new configuration; this callback only runs
        // for changes the activity handles itself, otherwise the activity is recreated and
        // onCreate lays it out again.
        onUpdataLayout();

        boolean is = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        Log.i(TAG, "onConfigurationChanged: "+is);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // getIntent returns the new Intent from now on, but the pager keeps its current list
            // because the extras are only read in onCreate.
            setIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while viewing, and the next line lets the activity wake the screen
        // and show over the lock screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.act_photo);

        Intent intent = getIntent();
        // With no Intent both booleans end up false, so IsLocadFile is false even though its extra
        // defaults to true when only the key is missing.
        HasBtmBtn = (intent != null && intent.getBooleanExtra(eHasBtmBtnKey, false));
        CurSelItem = (intent == null ? null :intent.getStringExtra(eCurSelItem));
        PathList   = (intent == null ? null :intent.getStringArrayExtra(ePathListKey));
        IsLocadFile = (intent != null && intent.getBooleanExtra(eIsLocadFile, true));

        // Views must be found before onUpdataLayout sizes them, since it uses every view field
        // directly.
        lgFindView();
        onUpdataLayout();

        mDelList.clear();

        Log.e(TAG, "TOo" );
        Log.i(TAG, "CurSelItem:"+CurSelItem+"  "+(PathList == null ? 0:PathList.length));

        // 设置数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreate already runs on the UI thread, so runOnUiThread executes this block
                // immediately. A null or empty PathList skips filling the adapter and leaves the
                // title untouched.
                if(PathList != null && PathList.length > 0) {
                    mAdapter.setList(Arrays.asList(PathList), null);
                    // The index is clamped into range, e.g. with 5 paths a result of -1 becomes 0
                    // and 7 becomes 4, so setCurrentItem and the title always name a real page.
                    int index = mAdapter.getIndex(CurSelItem);
                    if(index < 0){
                        index = 0;
                    }else if(index >= PathList.length){
                        index = PathList.length - 1;
                    }

                    TopTitle.setText(index+1+"/"+PathList.length);

                    mViewPager.setCurrentItem(index);
                }

                // Delete, info and share are disabled when the adapter has nothing to show.
                setBtmViewEnable(mAdapter.getCount() > 0);
            }
        });

        Log.e(TAG, "TOT" );
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the return button, so the caller always receives the
        // DelPaths result.
        onReturnBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Closes any open prompt and cancels pending messages before the activity is removed from
        // the application's list.
        mDialog.close();
        cybeRel.lgMsgCancel();
        lgApplication.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /*
    *   查找试图与设置监听器
    * */
    private void lgFindView(){
        mMainView = (FrameLayout)findViewById(R.id.ActPhotoMainView);
        TopView = (FrameLayout)findViewById(R.id.ActPhotoTopView);
        TopTitle= (TextView) findViewById(R.id.ActPhotoTitleText);

        mDelBtn = (lxImg)findViewById(R.id.ActPhotoDelBtn);
        mDelBtn.Init(false, R.mipmap.deletep_nor, R.mipmap.deletep_sel);
        mFinfoBtn = (lxImg)findViewById(R.id.ActPhotoFileInFoBtn);
        mFinfoBtn.Init(false, R.mipmap.fileinfor_nor, R.mipmap.fileinfor_sel);
        mShareBtn = (lxImg)findViewById(R.id.ActPhotoShareBtn);
        mShareBtn.Init(false, R.mipmap.share_photo_nor, R.mipmap.share_photo_sel);
        mReturnBtn  = (lxImg)findViewById(R.id.ActPhotoReturnBtn);
        mReturnBtn.Init(false, R.mipmap.folderbackbtn_nor, R.mipmap.folderbackbtn_sel);

        // viewPager
        mViewPager = (lgPicViewPager)findViewById(R.id.ActPhotoViewPager);
        // 设置适配器
        mAdapter = new lgPhotoAdapter(this);
        // The adapter is attached before the listener so onPageSelected never runs with a null
        // mAdapter from this setup.
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        Log.e(TAG, "TOttt" );
        // 设置点击事件
        mAdapter.mClickCbk = new lgPhotoAdapter.OnClickListener() {
            @Override
            public void OnClickListener(String filePath) {
                // A tap on a page toggles the top bar; GONE removes it from layout so the picture
                // is unobstructed.
                TopView.setVisibility((TopView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            }
        };

        // 删除按钮
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is the dialog callback, so a confirmation comes back through
                // onlxDialogCommit with eDialogMsgDel.
                mDialog.showPrompt(ActPhoto.this, ActPhoto.this, eDialogMsgDel, getString(R.string.lgDPrompt_MakeSureDelFile));
            }
        });

        // 文件信息
        mFinfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Info and share both act on the page currently shown by the pager, read when the
                // button is pressed.
                int item = mViewPager.getCurrentItem();
                String FilePath = mAdapter.GetItem(item);
                showFileInFoWindow(FilePath);
            }
        });
        // 分享
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int item = mViewPager.getCurrentItem();
                String FilePath = mAdapter.GetItem(item);
                onShareBtn(FilePath);
            }
        });
        // 返回
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReturnBtn();
            }
        });
    }

    private void showFileInFoWindow(String FPath){
        // An empty path, a missing file or a directory shows no window at all.
        File file = (TextUtils.isEmpty(FPath) ? null : new File(FPath));

        if(mMainView == null  || file == null  || !file.isFile() || !file.exists()){
            return;
        }


        DisplayMetrics dm= getResources().getDisplayMetrics();
        float scrW = dm.widthPixels, scrH = dm.heightPixels;

        // The window is half the screen height and twice as wide, e.g. a 1920x1080 screen gives
        // 540 by 1080 px with tPad 54.
        float WindowH = scrH * 0.5f;
        float WindowW = WindowH * 1000 / 500;
        float tPad  = WindowH * 0.1f;

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.lx_confirm_window, null);
        TextView tv = new TextView(this);
        layout.addView(tv);

        tv.setVerticalScrollBarEnabled(true);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp, so with tPad 54 the text is 17.82 sp.
        tv.setTextSize(tPad * 0.33f);
        tv.setPadding((int)tPad, (int)tPad/2, (int)tPad,(int) tPad/2 );
        // Adds tPad pixels of extra spacing and multiplies the line height by 0.25.
        tv.setLineSpacing(tPad, 0.25f);
        cybeRel.setViewFLayout(0, 0, WindowW, WindowH, tv);

        cybeRel.setRadius(Integer.MIN_VALUE, 2, Color.WHITE, WindowH * 0.05f, tv);

        // 获取文件信息
        try {
            // Width and height stay "0" for files that are neither of the listed image nor video
            // types.
            String szWH = "0", szH = "0", videoOther = null;
            // 类型判断
            if(cybeRel.checkFType(FPath, "jpg", "png", "jpeg")){
                // 图片
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // 仅解码尺寸，不加载图片
                opts.inJustDecodeBounds = true;
                // With inJustDecodeBounds the call returns no bitmap but fills outWidth and
                // outHeight, which are -1 if the file cannot be decoded.
                BitmapFactory.decodeFile(FPath, opts);
                szWH = ""+opts.outWidth;
                szH = ""+ opts.outHeight;
            }else if(cybeRel.checkFType(FPath, "mov", "avi", "mp4")){
                // 视频
                String Width = "0", Height = "0", Duration = null, szBitRate = null, szMimeType = null;
                // Any failure here leaves the default "0" sizes and null duration, bitrate and
                // type, which the code below turns into "0", 00:00 and "*".
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    Width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    Height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // 比特率
                    szBitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    // 获取媒体文件的媒体类型
                    szMimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                szWH = (Width == null ? "0" : Width );
                szH = (Height == null ? "0" : Height );
                int duration    = 0;
                if(Duration != null) {
                    // Duration metadata is in milliseconds, e.g. "125000" gives 125 s, shown below
                    // as "02:05"; a non-numeric value throws and is caught by the outer catch,
                    // leaving the text empty.
                    duration    = Integer.parseInt(Duration) / 1000; // 时长 毫秒变秒
                }
                int Bitrate     = (szBitRate == null ? 0: Integer.parseInt(szBitRate));

                // 视频其他信息
                videoOther = getString(R.string.album_file_info_videoDur)+String.format(Locale.ENGLISH,"%02d:%02d", duration / 60, duration % 60) +"\n"
                        +getString(R.string.album_file_info_bitrate) + cybeRel.getSizeStr(Bitrate)+"/s\n"
                        +getString(R.string.album_file_info_mimetype)+(szMimeType == null?"*" :szMimeType)+"\n";
                Log.d(TAG, "showFileInFoWindow: " + videoOther);
            }

            // 文件基本信息
            String creTime = null,  modTime;
            // Creation time is only read on API 26 and up through java.nio.file; below that
            // creTime stays null and its line is left out of the text.
            if(Build.VERSION.SDK_INT >= 26){
                BasicFileAttributes attrs = Files.getFileAttributeView(file.toPath(), BasicFileAttributeView.class, LinkOption.NOFOLLOW_LINKS).readAttributes();
                creTime = cybeRel.TimeLong2Str(null, attrs.creationTime().toMillis());
                modTime = cybeRel.TimeLong2Str(null, attrs.lastModifiedTime().toMillis());
            }else{
                long tt = file.lastModified();
                modTime = cybeRel.TimeLong2Str(null, tt);
            }

            long fSize = file.length(); // 文件大小
            StringBuilder szInfo = new StringBuilder();
            szInfo.append(getString(R.string.album_file_info_fname)).append(file.getName()).append("\n");
            szInfo.append(getString(R.string.album_file_info_fwh)).append(szWH).append("x").append(szH).append("\n"); // 宽高
            szInfo.append(getString(R.string.album_file_info_fsize)).append(cybeRel.getSizeStr(fSize)).append("\n");             // 文件大小
            szInfo.append(creTime == null ? "": getString(R.string.album_file_info_fctime)+creTime+"\n");                               // 创建时间
            szInfo.append(getString(R.string.album_file_info_fmtime)).append(modTime).append("\n");     // 修改时间
            // The video lines, if any, come before the folder path line.
            szInfo.append(videoOther == null ? "" : videoOther).append(getString(R.string.album_file_info_fpath)).append(file.getParent()).append("\n");  // 文件路径
            tv.setText(szInfo.toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The popup is shown even if collecting the information threw, in which case its text is
        // empty.
        mFileInFoWindow = new PopupWindow(layout, (int)WindowW, (int)WindowH);
        // A transparent background lets the rounded, bordered TextView show through and, together
        // with the focus and outside-touch settings, lets a tap outside dismiss the window.
        mFileInFoWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mFileInFoWindow.setFocusable(true);
        mFileInFoWindow.setOutsideTouchable(true); //设置是否允许在外点击使其消失
        mFileInFoWindow.update();
        //popWindow消失监听方法
        mFileInFoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // The x offset centres the window horizontally. The y offset moves it up from below the
        // anchor. When mMainView spans the screen, a 1080 px height and 540 px window give -810,
        // so the top lands at 270 and the window sits vertically centred.
        mFileInFoWindow.showAsDropDown(mMainView,(int)(scrW - WindowW) / 2, (int) (-scrH + (scrH - WindowH) / 2f));
    }

    /*
     *   布局更新
     * */
    private void onUpdataLayout(){
        // The bar height is 11% of the smaller of Vx and Vy, e.g. 1080 gives 118.8 px.
        float TopH = Math.min(Vx, Vy);
        TopH = TopH * 0.11f ;
        mTvH = TopH;
        // Four square buttons of side TopH fill the right end of the bar in the order share, info,
        // delete, return.
        float RightX = Vx - 4 * TopH ;
        cybeRel.setViewFLayout(0, 0, Vx, TopH, TopView);
        // The title spans the whole bar under the buttons.
        cybeRel.setViewFLayout(0, 0, Vx, TopH, TopTitle);

        cybeRel.setViewFLayout(RightX, 0, TopH, TopH, mShareBtn);
        cybeRel.setViewFLayout(RightX + TopH, 0, TopH, TopH, mFinfoBtn);
        cybeRel.setViewFLayout(RightX + 2*TopH, 0, TopH, TopH, mDelBtn);
        cybeRel.setViewFLayout(RightX + 3*TopH, 0, TopH, TopH, mReturnBtn);

        Log.d(TAG, "onUpdataLayout: "+TopH + " " + Math.min(Vx, Vy) + " " +getBarH());
        // 照片区
        cybeRel.setViewFLayout(0, 0, Vx, Vy, mViewPager);

        // The title text is half the bar height, in pixels.
        TopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TopH * 0.5f);
    }

    private void setBtmViewEnable(boolean enable) {
        // The return button is never disabled, so the user can always leave, even after deleting
        // every item.
        mDelBtn.setEnable(enable);
        mFinfoBtn.setEnable(enable);
        mShareBtn.setEnable(enable);
    }


        /*
    *   按钮点击
    * */
    private void onReturnBtn(){
        Intent intent = new Intent();
        // Always RESULT_OK; the array is empty when nothing was deleted.
        intent.putExtra("DelPaths", mDelList.toArray(new String[0]));
        ActPhoto.this.setResult(RESULT_OK, intent);
        ActPhoto.this.finish();
    }


    /*
    *   分享
    * */
    private void onShareBtn(String FilePath) {
        if(mAdapter == null || mViewPager == null){
            return;
        }

        // item is only used for the log line; the shared file is the path passed in by the caller.
        int item = mViewPager.getCurrentItem();
        String fPaht = FilePath;
        Log.i(TAG, "分享: "+item+ "  " +fPaht);

        // On Android R and up, a FileProvider content URI is shared. The authority must match the
        // provider declared in the manifest. Older versions ask cybeRel for a URI and stop with a
        // fail message when it is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //判断是否是Android R（以上包括）
            String authority = "com.zenvevan.xiaoming.fileprovider"; // AndroidManifest中provider的authorities
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for that provider.
            Uri contentUri = FileProvider.getUriForFile(ActPhoto.this, authority, new File(fPaht));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Files matching neither type list are not shared and produce no message.
            if(cybeRel.checkFType(fPaht, "jpeg", "jpg", "png", "gif") ){// jpg、jpeg、png、gif
                // 图片
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, getString(R.string.AlbumChooserTitle_ShareImg)));
            }else if(cybeRel.checkFType(fPaht, "mov", "mp4", "avi", "3gp")){// mov、mp4、avi、3gp
                // 视频
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, getString(R.string.AlbumChooserTitle_ShareRec)));
            }
        } else {
            // On older versions a null URI from cybeRel shows the fail message and nothing is
            // shared.
            Uri face_uri = cybeRel.getPathOfSystem(this, fPaht);
            if(face_uri == null){
                cybeRel.lgShowMsg(this, getString(R.string.ShowMsg_Fail));
                return;
            }

            if(cybeRel.checkFType(fPaht, "jpeg", "jpg", "png", "gif") ){// jpg、jpeg、png、gif
                // 图片
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, face_uri);
                startActivity(Intent.createChooser(intent, getString(R.string.AlbumChooserTitle_ShareImg)));
            }else if(cybeRel.checkFType(fPaht, "mov", "mp4", "avi", "3gp")){// mov、mp4、avi、3gp
                // 视频
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, face_uri);
                startActivity(Intent.createChooser(intent, getString(R.string.AlbumChooserTitle_ShareRec)));
            }
        }
    }


    /**************************    对话框     **************************/
    @Override
    public void onlxDialogCommit(int Flag) {
        if(Flag == eDialogMsgDel){
            if(mViewPager == null){
                return;
            }
            // The path is taken before delItem, since afterwards GetItem(item) would return the
            // following file.
            int item = mViewPager.getCurrentItem();
            String fPaht = mAdapter.GetItem(item);
            if(!mDelList.contains(fPaht)){
                mDelList.add(fPaht);
            }
            mAdapter.delItem(item);
            // Setting the adapter again rebuilds the pager's pages after the removal.
            mViewPager.setAdapter(mAdapter);
            int count = mAdapter.getCount();
            if(count > 0){
                // The selection stays at the same index unless the last page was removed, e.g.
                // deleting index 2 of 3 leaves 2 items, selects index 1 and shows "2/2".
                if(item >= count) {
                    item = count - 1;
                }
                mViewPager.setCurrentItem(item);
                if(TopTitle != null)
                    TopTitle.setText((item+1)+"/"+count);
            }else{
                // With no items left the title shows "0/0" and the buttons below are disabled.
                if(TopTitle != null)
                    TopTitle.setText("0/0");
            }

            setBtmViewEnable(count > 0);
            mDialog.close();
        }
    }

    @Override
    public void onlxDialogCancel(int Flag) {

    }

    @Override
    public void onlxDialogDismiss(int Flag) {

    }

    @Override
    public void onlxDialotChose(int Flag, Map.Entry<String, Integer> entry) {

    }

    @Override
    public void onlxDialogTimeOut(int Flag) {
        // On timeout the prompt closes and nothing is deleted.
        mDialog.close();
    }
}
