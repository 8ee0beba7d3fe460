/*
 * Base fragment that reports a title string to its host and offers keyboard and permission
 * helpers. When attached, it keeps the host as a StringAcceptor if the host implements that
 * interface. On every resume it pushes getTitle() to that host. Permission results it receives are
 * passed on to each child fragment.
 */
package app.base;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.ixtadex.incontrol.klepierre.R;

import java.util.List;

import callback.StringAcceptor;

public class ExtendedFragment extends Fragment {

    /**
     * Set only in onAttach when the host implements StringAcceptor; while it is null,
     * notifyPlaceholder does nothing.
     */
    public StringAcceptor listener;

    /**
     * The default title is the placeholder description string. It needs an attached context, and
     * an override that returns null suppresses the notification.
     */
    public String getTitle() {
        return getContext().getString(R.string.defaults_placeholder_description);
    }

    public void notifyPlaceholder() {
        if (listener != null) {
            String desc = getTitle();
            if (desc == null) return;
            listener.accept(desc);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyPlaceholder();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface only gets a logged warning, so the fragment keeps working
        // but never reports titles.
        if (!(context instanceof StringAcceptor)) {
            Log.w(ExtendedFragment.class.getSimpleName(),
                    context.getClass().getSimpleName() + " must implement " +
                            StringAcceptor.class.getSimpleName());
            return;
        }
        listener = (StringAcceptor) context;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a view there is no window token, so the keyboard is left as it is.
        if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to every child so that a nested fragment which made the request
        // receives it.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
