/*
 * Records uncaught exceptions as JSON files in a crash directory and uploads them later. init
 * installs this object as the default uncaught-exception handler and remembers the previous one.
 * On a crash it writes one file holding the time and stack trace, then passes the crash on to the
 * previous handler or kills the process. uploadCrashLog reads each file on a background thread,
 * posts it with app, SDK and device fields, and deletes the file once the request succeeds or
 * fails. Saving, uploading and removing take the directory from the context set in init.
 */
package com.yd.config.crash;

import android.content.Context;

import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.DateUtil;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.YdConstant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String channel;
    private String sdkVersion;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    /**
     * Each call overwrites context, channel and sdkVersion. The guard stops this object from
     * storing itself as defaultHandler, which would make uncaughtException call itself.
     */
    public void init(Context context, String channel, String sdkVersion) {
        this.context = context;
        this.channel = channel;
        this.sdkVersion = sdkVersion;
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Deletes each entry directly inside the crash directory. It does nothing if the directory is
     * missing or cannot be listed.
     */
    public void removeCrashLog() {
        File file = new File(YdConstant.Crash.getPath(context));
        if (!file.exists()) {
            return;
        }

        File[] logFiles = file.listFiles();
        if (logFiles == null) {
            return;
        }

        for (File logFile : logFiles) {
            if (logFile != null && logFile.exists()) {
                logFile.delete();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A failure while building or saving the log is caught here, so the crash still reaches
        // the handler chain below.
        try {
            JSONObject jsonObject = createCrashJson(e);
            saveCrashLog(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        e.printStackTrace();

        // The crash is passed to the handler that was installed before init. With none, the
        // process is killed.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void saveCrashLog(JSONObject content) {
        if (content == null) {
            return;
        }

        try {
            File file = new File(YdConstant.Crash.getPath(context));
            if (!file.exists()) {
                file.mkdirs();
            }

            String time = DateUtil.getCurrentTimeBySecond();
            // The name is the configured prefix, then the current time from DateUtil, then the
            // configured suffix, so one file is written per crash.
            File crashFile = new File(file.getPath() + File.separator + YdConstant.Crash.FILE_NAME + time + YdConstant.Crash.FILE_NAME_SUFFIX);
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
            pw.println(content.toString());
            pw.close();
            LogcatUtil.i("save crash logs");
        } catch (Exception e) {
            LogcatUtil.e("dump crash info failed: " + e.getMessage());
        }
    }

    private JSONObject createCrashJson(Throwable e) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        String time = DateUtil.getCurrentTimeBySecond();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String error;
        try {
            // Printing into a PrintStream over an in-memory buffer turns the whole trace, causes
            // included, into a string.
            e.printStackTrace(new PrintStream(baos));
        } finally {
            baos.close();
        }
        error = baos.toString();
        jsonObject.put("crashTime", time);
        jsonObject.putOpt("crashMsg", error);
        return jsonObject;
    }

    public void uploadCrashLog() {
        try {
            // Each call creates its own single-thread executor. shutdown right after submitting
            // still lets the queued task finish and then ends the thread.
            ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    File dirFile = new File(YdConstant.Crash.getPath(context));
                    if (!dirFile.exists()) {
                        return;
                    }
                    File[] fileList = dirFile.listFiles();
                    if (fileList == null) {
                        return;
                    }
                    for (File file : fileList) {
                        try {
                            StringBuilder builder = new StringBuilder();
                            InputStream is = new FileInputStream(file);
                            InputStreamReader isr = new InputStreamReader(is);
                            BufferedReader br = new BufferedReader(isr);
                            String line;
                            // Lines are joined without separators. This still parses because
                            // saveCrashLog wrote the JSON on a single line.
                            while ((line = br.readLine()) != null) {
                                builder.append(line);
                            }
                            // Empty files are skipped and stay on disk.
                            if (builder.length() > 0) {
                                uploadCrashFile(builder, file);
                            }
                            is.close();
                        } catch (Exception e) {
                            LogcatUtil.e("request upload crash failed: " + e.getMessage());
                        }
                    }
                }
            });
            worker.shutdown();
        } catch (Throwable throwable) {
            LogcatUtil.e(throwable.getMessage());
        }
    }

    private void uploadCrashFile(StringBuilder builder, final File crashFile) {
        JSONObject object = toJsonObject(builder.toString());
        // Content that does not parse as JSON returns here, and that file is left in place.
        if (object == null) {
            return;
        }

        String crashTime = object.optString("crashTime");
        String crashMsg = object.optString("crashMsg");

        Map<String, Object> param = new HashMap<>();
        param.put("channel", channel);
        param.put("crash_time", crashTime);
        param.put("message", crashMsg);
        param.put("app_name", DeviceUtil.getAppName());
        // The version is sent as name and code joined by an underscore, for example "1.2.0_12".
        param.put("app_version", DeviceUtil.getVersionName() + "_" + DeviceUtil.getVersionCode());
        param.put("sdk_version", sdkVersion);
        param.put("package_name", DeviceUtil.getMyPackageName());
        param.put("device_info", collectDeviceInfo());

        CrashHttpUtils.getInstance().doPost("https://www.crashlog.example:10443/log/crash",
                param, new HttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String data) {
                        // The file is deleted on both success and error, so each log is sent at
                        // most once and never retried.
                        if (crashFile != null) {
                            crashFile.delete();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (crashFile != null) {
                            crashFile.delete();
                        }
                    }
                });
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON.
     */
    private JSONObject toJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds the device_info map sent with each report. deviceType and osType are fixed at 1.
     */
    private Map<String, Object> collectDeviceInfo() {
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("deviceType", 1);
        mapObj.put("osType", 1);
        mapObj.put("osVersion", DeviceUtil.getDeviceSystemVersion());//操作系统版本号
        mapObj.put("vendor", DeviceUtil.getDeviceMANUFACTURER());//终端供应商
        mapObj.put("model", DeviceUtil.getModel());//设备型号
        mapObj.put("imei", DeviceUtil.getImei());
        mapObj.put("androidId", DeviceUtil.getAndroidID());

        String netType = DeviceUtil.getNetworkType();
        // Translates DeviceUtil's network code string into a numeric connectionType, and any
        // unlisted code becomes 0. A null code would throw NullPointerException here, which the
        // per-file catch in uploadCrashLog absorbs.
        switch (netType) {
            case "1":
                mapObj.put("connectionType", 100);
                break;
            case "2":
                mapObj.put("connectionType", 1);
                break;
            case "3":
                mapObj.put("connectionType", 2);
                break;
            case "4":
                mapObj.put("connectionType", 3);
                break;
            case "5":
                mapObj.put("connectionType", 4);
                break;
            case "6":
                mapObj.put("connectionType", 5);
                break;
            default:
                mapObj.put("connectionType", 0);
        }
        mapObj.put("ip", DeviceUtil.getIpAddress());
        mapObj.put("operateType", DeviceUtil.getOperators());
        return mapObj;
    }
}
