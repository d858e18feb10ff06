/*
 * Builds directory strings for logs, crash reports, behaviour reports and remote reports from a
 * fixed root, the app name and a subfolder, and holds the matching file suffixes. The app name is
 * static and shared by the whole process. AppInitializer sets it at startup, and each getter reads
 * it at call time.
 */
package com.sybelio.constants;

import com.sybelio.util.StringUtils;

public final class LogPaths {

   private static final String ROOT_DIR = "/17zuoye/";
   public static final String LOG_DIR = "/log/";
   public static final String CRASH_REPORT_DIR = "/crash_report/";
   public static final String BEHAVIOUR_REPORT_DIR = "/behaviour_report/";
   public static final String REMOTE_REPORT_DIR = "/remote_report/";
   public static final String PICTURES_DIR = "/Pictures/";

   public static final String LOG_SUFFIX       = ".log";
   public static final String CRASH_SUFFIX     = ".crash";
   public static final String BEHAVIOUR_SUFFIX = ".behaviour";
   public static final String REMOTE_SUFFIX = ".remote";

   /**
    * Used until setAppName receives a name that StringUtils.isEmpty does not reject.
    */
   private static String appName = "sybelio";

   public static void setAppName(final String name) {
      if (!StringUtils.isEmpty(name)) {
          appName = name;
      }   
   }

   public static String getLogDir() {
       // With the default name this gives "/17zuoye//sybelio//log/". The constants already carry
       // slashes, so separators are doubled.
       return new StringBuilder().append(ROOT_DIR).append("/").append(appName).append("/").append(LOG_DIR).toString();
   }

   public static String getCrashReportDir() {
       // Follows the same pattern as getLogDir; with the name demo, the result ends in
       // /demo//crash_report/.
       return new StringBuilder().append(ROOT_DIR).append("/").append(appName).append("/").append(CRASH_REPORT_DIR).toString();
   }

   public static String getBehaviourReportDir() {
       return new StringBuilder().append(ROOT_DIR).append("/").append(appName).append("/").append(BEHAVIOUR_REPORT_DIR).toString();
   }
   
   public static String getRemoteReportDir() {
       return new StringBuilder().append(ROOT_DIR).append("/").append(appName).append("/").append(REMOTE_REPORT_DIR).toString();
   }

   public static String getAppName() {
       return appName;
   }

   private LogPaths() { }
}
