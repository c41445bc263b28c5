/*
 * Sets up process-wide services when the application starts. These are crash reporting, the image
 * loader, download support and analytics settings. It also resolves the channel value pno,
 * preferring one stored in an older database and otherwise using a bundled resource. The single
 * instance is published statically. It hands out the shared DownloadManager, PlayData and main
 * Handler used elsewhere in the app.
 */
package com.elmevia.tyyd.audiobook;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadHelper;
import com.elmevia.tyyd.dz.j1bd1.download.DownloadManager;
import com.elmevia.tyyd.dz.j1bd1.play.data.PlayData;
import com.elmevia.tyyd.dz.j1bd1.settings.CrashReportSender;

import java.io.File;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crashes are reported with a toast to the user. Only the listed fields are collected, and they
 * are sent through the custom sender set in onCreate.
 */
@ReportsCrashes(
        formKey = "",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT })
public class TytsApplication extends Application {
    // Assigned in the constructor, so getInstance returns this object as soon as the application
    // is constructed, even before onCreate runs.
    private static TytsApplication instance;
    private DownloadManager downloadManager;
    private PlayData playData;
    private Handler handler;

    // Handler() binds to the looper of the thread constructing the application, so tasks posted to
    // it run on that thread.
    public TytsApplication() {
        instance = this;
        downloadManager = new DownloadManager();
        playData = new PlayData();
        handler = new Handler();
    }

    @Override
    public void onCreate() {
        // Crash reporting is initialised before super.onCreate and the rest of startup, so
        // failures later in this method are also reported.
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender());
        super.onCreate();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .resetViewBeforeLoading().build();
        // Disc cache file names are MD5 hashes of the image URIs. LIFO order makes the most
        // recently requested images load first.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        com.elmevia.tyyd.audiobook.settings.AppUtils.applyNoImage(this);

        DownloadHelper.init(this);

        // try to get pno from previous database
        SQLiteDatabase database = null;
        Cursor c = null;
        try {
            // Looks for a legacy database file. Only an existing regular file is opened, and it is
            // opened read-only, so nothing is created or changed.
            File dbFile = getDatabasePath("ttyd.db");
            String dbPath = dbFile.getAbsolutePath();
            File file = new File(dbPath);
            if (file.exists() && !file.isDirectory()) {
                database = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READONLY);
                if (database != null) {
                    c = database.rawQuery("SELECT * FROM pnoTable", null);
                    // Only the first row is used, and its second column (index 1) is taken as pno.
                    // An empty value there leaves pno unset.
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        String pno = c.getString(1);
                        if (!TextUtils.isEmpty(pno)) {
                            AppConfig.setPno(pno);
                        }
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, such as an unreadable file or a missing table, so
            // startup continues.
            Log.e("Error", "Previous database not found!");
        } finally {
            if (c != null) {
                c.close();
            }
            if (database != null) {
                database.close();
            }
            // This runs in finally, so whether the database read succeeded, found nothing or
            // threw, an empty pno is replaced by the bundled config_pno resource.
            if (TextUtils.isEmpty(AppConfig.getPno())) {
                String pno = getString(R.string.config_pno);
                AppConfig.setPno(pno);
            }
        }
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
    }

    public static TytsApplication getInstance() {
        return instance;
    }

    // Recreated lazily if the field is ever null, so callers always get a non-null manager.
    public final DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    public final PlayData getPlayData() {
        if (playData == null) {
            playData = new PlayData();
        }
        return playData;
    }

    public final Handler getHandler() {
        return handler;
    }
}
