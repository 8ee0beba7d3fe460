package app.main.options;

import android.Manifest;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

import app.json.PermissionHelper;
import app.ui.callback.ActionCallback;

public final class MainActivityOptionsListener implements OptionsDialog.OptionsListener {
  public final MainActivity activity;

  /**
   * The int argument is ignored; only the activity is kept.
   */
  public MainActivityOptionsListener(MainActivity mainActivity, int i) {
    this.activity = mainActivity;
  }

  /**
   * The scan options (R.array.scan_options, in this order): type a token, wait for an NFC tag, scan
   * a QR code once the camera is allowed; a scanned code reaches MainActivity.onActivityResult.
   */
  @Override
  public void onOptionSelected(int position) {
    if (position == 0) {
      activity.showDraftRequestDialog(null, 1);
    } else if (position == 1) {
      activity.showDraftRequestDialog(null, 3);
    } else {
      PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA, new ActionCallback(activity));
    }
  }
}
