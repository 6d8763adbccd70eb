/*
 * Keeps one share adapter per platform in a singleton, keyed by the SharePlatform enum name.
 * registerActions binds the action names "Init" and "Share" to action objects. init rebuilds the
 * adapter map from ShareAdapterLoader. share looks up an adapter by the "sharePlatform" parameter
 * and either hands off to it or posts an error result to Unity for the request's meta. init has to
 * run before share or isPlatformInstalled. Until then the map is empty, so share reports the
 * platform as unsupported and isPlatformInstalled returns false.
 */
package com.zalmenix.sdk;

import android.content.Context;

import com.zalmenix.sdk.action.InitAction;
import com.zalmenix.sdk.action.ShareAction;
import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.messagechannel.PostMessageToUnity;
import com.zalmenix.sdk.messagechannel.base.BaseModule;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YKSharePluginManager extends BaseModule {

    private static final String TAG = "YKSS-SharePluginManager";

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile YKSharePluginManager instance;
    /**
     * Filled only by init. Keys are SharePlatform.name() values, which is the string share expects
     * in "sharePlatform".
     */
    private Map<String, IShareAdapter> adapterMap;

    @Override
    protected void registerActions() {
        registerAction("Init", new InitAction());
        registerAction("Share", new ShareAction());
    }

    private YKSharePluginManager(){
        this.adapterMap = new HashMap<>();
    }

    public void init(Context context, JSONObject paramsDict, MessageMeta meta){
        // Clearing first lets a repeated Init replace the adapters instead of mixing them with
        // earlier ones. If two loaded adapters report the same platform, put keeps the later one.
        this.adapterMap.clear();
        List<IShareAdapter> adapterList = ShareAdapterLoader.getInstance().loadAllAdapters();
        for(IShareAdapter shareAdapter : adapterList){
            // Every adapter gets the same Init parameters before it is registered.
            shareAdapter.init(context, paramsDict);

            SharePlatform sharePlatform = shareAdapter.getPlatformType();
            String sharePlatformName = sharePlatform.name();
            adapterMap.put(sharePlatformName, shareAdapter);
        }
    }

    public void share(Context context, JSONObject paramsDict, MessageMeta meta){
        try {

            // optString returns "" when the key is missing. The lookup then misses, and the
            // not-supported error is posted with an empty platform name in its detail.
            String platformName = paramsDict.optString("sharePlatform");
            IShareAdapter shareAdapter = adapterMap.get(platformName);

            // On the delegate path nothing is posted here. Only the not-installed and
            // not-supported branches answer Unity directly.
            if(shareAdapter != null){
                if(shareAdapter.isPlatformInstalled(context)){
                    shareAdapter.share(context, paramsDict, meta);
                }else{
                    //未安装客户端

                    String errorMsg = "未安装" + platformName + "客户端";

                    // The error result carries the error's code and user message, plus a detail
                    // that names the requested platform.
                    String resultJson = PostMessageToUnity.generateErrorResult(
                            YKError.ERROR_SHARE_PLATFORM_NOT_INSTALL.getCode(),
                            YKError.ERROR_SHARE_PLATFORM_NOT_INSTALL.getMsg(),
                            errorMsg);

                    PostMessageToUnity.postResponse(meta, resultJson);
                }
            }else{
                //未集成adapter

                String errorMsg = "未集成" + platformName + "分享adapter";

                String resultJson = PostMessageToUnity.generateErrorResult(
                        YKError.ERROR_SHARE_PLATFORM_NOT_SUPPORT.getCode(),
                        YKError.ERROR_SHARE_PLATFORM_NOT_SUPPORT.getMsg(),
                        errorMsg);

                PostMessageToUnity.postResponse(meta, resultJson);
            }

        }catch(Exception e){
            // Any exception from the lookup or the adapter's share becomes the unknown-share
            // error, with the exception message (possibly null) as detail.
            String resultJson = PostMessageToUnity.generateErrorResult(
                    YKError.ERROR_SHARE_UNKNOWN.getCode(),
                    YKError.ERROR_SHARE_UNKNOWN.getMsg(),
                    e.getMessage());
            PostMessageToUnity.postResponse(meta, resultJson);
        }
    }

    public boolean isPlatformInstalled(Context context, SharePlatform platform) {
        // adapters are keyed by platform name
        IShareAdapter shareAdapter = adapterMap.get(platform == null ? null : platform.name());

        if(shareAdapter == null){
            return false;
        }else{
            return shareAdapter.isPlatformInstalled(context);
        }

    }

    public static YKSharePluginManager getInstance(){
        if(instance == null){
            synchronized (YKSharePluginManager.class){
                if(instance == null){
                    instance = new YKSharePluginManager();
                }
            }
        }
        return instance;
    }

}
