package com.daltedex.dialer.base.baseutil.log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs through TLog and appends the same line to logs/log.txt in the app's files folder, so a
 * tester can read it from the device afterwards.
 */
public class LogToFile {

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
        File dir = new File(BaseUtil.getAppContext().getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            TLog.printStackTrace(e);
        }
    }
}
