// Stand-in for the Kwai open SDK's API: it sends a request to the installed Kwai app by intent and
// hands the app's answer, which arrives at KwaiCallbackActivity, to the listeners of the session
// that sent it.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {

    public static final String ACTION_OPEN_SDK = "com.kwai.opensdk.action.REQUEST";
    public static final String KEY_CALLER_PACKAGE = "kwai_open_caller_package";
    public static final String KEY_CALLBACK_ACTIVITY = "kwai_open_callback_activity";

    private static final Map<String, KwaiOpenAPI> SESSIONS = new HashMap<>();

    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> listeners = new ArrayList<>();
    private OpenSdkConfig config = new OpenSdkConfig.Builder().build();

    public KwaiOpenAPI(Context context) {
        this.context = context.getApplicationContext();
        SESSIONS.put(sessionId, this);
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public boolean isAppSupportUri(Context context, BaseReq req) {
        return KwaiPlatformUtil.getPackageNameByReq(context, req) != null;
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        Context starter = activity != null ? activity : context;
        String packageName = KwaiPlatformUtil.getPackageNameByReq(context, req);
        if (packageName == null) {
            if (config.goToMarketAppNotInstall && req.platforms.length > 0) {
                openMarket(starter, KwaiPlatformUtil.getPackageName(req.platforms[0]));
            }
            return false;
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putString(KEY_CALLER_PACKAGE, context.getPackageName());
        extras.putString(KEY_CALLBACK_ACTIVITY, KwaiCallbackActivity.class.getName());
        Intent intent = new Intent(ACTION_OPEN_SDK);
        intent.setPackage(packageName);
        intent.putExtras(extras);
        if (config.setNewTaskFlag || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (config.setClearTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        try {
            starter.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void openMarket(Context starter, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            starter.startActivity(market);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    // an answer of a session this process no longer has is dropped
    static void dispatch(Bundle answer) {
        BaseResp resp = new BaseResp(answer);
        KwaiOpenAPI api = SESSIONS.get(resp.sessionId);
        if (api == null) {
            return;
        }
        for (IKwaiAPIEventListener listener : api.listeners) {
            listener.onRespResult(resp);
        }
    }
}
