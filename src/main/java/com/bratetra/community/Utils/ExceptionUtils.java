/*
 * Turns an exception into a short localized toast. A CustomerException is matched by status code,
 * covering HTTP-style codes and codes from 10000 up. SQL and unknown-host exceptions get fixed
 * messages. Any other exception, and any unlisted status code, shows nothing.
 */
package com.bratetra.community.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratetra.community.R;
import com.bratetra.community.exception.CustomerException;

import java.net.UnknownHostException;
import java.sql.SQLException;

public class ExceptionUtils {


    /**
     * The context resolves the string resources and also hosts the toast, so it must be non-null
     * and called on a thread with a Looper.
     */
    public static void handlerException(Exception ie, Context context) {
        // An empty string means no message; the isEmpty check at the end skips the toast when no
        // branch assigned one.
        String ss = "";
        if (ie instanceof CustomerException) {
            switch (((CustomerException) ie).getStatusCode()) {
                case 400:
                    ss = context.getString(R.string.error_tips_400);
                    break;
                case 404:
                    ss = context.getString(R.string.error_tips_404);
                    break;
                case 420:
                    ss = context.getString(R.string.error_tips_420);
                    break;
                case 500:
                    ss = context.getString(R.string.error_tips_500);
                    break;
                case 503:
                    ss = context.getString(R.string.error_tips_503);
                    break;


                // For example, status 10001 selects the time-out text, while an unlisted code such
                // as 10002 leaves ss empty and no toast is shown.
                case 10000:
                    ss = context.getString(R.string.error_tips_net_connected);
                    break;
                case 10001:
                    ss = context.getString(R.string.error_tips_net_time_out);
                    break;
                case 10006:
                    ss = context.getString(R.string.error_tips_fetch_errror);
                    break;
                case 10007:
                    ss = context.getString(R.string.error_tips_network_isnot_available);
                    break;
                case 10008:
                    ss = context.getString(R.string.error_tips_server_data_errror);
                    break;
            }
        } else if (ie instanceof SQLException) {
            ss = context.getString(R.string.error_tips_database_error);
        } else if (ie instanceof UnknownHostException) {
            ss = context.getString(R.string.error_not_found_network);
        }
        if (!TextUtils.isEmpty(ss)) {
            Toast.makeText(context, ss, Toast.LENGTH_SHORT).show();
        }
    }


}
