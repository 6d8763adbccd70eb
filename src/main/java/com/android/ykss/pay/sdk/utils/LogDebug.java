/*
 * Debug logging that prints only when a marker file exists under either the fixed storage path or
 * the configurable external path. Each d call checks for the files again. It replaces a null
 * message with an empty one and cuts it to MAX_VALUE characters. It then logs under the base tag,
 * with the caller's tag as a prefix in the message.
 */
package com.android.ykss.pay.sdk.utils;

import android.util.Log;

import java.io.File;

/**
 * 备注：支持从外设中读取等级 externalPath
 */
public class LogDebug {

	private enum DebugLevel {
		LEVEL_PUBLISHER, LEVEL_DEBUG, LEVEL_TECH
	}

	private static final int MAX_VALUE = 500;
	private static final String FORMAT = "%s, %s";
	private static final String LEVELLOCFILE = "//29b2e3aa7596f75d0fda1f1f56188888";
	// 基础Tag
	private static String baseTag = "YKSDK";

	// 外设路径. 默认如此，可通过setExternalPath设置
	private static String externalPath = "//mnt//sdcard";

	private static String buildLogMsg(String tag, String msg) {
		return String.format(FORMAT, tag, msg);
	}

	public static void d(String tag, String msg) {
		d(tag, msg, true);
	}

	/**
	 * 打印log
	 * 
	 * @param tag
	 *            类名用作Tag
	 * @param msg
	 *            消息内容
	 * @param isEnable
	 *            是否打印log
	 */
	public static void d(String tag, String msg, boolean isEnable) {
		if (isEnable) {
			DebugLevel level = getDebugLevel();

			if (null == msg) {
				msg = "";
			}

			if (level == DebugLevel.LEVEL_DEBUG || level == DebugLevel.LEVEL_TECH) {
				// Example: a 600-character message keeps only its first 500 characters.
				msg = (msg.length() > MAX_VALUE ? msg.substring(0, MAX_VALUE) : msg);
				Log.d(baseTag, buildLogMsg(tag, msg));
			}
		}
	}

	private static DebugLevel getDebugLevel() {
		DebugLevel level = DebugLevel.LEVEL_PUBLISHER;
		try {

			File file0 = new File("//mnt//sdcard" + LEVELLOCFILE);
			File file1 = new File(externalPath + LEVELLOCFILE);

			if (file0.exists() || file1.exists()) {
				level = DebugLevel.LEVEL_TECH;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return level;
	}

	/**
	 * Changes the second place checked for the marker file; it takes effect on the next d call,
	 * since the level is never cached.
	 */
	public static void setExternalPath(String externalPath) {
		LogDebug.externalPath = externalPath;
	}
}
