/*
 * Runs a started service whose single worker thread checks every 200 ms whether this app's process
 * is in the foreground and the screen is on, and calls EUExLockPattern.instance.isFrontOrBack()
 * when the app returns after more than 30 seconds away. When the app leaves the foreground, the
 * thread stores the current time once through ShaPrefUtils. On each foreground tick it reads that
 * time back and compares it with now. The first onStartCommand starts the thread, later calls only
 * replace parm, and onDestroy sets isStop to end the loop.
 */
package org.sytavik.wbpalmstar.plugin.uexlockpattern;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.selrelio.locus.ShaPrefUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 多任务切换 服务
 */
@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class ZDTQService extends Service {

    private Context mContext;
    private ActivityManager activityManager;
    private boolean isStop = false;
    private boolean inForeground = false;
    /**
     * Counts consecutive foreground ticks and drops to 0 on any background tick, so a value of 1
     * marks the tick on which the app came back.
     */
    private int count = 0;//是否切换背景
    /**
     * Counts consecutive ticks that are both foreground and screen-on, so a value of 1 also marks
     * the screen turning on while the app is in front.
     */
    private int countLock = 0;//是否锁屏
    /**
     * 是否初始化完成
     */
    private boolean initValue = false;
    /**
     * Set to true on every foreground tick, so that only the first background tick of each absence
     * stores the time.
     */
    private boolean flag = true;//记下后台时间
    /**
     * Measured in whole seconds and compared with a strict greater-than, so an absence of exactly
     * 30 seconds does not arm the lock.
     */
    private static final long TIME = 30;
    private String parm = "";
    /**
     * Set to "2" on every background tick, and it stays "1" on later foreground ticks until the
     * app leaves again.
     */
    private String result;//判断是否应该生成锁屏界面
    private boolean isStarted = false;//检测线程是否已启动

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    private String packageName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getApplicationContext();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();
        Log.i("onStartCommand", "onStartCommand");
        // A parm of "0" stops result from ever becoming "1". A sticky restart brings no intent,
        // and parm stays as it is.
        parm = intent != null ? intent.getStringExtra("parm") : parm;
        Log.i("frontTime", "parm==parmparmparm==" + parm);
        // A later start only changes parm; the running thread goes on checking.
        if (isStarted) {
            return super.onStartCommand(intent, flags, startId);
        }
        isStarted = true;
        //开始循环检测是否切换回前台
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!isStop) {
                        Thread.sleep(200);
                        PowerManager pManager = (PowerManager) mContext
                                .getSystemService(Context.POWER_SERVICE);
                        boolean currentOnScreenState = pManager.isScreenOn();

                        inForeground = isAppOnForeground();

                        if (inForeground) {
                            count++;
                        } else {
                            count = 0;
                        }

                        if ((currentOnScreenState) && inForeground) {
                            countLock++;
                        } else {
                            countLock = 0;
                        }

                        if (inForeground) {
                            flag = true;
                            long frontTime = ShaPrefUtils.getLong(mContext);
                            Log.i("frontTime", "frontTime====" + frontTime);
                            long currentTime = System.currentTimeMillis();
                            long t = currentTime - frontTime;
                            Log.i("frontTime", "time====" + t);
                            // Integer division truncates the gap. Example: stored 10,000 ms and
                            // now 41,500 ms give t = 31,500 and seconds = 31, which is above 30
                            // and sets result to "1". A gap of 30,999 ms gives 30 and does not.
                            long seconds = t / 1000;
                            Log.i("frontTime", "utilityTime====" + seconds);
                            if ((!"0".equals(parm)) && seconds > TIME) {
                                result = "1";
                            }
                        } else {
                            result = "2";
                            if (flag) {
                                flag = false;
                                // Marks the start of this absence; the foreground branch measures
                                // elapsed time from this stored value.
                                ShaPrefUtils.setLong(mContext, System.currentTimeMillis());

                            }

                        }

                        if ("1".equals(result)) {
                            // Fires once per return, because count is 1 only on the first
                            // foreground tick.
                            if (count == 1 && initValue) {
                                Log.i("isAppOnForeground", "111");
                                EUExLockPattern.instance.isFrontOrBack();
                            }
                            // The first countLock hit only sets initValue, so the screen-on state
                            // at service start does not trigger. Later hits call isFrontOrBack, unless
                            // the return above already called it on this tick.
                            else if ((countLock == 1)) {
                                if (initValue) {
                                    EUExLockPattern.instance.isFrontOrBack();
                                } else {
                                    initValue = true;
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception, including one from isFrontOrBack, ends the loop for good.
                    // isStarted stays true, so later start commands do not launch a new thread.
                    e.printStackTrace();
                }
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true only if some running process has this package's name and foreground importance.
     * A null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        if (procInfos != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = procInfos
                    .iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator
                        .next();
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isOnForeground = true;
                    break;
                }
            }
        }
        return isOnForeground;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("终止服务");
        // The worker checks isStop before each sleep, so it stops after finishing its current
        // tick.
        isStop = true;
    }

}
