/*
 * Holds one lazily created Kwai open API object for the app. init builds it, applies the SDK
 * options (market fallback, task flags, no default loading) and registers a listener. That
 * listener forwards every response to KuaiShouShare.onShareResp, which is how share results get
 * back to the share helper. getApi returns the object for other code to use, while the install
 * check goes through KwaiPlatformUtil and doesn't touch it.
 */
package com.zalmenix.sdk;

import android.content.Context;
import android.util.Log;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;
import com.zalmenix.sdk.share.KuaiShouShare;

import java.util.List;

public class KuaiShouConfig {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile KuaiShouConfig instance = null;
    private final String TAG = "KuaiShouConfig";
    /**
     * Null until init runs; calling init again replaces it with a new API object carrying its own
     * listener.
     */
    private IKwaiOpenAPI mKwaiOpenAPI;

    private KuaiShouConfig() {}

    public void init(Context context) {
        mKwaiOpenAPI = new KwaiOpenAPI(context);
        // 设置SDK配置信息
        OpenSdkConfig config = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(true) // 目标应用未安装时，是否跳转应用市场
                .setGoToMargetAppVersionNotSupport(true) // 目标应用版本不支持时，是否跳转应用市场
                .setSetNewTaskFlag(true) // 跳转快手app时，是否设置FLAG_ACTIVITY_NEW_TASK启动跳转
                .setSetClearTaskFlag(true) // 跳转快手app时，是否设置FLAG_ACTIVITY_CLEAR_TASK启动跳转
                .setShowDefaultLoading(false) // 是否展示默认的loading
                .build();
        mKwaiOpenAPI.setOpenSdkConfig(config);
        // 设置回调
        mKwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
            @Override
            public void onRespResult(BaseResp resp) {
                Log.i(TAG, "resp=" + resp);
                KuaiShouShare.getInstance().onShareResp(resp);
            }
        });
    }

    public IKwaiOpenAPI getApi() {
        return mKwaiOpenAPI;
    }

    public boolean isKuaiShouInstalled(Context context) {
        List<String> list = KwaiPlatformUtil.validateAppInstalled(context, new String[]{"kwai_app", "nebula_app"});
        // Two app identifiers are checked in one call; any entry in the returned list yields true.
        return !list.isEmpty();
    }

    public static KuaiShouConfig getInstance() {
        if (instance == null) {
            synchronized (KuaiShouConfig.class) {
                if (instance == null) {
                    instance = new KuaiShouConfig();
                }
            }
        }
        return instance;
    }
}
