/*
 * Names the app's storage folder and collects the image paths found in it into the shared
 * creations list.
 */
package com.ralviria.photoblender.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folder on external storage and the list of saved blends found in it.
 */
public class AppConstants {
    public static final String folderName = "PhotoBlender";
    public static final String appTitle = "Photo Blender";
    public static final String authorName = "Photo Blender Team";
    /**
     * scanDirectory only appends, so scanning the same folder twice adds each file again unless
     * the list is cleared first.
     */
    public static ArrayList<String> creations = new ArrayList<>();

    /**
     * Adds the paths of the image files in dir to creations; a missing folder adds none.
     */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The extension check ignores case, so PHOTO.JPG counts; folders are skipped even when
            // their names end like images.
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                creations.add(file.getAbsolutePath());
            }
        }
    }
}
