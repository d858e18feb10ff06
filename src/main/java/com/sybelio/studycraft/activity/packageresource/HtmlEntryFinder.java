/*
 * Finds the entry HTML page inside an unpacked package folder; PackageResourceDownloader turns the
 * result into a file URL.
 */
package com.sybelio.studycraft.activity.packageresource;

import java.io.File;

public class HtmlEntryFinder {

    public static final String[] HTML_EXTENSIONS = {".html", ".hml", ".htmls"};

    /**
     * Descends while a folder holds exactly one entry and that entry is a directory, so
     * root/pkg/index.html is found from root. Otherwise it returns the first file, in listFiles
     * order, whose name ends with one of HTML_EXTENSIONS. It returns null when nothing matches or
     * the path cannot be listed.
     */
    public static String findHtmlPath(File file) {
        String htmlPath = null;
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        if (files.length == 1 && files[0].isDirectory()) {
            return findHtmlPath(files[0]);
        } else {
            for (int count = 0; count < files.length; count++) {
                if (files[count].isFile()) {
                    for (int i = 0; i < HTML_EXTENSIONS.length; i++) {
                        if (files[count].getName().endsWith(HTML_EXTENSIONS[i])) {
                            return files[count].getPath();
                        }
                    }
                }
            }
        }
        return htmlPath;
    }

    public static String probeSubdirectory(String path) {
        if (path == null || path.equals("")) {
            return null;
        }
        File dir = new File(path);
        if (dir.isDirectory() && dir.listFiles().length == 1) {
            // the path of the single entry is read but not returned
            dir.listFiles()[0].getPath();
        }
        return null;
    }
}
