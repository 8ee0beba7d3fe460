/*
 * One PermissionHelper.Action type serves eleven screens: each constructor stores its target
 * together with a kind number, and run casts the target back by that kind and starts the matching
 * activity. The actions fall into three groups: capture or open a file through
 * FileOpener.createIntent, pick a file through FileOpener.createPickIntent with request 11901, or
 * scan a barcode through the ZXing IntentIntegrator. Kind 0 instead prepares NFC dispatch state on
 * the activity and starts nothing.
 */
package app.ui.callback;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;
import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;
import com.ixtadex.inspect4all.installed.nfc.NFCWriteFragment;
import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Objects;

import app.json.FileOpener;
import app.json.PermissionHelper;

public final class ActionCallback implements PermissionHelper.Action {
    /**
     * Selects the branch in run. It is set only by the constructors, from 0 to 10, and must agree
     * with the runtime type of target or the cast in run fails.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Kind 10, set by the TaskEditorFragment constructor, has no case of its own and is
        // handled here.
        switch (this.kind) {
            default: {
                final TaskEditorFragment taskEditorFragment = (TaskEditorFragment)this.target;
                // Shares the "new_case_image_temp" name with kinds 1 and 7; only the request codes
                // differ: 10003 here, 10001 for kind 7 and DraftEditor.OCR_REQUEST for kind 1.
                taskEditorFragment.startActivityForResult(FileOpener.createIntent(taskEditorFragment.getContext(), "new_case_image_temp"), 10003);
                return;
            }
            case 9: {
                final NFCWriteFragment nfcWriteFragment = (NFCWriteFragment)this.target;
                Objects.requireNonNull(nfcWriteFragment);
                // The scanner is built on and started from the host activity, so the scan result
                // goes to the activity's onActivityResult and not to this fragment.
                final IntentIntegrator scanner = new IntentIntegrator(nfcWriteFragment.getActivity());
                // Scanner setup shared by kinds 2, 6 and 9: rotation stays unlocked and a beep
                // sounds when a code is read.
                scanner.setOrientationLocked(false);
                scanner.setBeepEnabled(true);
                final Intent intent = scanner.createScanIntent();
                final int requestCode = IntentIntegrator.REQUEST_CODE;
                nfcWriteFragment.getActivity().startActivityForResult(intent, requestCode);
                return;
            }
            case 8: {
                final DocumentShareDialog documentShareDialog = (DocumentShareDialog)this.target;
                Objects.requireNonNull(documentShareDialog);
                // Pick requests from kinds 3, 5 and 8 all use request code 11901, each started on
                // its own dialog.
                documentShareDialog.startActivityForResult(FileOpener.createPickIntent(), 11901);
                return;
            }
            case 7: {
                final CaseNotesChildFragment caseNotesChildFragment = (CaseNotesChildFragment)this.target;
                caseNotesChildFragment.startActivityForResult(FileOpener.createIntent(caseNotesChildFragment.getContext(), "new_case_image_temp"), 10001);
                return;
            }
            case 6: {
                final MainActivity mainActivity = (MainActivity)this.target;
                Objects.requireNonNull(mainActivity);
                final IntentIntegrator scanner = new IntentIntegrator(mainActivity);
                scanner.setOrientationLocked(false);
                scanner.setBeepEnabled(true);
                final Intent intent = scanner.createScanIntent();
                final int requestCode = IntentIntegrator.REQUEST_CODE;
                mainActivity.startActivityForResult(intent, requestCode);
                return;
            }
            case 5: {
                final DraftShareDialog draftShareDialog = (DraftShareDialog)this.target;
                Objects.requireNonNull(draftShareDialog);
                draftShareDialog.startActivityForResult(FileOpener.createPickIntent(), 11901);
                return;
            }
            case 4: {
                final DraftSettingsDialog draftSettingsDialog = (DraftSettingsDialog)this.target;
                // Unlike the other capture branches, the file name comes from the draft's coverId
                // and the request code is 10.
                draftSettingsDialog.startActivityForResult(FileOpener.createIntent(draftSettingsDialog.requireContext(), draftSettingsDialog.draft.coverId), 10);
                return;
            }
            case 3: {
                final FollowUpDialog followUpDialog = (FollowUpDialog)this.target;
                Objects.requireNonNull(followUpDialog);
                followUpDialog.startActivityForResult(FileOpener.createPickIntent(), 11901);
                return;
            }
            case 2: {
                final DataSourceActivity dataSourceActivity = (DataSourceActivity)this.target;
                final IntentIntegrator scanner = new IntentIntegrator(dataSourceActivity);
                scanner.setOrientationLocked(false);
                scanner.setBeepEnabled(true);
                // This scan uses request code 100, not the IntentIntegrator.REQUEST_CODE used by
                // kinds 6 and 9.
                dataSourceActivity.startActivityForResult(scanner.createScanIntent(), 100);
                return;
            }
            case 1: {
                final DraftEditor draftEditor = (DraftEditor)this.target;
                draftEditor.startActivityForResult(FileOpener.createIntent(draftEditor.requireContext(), "new_case_image_temp"), DraftEditor.OCR_REQUEST);
                return;
            }
            case 0: {
                final BaseActivity baseActivity = (BaseActivity)this.target;
                Objects.requireNonNull(baseActivity);
                // Without an NFC adapter the branch returns at once, leaving pendingIntent,
                // intentFilters and techLists as they were.
                baseActivity.nfcAdapter = NfcAdapter.getDefaultAdapter(baseActivity);
                if (baseActivity.nfcAdapter == null) {
                    return;
                }
                // FLAG_ACTIVITY_SINGLE_TOP; the PendingIntent is FLAG_MUTABLE on Android 12 and later
                if (Build.VERSION.SDK_INT >= 31) {
                    // The pending intent targets the activity's own class, so with the single-top
                    // flag a discovered tag reaches the running instance when it is on top instead
                    // of opening another copy.
                    baseActivity.pendingIntent = PendingIntent.getActivity(baseActivity, 0, new Intent(baseActivity, baseActivity.getClass()).addFlags(536870912), 33554432);
                }
                else {
                    baseActivity.pendingIntent = PendingIntent.getActivity(baseActivity, 0, new Intent(baseActivity, baseActivity.getClass()).addFlags(536870912), 0);
                }
                // Matches NDEF tags with text/plain content; the checked
                // MalformedMimeTypeException from addDataType is wrapped in a RuntimeException.
                final IntentFilter intentFilter = new IntentFilter("android.nfc.action.NDEF_DISCOVERED");
                try {
                    intentFilter.addDataType("text/plain");
                }
                catch (IntentFilter.MalformedMimeTypeException ex) {
                    throw new RuntimeException("fail", ex);
                }
                intentFilter.addCategory("android.intent.category.DEFAULT");
                intentFilter.addCategory("android.intent.category.BROWSABLE");
                baseActivity.intentFilters = new IntentFilter[] { intentFilter };
                // Eight tech lists: each of NfcA, NfcB, NfcF and NfcV is paired once with Ndef and
                // once with NdefFormatable, so both formatted and unformatted tags of each radio
                // type are covered.
                baseActivity.techLists = new String[][] { { NfcA.class.getName(), Ndef.class.getName() }, { NfcB.class.getName(), Ndef.class.getName() }, { NfcF.class.getName(), Ndef.class.getName() }, { NfcV.class.getName(), Ndef.class.getName() }, { NfcA.class.getName(), NdefFormatable.class.getName() }, { NfcB.class.getName(), NdefFormatable.class.getName() }, { NfcF.class.getName(), NdefFormatable.class.getName() }, { NfcV.class.getName(), NdefFormatable.class.getName() } };
                return;
            }
        }
    }

    /**
     * Constructors map target type to kind: DraftEditor 1, DataSourceActivity 2, FollowUpDialog 3,
     * DraftSettingsDialog 4, DraftShareDialog 5, MainActivity 6, CaseNotesChildFragment 7,
     * DocumentShareDialog 8, NFCWriteFragment 9, TaskEditorFragment 10, BaseActivity 0.
     */
    public ActionCallback(final DraftEditor target) {
        this.kind = 1;
        this.target = target;
    }

    public ActionCallback(final DataSourceActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ActionCallback(final FollowUpDialog target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionCallback(final DraftSettingsDialog target) {
        this.kind = 4;
        this.target = target;
    }

    public ActionCallback(final DraftShareDialog target) {
        this.kind = 5;
        this.target = target;
    }

    public ActionCallback(final MainActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ActionCallback(final CaseNotesChildFragment target) {
        this.kind = 7;
        this.target = target;
    }

    public ActionCallback(final DocumentShareDialog target) {
        this.kind = 8;
        this.target = target;
    }

    public ActionCallback(final NFCWriteFragment target) {
        this.kind = 9;
        this.target = target;
    }

    public ActionCallback(final TaskEditorFragment target) {
        this.kind = 10;
        this.target = target;
    }

    public ActionCallback(final BaseActivity target) {
        this.kind = 0;
        this.target = target;
    }
}
