package app.json;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import app.db.migration.CallbackAdapter;
import app.ui.callback.BaseActivity;

/**
 * Runs a callback once a permission is granted: at once when it already is, otherwise after the
 * system dialog. A headless fragment on the activity keeps the pending requests and receives the
 * results (CallbackAdapter kind 4); a denied permission runs nothing.
 */
public class PermissionHelper extends Fragment {

    public static final String TAG = "PermissionHelper";

    /**
     * What to do once the permission is granted.
     */
    public interface Callback {
        void run();
    }

    /**
     * A Callback handed in by the screens that start an action (scan, capture, pick).
     */
    public interface Action extends Callback {
    }

    /**
     * Pending callbacks by permission; an entry is removed when its result arrives.
     */
    public final Map<String, Callback> requests = new HashMap<>();

    public ActivityResultLauncher<String[]> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new CallbackAdapter(this));
    }

    public static void requestPermission(BaseActivity activity, String permission, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.run();
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionHelper helper = (PermissionHelper) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new PermissionHelper();
            fragmentManager.beginTransaction().add(helper, TAG).commitNow();
        }
        helper.requests.put(permission, callback);
        helper.launcher.launch(new String[]{permission});
    }

    /**
     * Asks for the precise location.
     */
    public static void requestLocation(BaseActivity activity, Callback callback) {
        requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }
}
