/*
 * Screen that lists contacts in a vertical RecyclerView with themed dividers between rows and
 * holds an add button. Both views are bound from the contact_activity layout.
 */
package com.ixtadex.inspect4all.common.ui.activity.contact;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixtadex.incontrol.klepierre.R;

import adapters.ContactsAdapter;
import app.ui.callback.BaseActivity;
import ui.cursor.HorizontalDividerDecoration;

public class ContactsActivity extends BaseActivity {
    @BindView( R.id.contacts_list )
    public RecyclerView contacts;

    @BindView( R.id.contacts_add )
    public FloatingActionButton addContactsButton;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.contact_activity );

        // Binding must come after setContentView because views are looked up in the decor view,
        // and before that call contacts_list does not exist yet.
        ButterKnife.bind( this, getWindow().getDecorView() );

        // The adapter gets this activity and the loader manager returned by getLoaderManager.
        ContactsAdapter adapter = new ContactsAdapter( this, getLoaderManager() );

        contacts.setAdapter( adapter );
        // Vertical and not reversed, so the first adapter item sits at the top.
        contacts.setLayoutManager( new LinearLayoutManager( this, RecyclerView.VERTICAL, false ) );
        // The divider colour is read from the borderColor resource so it matches the other
        // borders.
        contacts.addItemDecoration( new HorizontalDividerDecoration( this, DividerItemDecoration.VERTICAL, ContextCompat.getColor( this, R.color.borderColor ) ) );
    }
}
