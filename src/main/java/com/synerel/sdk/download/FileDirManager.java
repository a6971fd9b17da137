package com.synerel.sdk.download;

import java.io.File;

/** The folder that downloaded files are saved into. */
public class FileDirManager {
    private static String sFilePath;

    static void init(String dir) {
        sFilePath = dir;
        new File(dir).mkdirs();
    }

    public static String getFilePath() {
        return sFilePath;
    }
}
