/*
 * Holds process-wide state: the server base URLs, the external storage folder path, a static
 * reference to the running instance, and the JPush alias handler and callback. onCreate records
 * the instance first. initServices then sets up the Volley holder, creates the storage folder and
 * starts JPush. Only after that is initialized set, and MainActivity checks that flag before
 * looking for updates. setAlias relies on instance having been set by onCreate, because it resumes
 * push on it before queuing the alias message.
 */
package com.milevia.tytb;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milevia.tytb.common.VolleyHolder;

import java.io.File;

public class BApplication extends Application {
    static BApplication instance;
    public static String apiUrl = "https://api.example/BackgroundApp1/";
    public static String washCarUrl = "https://washcar.example/washcar/";

    public static final String storageDir = Environment.getExternalStorageDirectory() + File.separator
            + "TingYiTingB";

    static Handler aliasHandler = new AliasHandler();
    static TagAliasCallback aliasCallback = new JPushAliasCallback();

    /**
     * Queues message 1 with the phone number on aliasHandler; JPushAliasCallback posts the same
     * message again after a timeout.
     */
    public static void setAlias(String phoneNo) {
        JPushInterface.resumePush(instance);
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1, phoneNo));
    }

    public static BApplication getInstance() {
        if (instance == null)
            instance = new BApplication();
        return instance;
    }

    private void initServices() {
        VolleyHolder.init(this);

        File dir = new File(storageDir);
        if (!dir.exists())
            dir.mkdirs();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 3);
    }

    private boolean initialized = false;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void onCreate() {
        Log.i("应用启动", "应用启动");
        super.onCreate();
        if (instance == null)
            instance = this;
        initServices();
        initialized = true;
    }

}
