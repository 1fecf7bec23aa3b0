package com.yd.config.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 描    述:提供了一些便于获取设备信息的有用getter,和一些隐私数据的获取
 */
public class DeviceUtil {

    // 缓存的屏幕宽高
    private static int[] screenPx;
    /**
     * Process-wide; replacing it changes every later call, but an already cached screenPx is kept.
     */
    private static Context context;

    public static void setContext(Context context) {
        DeviceUtil.context = context;
    }

    /**
     * Returns null when the context or PackageManager is missing or the app's own package cannot
     * be found.
     */
    private static PackageInfo getPackageInfo() {
        if (context == null) return null;
        PackageInfo pack = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return null;
            pack = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pack;
    }

    // 将得到的int类型的IP转换为String类型
    private static String intToIp(int ip) {
        // The platform stores the IPv4 address with the first octet in the lowest byte, so bytes
        // are read from low to high. For example, 0x0100A8C0 becomes 192.168.0.1. Masking with
        // 0xFF removes sign bits brought in by the arithmetic shift.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * 判断指定的包名的应用是否已安装在设备上.
     *
     * @param packName 指定包名
     * @return true:该包名应用存在,false:该包名应用不存在
     */
    public static boolean checkApkExist(String packName) {

        if (context == null) {
            return false;
        }
        // Null or empty names are rejected before any lookup.
        if (packName == null || "".equals(packName)) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return false;
            // Only whether this throws matters. A found package returns normally, and a missing
            // one raises NameNotFoundException, giving false. The flag also matches packages that
            // were uninstalled but kept their data.
            pm.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // dip转成px
    public static int dip2px(float dpValue) {
        if (context == null) return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String decode(String content) {
        if (TextUtils.isEmpty(content)) return "";
        String result = "";
        try {
            // Any failure, such as a malformed percent escape, leaves the result "" instead of
            // throwing.
            result = URLDecoder.decode(content, "utf-8");
        } catch (Exception e) {

        }
        return result;
    }

    public static String encode(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // URLEncoder uses form encoding, so spaces become '+'. Null or empty input, or an
                // encoding failure, yields "".
                return URLEncoder.encode(content, "utf-8");
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取 AndroidID
     *
     * @return String AndroidID
     */
    public static String getAndroidID() {
        if (context == null) return "";
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the manifest's meta-data bundle. It returns null when the app declares none, the
     * context or PackageManager is missing, or the lookup fails.
     */
    public static Bundle getAppMetaDate() {
        if (context == null) return null;
        ApplicationInfo appInfo;
        Bundle metaData = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return null;
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) return null;
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 获取App名称
     *
     * @return String 名称
     */
    public static String getAppName() {
        if (context == null) return "";

        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) return "";

        return context.getPackageManager().getApplicationLabel(
                packageInfo.applicationInfo).toString();
    }

    public static String getChannelName(String key) {
        if (context == null) return "";
        Bundle metaData = getAppMetaDate();
        // The value is converted with toString, so integer or boolean meta-data come back as text;
        // for example, 123 becomes "123". A missing key gives "".
        if (metaData != null && metaData.get(key) != null) {
            return metaData.get(key).toString();
        }
        return "";
    }

    /**
     * 获取设备品牌型号
     *
     * @return String
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备厂商
     *
     * @return String
     */
    public static String getDeviceMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     *
     * @return String
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前的操作系统版本,如4.1以上
     *
     * @return String
     */
    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取 IMSI
     *
     * @return String IMSI
     */
    public static String getIMSI() {
        if (context == null) return "";
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) return "";
            // Reading the IMSI needs phone-state permission. A SecurityException is caught and
            // leaves "", but a null return from the platform is passed through as null.
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 获取手机串号
     *
     * @return String 手机串号
     */
    public static String getImei() {
        if (context == null) return "";
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) return "";
            imei = telephonyManager.getDeviceId();
            // Unlike getIMSI, a null id is mapped to "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取设备IP地址
     *
     * @return String IP地址
     */
    public static String getIpAddress() {
        if (context == null) return "0.0.0.0";
        String ip = "0.0.0.0";
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启并已连接
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = DeviceUtil.intToIp(ipAddress);
        } else {
            Enumeration<NetworkInterface> en;
            try {
                en = NetworkInterface.getNetworkInterfaces();

                while (en.hasMoreElements()) {
                    Enumeration<InetAddress> inet = en.nextElement().getInetAddresses();
                    while (inet.hasMoreElements()) {
                        InetAddress inetAddr = inet.nextElement();
                        if (!inetAddr.isLoopbackAddress() && !inetAddr.isLinkLocalAddress()) {
                            return inetAddr.getHostAddress();
                        }
                    }
                }

            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return ip;
    }

    /**
     * 获取设备的MAC地址
     *
     * @return String MAC地址
     */
    public static String getMacAddress() {
        if (context == null) return "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";
        WifiInfo wi = wifiManager.getConnectionInfo();
        if (wi == null) return "";
        // Can be null when WifiInfo reports no address; recent platform versions return a fixed
        // placeholder instead of the hardware address.
        return wi.getMacAddress();
    }

    public static int getMobileHeight() {
        if (context == null) return 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the default display's metrics, so the value follows the current rotation.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getMobileWidth() {
        if (context == null) return 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前应用的包名
     *
     * @return String
     */
    public static String getMyPackageName() {
        if (context == null) return "";

        String pkname = "";
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return "";
            // Flags 0 loads only basic fields; for the app's own package the name equals
            // context.getPackageName().
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            pkname = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkname;
    }

    /**
     * 获取认领软件的网络类型
     * 0 - 未知类型
     * 1 - wifi
     * 3 - 2G
     * 4 - 3G
     * 5 - 4G
     * 6 - 5G
     *
     * @return String 网络类型
     */
    public static String getNetworkType() {
        // A missing context gives "", while a missing or disconnected network gives "0".
        if (context == null) return "";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return "0";

        if (networkInfo.isConnected()) {
            // Other connected transports, such as Ethernet, fall through to "0".
            if (networkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                return "1";
            } else if (networkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {

                String _strSubTypeName = networkInfo.getSubtypeName();
                int networkType = networkInfo.getSubtype();

                // Known subtype constants map directly. Any other subtype is classified by its
                // reported name in the default branch.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "3";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "4";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "5";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "6";
                    default:
                        // Names are compared case-insensitively. For example, an unlisted subtype
                        // named "wcdma" yields "4", and the name "LTE" reaching this branch also
                        // yields "4", while the LTE constant above yields "5".
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000") || _strSubTypeName.equalsIgnoreCase("LTE")) {
                            return "4";
                        } else if (_strSubTypeName.equalsIgnoreCase("NR")) {
                            return "6";
                        } else {
                            return "0";
                        }
                }
            }
        }
        return "0";
    }

    /**
     * 获取系统当前版本的SDK版本号,
     * Build.VERSION_CODES 中有SDK版本号和对应的版本名称对照
     *
     * @return String SDK号
     */
    public static String getOSLevel() {
        // The API level as text, for example "29".
        return Build.VERSION.SDK;
    }

    /**
     * 获取当前手机运营商
     *
     * @return String 0-未知，1-移动，2-电信,3-联通,4-其他
     */
    public static String getOperators() {

        if (context == null) return "0";

        String providersName = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) return "0";
            // Reads the IMSI; its first five digits (mobile country code plus network code) choose
            // the operator code.
            String iNumeric = telephonyManager.getSubscriberId();
            // A null or empty IMSI, such as with no SIM, keeps "0", and so does a permission
            // failure caught below. Any unmatched prefix gives "4".
            if (iNumeric != null && !iNumeric.equals("")) {
                if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002")) {
                    // 中国移动
                    providersName = "1";
                } else if (iNumeric.startsWith("46001")) {
                    // 中国联通
                    providersName = "3";
                } else if (iNumeric.startsWith("46003")) {
                    // 中国电信
                    providersName = "2";
                } else {
                    providersName = "4";
                }
            }
        } catch (Exception e) {
        }
        return providersName;
    }

    /**
     * 获取当前设备的方向
     *
     * @return 0为未知 1为竖屏 2为横屏
     */
    public static int getOrientation() {
        if (context == null) return 0;
        // ORIENTATION_UNDEFINED or any other value maps to 0.
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            return 2;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            return 1;
        }
        return 0;
    }

    /**
     * 通过传入的文件名得到在res中的id,如string/xxx
     *
     * @param fileType 文件类型，eg:string,drawable
     * @param fileName 文件名
     * @return int
     */
    public static int getResIdFromFileName(String fileType, String fileName) {
        if (context == null) return 0;
        // Resolves by name and type in this app's package and returns 0 when not found. For
        // example, ("drawable", "icon") resolves R.drawable.icon.
        return context.getResources().getIdentifier(fileName, fileType,
                getMyPackageName());
    }

    /**
     * 获取设备所支持的分辨率类型
     *
     * @return String 屏幕分辨率.
     */
    public static String getResolution() {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) return "";
        // Formatted as width x height, for example "1080x2340", with both values in pixels.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 获取设备屏幕的像素宽,高
     *
     * @return int[] 0为宽,1为高
     */
    public static int[] getScreenPx() {
        // While the context is missing, a fresh zero array is returned and nothing is cached.
        int[] screenPx = {0, 0};
        if (context == null) {
            return screenPx;
        }
        // The first call with a context measures and stores the array. Later calls return that
        // same array instance, so a caller that modifies it changes the cache, and later rotation
        // is not reflected.
        if (DeviceUtil.screenPx == null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenPx[0] = dm.widthPixels;
            screenPx[1] = dm.heightPixels;
            DeviceUtil.screenPx = screenPx;
        } else {
            screenPx = DeviceUtil.screenPx;
        }
        return screenPx;

    }

    /**
     * 返回手机分辨率大小
     *
     * @return Rect
     */
    @SuppressWarnings("deprecation")
    public static Rect getScreenRect() {
        if (context == null) {
            return new Rect(0, 0, 0, 0);
        }
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return new Rect(0, 0, width, height);
    }

    /**
     * 获取系统当前语言，如zh-cn,en-us
     *
     * @return String
     */
    @SuppressWarnings("deprecation")
    public static String getSysLanguage() {
        if (context == null) return "";
        Locale locale;
        // From API 24 configuration holds a locale list, and entry 0 is the primary locale. The
        // result uses the casing Locale reports, for example "zh-CN". An empty country yields a
        // trailing dash, as in "en-".
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language + "-" + country;
    }

    /**
     * 获取UserAgent
     *
     * @return String
     */
    public static String getUserAgent() {
        String userAgent = "";
        try {
            if (context != null) {
                // A new WebView is built on each call just to read its default user agent. WebView
                // construction must happen on the UI thread; failures are printed and leave "".
                userAgent = (new WebView(context)).getSettings().getUserAgentString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userAgent;
    }

    /**
     * Return the current version code of application.
     *
     * @return the version code of application
     */
    public static int getVersionCode() {
        // On success getPackageInfo runs twice, once for the null check and once for the value.
        if (context == null||getPackageInfo() == null) return 0;
        return getPackageInfo().versionCode;
    }

    /**
     * Return the current version name of application.
     *
     * @return the version name of application
     */
    public static String getVersionName() {
        if (context == null||getPackageInfo() == null) return "";
        return getPackageInfo().versionName;
    }

    /**
     * 隐藏输入法
     *
     * @param editText View
     */
    public static void hideIMM(View editText) {
        if (context == null) return;
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Return whether device is connect to the internet.
     *
     * @return {@code true}: yes<br><code>false</code>: no
     */
    public static boolean isConnectInternet() {
        if (context == null) return false;
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;

            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();

            if (null != activeNetInfo) {
                // isAvailable reports whether the network can be used, not whether a connection is
                // established at this moment.
                isConnected = activeNetInfo.isAvailable();
            }

        } catch (Exception e) {

        }

        return isConnected;
    }

    /**
     * Return whether device is tablet.
     *
     * @return {@code true}: yes<br><code>false</code>: no
     */
    public static boolean isTablet() {
        if (context == null) return false;
        // Masks the size bits of screenLayout. LARGE (3) or XLARGE (4) counts as a tablet, while
        // NORMAL or SMALL does not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // px转成dip
    public static int px2dip(float pxValue) {
        if (context == null) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding. For example, 28px at density 2.75 gives 10.18
        // + 0.5, which is cast to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 现实键盘，指定显示的view，目前主要是去识别输入框。
     *
     * @param editText View
     */
    public static void showIMM(View editText) {
        if (context == null) return;
        if (editText == null) return;
        // Focus is requested first so the input method has a target view. SHOW_FORCED keeps the
        // keyboard visible until it is explicitly hidden.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

}
