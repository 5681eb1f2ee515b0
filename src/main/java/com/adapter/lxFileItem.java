package com.adapter;

import android.content.Context;

import com.cybeRel.LgFile;
import com.cybeRel.cybeRel;
import com.lgProLib.lgPro;

import java.util.List;
import java.util.Locale;

/**
 * One file of the album: a local file, or a file on the device's SD card with its download state.
 * A device file's fPath is where it is downloaded to (the path given to SdDlStart). Pictures are
 * fetched at once; for videos the thumbnail comes first and the whole file after a tap.
 */
public class lxFileItem {
    public String fName;            // 文件名
    public String fPath;            // 本地路径
    public long fSize = 0;          // 文件大小
    public String SizeStr = "";
    public long fOffset = 0;        // 续传位置
    public boolean IsContinue = false;
    public int dlRet = 0;           // SdDlStart 的返回值
    public int DlState = 2;         // -1 停止(等待点击), 0 等待下载, 1 下载中, 2 完成
    public int ThumState = 2;       // 视频缩图: 0 需下载, 1 下载中, 2 完成
    public float DlPercent = 100;
    public boolean IsSel = false;   // 编辑时选中
    public boolean IsLcd;           // 本地文件
    public boolean IsStopDl = false;// 用户停止了下载

    private final int fType;        // 0 图片, 1 视频

    // 本地文件
    public lxFileItem(String name, String dir) {
        fName = name;
        fPath = LgFile.SplicingPath(dir, name);
        IsLcd = true;
        fType = getType(name);
    }

    // 设备 SD 卡上的文件 (file 是设备列表中的这一项); dlNames 是本地已下载的文件名(可为 null)
    public lxFileItem(String name, long size, String dir, lgPro.lgFileItem file, List<String> dlNames) {
        fName = name;
        fPath = LgFile.SplicingPath(dir, name);
        IsLcd = false;
        fType = getType(name);
        fSize = size;
        SizeStr = cybeRel.getSizeStr(size);
        if (dlNames == null || !dlNames.contains(name)) {
            DlState = (fType == 0) ? 0 : -1;
            ThumState = (fType == 0) ? 2 : 0;
            DlPercent = 0;
        }
    }

    private static int getType(String name) {
        return cybeRel.checkFType1(name, ".jpg", ".jpeg", ".png") ? 0 : 1;
    }

    public int getFtype() {
        return fType;
    }

    public int isPic() {
        return fType == 0 ? 1 : 0;
    }

    public int isRec() {
        return fType == 1 ? 1 : 0;
    }

    // 视频缩图需下载
    public boolean checkThDl() {
        return fType == 1 && ThumState == 0 && !IsStopDl;
    }

    // 整个文件需下载
    public boolean checkFlDl() {
        return DlState == 0 && !IsStopDl;
    }

    // 整个文件下载完成 (fPath 已是本地文件) 时调用: 告诉 ctx (相册界面, 实现 lgGridApt.DlBtnClick)
    public void updataPath(Context ctx) {
        if (ctx instanceof lgGridApt.DlBtnClick) {
            ((lgGridApt.DlBtnClick) ctx).ondown(fName);
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s [%s] Lcd:%b Dl:%d Thum:%d %.0f%% Stop:%b Sel:%b",
                fName, fPath, IsLcd, DlState, ThumState, DlPercent, IsStopDl, IsSel);
    }
}
