package storage;

import android.content.Context;

import java.io.File;

import task.ResultListener;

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

    /**
     * Whether the PDF with this id is stored; a document without a PDF id has none.
     */
    @Override
    public boolean exists(String name) {
        return name != null && super.exists(name);
    }

    /**
     * Tells the listener whether the PDF with this id is stored.
     */
    public void findFile(String name, ResultListener listener) {
        listener.onResult(exists(name));
    }
}
