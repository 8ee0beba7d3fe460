/*
 * Connects the navigation drawer fragment to its layout. For each drawer entry it finds the view
 * by id under the source view, casts it into the matching field of the target, and attaches a
 * click listener that calls the target's handler. Every entry is a NavigationItem except
 * synchronize, which is a SynchronizationItem. The profile entry is looked up twice: once to fill
 * its field and once to attach its handler.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * The target is final because each anonymous listener captures it, so every handler calls back
   * into this same fragment instance.
   */
  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    // One local is reused for every lookup, and each assignment replaces the previous view. Each
    // listener must therefore be attached right after its own lookup, before the next
    // reassignment.
    View view;
    // findRequiredView throws IllegalStateException, naming this description, when the id is
    // missing from source. A layout without the forms entry therefore fails at bind time rather
    // than later with a null field.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_forms, "field 'forms' and method 'selectForms'");
    // castView throws if the found view is not a NavigationItem; the same object stays in view so
    // the listener below is attached to it.
    target.forms = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_forms, "field 'forms'", NavigationItem.class);
    // The debouncing listener drops further clicks on debounced views until its re-enable step
    // runs on the main thread, so a rapid double tap calls selectForms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectForms();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_drafts, "field 'drafts' and method 'selectDrafts'");
    target.drafts = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_drafts, "field 'drafts'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectDrafts();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_documents, "field 'documents' and method 'selectDocuments'");
    target.documents = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_documents, "field 'documents'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectDocuments();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_demo, "field 'demo' and method 'openDemoView'");
    target.demo = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_demo, "field 'demo'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.openDemoView();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_tasks, "field 'tasks' and method 'selectTasks'");
    target.tasks = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_tasks, "field 'tasks'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectTasks();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_notifications, "field 'notifications' and method 'selectNotifications'");
    target.notifications = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_notifications, "field 'notifications'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectNotifications();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_cases, "field 'cases' and method 'selectCases'");
    target.cases = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_cases, "field 'cases'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectCases();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_upgrade, "field 'upgrade' and method 'openUpgradeView'");
    target.upgrade = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_upgrade, "field 'upgrade'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.openUpgradeView();
      }
    });
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_register, "field 'register' and method 'openRegisterView'");
    target.register = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_register, "field 'register'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.openRegisterView();
      }
    });
    // The profile entry gets no listener here; its click handler is attached by the second lookup
    // at the end of the constructor.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_profile, "field 'profile'");
    target.profile = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_profile, "field 'profile'", NavigationItem.class);
    // Synchronize is cast to SynchronizationItem, so the layout must declare that view type for
    // this id.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_synchronize, "field 'synchronize' and method 'selectSync'");
    target.synchronize = Utils.castView(view, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_synchronize, "field 'synchronize'", SynchronizationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectSync();
      }
    });
    // This is the second lookup of the profile id, made only to attach selectUser; it finds the
    // same view already stored in target.profile.
    view = Utils.findRequiredView(source, com.ixtadex.incontrol.klepierre.R.id.main_drawer_toolbar_drawer_profile, "method 'selectUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View v) {
        target.selectUser();
      }
    });
  }

  @Override()
  public void unbind() {
  }
}
