/*
 * Two states marking whether the old or the new plugin is installed.
 */
package com.android.ykss.pay.sdk.utils.enmu;

public enum CheckStatus {
    HAS_INSTALL_OLD_PLUGIN_STATUS,//安装旧版插件
    HAS_INSTALL_NEW_PLUGIN_STATUS,//安装新版插件
}
