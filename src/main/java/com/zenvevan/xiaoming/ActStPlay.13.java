package com.zenvevan.xiaoming;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.cybeRel.LgFile;
import com.elveNia.FilletFrameLayout;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxImg;
import com.elveNia.lxTextImg;
import com.briletra.GpsDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ActStPlay extends ActBasic implements lgPro.Callback , lxDialog.Callback, ImageQualityAdapter.OnItemClickListener,View.OnClickListener , lgHwEncoder.lgHwEncoderInterface {

    private FrameLayout HraeView;
    private LinearLayout LaserLL;
    private lxTextImg GeoDtImg;
    private TextView GeoDtTx;
    private lxTextImg GpsNumImg;
    private TextView GpsNumTx;
    private lxTextImg batImg;
    private TextView  batTx;
    private TextView  gpsInfoTx1;
    private TextView  gpsInfoTx2;

    private lxBtn PhotoRecMode;  //模式
    private lxBtn takeoff, lock;  //起飞 锁
    private lxBtn HomeBtn;   //返航
    private lxBtn AlbumBtn;   //相册
    private lxBtn PhotaRecBtn;
    private lgYawTrackView yawView;

    private FrameLayout ChanglView;
    private FrameLayout mMapView;
    private FilletFrameLayout fenceOverHighFl;
    private lxTextImg WFStateImg;
    private lxImg  SetBtn;
    private TextView SDInfo;
    private lxBtn PtzBtn;
    private lxImg MoreBtn;

    private boolean isFrist;
    private GpsDataBean gpsDataBean;//保存日志文件

    private boolean isend;

    int dataLen = 64;
    int index = 0;

    private boolean Control = false;
    private boolean check = false;
    private boolean checkflag;

    private boolean isOverHight = false;
    private String  Flypath = "";
    private String str3 = "";
    private String str4 = "";


    private void showall() {
        PhotoRecMode.setVisibility(View.VISIBLE);
        LaserLL.setVisibility(View.VISIBLE);
        gpsInfoTx1.setVisibility(View.VISIBLE);
        gpsInfoTx2.setVisibility(View.VISIBLE);
        GeoDtTx.setVisibility(View.VISIBLE);
        GpsNumTx.setVisibility(View.VISIBLE);
        batTx.setVisibility(View.VISIBLE);

        GeoDtImg.setVisibility(View.VISIBLE);
        GpsNumImg.setVisibility(View.VISIBLE);
        batImg.setVisibility(View.VISIBLE);

        WFStateImg.setVisibility(View.VISIBLE);
        SetBtn.setVisibility(View.VISIBLE);
        SDInfo.setVisibility(View.VISIBLE);
        PtzBtn.setVisibility(View.VISIBLE);
        MoreBtn.setVisibility(View.VISIBLE);
        PhotaRecBtn.setVisibility(View.VISIBLE);
        AlbumBtn.setVisibility(View.VISIBLE);
        // Flight controls are only ever shown here, never hidden.
        if (Control == true) {
            HraeView.setVisibility(View.VISIBLE);
            takeoff.setVisibility(View.VISIBLE);
            lock.setVisibility(View.VISIBLE);
        }

        yawView.setVisibility(View.VISIBLE);

        HomeBtn.setVisibility(View.VISIBLE);
        ChanglView.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing unless checkflag is set, and every checked call clears check.
     */
    private void Fence_warn(float helt){
        if (checkflag){
            // The limit is strictly above 120. Each call above it shows the warning dialog again.
            if (helt >120){
                mDialog.showok(this,this,0,"警告",getString(R.string.warn1));
                fenceOverHighFl.setVisibility(View.VISIBLE);
                isOverHight = true;
            }else {
                fenceOverHighFl.setVisibility(View.GONE);
                isOverHight = false;
            }

            check = false;
        }

    }

    private lxDialog mDialog = lxDialog.getInstance();

    InputStream mInputStream = null;
    byte[] buff = null;

    private boolean readfile() {
        try {
            // Reads the whole asset into buff and fileBuff in one read, sized from available().
            // Returns false on IOException.
            mInputStream = this.getResources().getAssets().open("BH-ST-ID0101-008.002.DB13-0xE7D8.bin");
            if (mInputStream != null) {
                buff = new byte[mInputStream.available()]; //mInputStream.available();返回文件的字节长度，定义byte数组用于保存文件内容
                mInputStream.read(buff);                   //将文件内容保存进buff中
                mInputStream.close();                       //关闭文件
                Log.e("buffer ", "buffer.length " + buff.length);
                fileBuff = buff;

                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private byte[] fileBuff ;
    private byte[] getFileDatas(int currentePage){  //currentePage 该分包的页数
        byte[] s = null;
        try {

            // Sends 64-byte pages; a negative remainder marks the last, shorter page. With 200
            // bytes, pages 0 to 2 are full (200 - 192 = 8 left) and page 3 holds 200 - 192 = 8
            // bytes, sets isend and resets index to 0. With exactly 192 bytes, page 2 is full but
            // isend stays false, so page 3 comes back empty.
            if(((fileBuff.length - dataLen*(currentePage+1)) <=0)&&((fileBuff.length - dataLen*(currentePage+1))!=0)){
                s = new byte[fileBuff.length  - dataLen*(currentePage) ];
                // Copies from index, not from the page offset, so the caller must keep index equal
                // to dataLen * currentePage.
                System.arraycopy(fileBuff,index,s,0,s.length);
                Log.d("ActStPlay", "固件超出--"+s.length +"  "+ index + " "+(fileBuff.length  - dataLen*(currentePage-1)));
                index = 0;
                isend = true;
            }else{
                s = new byte[dataLen];
                System.arraycopy(fileBuff,index,s,0,dataLen);
                isend = false;
            }
        } catch (Exception e) {
            Log.e("ActStPlay", "getFileDatas: 读取分包文件异常 " +index + " " + e.getMessage() );
        }
        Log.d("ActStPlay", "固件页"+fileBuff.length+" currentpage "+currentePage+" bytes "+s.length +" byte1 "+ s.length );
        return s;
    }

    /**
     * Appends to the file and creates missing parent folders. Records end with a space and no
     * newline. Errors are only printed.
     */
    public void writeTextFile(String path, List<String> list) {
        String dataFile = path;
        File writename = new File(dataFile);

        StringBuffer buffer = new StringBuffer();
        try {

            if (!writename.exists()) {
                writename.getParentFile().mkdirs();
                writename.createNewFile();
                Log.e("feedTypeFile", "创建成功");
            }
            for (String record : list) {
                buffer.append(record);
                buffer.append(" ");
            }
            String s = buffer.toString();

            FileOutputStream out = new FileOutputStream(dataFile, true);
            out.write(s.getBytes());

            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 通过 ping 判断网络是否可用
    public boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // waitFor blocks the calling thread until ping exits; exit code 0 means replies came
            // back.
            int waitFor = runtime.exec("ping -c 3 www.baidu.com").waitFor();
            Log.i("Avalible", "Process:" + waitFor);
            return waitFor == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Required by lgPro.Callback; these events need no handling here.
     */
    @Override
    public void	onCaptureCbk(lgPro pro, int errCode, String path){

    }
    @Override
    public void	onDlStateCbk	(	lgPro 	obj, int 	errcode, lgPro.lgDlState 	state){

    }
    @Override
    public void	onFileListCbk(lgPro 	pro, int 	errcode, int 	count, lgPro.lgFileItem[] items){

    }
    @Override
    public void	onHwInFoCbk(lgPro 	obj, lgPro.lgHwInFo info){

    }

    /**
     * Required by lxDialog.Callback; dialog events need no handling here.
     */
    @Override
    public void     onlxDialogCancel       (int id){   }
    @Override
    public void    onlxDialogDismiss      (int id){   }
    @Override
    public void    onlxDialotChose        (int id, Map.Entry<String,Integer> p){}

    private int m = 0;
    private String[] lat = {"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798", "113.93494", "113.934033"};
    private String[] lon = {"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126", "22.560903"};

    /**
     * The first call only fixes the log file name. Later calls write one sample row from lat/lon
     * at index m and then advance m.
     */
    private void test(){
        //第一次进来生成日志文件名
        if (!isFrist) {
            isFrist = true;
            //获取保存文件路径
            Flypath = timeFormat.format(System.currentTimeMillis()) + "XM" + ".txt";

        } else {
            // 这里是test 测试
            str3 = timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8b---------------------\n" +
                    nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + 11 + "]\t\t" +
                    "俯仰角 ===>\t[" + 11 + "]\t\t" +
                    "偏航角 ===>\t[" + 11 + "]\n";
            //获取各类型的数据
            str4 = nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + lat[m] + "]\t\t" +
                    "飞机GPS纬度 ===>\t[" + lon[m] + "]\t\t" +
                    "距起飞点高度 ===>\t[" + 111 + "]\n" +
                    nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + 111 + "]\t\t" +
                    "水平速度 ===>[" + 111 + "]\t\t" +
                    "垂直速度 ===>[" + 111 + "]\n";
            if (!"".equals(str3) || !"".equals(str4)) {
                m++;

                Log.d("ActStPlay", "无11111111111111");
                //保存日志文件
                gpsDataBean.setData(str3, str4);
                LgFile.getFlyLog(this, gpsDataBean, Flypath);
            }

        }

    }

    /**
     * Turns the nose heading N and the compass angle Nu (degrees, 0 to 360) into a yaw between 0
     * and 180. For example N = 10, Nu = 40 gives 30 and then 120; N = 50, Nu = 20 gives 330 and
     * then 60; N = 200, Nu = 30 gives 190 and then 0.
     */
    private double getRAngle(double N, double Nu) {

        //1.0 获取机头方向角度和头跟罗盘磁北之间的夹角
        double Houtou = 0;
        if ((N >= 180) && (N <= 360)) {
            //机头方向角度和头跟罗盘磁北之间的夹角
            Houtou = (360 - N) + Nu;
        } else if ((N >= 0) && (N < 180)) {
            if (N > Nu) {
                Houtou = 360 - (N - Nu);
            } else if (N <= Nu) {
                Houtou = -(N - Nu);
            }

        }

        //2. 超过360度时减去360
        double NuCeX = 0;
        // Only the N >= 180 branch can go past 360, up to 360 + Nu.
        if (Houtou > 360) {

            NuCeX = Houtou - 360;
        } else {
            NuCeX = Houtou;
        }

        //3. 2的角度角度换算到yaw度数
        double zuiyztu = 0;
        if ((NuCeX >= 270) && (NuCeX <= 360)) {
            zuiyztu = 90 - (360 - NuCeX);

        } else if ((NuCeX >= 0) && (NuCeX <= 90)) {
            zuiyztu = 90 + NuCeX;

        } else if ((NuCeX < 180) && (NuCeX > 90)) {
            zuiyztu = 180;

        } else if ((NuCeX >= 180) && (NuCeX < 270)) {
            zuiyztu = 0;

        } else {
            zuiyztu = NuCeX;
        }
        return zuiyztu;
    }

    /**
     * Status codes are kept as strings; Sid and Rid are set only by the constructor.
     */
    private static class lxBarInfo {
        public static final String eBS_Circle = "13";
        public static final String eBS_GPSFollow = "15";
        public static final String eBS_GPSNor = "16";
        public static final String eBS_GPSOff = "11";
        public static final String eBS_GPSWeak = "12";
        public static final String eBS_GyoCheck = "4";
        public static final String eBS_GyoCheckOK = "3";
        public static final String eBS_Home = "8";
        public static final String eBS_Landing = "7";
        public static final String eBS_LowPower1 = "5";
        public static final String eBS_LowPower2 = "6";
        public static final String eBS_Lowcon = "18";
        public static final String eBS_OP = "10";
        public static final String eBS_Point = "14";
        public static final String eBS_RemoteNoSig = "2";
        public static final String eBS_connected = "17";
        public static final String eBS_disConnect = "1";
        public static final String eBS_headless = "9";
        public int Sid;
        public int Rid;

        public lxBarInfo(int sid, int rid) {
            Sid = sid;
            Rid = rid;
        }
    }

}
