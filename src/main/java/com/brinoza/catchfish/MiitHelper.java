/*
 * Obtains device advertising identifiers through MdidSdkHelper and hands the OAID and VAID to the
 * AppIdsUpdater given at construction. getDeviceIds loads a PEM certificate from assets once and
 * initialises the SDK with this object as its listener. It then branches on the returned code.
 * Failure codes call onSupport directly with a new IdSupplierImpl and clear MyApplication's
 * OAID-support flag. The asynchronous and synchronous success codes just return. Set isSDKLogOn
 * before calling getDeviceIds, because it is read only there.
 */
package com.brinoza.catchfish;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper implements IIdentifierListener {

    public static final String TAG = "DemoHelper";
    public static final int HELPER_VERSION_CODE = 20210801;
    private final AppIdsUpdater appIdsUpdater;
    /**
     * Stays false until InitCert succeeds. A failed certificate load is therefore retried on the
     * next getDeviceIds call, while a successful one is never repeated for this instance.
     */
    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;

    public static final String ASSET_FILE_NAME_CERT = "com.brinoza.catchfish.cert.pem";

    public MiitHelper(AppIdsUpdater callback) {
        appIdsUpdater = callback;
    }

    public void getDeviceIds(final Context cxt) {

        //1) init cert
        if (!isCertInit) {
            String certStr = loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT);
            isCertInit = MdidSdkHelper.InitCert(cxt, certStr);
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        // 2) init sdk
        MdidSdkHelper.setGlobalTimeout(5000);

        // Passing this registers onSupport as the listener the SDK can call when identifiers are
        // ready.
        int errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
        //仅作demo参考，不一定是标识符回调的时机
        IdSupplierImpl idSupplier = new IdSupplierImpl();

        // 证书未初始化或校验失败
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            this.onSupport(idSupplier);
            MyApplication.setIsSupportOaid(false);
            return;
        }

        // 设备不支持
        if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            this.onSupport(idSupplier);
            MyApplication.setIsSupportOaid(false);
            return;
        }
        // 加载配置文件失败
        if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            this.onSupport(idSupplier);
            MyApplication.setIsSupportOaid(false);
            return;
        }
        // 厂商不支持
        if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            this.onSupport(idSupplier);
            MyApplication.setIsSupportOaid(false);
            return;
        }
        // 结果异步返回
        if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
            // Neither the flag nor onSupport is touched here. Identifiers arrive only if the SDK
            // later calls the registered listener.
            return;
        }
        // SDK调用出错
        if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            this.onSupport(idSupplier);
            MyApplication.setIsSupportOaid(false);
            return;
        }

        // 结果同步返回
        if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            return;
        }
        // An unrecognised code clears the support flag but, unlike the failure branches, never
        // calls onSupport, so the updater gets no callback from this path.
        Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        MyApplication.setIsSupportOaid(false);
    }


    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (this.appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        Log.d(TAG, "onSupport: ids : " + "OAID" + " custom \n");

        // Only the OAID and VAID reach the updater. The AAID, isSupported and isLimited are read
        // just for the log text below.
        boolean isSupport = idSupplier.isSupported();
        boolean isLimitTrack = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        Log.d(TAG, "onSupport: ids : " + "OAID" + " custom1111 \n");
        String vaid = idSupplier.getVAID();
        Log.d(TAG, "onSupport: ids : " + "OAID" + " custom2222 \n");
        String aaid = idSupplier.getAAID();
        Log.d(TAG, "onSupport: ids : " + "OAID" + " custom3333 \n");

        String idstext =
                "support: " + (isSupport ? "true" : "false") + "\n"
                        + "limit: " + (isLimitTrack ? "true" : "false") + "\n"
                        + "OAID: " + oaid + "\n"
                        + "VAID: " + vaid + "\n"
                        + "AAID: " + aaid + "\n";
        Log.d(TAG, "onSupport: ids: \n" + idstext);
        this.appIdsUpdater.onIdsValid(oaid, vaid);
    }

    /**
     * 外部的接口回调
     */
    public interface AppIdsUpdater {
        void onIdsValid(String oaid, String vaid);
    }


    /**
     * Reads the asset line by line and appends a newline after every line, so the result always
     * ends with one, and readLine drops any carriage returns. On an IOException it logs and
     * returns an empty string instead of throwing.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        StringBuilder out = new StringBuilder();
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
        return out.toString();
    }

}
