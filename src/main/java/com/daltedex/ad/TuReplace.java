package com.daltedex.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the ad unit ids (tu) the backend sends to the ones this build shows, through the app's
 * settings file assets/tu_replace.json ({"old tu": new tu}); an id it does not list stays as it is.
 */
public class TuReplace {

    public static List<Integer> replace(Context context, List<Integer> tus) {
        Map<String, Integer> table = table(context);
        List<Integer> out = new ArrayList<>();
        for (Integer tu : tus) {
            Integer replaced = tu == null ? null : table.get(String.valueOf(tu));
            out.add(replaced != null ? replaced : tu);
        }
        return out;
    }

    private static Map<String, Integer> table(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("tu_replace.json"), "UTF-8")) {
            Map<String, Integer> table = new Gson().fromJson(reader, new TypeToken<Map<String, Integer>>() {
            }.getType());
            return table == null ? new HashMap<>() : table;
        } catch (IOException e) {
            return new HashMap<>();
        }
    }
}
