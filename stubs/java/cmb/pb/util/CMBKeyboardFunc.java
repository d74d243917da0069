package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the China Merchants Bank secure-keyboard helper: there is no secure keyboard here,
 * so it takes over no address; every page of the bank's flow loads in the web view as it is, and
 * nothing is paid through the helper.
 */
public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	/** Whether the helper took over this address: never. */
	public boolean HandleUrlCall(WebView view, String url) {
		return false;
	}

}
