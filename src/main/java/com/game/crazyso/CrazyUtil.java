/*
 * Builds request signatures and API tags through a native library that is loaded once, when the
 * class initializes. sign puts the key/value pairs into a map and orders them by key. It then
 * passes them, with the base URL, zip URL and timestamp, to the native getSignV2; signWithList
 * only turns a list into an array first. The public wrappers return a sentinel instead of
 * throwing: "ERROR" for signing and -1 for tags, when the library failed to load, the input is
 * rejected or an exception occurs.
 */
package com.game.crazyso;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.getkeepsafe.relinker.ReLinker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrazyUtil {
    private static boolean loaded = false;
    static {
        try {
            ReLinker.loadLibrary(BaseUtil.getAppContext(), "CrazyUtil");
            loaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            loaded = false;
        }
    }

    /**
     * Same as {@link #sign(String, String[], String, long)}, with the key/value pairs given as a list.
     */
    public static String signWithList(String baseUrl, ArrayList<String> kvPairsList, String baseUrlZip, long timestamp) {
        if (!loaded) {
            return "ERROR";
        }
        if (kvPairsList == null) {
            return "ERROR";
        }
        String[] kvPairs = new String[kvPairsList.size()];
        for (int i = 0; i < kvPairsList.size(); i++) {
            kvPairs[i] = kvPairsList.get(i);
        }
        return sign(baseUrl, kvPairs, baseUrlZip, timestamp);
    }

    public static String sign(String baseUrl, String[] kvPairsIn, String baseUrlZip, long timestamp) {
        if (!loaded) {
            return "ERROR";
        }
        try {
            if (TextUtils.isEmpty(baseUrl)
                    || kvPairsIn == null
                    || kvPairsIn.length < 1
                    || TextUtils.isEmpty(baseUrlZip)
                    || timestamp < 0) {
                return "ERROR";
            }
            // Pairs alternate key and value, so an odd count such as 3 leaves a key without a
            // value.
            if (kvPairsIn.length % 2 == 1) {
                // must even.k1=v1;k2=v2;
                return "ERROR";
            }
            // sort
            Map<String, String> tempMap = new HashMap<>();
            // A repeated key keeps its last value; for example {"k","1","k","2"} gives k=2.
            for (int i = 0; i < kvPairsIn.length; i += 2) {
                tempMap.put(kvPairsIn[i], kvPairsIn[i + 1]);
            }
            // Keys are sorted in natural String order; for {"b","2","a","1"} the loop below yields
            // a,1,b,2.
            List<String> tempList = new ArrayList<>(tempMap.keySet());
            Collections.sort(tempList);
            List<String> listSorted = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                listSorted.add(tempList.get(i));
                listSorted.add(tempMap.get(tempList.get(i)));
            }
            String[] kvPairs = new String[listSorted.size()];
            for (int i = 0; i < kvPairs.length; i++) {
                kvPairs[i] = listSorted.get(i);
            }
            // The timestamp is passed twice, once as a number and once as its decimal string.
            return getSignV2(baseUrl, kvPairs, baseUrlZip, timestamp, String.valueOf(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "ERROR";
        }
    }

    public static int safeApiTag(String tag_name) {
        if (!loaded) {
            return -1;
        }
        try {
            if (TextUtils.isEmpty(tag_name)) {
                return -1;
            }
            int tag = getApiTag(tag_name);
            // Negative native results are clamped to 0, so -1 only ever means not loaded, an empty
            // name or an exception.
            return tag < 0 ? 0 : tag;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static native int getApiTag(String tag_name);

    public static native String getSignV2(String baseUrl, String[] kvPairs, String baseUrl_zip, long timestamp, String tag_v1);
}
