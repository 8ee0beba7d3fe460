package storage;

import android.content.Context;

import java.io.File;

/**
 * The downloaded PDFs of the documents, in the "pdf" directory, addressed by their id.
 */
public class PdfStorage extends FileStorage {

    public PdfStorage(Context context) {
        super(context, "pdf");
    }

    public File fileFor(String name) {
        return resolve(name);
    }
}
