/*
 * Runs one editor action, chosen by kind, for a draft field identified by draftId. The actions are
 * a barcode scan, a file pick, the intent from FileOpener.createIntent, a location fix, or an
 * address lookup. The kinds that launch an activity record the id under a request code in the
 * editor's callbacks before starting it, so the returning result can be matched to that field. The
 * location kinds attach a listener to the location service and start it, or answer the id with an
 * unavailable-location error.
 */
package app.draft.callbacks;

import android.content.Intent;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;
import com.ixtadex.inspect4all.editor.draft.helper.location.LocationServiceProvider;
import app.location.LocationRequester;
import app.location.Startable;
import com.google.zxing.integration.android.IntentIntegrator;
import app.json.FileOpener;
import app.json.PermissionHelper;

public final class DraftActionListener implements PermissionHelper.Action {
    public final DraftEditor owner;
    /**
     * Every branch uses this as the key for its result, and the location branches hand it to their
     * listeners and to sendResultWithToast.
     */
    public final String draftId;

    public DraftActionListener(DraftEditor editor, String draftId, int kind) {
        this.kind = kind;
        this.owner = editor;
        this.draftId = draftId;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DraftEditor controller = this.owner;
                String id = this.draftId;

                IntentIntegrator integrator = new IntentIntegrator(controller.getActivity());
                // Lets the scanner screen rotate with the device and turns on the beep for a
                // completed scan.
                integrator.setOrientationLocked(false);


                integrator.setBeepEnabled(true);
                Intent intent = integrator.createScanIntent();
                // The id is stored under request code 5 before the activity starts, matching the
                // code given to startActivityForResult. The pick branch uses the same pairing with
                // 6, and the FileOpener.createIntent branch with 3.
                controller.callbacks.putCallback(id, 5);

                controller.startActivityForResult(intent, 5);

                return;
            }

            case 1: {
                DraftEditor editor = this.owner;
                String id = this.draftId;

                editor.callbacks.putCallback(id, 6);
                editor.startActivityForResult(FileOpener.createPickIntent(), 6);

                return;
            }

            case 2: {
                DraftEditor editor1 = this.owner;
                String id = this.draftId;


                editor1.callbacks.putCallback(id, 3);

                Intent intent1 = FileOpener.createIntent(editor1.getContext(), id);
                editor1.startActivityForResult(intent1, 3);

                return;
            }

            case 3: {
                DraftEditor editor3 = this.owner;
                String originator = this.draftId;
                try {

                    Startable service = LocationServiceProvider.getLocationService(editor3.getContext());
                    LocationJsonListener listener = new LocationJsonListener(editor3, originator);
                    // The cast assumes getLocationService returns a LocationRequester. The
                    // listener is assigned before start(), so it is in place when the request
                    // begins.
                    LocationRequester location = (LocationRequester) service;
                    location.listener = listener;
                    location.start();

                } catch (LocationNotAvailableException localLocationNotAvailableException) {

                    // When no location service can be obtained, the field gets the
                    // error_geo_unavailable message instead of a location.
                    editor3.sendResultWithToast(originator, R.string.error_geo_unavailable);

                }
                return;
            }

            // Any kind other than 0 to 3 runs this branch. It matches kind 3 except that an
            // AddressLookupListener receives the location.
            default: {
                DraftEditor editor2 = this.owner;
                String originator1 = this.draftId;

                try {

                    Startable locationService = LocationServiceProvider.getLocationService(editor2.getContext());
                    AddressLookupListener listener1 = new AddressLookupListener(editor2, originator1);
                    LocationRequester location1 = (LocationRequester) locationService;
                    location1.listener = listener1;
                    location1.start();

                } catch (LocationNotAvailableException exception) {

                    editor2.sendResultWithToast(originator1, R.string.error_geo_unavailable);
                }
                return;
            }
        }
    }
}
