/*
 * Routes a click on an ad to its action. jump reads the ad's ac_type string and picks one target:
 * an APK download, a deep link into an installed app, a WeChat mini program, one of several task
 * pages, or an in-app H5 page as the fallback. Task pages are opened by a broadcast limited to
 * this package, and each task method first probes for a module class, so nothing happens when that
 * module is absent. Shared user data in CommonUtil (channel id, nickname, virtual user id) is read
 * at call time and must be set before a jump.
 */
package com.yd.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.rest.AdHttpUtils;
import com.yd.common.util.CommConstant;
import com.yd.common.util.CommonUtil;
import com.yd.config.http.HttpCallbackStringListener;
import com.yd.config.utils.DeviceUtil;
import com.yd.em.EmConfig;
import com.yd.em.h5.EmH5Activity;

public class CommJumpHelper {
    /**
     * Shared instance, set only by getInstance; the private constructor keeps other code from
     * making more.
     */
    private static CommJumpHelper instance;

    public static CommJumpHelper getInstance() {
        if (instance == null) {
            synchronized (CommJumpHelper.class) {
                instance = new CommJumpHelper();
            }
        }
        return instance;
    }

    private CommJumpHelper() {
    }

    /**
     * Dispatches on ad.ac_type, which must be non-null because equals is called on it directly. id
     * reaches only the task pages, as their marker extra. Types "1" and "4" are reported as
     * download start first; "4" then matches no branch and falls to the H5 page, so ac_type "4"
     * reports and opens click_url in YdH5Activity.
     */
    public void jump(Context activity, AdInfoPoJo ad, String id) {
        if (activity == null || ad == null) {
            return;
        }
        String ac_type = ad.ac_type;
        //跳转之前点击上报
        if (ac_type.equals("1") || ac_type.equals("4")) {
            CommClickHelper.getInstance().report(activity, ad, CommConstant.REPORT_DOWNLOAD_START_NOTICE);
        }
        if (ac_type.equals("1")) {
            jump2Download(activity, ad);
        } else if (ac_type.equals("6")) {//调起已安装应用
            jump2App(activity, ad);
        } else if (ac_type.equals("7")) {//跳转微信小程序
            jump2MiniProgram(activity, ad);
        } else if (ac_type.equals("8") || ac_type.equals("9")) {//跳转活动列表页
            // Task types need a channel id; with none the click ends here with no action. The task
            // methods check it again themselves.
            if (TextUtils.isEmpty(CommonUtil.channelId)) {
                return;
            }
            jump2Task(activity, id);
        } else if (ac_type.equals("10")) {//跳转签到页
            if (TextUtils.isEmpty(CommonUtil.channelId)) {
                return;
            }
            jump2SigninTask(activity, id);
        } else if (ac_type.equals("11")) {//跳转幸运列表页
            if (TextUtils.isEmpty(CommonUtil.channelId)) {
                return;
            }
            jump2LuckyTask(activity, id);
        } else if (ac_type.equals("12")) {//跳转新年幸运页
            if (TextUtils.isEmpty(CommonUtil.channelId)) {
                return;
            }
            jump2LuckyNewYearTask(activity, id);
        } else {
            jump2H5(activity, ad);
        }
    }

    /**
     * 唤醒应用
     * 优先使用deeplink唤醒，否则跳转h5由h5来完成唤醒
     */
    public void jump2App(Context activity, AdInfoPoJo ad) {
        // Wakes an installed app, trying the deep link first and otherwise letting the H5 page at
        // click_url do it; each path sends one deeplink report naming its outcome.
        if (activity == null || ad == null) {
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            if (!TextUtils.isEmpty(ad.deep_url)) {//先唤醒
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(ad.deep_url));
                activity.startActivity(intent);
                Toast.makeText(activity, "正在启动", Toast.LENGTH_SHORT).show();

                // ROUSE_SUCCESS is reported only after startActivity returns without throwing.
                CommReportHelper.getInstance().reportDeepLink(ad.deeplink_notice_urls, CommConstant.DeepLinkReplaceType.ROUSE_SUCCESS);
            } else {//h5完成唤醒
                YdH5Activity.launch(activity, ad.click_url);
                CommReportHelper.getInstance().reportDeepLink(ad.deeplink_notice_urls, CommConstant.DeepLinkReplaceType.LOAD_H5);
            }
        } catch (Exception e) {
            // When no app handles the deep link, startActivity throws ActivityNotFoundException
            // and this path opens click_url instead and reports LOAD_H5. Any other exception in
            // the try, including one from the toast or the report, takes the same path.
            e.printStackTrace();
            YdH5Activity.launch(activity, ad.click_url);
            CommReportHelper.getInstance().reportDeepLink(ad.deeplink_notice_urls, CommConstant.DeepLinkReplaceType.LOAD_H5);
        }
    }

    /**
     * Opens a raw deep link string and ignores an empty one. Only ActivityNotFoundException is
     * caught, shown as a long toast; other exceptions reach the caller, and nothing is reported.
     */
    public void jump2DeepLink(Context activity, String deeplink) {
        if (activity == null || TextUtils.isEmpty(deeplink)) {
            return;
        }
        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法跳转，请先确保手机已安装支持该跳转链接的应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 下载
     */
    public void jump2Download(Context activity, AdInfoPoJo ad) {
        if (activity == null || ad == null) {
            return;
        }
        // downloadAPK is given click_url as the download address; the toast only announces the
        // start.
        Toast.makeText(activity, "开始下载...", Toast.LENGTH_SHORT).show();
        CommClickHelper.getInstance().downloadAPK(activity, ad, ad.click_url);
    }

    /**
     * 跳转H5
     */
    public void jump2H5(Context activity, AdInfoPoJo ad) {
        if (activity == null || ad == null) {
            return;
        }
        YdH5Activity.launch(activity, ad.click_url);
    }

    /**
     * 跳转幸运页面
     */
    public void jump2LuckTask(Context activity, String url) {
        try {
            // Class.forName probes whether the luck module is on the classpath; if not,
            // ClassNotFoundException is swallowed and the call does nothing.
            Class.forName("com.yd.task.simple.luck.LuckLaunchManager");
            // The broadcast goes out only with a channel id and an Activity context; otherwise the
            // call is dropped silently.
            if (!TextUtils.isEmpty(CommonUtil.channelId) && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(CommConstant.TASK.BROADCAST_TASK_LUCK_MAIN);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(DeviceUtil.getMyPackageName());
                // The extras carry url as the marker plus the nickname, channel and virtual user
                // id as they stand at this moment.
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_MARKER, url);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_NICKNAME, CommonUtil.nickname);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_CHANNEL, CommonUtil.channelId);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_VUID, CommonUtil.getVirtualUserId());
                activity.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转幸运闯关页面
     */
    public void jump2LuckyTask(Context activity, String url) {
        try {
            // Same pattern as jump2LuckTask with a different probe class and action; jump uses
            // this for ac_type "11".
            Class.forName("com.yd.task.lucky.LuckyLaunchManager");
            if (!TextUtils.isEmpty(CommonUtil.channelId) && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(CommConstant.TASK.BROADCAST_TASK_LUCKY_MAIN);
                intent.setPackage(DeviceUtil.getMyPackageName());
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_MARKER, url);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_NICKNAME, CommonUtil.nickname);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_CHANNEL, CommonUtil.channelId);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_VUID, CommonUtil.getVirtualUserId());
                activity.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转新年幸运页面
     */
    private void jump2LuckyNewYearTask(Context activity, String url) {
        try {
            // Probes the same class as jump2Task, so both work or both do nothing; only the action
            // differs. jump uses this for "12".
            Class.forName("com.yd.activity.HdLaunchManager");
            if (!TextUtils.isEmpty(CommonUtil.channelId) && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(CommConstant.TASK.BROADCAST_TASK_LUCKY_NEW_YEAR_MAIN);
                intent.setPackage(DeviceUtil.getMyPackageName());
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_MARKER, url);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_NICKNAME, CommonUtil.nickname);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_CHANNEL, CommonUtil.channelId);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_VUID, CommonUtil.getVirtualUserId());
                activity.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转任务页面
     */
    public void jump2Task(Context activity, String url) {
        try {
            // jump uses this for ac_type "8" and "9", passing the click id as the marker.
            Class.forName("com.yd.activity.HdLaunchManager");
            if (!TextUtils.isEmpty(CommonUtil.channelId) && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(CommConstant.TASK.BROADCAST_TASK_MAIN);
                intent.setPackage(DeviceUtil.getMyPackageName());
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_MARKER, url);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_NICKNAME, CommonUtil.nickname);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_CHANNEL, CommonUtil.channelId);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_VUID, CommonUtil.getVirtualUserId());
                activity.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转签到页
     */
    public void jump2SigninTask(Context activity, String url) {
        try {
            Class.forName("com.yd.task.sign_in.SignInLaunchManager");
            if (!TextUtils.isEmpty(CommonUtil.channelId) && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(CommConstant.TASK.BROADCAST_TASK_SIGN_IN_MAIN);
                intent.setPackage(DeviceUtil.getMyPackageName());
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_MARKER, url);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_NICKNAME, CommonUtil.nickname);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_CHANNEL, CommonUtil.channelId);
                intent.putExtra(CommConstant.TASK.BUNDLE_TASK_VUID, CommonUtil.getVirtualUserId());
                activity.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转新闻详情
     */
    public void jump2News(Context activity, String url, String appid, String itemcode, String content_type) {
        try {
            // Runs only when EmH5Activity exists. EmConfig gets the channel and user id before
            // launch, so the news page starts with them set.
            Class.forName("com.yd.em.h5.EmH5Activity");
            EmConfig.init(activity);
            EmConfig.channelId = CommonUtil.channelId;
            EmConfig.setUserId(CommonUtil.getVirtualUserId());
            EmH5Activity.launch(activity, url, appid, itemcode, content_type);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * 跳转微信小程序
     */
    public void jump2MiniProgram(Context activity, AdInfoPoJo ad) {
        if (activity == null || ad == null) {
            return;
        }
        try {
            // The API object is built with the ad's own wxAppId.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, ad.wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName takes the mini program's original id, which the WeChat SDK uses to pick the
            // target.
            req.userName = ad.miniProgramOriginId;
            // A blank or whitespace-only path is left unset, so the request carries no path.
            if (!TextUtils.isEmpty(ad.miniPath) && ad.miniPath.trim().length() > 0) {
                req.path = ad.miniPath;
            }
            // 0 selects the release build of the mini program in the WeChat SDK.
            req.miniprogramType = 0;
            api.sendReq(req);
            // click_url is fetched only to notify the server; the response and any error are
            // ignored. If sendReq throws, this request never happens.
            AdHttpUtils.getInstance().doGet(ad.click_url, new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
