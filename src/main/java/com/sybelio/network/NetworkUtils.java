/*
 * Queries Android's ConnectivityManager for whether a network is up and of what kind, and reads
 * the carrier's preferred APN proxy from the telephony provider. configureApnProxy joins the two:
 * on a connected mobile network it installs the APN proxy as the default proxy of HttpManager's
 * shared client. On any other connected network it sets that proxy to null. Most checks return
 * false or an empty string for a null context or when there is no active network.
 */
package com.sybelio.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sybelio.log.TagLogger;
import com.sybelio.util.AppContext;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class NetworkUtils {

    private static TagLogger log = new TagLogger("NetworkUtils");

    private static final String APN_URI = "content://telephony/carriers/preferapn";
    private static final String PROXY_KEY = "proxy";
    private static final String PORT_KEY = "port";

    /**
     * True only when there is an active network and it reports itself as connected, not merely
     * connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(AppContext.getContext());
    }

    /**
     * Does nothing when no network is connected. On a connected non-mobile network, proxy stays
     * null and is still written, which replaces any proxy set earlier on the shared client.
     */
    public static void configureApnProxy(Context context) {
        HttpHost proxy = null;
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return;
        }
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                proxy = queryApnProxy(context);
            }
            log.debug("Network APN Proxy: " + proxy);
            HttpManager.getClient().getParams()
                    .setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    public static HttpHost queryApnProxy(Context context) {
        HttpHost ret = null;
        Cursor cursor = null;
        // Build.VERSION.SDK is a string, so it is parsed. From API level 17 onward the lookup is
        // skipped and null is returned.
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TagLogger.warn("NetworkUtils","The app runs on a phone whose api level is bigger than android 4.2, which means queryAPNProxy doesn't work!!!");
        } else {
            Uri apnUri = Uri.parse(APN_URI);
            try {
                cursor = context.getContentResolver().query(apnUri, null, null,
                        null, null);
            } catch (IllegalStateException e) {
                log.error(e.toString());
            }
            if (cursor != null && cursor.moveToFirst()) {
                String proxy = null;
                // Port defaults to 80 when the column is null or not a number, since the parse
                // failure is caught below.
                int port = 80;
                try {
                    proxy = cursor.getString(cursor.getColumnIndex(PROXY_KEY));
                    log.debug("APN Proxy: " + proxy);
                } catch (Exception e) {
                    log.error("Query APN Proxy failed" + e);
                }
                try {
                    String portStr = cursor.getString(cursor.getColumnIndex(PORT_KEY));
                    if (portStr != null) {
                        port = Integer.valueOf(portStr);
                    }
                    log.debug("APN Port: " + portStr);
                } catch (Exception e) {
                    log.error("Query APN Proxy failed" + e);
                }
                if (proxy != null && proxy.trim().length() > 0) {
                    log.debug("APN Proxy: " + port);
                    ret = new HttpHost(proxy, port);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (ret == null) {
                log.debug("Query APN Proxy FAILED");
            }
        }

        return ret;
    }

    /**
     * Also returns false on API 17 and above, because queryApnProxy returns null there.
     */
    public static boolean canUseApnProxy(Context context) {
        return isNetworkConnected(context) && isMobileNetwork(context)
                && (queryApnProxy(context) != null);
    }

    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        
        if (isNetworkConnected(context)) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return (info.getType() == ConnectivityManager.TYPE_MOBILE);
            }
        }
        return false;
    }

    /**
     * Maps the active network to "wifi", "2g", "3g" or "4g". Any other type or subtype, such as
     * HSPA or HSUPA, yields "".
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
        if (info == null) {
            return "";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int mobileSubtype = info.getSubtype();
            if (mobileSubtype == TelephonyManager.NETWORK_TYPE_GPRS
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_EDGE
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_CDMA) {
                return "2g";
            } else if (mobileSubtype == TelephonyManager.NETWORK_TYPE_UMTS
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_HSDPA
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || mobileSubtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                return "3g";
            } else if (mobileSubtype == TelephonyManager.NETWORK_TYPE_LTE) {
                return"4g";
            } else {
                return "";
            }
        }
        return "";
    }

    public static boolean isWifiNetwork(Context context) {
        if (context == null) {
            return false;
        }
        if (isNetworkConnected(context)) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return (info.getType() == ConnectivityManager.TYPE_WIFI);
            }
        }
        return false;
    }
}
