/*
 * Deletes single files or whole folders named after a package, and checks whether files exist.
 */
package com.sydera.iphoneassess.util;

import java.io.File;

/**
 * 文件删除与判断
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        // Returns false when the path is missing or is a directory that still has entries.
        return new File(path).delete();
    }

    /**
     * 删除以包名命名的文件夹及其中的全部文件（文件夹名不是该包名时不删）
     */
    public static void deleteApkFiles(String dirPath, String packageName) {
        File dir = new File(dirPath);
        // The folder's own name must equal packageName. For example, dir/com.a.b with com.a.b is
        // deleted, but dir/other is not.
        if (OtherUtils.isNotEmpty(packageName) && dir.getName().equals(packageName)) {
            delete(dir);
        }
    }

    private static void delete(File file) {
        // Children go first because a directory can only be deleted once it is empty. listFiles
        // returns null for plain files and unreadable folders, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean isFileExists(String path) {
        return OtherUtils.isNotEmpty(path) && new File(path).exists();
    }
}
