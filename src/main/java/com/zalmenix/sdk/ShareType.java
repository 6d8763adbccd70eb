package com.zalmenix.sdk;

/**
 * Matched by name() against the "shareType" string, so renaming a constant changes the accepted
 * input.
 */
public enum ShareType {
    Text, // 文本
    Image, // 图片
    WebPage // 链接
}
