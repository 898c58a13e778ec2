package com.file.app;

import android.app.Application;

import java.io.File;

import app.api.Analytics;
import app.config.AppConfig;

import org.xutils.x;

/**
 * The application: xUtils at start; the SDKs after privacy consent; the export folders after the
 * storage permission.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    //同意隐私政策后初始化统计
    public static void initSdk() {
        Analytics.initAnalytics(instance);
    }

    //同意隐私政策后启动的服务：本版本没有后台服务
    public static void initServices() {
    }

    //获得存储权限后创建导出目录
    public static void initAfterPermission() {
        for (String dir : AppConfig.exportDirs) {
            new File(dir).mkdirs();
        }
    }

    //获得权限后启动的服务：本版本没有后台服务
    public static void startServicesAfterPermission() {
    }
}
