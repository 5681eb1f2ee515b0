/*
 * Application subclass that holds process-wide state. It keeps a static instance and context set
 * in onCreate, static flight counters and times, a UserDataBean reached through static accessors,
 * and a list of registered activities. onCreate initialises Fresco with the pipeline config from
 * FactoryConfig, so Fresco image loading depends on it having run. exit() finishes every
 * registered activity, clears the list, and then kills the process from a background thread after
 * a short delay.
 */
package com.zenvevan.xiaoming;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.adapter.FactoryConfig;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.briletra.UserDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class lgApplication extends Application {
    private static final String TAG = "lgApplication";
    public static final boolean LogEnable = false;
    private static SimpleDateFormat nameFormat = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS", Locale.ENGLISH);
    private static SimpleDateFormat tFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    public static String logForder = null; // 日志文件夹
    public static String logpath;
    public static Context context = null;
    private static lgApplication instance;
    private static UserDataBean flyDataBean;
    public static long stopFlyTime;
    public static long startFlyTime;
    public static int flyTotalNum = 0;
    public static int totalMileage = 0;
    /**
     * This is 30*1024*1024 bytes, used in getConfigureCaches as both the total bitmap cache size
     * and the eviction-queue size.
     */
    private static int MAX_MEM = 30 * 1024 * 1024;

    public lgApplication() {
    }

    public static UserDataBean getFlyDateBean() {
        return flyDataBean;
    }

    public static void setFlyDateBean(UserDataBean flyDataBean) {
        lgApplication.flyDataBean = flyDataBean;
    }

    /**
     * Activities are added through addActivity and removed through finishActivity(Activity), and
     * exit() finishes whatever is still listed.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // instance and context are set only here, so getInstance() and context stay null until the
        // framework has created the application.
        instance = this;
        context = instance;
        Log.i(TAG, "onCreate: ");
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(instance).setBaseDirectoryPath(Environment.getDownloadCacheDirectory()).setBaseDirectoryName("image/").build();

        Fresco.initialize(this, FactoryConfig.getImagePipelineConfig(this));
    }

    private ImagePipelineConfig getConfigureCaches(Context mContext) {
        // The memory cap is set in bytes only, because entry counts and the largest single-entry
        // size are all Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEM, Integer.MAX_VALUE, MAX_MEM, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // Fresco reads the cache limits through this Supplier, and returning the same object each
        // time keeps the limits fixed.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(mContext);
        builder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams);
        ImagePipelineConfig config = builder.build();

        return config;
    }
    public static lgApplication getInstance() {//获取当前实例
        return instance;
    }
    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {


        this.activities.add(activity);
    }

    /**
     * @param act 从容器中移除
     */
    public void finishActivity(Activity act) {

        if (act != null) {

            // A null argument is ignored, and removing an activity that is not listed leaves the
            // list unchanged.
            activities.remove(act);
        }
    }

    public void exit() {
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }
        activities.clear();
        // Doing the kill on a separate thread after a 200 ms sleep lets the main thread go on
        // handling the finish() calls before killProcess ends the process.
        new Thread() {
            @Override
            public void run() {

                try {
                    sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "exit: onDestroy: 结束该应用进程");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }.start();
    }

    //销毁容器中的activity
    private void finishActivity() {

        for (Activity activity : activities) {

            if (null != activity) {

                activity.finish();
            }
        }
    }
}
