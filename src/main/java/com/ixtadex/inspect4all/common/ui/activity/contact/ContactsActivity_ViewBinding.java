/*
 * Fills ContactsActivity's two view fields from a source view. The unbind method is empty, so the
 * fields keep their views afterward.
 */
package com.ixtadex.inspect4all.common.ui.activity.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;

public class ContactsActivity_ViewBinding implements Unbinder {
    public ContactsActivity_ViewBinding( ContactsActivity target, View source ) {
        // findRequiredView throws when the id is absent and castView throws when the view has
        // another type. The quoted field name only labels the error.
        target.contacts = Utils.castView( Utils.findRequiredView( source, R.id.contacts_list, "field 'contacts'" ), R.id.contacts_list, "field 'contacts'", RecyclerView.class );
        target.addContactsButton = Utils.castView( Utils.findRequiredView( source, R.id.contacts_add, "field 'addContactsButton'" ), R.id.contacts_add, "field 'addContactsButton'", FloatingActionButton.class );
    }

    @Override
    public void unbind() {
    }
}
