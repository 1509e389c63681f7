/*
 * The game's main activity. It loads the native library when the class loads, then sends the
 * manifest meta-data to the native side as named parameters. It picks a locale (GidType) from the
 * "language" entry and starts the service provider. Lifecycle, intent, result, focus and
 * configuration callbacks are forwarded to handler lists that other code registers. Each handler
 * runs in its own try/catch, so one failing handler does not stop the rest. The read-only disk
 * install and the update check sit before and after the superclass's initializers, and onDestroy
 * ends the process.
 */
package com.lanrinex.stoneclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lanrinex.sg2d.android.GLESView;
import com.lanrinex.sg2d.android.SG2DActivity;
import com.lanrinex.sg2d.android.SG2DAppIniter;
import com.lanrinex.stoneclient.sp.NaNoServiceProvider;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.stoneclient.update.VersionUpdate;
import com.lanrinex.stoneclient.update.VersionUpdateView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MainActivity extends SG2DActivity {

    public  final static String type = "";

    private final static String TAG = "MainActivity";

    /**
     * Read by the last init term in setupInitializer; false skips mUpdater.start() but that term
     * still completes.
     */
    public boolean updateEnabled = true; //是否可以进行更新的行为

    /**
     * Set only by the first instance that reaches onCreate; a later instance leaves it pointing at
     * the earlier one.
     */
    public static MainActivity singleton;
    static {
        // Runs at class load, before any of the native methods declared here can be called.
        System.loadLibrary("stoneClient");
        Log.i("ycj", "loadLibrary over");
    }

    public static enum GidType {
        zh_CN,
        zh_TW,
        zh_HK,
        ko_KR,
        vn_VN,
        gtEnd,
    }

    /**
     * Stays null when "language" matches none of the five codes; every text chooser below then
     * falls to its else branch.
     */
    public GidType m_GidType;

    /**
     * Static, so it can be reached without an activity reference; each prepareAppParams call
     * replaces it.
     */
    public static ServiceProvider serviceProvider;

    public native static void applicationSetParam(String inName, String inValue);
    /**
     * Returns true when the native side handled the back press, in which case onBackPressed does
     * nothing more.
     */
    public static native boolean applicationDoCustomExit(String reason);

    private RespackManager mRespackManager;    
    private VersionUpdateView mUpdateView;
    private VersionUpdate mUpdater;

    //用于存储java层的OnCreate等相关的事件
    public static enum HandlerType {
        typeCreate,         //0
        typePause,          //1
        typeResume,         //2
        typeStart,          //3
        typeStop,           //4
        typeDestory,        //5
        typeNewIntent,      //6
        typeFocusChanged,   //7
        typeOnBackPressed,  //8
        typeRestart,        //9
    }
    
    /**
     * A key exists only after its first register call, so every dispatcher checks containsKey
     * before reading the list.
     */
    private Map<HandlerType ,Vector<Runnable> > mRunnableHandlers; 

    /**
     * Pre lists run before the superclass's onActivityResult, the plain lists after it; new
     * intents use the same split.
     */
    private Vector<ActivityResultHandler> mPreActivityResultHandlers;
    private Vector<ActivityResultHandler> mActivityResultHandlers;

    private Vector<SaveInstanceStateHandler> mSaveInstanceHandlers;
    private Vector<NewIntentHandler> mPreNewIntentHandlers;
    private Vector<NewIntentHandler> mNewIntentHandlers;

    private Vector<WindowFocusChangedHandler> mWindowFocusChangedHandlers; 
    private Vector<ConfigurationChangedHandler> mConfigurationChangedHandlers;
    /**
     * Created and run within onCreate, so a create handler is called only if it was registered
     * during that call, after the lists exist.
     */
    private Vector<ActivityCreateHandler> mActivityCreateHandlers;

    /**
     * Reads the package's manifest meta-data and passes each value to the native side by name,
     * together with the version name. It then sets m_GidType from "language" and starts the
     * service provider with the "spid" value. The "language" entry must be present, because its
     * value is dereferenced.
     */
    private void prepareAppParams() {
        String installLocation = mRespackManager.getReadOnlyDiskInstallLocation();
        PackageManager pm = getPackageManager();
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),  
            PackageManager.GET_META_DATA);
            applicationSetParam("readOnlyDisk", installLocation);
            applicationSetParam("language", appInfo.metaData.getString("language"));
            applicationSetParam("resourceURL", appInfo.metaData.getString("resourceURL"));
            applicationSetParam("resourceBackupURL", appInfo.metaData.getString("resourceBackupURL"));
            applicationSetParam("serverListFile", appInfo.metaData.getString("serverListFile"));
            applicationSetParam("spid", appInfo.metaData.getString("spid"));
            applicationSetParam("rechargeid", appInfo.metaData.getString("rechargeid"));
            applicationSetParam("spLogo", appInfo.metaData.getString("spLogo"));
            applicationSetParam("verName", pm.getPackageInfo(getPackageName(),0).versionName);
            
            // Any string value, even an empty one, turns this on; only a missing entry leaves it
            // false.
            boolean useAndroidEdit = (appInfo.metaData.getString("useAndroidEdit") != null);
            GLESView.UseAndroidEdit = useAndroidEdit;

            String language = appInfo.metaData.getString("language");
            // Matching ignores case, so "ZH-cn" selects zh_CN; an unmatched code leaves m_GidType
            // as it was, null on a fresh instance.
            if(language.equalsIgnoreCase("zh-CN")){
                m_GidType = GidType.zh_CN;
            }else if(language.equalsIgnoreCase("zh-TW")){
                m_GidType = GidType.zh_TW;
            }else if(language.equalsIgnoreCase("zh-HK")){
                m_GidType = GidType.zh_HK;
            }else if(language.equalsIgnoreCase("ko-KR")){
                m_GidType = GidType.ko_KR;
            }else if(language.equalsIgnoreCase("vn-VN")){
                m_GidType = GidType.vn_VN;
            }

            // The channel SDK starts once the params are known; the game side reaches it here.
            serviceProvider = new NaNoServiceProvider();
            serviceProvider.initialize(appInfo.metaData.getString("spid"), this);
            
        }  catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();
            showErrorAndDown("ERROR BI", e.getMessage());
        }  
    }
    
    /**
     * Runs as the first init term (see setupInitializer). It throws Error instead of showing a
     * dialog when no install location is available. It never calls complete() itself; it hands the
     * term to installReadOnlyDisk.
     */
    private void prepareReadOnlyDisk(SG2DAppIniter.InitTerm term)
    {
        String installLocation = mRespackManager.getReadOnlyDiskInstallLocation();
        if (installLocation == null)
            throw new Error("可用空间不足，请清理系统空间后重新开启程序！");    
        mRespackManager.installReadOnlyDisk(installLocation, term);
    }

    /**
     * The only button calls System.exit(0). The label comes from getConfirmText, so it is
     * localized only once m_GidType is set. Back can still dismiss the dialog without exiting,
     * since the builder keeps its default cancelable setting.
     */
    private void showErrorAndDown(String title, String message)
    {
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(getConfirmText(),
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).show();
    }

    /**
     * Maps m_GidType to a confirm label; null or gtEnd falls to the simplified-Chinese default, so
     * a "language" such as "en-US" still shows 确定.
     */
    public String getConfirmText(){
        String titleText;
            if(m_GidType == GidType.zh_CN)
            {
                titleText = "确定";
            }
            else if(m_GidType == GidType.zh_TW)
            {
                titleText = "確定";
            }
            else if(m_GidType == GidType.zh_HK)
            {
                titleText = "確定";
            }
            else if(m_GidType == GidType.ko_KR)
            {
                titleText = "결정";
            }
            else if(m_GidType == GidType.vn_VN)
            {
                titleText = "xác định";
            }
            else
            {
                titleText = "确定";
            }
        return titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //添加这句可以在应用程序运行的时候保持屏幕常亮、不息屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
        int layoutResID = 1;
        boolean hasTitle = true;
        // The superclass is set up before any field below exists, so if it calls back into this
        // class during this call, those fields are still null.
        super.onCreate(savedInstanceState, layoutResID, hasTitle);
        // Created first because VersionUpdate takes it and prepareAppParams reads the install
        // location from it.
        mRespackManager = new RespackManager(this);
        mUpdateView = new VersionUpdateView(this);

        mUpdater = new VersionUpdate(this, mRespackManager, mUpdateView);
        // All handler lists exist before prepareAppParams and the create-handler loop, so
        // registering from then on is possible; a register call before this point would hit a null
        // list.
        mRunnableHandlers = new HashMap<HandlerType, Vector<Runnable> >();
        mActivityResultHandlers = new Vector<ActivityResultHandler>();
        mSaveInstanceHandlers = new Vector<SaveInstanceStateHandler>();
        mNewIntentHandlers = new Vector<NewIntentHandler>();
        mWindowFocusChangedHandlers = new Vector<WindowFocusChangedHandler>();
        mConfigurationChangedHandlers = new Vector<ConfigurationChangedHandler>();
        mActivityCreateHandlers = new Vector<ActivityCreateHandler>();
        mPreNewIntentHandlers = new Vector<NewIntentHandler>();
        mPreActivityResultHandlers = new Vector<ActivityResultHandler>();

        if (MainActivity.singleton == null) {
            singleton = this;            
        }

        prepareAppParams();
        // m_GidType is known only after prepareAppParams, so the locale is handed to the three
        // helpers here, after that call.
        mRespackManager.setGidType(m_GidType);
        mUpdateView.setGidType(m_GidType);
        mUpdater.setGidType(m_GidType);

        // Each create handler gets the saved state; an exception from one is printed and the loop
        // goes on with the next.
        for (int i = 0; i < mActivityCreateHandlers.size(); i++)
        {
            try{
                mActivityCreateHandlers.get(i).onResult(savedInstanceState);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setupInitializer(SG2DAppIniter initer)
    {
         // The disk install is added before the superclass's initializers and the update check
         // after them, following the order of the addInitializer calls.
         initer.addInitializer(new SG2DAppIniter.InitTerm() {
            @Override
            public void run() {
                // Here this is the anonymous InitTerm, not the activity, so prepareReadOnlyDisk
                // receives the term itself.
                prepareReadOnlyDisk(this);
            }
        });

        super.setupInitializer(initer);
         
        initer.addInitializer(new SG2DAppIniter.InitTerm() {
            @Override
            public void run() {
                if (MainActivity.this.updateEnabled)
                    mUpdater.start();
                // Called whether or not the updater started, so this term finishes even when
                // updateEnabled is false.
                complete();
            }
        });
    }

    @Override
    public void reportError(String title, String message) {
        // Any error reported through the base activity ends in the exit dialog.
        showErrorAndDown(title, message);
    }


    @Override
    public void onDestroy() 
    {
        // Destroy handlers run after the superclass has finished its teardown. The process then
        // exits, so nothing later in this process runs.
        super.onDestroy();
        
        // Runs every registered Runnable in registration order and prints each handler's exception
        // without stopping. The other lifecycle methods below use the same pattern.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeDestory))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeDestory).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typeDestory).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //System.exit(0)的效果 和 android.os.Process.killProcess(android.os.Process.myPid())的效果类似
        System.exit(0);
    }

    @Override
    public void onPause() 
    {
        // Pause handlers run after the superclass's onPause has returned.
        super.onPause();
        
        if (true == mRunnableHandlers.containsKey(HandlerType.typePause))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typePause).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typePause).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() 
    {
        // Resume handlers likewise run after the superclass.
        super.onResume();

        if (true == mRunnableHandlers.containsKey(HandlerType.typeResume))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeResume).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typeResume).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() 
    {
        // Start handlers run after the superclass's onStart.
        super.onStart();

        if (true == mRunnableHandlers.containsKey(HandlerType.typeStart))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeStart).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typeStart).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() 
    {
        // Stop handlers run after the superclass's onStop.
        super.onStop();
        if (true == mRunnableHandlers.containsKey(HandlerType.typeStop))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeStop).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typeStop).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRestart() 
    {
        // Restart handlers run after the superclass's onRestart.
        super.onRestart();
        if (true == mRunnableHandlers.containsKey(HandlerType.typeRestart))
        {
            for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeRestart).size(); i++)
            {
                try{
                    mRunnableHandlers.get(HandlerType.typeRestart).get(i).run();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // While cApplication is still 0, back falls through to the default behavior of the
        // superclass.
        if (cApplication != 0) {
            // A back press that hides the soft keyboard is used up by that and does nothing more.
            if (true == glView.checkHideKeyBoard())
                return;
            // The native side gets the first chance. Only when it returns false do registered back
            // handlers run; with none registered, the quit dialog appears instead.
            if (false == applicationDoCustomExit(null)){
                //处理自定义的回退事件
                if (true == mRunnableHandlers.containsKey(HandlerType.typeOnBackPressed))
                {
                    for (int i = 0; i < mRunnableHandlers.get(HandlerType.typeOnBackPressed).size(); i++)
                    {
                        try{
                            mRunnableHandlers.get(HandlerType.typeOnBackPressed).get(i).run();
                        }
                        catch (Exception e) {
                         e.printStackTrace();
                        }
                    }
                }
                else
                {
                    String titleText;
                    String infoText;
                    String okText;
                    String cancelText;
                    // The quit texts follow m_GidType; null and gtEnd get English here, unlike
                    // getConfirmText, which defaults to Chinese.
                    if (m_GidType == GidType.zh_CN) {
                        titleText = "退出";
                        infoText = "确定要退出游戏吗？";
                        okText = "确定";
                        cancelText = "取消";
                    } else if (m_GidType == GidType.zh_TW) {
                        titleText = "退出";
                        infoText = "確定要退出遊戲嗎？";
                        okText = "確定";
                        cancelText = "取消";
                    } else if (m_GidType == GidType.zh_HK) {
                        titleText = "退出";
                        infoText = "確定要退出遊戲嗎？";
                        okText = "確定";
                        cancelText = "取消";
                    } else if (m_GidType == GidType.ko_KR) {
                        titleText = "종료";
                        infoText = "정말로 게임을 종료하시겠습니까?";
                        okText = "확인";
                        cancelText = "취소";
                    } else if (m_GidType == GidType.vn_VN) {
                        titleText = "bỏ";
                        infoText = "Chắc chắn rằng bạn muốn bỏ cuộc chơi?";
                        okText = "xác định";
                        cancelText = "hủy bỏ";
                    } else {
                        titleText = "Quit";
                        infoText = "Sure to quit the game?";
                        okText = "Quit";
                        cancelText = "Cancel";
                    }   
                    new AlertDialog.Builder(this)
                    .setTitle(titleText)
                    .setMessage(infoText)
                    .setPositiveButton(okText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish() leads to onDestroy, which runs the destroy handlers and
                            // exits the process.
                            MainActivity.this.finish();
                        }
                    }).setNegativeButton(cancelText, null).show();
                }

            }
        } else {
            super.onBackPressed();
        }       
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Pre handlers see the intent before the superclass's onNewIntent, the others after it; a
        // failing handler does not stop the rest.
        for (int i = 0; i < mPreNewIntentHandlers.size(); i++)
        {
            try {
                mPreNewIntentHandlers.get(i).onNewIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onNewIntent(intent);
        for (int i = 0; i < mNewIntentHandlers.size(); i++)
        {
            try {
                mNewIntentHandlers.get(i).onNewIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Same pre/post split around the superclass's onActivityResult; every handler gets all
        // three values and must check requestCode itself.
        for (int i = 0; i < mPreActivityResultHandlers.size(); i++)
        {
            try {
                mPreActivityResultHandlers.get(i).onResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        for (int i = 0; i < mActivityResultHandlers.size(); i++)
        {
            try {
                mActivityResultHandlers.get(i).onResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Handlers run after the superclass, so they add their entries to a bundle the superclass
        // has already filled.
        super.onSaveInstanceState(outState);
        for (int i = 0; i < mSaveInstanceHandlers.size(); i++)
        {
            try {
                mSaveInstanceHandlers.get(i).onSaveInstanceState(outState);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Focus handlers run after the superclass, in registration order.
        super.onWindowFocusChanged(hasFocus);

        for(int i = 0; i < mWindowFocusChangedHandlers.size();i++)
        {
            try {
                mWindowFocusChangedHandlers.get(i).onWindowFocusChanged(hasFocus);
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Configuration handlers run after the superclass, in registration order.
        super.onConfigurationChanged(newConfig);

        for (int i = 0 ;i < mConfigurationChangedHandlers.size(); i++)
        {
            try {
                mConfigurationChangedHandlers.get(i).onConfigurationChanged(newConfig);
            } catch (Exception  e) {
                e.printStackTrace();
            }
        }
    }
// 将create onResume onPause 等函数相关事件在java层用容器存储起来
    public void registerDestoryandler(Runnable handler)
    {
        // Creates the list on the first registration. Handlers pile up and are never removed, so
        // registering the same Runnable twice makes it run twice.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeDestory))
        {
            mRunnableHandlers.get(HandlerType.typeDestory).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeDestory, handlers);               
        }
    }

    public void registerPauseHandler(Runnable handler)
    {
        // Same create-on-first-use pattern as the destroy registration.
        if (true == mRunnableHandlers.containsKey(HandlerType.typePause))
        {
            mRunnableHandlers.get(HandlerType.typePause).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typePause, handlers);             
        }
    }

    public void registerResumeHandler(Runnable handler)
    {
        // Resume handlers run on every resume, not only the first one.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeResume))
        {
            mRunnableHandlers.get(HandlerType.typeResume).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeResume, handlers);                
        }
    }

    public void registerStartHandler(Runnable handler)
    {
        // Same pattern; start handlers run after the superclass's onStart.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeStart))
        {
            mRunnableHandlers.get(HandlerType.typeStart).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeStart, handlers);                
        }
    }

    public void registerStopHandler(Runnable handler)
    {
        // Same pattern for stop handlers.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeStop))
        {
            mRunnableHandlers.get(HandlerType.typeStop).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeStop, handlers);                
        }
    }

    public void registerRestartHandler(Runnable handler)
    {
        // Same pattern for restart handlers.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeRestart))
        {
            mRunnableHandlers.get(HandlerType.typeRestart).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeRestart, handlers);                
        }
    }
    public void registerOnBackPressedHandler(Runnable handler)
    {
        // A registered back handler replaces the quit dialog entirely, so it must finish or exit
        // by itself if quitting is wanted.
        if (true == mRunnableHandlers.containsKey(HandlerType.typeOnBackPressed))
        {
            mRunnableHandlers.get(HandlerType.typeOnBackPressed).add(handler);
        }
        else
        {
            Vector<Runnable> handlers = new Vector<Runnable>();
            handlers.add(handler);
            mRunnableHandlers.put(HandlerType.typeOnBackPressed, handlers);                
        }
    }
    
    //为外层提供注册Activity保存状态的接口
    public interface SaveInstanceStateHandler
    {
        /**
         * Called after the superclass has saved its own state into outState.
         */
        public void onSaveInstanceState(Bundle outState);
    }

    public void registerSaveInstanceStateHandler(SaveInstanceStateHandler handler)
    {
        mSaveInstanceHandlers.add(handler);
    }

    //为外层提供注册Activity接收intent的接口
    public interface NewIntentHandler 
    {
        /**
         * Pre and post handlers receive the same intent object.
         */
        public void onNewIntent(Intent intent);
    }

    public void registerNewIntentHandler(NewIntentHandler handler)
    {
        // Runs after the superclass's onNewIntent.
        mNewIntentHandlers.add(handler);
    }

    public void registerPreNewIntentHandler(NewIntentHandler handler)
    {
        // Runs before the superclass's onNewIntent.
        mPreNewIntentHandlers.add(handler);
    }

    //为外层提供注册Activity获取返回结果的接口
    public interface ActivityResultHandler
    {
        /**
         * Gets every activity result, whatever its request code.
         */
        public void onResult(int requestCode, int resultCode, Intent data);
    }
    public void registerActivityResultHandler(ActivityResultHandler handler)
    {
        // Runs after the superclass's onActivityResult.
        mActivityResultHandlers.add(handler);
    }
    public void registerPreActivityResultHandler(ActivityResultHandler handler)
    {
        // Runs before the superclass's onActivityResult.
        mPreActivityResultHandlers.add(handler);
    }

    //为外层提供注册Activity获得焦点的接口
    public interface WindowFocusChangedHandler
    {
        /**
         * Called after the superclass handles the focus change.
         */
        public void onWindowFocusChanged(boolean hasFocus);
    }

    public void registerWindowFocusChanged(WindowFocusChangedHandler handler)
    {
        mWindowFocusChangedHandlers.add(handler);
    }

    //为外层提供注册Activity配置更改的接口
    public interface ConfigurationChangedHandler
    {
        /**
         * Called after the superclass has applied the new configuration.
         */
        public void onConfigurationChanged(Configuration newConfig);
    }

    public void registerConfigurationChanged(ConfigurationChangedHandler handler)
    {
        mConfigurationChangedHandlers.add(handler);
    }

    //为外层提供注册Activity创建的接口
    public interface ActivityCreateHandler
    {
        /**
         * Called once, near the end of onCreate, after prepareAppParams, so m_GidType is already
         * set.
         */
        public void onResult(Bundle savedInstanceState);
    }

    public void registerActivityCreateHandler(ActivityCreateHandler handler)
    {
        // Takes effect only if called during onCreate, before its handler loop runs.
        mActivityCreateHandlers.add(handler);
    }
    
}
