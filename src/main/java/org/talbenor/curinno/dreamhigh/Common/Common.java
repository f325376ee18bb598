package org.talbenor.curinno.dreamhigh.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared state and helpers: the latest instance token and the network check the screens make.
 */
public class Common {

    /**
     * Static, so it is shared across the whole process and lost when the process ends.
     */
    public static String currenttoken;

    public static boolean isConnectedToINternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network gives null, which reads as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
