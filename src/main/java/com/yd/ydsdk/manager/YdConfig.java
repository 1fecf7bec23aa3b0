/*
 * Registers ad adapters with the shared AdViewAdRegistry and starts the SDK's other setup, once
 * per process. The public init overloads all funnel into one guarded entry point, which calls
 * initSdk in a fixed order: device identifier setup, channel id, base configuration, debug
 * logging, adapter loading, and finally the remote config request in YdConfigImpl. Adapter loading
 * is driven by reflection. Each network's adapters are loaded only when that network's SDK class
 * can be found on the classpath, so the host app can leave out any network's library without
 * breaking startup. The S2S adapters and the template adapter are loaded without such an SDK
 * check.
 */
package com.yd.ydsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.common.util.CommonUtil;
import com.yd.config.ConfigLib;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.OaidUtils;
import com.yd.gdt.GdtBannerAdapter;
import com.yd.gdt.GdtDrawVideoAdapter;
import com.yd.gdt.GdtInterstitialAdapter;
import com.yd.gdt.GdtNativeAdapter;
import com.yd.gdt.GdtScreenAdapter;
import com.yd.gdt.GdtSpreadAdapter;
import com.yd.gdt.GdtTemplateAdapter;
import com.yd.gdt.GdtVideoAdapter;
import com.yd.hl.HLDrawVideoAdapter;
import com.yd.hl.HLSpreadAdapter;
import com.yd.hl.HLTemplateAdapter;
import com.yd.hl.HLVideoAdapter;
import com.yd.jd.JDNativeAdapter;
import com.yd.jd.JDSpreadAdapter;
import com.yd.ks.KSDrawVideoAdapter;
import com.yd.ks.KSNativeAdapter;
import com.yd.ks.KSSpreadAdapter;
import com.yd.ks.KSVideoAdapter;
import com.yd.ks.KSVideoContentAdpter;
import com.yd.ow.OWVideoAdapter;
import com.yd.s2s.S2SBannerAdapter;
import com.yd.s2s.S2SDrawVideoAdapter;
import com.yd.s2s.S2SIconAdapter;
import com.yd.s2s.S2SInterstitialAdapter;
import com.yd.s2s.S2SNativeAdapter;
import com.yd.s2s.S2SRewardVideoAdapter;
import com.yd.s2s.S2SScreenAdapter;
import com.yd.s2s.S2SSplashAdapter;
import com.yd.s2s.S2STemplateAdapter;
import com.yd.sb.SBSpreadAdapter;
import com.yd.sb.SBVideoAdapter;
import com.yd.ta.TaInterstitialAdapter;
import com.yd.tt.TtBannerAdapter;
import com.yd.tt.TtDrawVideoAdapter;
import com.yd.tt.TtFullVideoAdapter;
import com.yd.tt.TtInterstitialAdapter;
import com.yd.tt.TtNativeAdapter;
import com.yd.tt.TtSpreadAdapter;
import com.yd.tt.TtTemplateAdapter;
import com.yd.tt.TtVideoAdapter;
import com.yd.tt.config.TTAdManagerHolder;
import com.yd.txsh.js.SHJSTemplateAdapter;

public class YdConfig {
    /**
     * Lazily created shared instance; every public entry point reaches it through getInstance.
     */
    private static YdConfig instance;

    /**
     * Creates the instance on the first call and returns the cached one after that.
     */
    public static YdConfig getInstance() {
        if (instance == null) {
            synchronized (YdConfig.class) {
                instance = new YdConfig();
            }
        }
        return instance;
    }

    /**
     * Static, so the once-only guard covers the whole process rather than one instance. It turns
     * true only after initSdk returns without throwing.
     */
    private static boolean initialized = false;

    /**
     * Same as the three-argument form with an empty channel and debug logging off.
     */
    public void init(Context context) {
        init(context, "", false);
    }

    /**
     * Same as the three-argument form with debug logging off.
     */
    public void init(Context context, String channel) {
        init(context, channel, false);
    }

    /**
     * Does nothing once a previous call has succeeded. Exceptions from initSdk are logged and
     * swallowed, and the flag stays false, so a later call runs the whole sequence again,
     * including adapter registrations that had already completed before the failure.
     */
    public void init(Context context, String channel, boolean isDebug) {
        if (initialized) {
            return;
        }
        try {
            initSdk(context, channel, isDebug);
            // Set after initSdk rather than before, so that a failed attempt does not block a
            // retry.
            initialized = true;
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "init fail: " + e.getMessage());
        }
    }


    /**
     * Works network by network. An outer Class.forName on a class from that network's SDK throws
     * ClassNotFoundException when the library is absent, and the outer catch then skips all of
     * that network's adapters. Inside, each adapter gets its own probe and its own try, so one
     * adapter that is missing or fails to load does not stop its siblings. The null checks after
     * forName only guard the call, because forName either returns a class or throws.
     */
    private void loadAdapters(AdViewAdRegistry adViewAdRegistry, Context context) {
        try {
            // Probes for the Oneway SDK before touching its single video adapter.
            Class<?> aClass = Class.forName("mobi.oneway.export.Ad.OnewaySdk");
            if (aClass != null) {
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ow.OWVideoAdapter");
                    if (adapterClass != null) {
                        // Reached only after the probe above has found the adapter class, so the
                        // direct static call does not run when the adapter module is left out of
                        // the build.
                        OWVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "OW Not Found com.yd.ow.OWVideoAdapter: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "OW Not Found com.yd.ow.OWVideoAdapter: " + e.getMessage());
        }

        //快手
        try {
            // Kuaishou network: registers five adapters, covering video, native, spread, draw
            // video and video content, each in its own try.
            Class<?> aClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
            if (aClass != null) {
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ks.KSVideoAdapter");
                    if (adapterClass != null) {
                        KSVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSVideoAdapter: " + e.getMessage());
                }
                // A failure in the video adapter above does not prevent this native adapter, or
                // the ones after it, from loading.
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ks.KSNativeAdapter");
                    if (adapterClass != null) {
                        KSNativeAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSNativeAdapter: " + e.getMessage());
                }
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ks.KSSpreadAdapter");
                    if (adapterClass != null) {
                        KSSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSNativeAdapter: " + e.getMessage());
                }
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ks.KSDrawVideoAdapter");
                    if (adapterClass != null) {
                        KSDrawVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSDrawVideoAdapter: " + e.getMessage());
                }
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ks.KSVideoContentAdpter");
                    if (adapterClass != null) {
                        KSVideoContentAdpter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSVideoContentAdpter: " + e.getMessage());
                }

            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "KS Not Found com.kwad.sdk.api.KsAdSDK: " + e.getMessage());
        }

        try {
            // Probes a class from the mediamain SDK and, if found, loads only the TA interstitial
            // adapter.
            Class<?> aClass = Class.forName("com.mediamain.android.nativead.Ad");
            if (aClass != null) {
                try {
                    Class<?> adapterClass = Class.forName("com.yd.ta.TaInterstitialAdapter");
                    if (adapterClass != null) {
                        TaInterstitialAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TA Not Found com.yd.ta.TaInterstitialAdapter: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "TA Not Found com.mediamain.android.nativead.Ad: " + e.getMessage());
        }

        //广点通
        try {
            // GDT network, keyed on its splash class. Unlike most other sections, all catches here
            // are empty, so missing GDT adapters leave no log entry.
            Class<?> aClass = Class.forName("com.qq.e.ads.splash.SplashAD");
            if (aClass != null) {

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtSpreadAdapter");
                    if (adapterClass != null) {
                        GdtSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtScreenAdapter");
                    if (adapterClass != null) {
                        GdtScreenAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtBannerAdapter");
                    if (adapterClass != null) {
                        GdtBannerAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtNativeAdapter");
                    if (adapterClass != null) {
                        GdtNativeAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtInterstitialAdapter");
                    if (adapterClass != null) {
                        GdtInterstitialAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtTemplateAdapter");
                    if (adapterClass != null) {
                        GdtTemplateAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtVideoAdapter");
                    if (adapterClass != null) {
                        GdtVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.gdt.GdtDrawVideoAdapter");
                    if (adapterClass != null) {
                        GdtDrawVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
        }

        //穿山甲
        try {
            // Pangle network. The TT manager holder is initialised with the context before any TT
            // adapter registers. Its failure is only logged, and the adapter loads that follow
            // still run.
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (aClass != null) {
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.config.TTAdManagerHolder");
                    if (adapterClass != null) {
                        // Runs before the adapter loads below. The second argument is passed as an
                        // empty string.
                        TTAdManagerHolder.newInstance().init(context, "");
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TTAdManagerHolder is null");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TTAdManager init fail");
                }

                //开屏广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtSpreadAdapter");
                    if (adapterClass != null) {
                        // The spread, banner, native and template TT adapters take the context as
                        // well as the registry. The interstitial, video, draw video and full video
                        // ones take only the registry.
                        TtSpreadAdapter.load(adViewAdRegistry, context);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtSpreadAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtSpreadAdapter is Exception: " + e.getMessage());
                }

                //Banner广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtBannerAdapter");
                    if (adapterClass != null) {
                        TtBannerAdapter.load(adViewAdRegistry, context);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtBannerAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtBannerAdapter is Exception: " + e.getMessage());
                }

                //自渲染广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtNativeAdapter");
                    if (adapterClass != null) {
                        TtNativeAdapter.load(adViewAdRegistry, context);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtNativeAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtNativeAdapter is Exception: " + e.getMessage());
                }

                //模板广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtTemplateAdapter");
                    if (adapterClass != null) {
                        TtTemplateAdapter.load(adViewAdRegistry, context);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtTemplateAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtTemplateAdapter is Exception: " + e.getMessage());
                }

                //插屏广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtInterstitialAdapter");
                    if (adapterClass != null) {
                        TtInterstitialAdapter.load(adViewAdRegistry);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtInterstitialAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtInterstitialAdapter is Exception: " + e.getMessage());
                }

                //激励视频广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtVideoAdapter");
                    if (adapterClass != null) {
                        TtVideoAdapter.load(adViewAdRegistry);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtVideoAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtVideoAdapter is Exception: " + e.getMessage());
                }

                //Draw视频广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtDrawVideoAdapter");
                    if (adapterClass != null) {
                        TtDrawVideoAdapter.load(adViewAdRegistry);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtDrawVideoAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtDrawVideoAdapter is Exception: " + e.getMessage());
                }

                //全屏视频广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.tt.TtFullVideoAdapter");
                    if (adapterClass != null) {
                        TtFullVideoAdapter.load(adViewAdRegistry);
                    } else {
                        LogcatUtil.e("YdSDK-YdConfig", "TtFullVideoAdapter is null ");
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "TtFullVideoAdapter is Exception: " + e.getMessage());
                }
            } else {
                // Only reachable if forName returned null. A missing SDK is handled by the catch
                // below instead.
                LogcatUtil.e("YdSDK-YdConfig", "TTAdNative is null ");
            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "TTAdNative is Exception: " + e.getMessage());
        }

        //京东
        try {
            // JD network: spread and native adapters, each with its failure logged separately.
            Class<?> aClass = Class.forName("com.jd.ad.sdk.JadYunSdk");
            if (aClass != null) {

                try {
                    Class<?> adapterClass = Class.forName("com.yd.jd.JDSpreadAdapter");
                    if (adapterClass != null) {
                        JDSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "JDSpreadAdapter is Exception: " + e.getMessage());
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.jd.JDNativeAdapter");
                    if (adapterClass != null) {
                        JDNativeAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "JDNativeAdapter is Exception: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "JadYunSdk is Exception: " + e.getMessage());
        }

        try {
            // Mintegral network, feeding the HL adapters for spread, template, video and draw.
            // Like GDT, its failures are swallowed without logging.
            Class<?> aClass = Class.forName("com.mintegral.msdk.MIntegralSDK");
            if (aClass != null) {
                //开屏广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.hl.HLSpreadAdapter");
                    if (adapterClass != null) {
                        HLSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                //模板广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.hl.HLTemplateAdapter");
                    if (adapterClass != null) {
                        HLTemplateAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                //视频广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.hl.HLVideoAdapter");
                    if (adapterClass != null) {
                        HLVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }

                //Draw广告
                try {
                    Class<?> adapterClass = Class.forName("com.yd.hl.HLDrawVideoAdapter");
                    if (adapterClass != null) {
                        HLDrawVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            // Sigmob network: registers the video adapter and then the spread adapter.
            Class<?> aClass = Class.forName("com.sigmob.windad.WindAds");
            if (aClass != null) {
                try {
                    Class<?> adapterClass = Class.forName("com.yd.sb.SBVideoAdapter");
                    if (adapterClass != null) {
                        SBVideoAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "SB Not Found com.yd.sb.SBVideoAdapter: " + e.getMessage());
                }

                try {
                    Class<?> adapterClass = Class.forName("com.yd.sb.SBSpreadAdapter");
                    if (adapterClass != null) {
                        SBSpreadAdapter.load(adViewAdRegistry);
                    }
                } catch (Exception e) {
                    LogcatUtil.e("YdSDK-YdConfig", "SB Not Found com.yd.sb.SBSpreadAdapter: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-YdConfig", "SB Not Found com.sigmob.windad.WindAds: " + e.getMessage());
        }

        //模板广告
        try {
            // No third-party SDK probe here. Only the adapter class itself must be present.
            Class<?> adapterClass = Class.forName("com.yd.txsh.js.SHJSTemplateAdapter");
            if (adapterClass != null) {
                SHJSTemplateAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e1) {
            // The logging call is wrapped in its own try, so any exception from the logger cannot
            // escape loadAdapters.
            try {
                LogcatUtil.e("YdSDK-YdConfig", "SHJS Not Found com.yd.txsh.js.SHJSBannerAdapter: " + e1.getMessage());
            } catch (Exception e) {
                LogcatUtil.e("YdSDK-YdConfig", "SHJS not init: " + e.getMessage());
            }
        }

        //S2S开屏广告
        try {
            // The S2S adapters need no external SDK, so each is probed only by its own class name.
            // Failures are ignored without logging.
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SSplashAdapter");
            if (adapterClass != null) {
                S2SSplashAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S全屏视频
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SScreenAdapter");
            if (adapterClass != null) {
                S2SScreenAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_Banner广告
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SBannerAdapter");
            if (adapterClass != null) {
                S2SBannerAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_ICON广告
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SIconAdapter");
            if (adapterClass != null) {
                S2SIconAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_自渲染广告
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SNativeAdapter");
            if (adapterClass != null) {
                S2SNativeAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_插屏广告
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SInterstitialAdapter");
            if (adapterClass != null) {
                S2SInterstitialAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_激励视频
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2SRewardVideoAdapter");
            if (adapterClass != null) {
                S2SRewardVideoAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_模板广告
        try {
            Class<?> adapterClass = Class.forName("com.yd.s2s.S2STemplateAdapter");
            if (adapterClass != null) {
                S2STemplateAdapter.load(adViewAdRegistry);
            }
        } catch (Exception e) {
        }
        //S2S_DrawVideo
        try {
            // The last S2S adapter is called directly with no forName probe, so only the
            // surrounding catch covers its absence or failure.
            S2SDrawVideoAdapter.load(adViewAdRegistry);
        } catch (Exception e) {
        }

    }

    /**
     * The order matters. The channel id must be stored in CommonUtil before init3Sdk reads it. The
     * registry must be filled before any later ad request. An exception from any step propagates
     * to init, which leaves the initialized flag false.
     */
    private void initSdk(Context context, String channel, boolean isDebug) {
        // OAID setup runs only on API 21 and above. On older devices this step is skipped and the
        // rest proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            OaidUtils.init(context);
        }
        //初始化渠道号
        CommonUtil.channelId = TextUtils.isEmpty(channel) ? "" : channel;
        //初始化SDK配置
        ConfigLib.getInstance().initConfig(context);
        // Set before the adapters load, so the LogcatUtil calls made during loading and the later
        // steps see the chosen debug setting.
        LogcatUtil.isDebug = isDebug;
        AdViewAdRegistry adViewAdRegistry = AdViewAdRegistry.getInstance();
        // The same registry singleton is passed to every adapter's load method.
        loadAdapters(adViewAdRegistry, context);
        // Runs last, after the channel id, the configuration and the adapters are in place.
        YdConfigImpl.getInstance().init3Sdk(context);
    }

}
