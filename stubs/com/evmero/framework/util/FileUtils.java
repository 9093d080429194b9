// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class FileUtils {

    /**
     * A new UUID name that keeps the original extension.
     */
    public static String generateUUIDFilename(String filename) {
        String ext = getFileExtention(filename);
        return StringUtils.generateUUID() + (ext.isEmpty() ? "" : "." + ext);
    }

    /**
     * The text after the last dot of the name, or "" when there is none.
     */
    public static String getFileExtention(String filename) {
        if (filename == null) {
            return "";
        }
        String name = new File(filename).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static File[] listSubDirectories(String path) {
        File[] dirs = new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory();
            }
        });
        return dirs == null ? new File[0] : dirs;
    }

    /**
     * Stores a sent file under dir/yearDir with a new UUID name and returns "yearDir/name". When no
     * file is sent, the current value stays; image is the form's copy of that value.
     */
    public static String saveUUIDFile(CommonsMultipartFile file, String image, String current,
            String dir, String yearDir) throws IOException {
        if (file == null || file.isEmpty()) {
            return current;
        }
        File target = new File(dir + yearDir, generateUUIDFilename(file.getOriginalFilename()));
        target.getParentFile().mkdirs();
        file.transferTo(target);
        return yearDir + "/" + target.getName();
    }
}
