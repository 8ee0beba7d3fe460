/*
 * Builds a query over the contacts provider's e-mail rows (id, primary display name, address) and
 * starts it from the constructor through the loader-backed base adapter. Each cursor row becomes a
 * Contact, shown by a ContactViewHolder with its name and address. Two cursors are compared row by
 * row through snapshots of id and address. The adapter is also its own item listener, so a tap
 * ends the activity with the chosen address.
 */
package adapters;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.contact.ContactsActivity;

import app.snippet.Snippet;
import entity.BaseEntity;

import query.CursorQuery;
import ui.cursor.CursorDiffCallback;
import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.LoaderEntityAdapter;

/**
 * The device's e-mail contacts, by name, for ContactsActivity; a tapped contact's address is the
 * activity's result (extra "email").
 */
public class ContactsAdapter extends LoaderEntityAdapter<ContactsAdapter.Contact, ContactsAdapter.ContactViewHolder>
        implements DraftSelectCallback<ContactsAdapter.Contact> {

    /**
     * The activity that receives the chosen address as its result and is finished on a tap.
     */
    public final ContactsActivity activity;

    public ContactsAdapter(ContactsActivity activity, LoaderManager loaderManager) {
        super(activity, loaderManager);
        this.activity = activity;
        // Sets this adapter, a DraftSelectCallback, as entityListener so that its onItemClick
        // handles taps on rows.
        entityListener = this;
        Snippet snippet = new Snippet();
        snippet.uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        // These three columns are the ones Contact and the diff snapshot read by name; dropping
        // one leaves those reads without their column.
        snippet.lines.add(ContactsContract.CommonDataKinds.Email._ID);
        snippet.lines.add(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY);
        snippet.lines.add(ContactsContract.CommonDataKinds.Email.ADDRESS);
        snippet.title = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY;
        // 10 is LoaderFragment.LoaderId.LOAD_CONTACTS.
        startQuery(10, new CursorQuery(snippet));
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(parent);
    }

    @Override
    public Contact readEntity(Cursor cursor) {
        // Builds the Contact from the row the cursor is positioned on; it does not move the
        // cursor.
        return new Contact(cursor);
    }

    /** Contact rows have neither uuid nor update date: a row is its id and its address. */
    @Override
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return new CursorDiffCallback(oldCursor, newCursor) {
            @Override
            public RowSnapshot toSnapshot(Cursor cursor) {
                // The snapshot pairs the row's id with its address, so an edited address gives a
                // different snapshot for the same id.
                return new RowSnapshot(BaseEntity.getString(cursor, ContactsContract.CommonDataKinds.Email._ID),
                        String.valueOf(BaseEntity.getString(cursor, ContactsContract.CommonDataKinds.Email.ADDRESS)));
            }
        };
    }

    @Override
    public void onItemClick(EntityViewHolder<Contact> holder) {
        // setResult has to come before finish for the caller to receive RESULT_OK and the "email"
        // extra with the tapped contact's address.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("email", holder.entity.email));
        activity.finish();
    }

    /** One e-mail address of a device contact. */
    public static class Contact extends BaseEntity {
        public final String name;
        public final String email;

        public Contact(Cursor cursor) {
            // The e-mail row's _ID becomes the entity's identifier; name and address are read from
            // the same row.
            super(getString(cursor, ContactsContract.CommonDataKinds.Email._ID));
            name = getString(cursor, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY);
            email = getString(cursor, ContactsContract.CommonDataKinds.Email.ADDRESS);
        }

        @Override
        public Uri getUri() {
            return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        }
    }

    public static class ContactViewHolder extends EntityViewHolder<Contact> {
        public final TextView name;
        public final TextView email;

        public ContactViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row view itself; the parent
            // is passed only for its layout parameters.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false));
            name = itemView.findViewById(R.id.contact_item_name);
            email = itemView.findViewById(R.id.contact_item_email);
        }

        @Override
        public void setEntity(Contact contact) {
            // The base call comes first; onItemClick later reads holder.entity to get the address.
            super.setEntity(contact);
            name.setText(contact.name);
            email.setText(contact.email);
        }
    }
}
