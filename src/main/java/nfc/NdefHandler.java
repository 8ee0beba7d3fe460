/*
 * Turns an NDEF record read from an NFC tag into a draft request. A URI record has its path split
 * into segments and tested against a single deep-link route, whose callback wraps a new handler.
 * Any other record is decoded as text with NdefUtil.readText and passed to the activity's draft
 * request dialog.
 */
package nfc;

import android.net.Uri;
import android.nfc.NdefRecord;

import app.db.migration.CallbackAdapter;
import app.main.options.MainActivityOptionsListener;
import routing.DeepLinkRoute;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * Handles NDEF records read over NFC.
 * 
 */
public final class NdefHandler implements NdefReadTask.NdefReadListener, NdefUtil.TagCallback {

	public final MainActivityOptionsListener mActivity;

	// the mode argument is not used
	public NdefHandler(MainActivityOptionsListener backendLauncher, int mode) {
		mActivity = backendLauncher;
	}

	@Override
	public void onNdefRecordRead(NdefRecord record) {
		if (record == null) {
			return;
		}
		// toUri returns null when the record holds no URI, and such a record goes to the text
		// branch.
		Uri uri = record.toUri();
		if (uri != null) {
			String path = uri.getPath();
			if (path == null || path.isEmpty()) {
				return;
			}
			// Drops the leading slash before splitting; for example, /a/app/draftrequest/b gives
			// [a, app, draftrequest, b].
			path = path.substring(1);
			DeepLinkRoute[] routes = new DeepLinkRoute[1];
			DeepLinkRoute draftRequest = new DeepLinkRoute(new String[]{"?", "app", "draftrequest", "?"});
			draftRequest.callback = new CallbackAdapter(new NdefHandler(mActivity, 1));
			routes[0] = draftRequest;
			List<String> paths = Arrays.asList(path.split("/"));
			// The first matching route handles the segments; if none matches, the record is
			// ignored.
			for (DeepLinkRoute route : routes) {
				if (route.matches(paths)) {
					route.handle(paths);
					return;
				}
			}
		} else {
			// A record whose text encoding is unsupported is silently ignored.
			try {
				mActivity.activity.showDraftRequestDialog(NdefUtil.readText(record), 2);
			} catch (UnsupportedEncodingException ignore) {
			}
		}
	}
}
