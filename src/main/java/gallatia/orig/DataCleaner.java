/*
 * Measures the app's cache folder by adding up the lengths of all files beneath it, and when the
 * total passes the limit, empties the folder but keeps the folder itself. The single instance is
 * made lazily on first use.
 */
package gallatia.orig;

import java.io.File;

/**
 * Keeps the app's cache folder under a size limit: when it is over, its files are removed.
 */
public class DataCleaner {

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes; only a total above this triggers the delete.
     */
    private static final long MAX_CACHE_SIZE = 20L * 1024 * 1024;
    private static DataCleaner sInstance;

    public static DataCleaner getInstance() {
        if (sInstance == null) {
            sInstance = new DataCleaner();
        }
        return sInstance;
    }

    public void checkCacheSize() {
        File cacheDir = GallaTiaOriginal._activity.getCacheDir();
        if (sizeOf(cacheDir) > MAX_CACHE_SIZE) {
            deleteContents(cacheDir);
        }
    }

    /**
     * listFiles returns null for a plain file, so its own length is counted; a folder adds up its
     * children recursively.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Children are emptied first because File.delete removes a folder only when it is
                // empty.
                child.delete();
            }
        }
    }
}
