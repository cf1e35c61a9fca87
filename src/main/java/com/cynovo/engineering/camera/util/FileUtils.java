package com.cynovo.engineering.camera.util;

import java.io.File;

public class FileUtils {

    /**
     * Creates the folder and its parents when absent.
     */
    public static void createFolder(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }
}
