/*
 * Derives version strings by splitting one fixed tag.
 */
package com.daltedex.smartdialer.utils;

/**
 * @Description 版本工具类
 */
public class VersionUtil {

    /**
     * Splitting on underscores gives three parts, so the middle one, 1001, is returned. The 1024
     * fallback applies only to a tag with fewer than three parts.
     */
    public static String getJsVersion() {
        String[] split = "lg/6743_1001_ultimate".split("_");
        if(split.length>2){
            return split[1];//idea格式: `lg/6743_1001_ultimate`
        }else {
            return "1024";
        }
    }

    /**
     * When isQaOrDev is true, the part after the slash, 6743_1001_ultimate, is returned; otherwise
     * the result is the same as getJsVersion.
     */
    public static String getBugLyVersion() {
        if (DaltedexUtils.isQaOrDev()) {
            String[] split = "lg/6743_1001_ultimate".split("/");
            if (split.length > 1) {
                return split[1];//idea格式: `lg/6743_1001_ultimate`
            }else {
                return "lg/6743_1001_ultimate";
            }
        } else {
            return getJsVersion();
        }
    }
}
