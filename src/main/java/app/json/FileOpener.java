package app.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.contact.ContactsActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import java.io.File;

import storage.AppFileStore;
import storage.PdfStorage;

/**
 * Intents for taking or picking an image, picking a contact's e-mail address and opening files
 * and links.
 */
public final class FileOpener {

    public static final String AUTHORITY = "com.ixtadex.incontrol.klepierre.file.provider";

    /**
     * Where the camera of the last image intent writes its photo.
     */
    public static Uri outputUri;

    /**
     * A chooser between the gallery and the camera; the camera writes to the image file of the
     * given name in the app store (see getResultUri).
     */
    public static Intent createIntent(Context context, String name) {
        File file = new AppFileStore(context).getImageFile(name);
        outputUri = FileProvider.getUriForFile(context, AUTHORITY, file);

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.setType("image/*");

        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /**
     * The picked image, or the camera's photo when the result carries no data.
     */
    public static Uri getResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return outputUri;
    }

    /**
     * Picks one e-mail address from the contacts on the app's contacts screen (read with
     * ContactPicker.readEmail).
     */
    public static Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI)
                .setClassName("com.ixtadex.incontrol.klepierre", ContactsActivity.class.getName());
    }

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens a web link in the browser, or a downloaded document (a PDF of the app's store, by its
     * id) in a viewer app.
     */
    public static void open(Context context, String target) {
        Intent intent;
        if (URLUtil.isNetworkUrl(target)) {
            intent = createViewIntent(target);
        } else {
            File file = new PdfStorage(context).fileFor(target);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_no_app_to_open, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a link in the browser; without a browser a dialog tells so.
     */
    public static void openLink(Context context, String url, FragmentManager fragmentManager) {
        try {
            context.startActivity(createViewIntent(url));
        } catch (ActivityNotFoundException e) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle args = new Bundle();
            args.putInt("title", R.string.error);
            args.putInt("message", R.string.error_no_app_to_open);
            args.putInt("positive", R.string.error_close);
            dialog.setArguments(args);
            dialog.show(fragmentManager, "ThemedDialog");
        }
    }
}
