/*
 * Shows one template, picked through the host's TemplateRepository by the category and template
 * indexes in its arguments, and drives its add and preview actions. On view creation it starts a
 * download of the template picture when online, sets the description, and styles the add and
 * preview buttons. It also looks up an existing local draft by the template's formUuid. Tapping
 * add opens that draft through the host's TemplateDraftListener or, when online with no draft yet,
 * starts SynchronizeTemplateTask while the button spins. Preview downloads the example PDF. Async
 * results go to ExpandedFormClickHandler and DocumentResultCallback instances built around this
 * fragment.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.async.task.DownloadFileTask;
import app.async.task.SynchronizeTemplateTask;
import app.cache.VariantDao;
import app.observer.MediaStoreObserver;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import document.DocumentResultCallback;

import entity.FormEntity;

import formtemplate.ExpandedFormClickHandler;
import formtemplate.TemplateRepository;

import model.Template;

public class TemplateDetailFragment extends ThemedFragment implements Animation.AnimationListener {
    public interface TemplateDraftListener {
        void openDraft(String uuid);
    }

    public static final int DEFAULT_POSITION = 0;

    @BindView(R.id.template_preview_image) public ImageView image;
    @BindView(R.id.template_description) public TextView description;
    @BindView(R.id.template_add) public FloatingActionButton add;
    @BindView(R.id.template_add_label) public TextView addLabel;
    @BindView(R.id.template_preview) public Button preview;

    /**
     * Set in onViewCreated; getTitle and both click handlers need it.
     */
    public Template template;
    public TemplateDraftListener listener;
    public TemplateRepository templateRepository;
    /**
     * Non-null once a local form matching template.formUuid exists. It decides whether add opens
     * that draft or starts a sync.
     */
    public FormEntity draft;
    public MediaStoreObserver contentObserver;

    public TemplateDetailFragment(){
        // The observer exists from construction on and is unregistered from the content resolver
        // in onDestroy.
        this.contentObserver = new MediaStoreObserver(  new ExpandedFormClickHandler(this, 0) );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These keys are written by TemplateActivity.onTemplateSelected. A missing key reads as 0,
        // and missing arguments throw NullPointerException.
        int categoryIndex = getArguments().getInt("template_category");
        int templateIndex = getArguments().getInt("template");


        template = templateRepository.getTemplate(categoryIndex, templateIndex);

        ColorPalette palette = ThemeManager.INSTANCE.colors;

        // The picture is fetched only with a context and a connection. When offline, a long
        // snackbar reports it and nothing else is attempted here.
        if (template.pictureUuid != null) {
            if(this.getContext() != null) {
                Context context = this.getContext();
                NetworkState conn = new NetworkState(context);
                boolean isConnected = conn.isConnectedOrConnecting();
                if (!isConnected) {

                    View parentLayout = this.getView();
                    if (parentLayout != null) {
                        Snackbar.make(parentLayout, parentLayout.getResources().getText(R.string.error_no_connection), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    if (template != null && template.pictureUuid != null) {
                        // Downloads the picture as an IMAGE file, with an ExpandedFormClickHandler
                        // wrapping this fragment as the task's callback.
                        new DownloadFileTask(this.getContext(), template.pictureUuid, DownloadFileTask.FileType.IMAGE, new ExpandedFormClickHandler(this, 4)).execute();
                    }
                }
            }
        }

        description.setText(template.text);
        description.setTextColor(palette.bodyText);

        // configure add fab
        if (template.formUuid != null) {
            this.add.setImageResource(R.drawable.ic_checkmark_padding);
        }

        // Tints the button with the secondary color and uses the secondary variant for its ripple.
        this.add.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        this.add.setBackgroundTintList(ColorStateList.valueOf(palette.secondary));
        this.add.setRippleColor(palette.secondaryVariant);
        // The current icon drawable is wrapped, filtered white and installed as the button's
        // background.
        Drawable addDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(this.add.getDrawable());
        addDrawable.setColorFilter(palette.white, PorterDuff.Mode.SRC_ATOP);
        this.add.setBackground(addDrawable);

        // configure preview button

        if(this.template.exampleUuid == null){
            this.preview.setVisibility(View.GONE);
        }

        this.preview.setTextColor(palette.white);
        this.preview.setBackgroundColor(palette.secondary);
        // Without a formUuid, draft keeps its previous value, which is null on a fresh fragment.
        if(this.template.formUuid != null) {
            draft = (FormEntity) new VariantDao(this.getContext(), 2).findByIdentifier(this.template.formUuid);
        }
        // Sets the icon and label for both cases, replacing any image set above.
        this.updateAddState(draft != null);
    }

    @OnClick(R.id.template_add)
    public void addTemplate() {

        if (this.draft != null) {
            listener.openDraft(this.template.formUuid);
            return;
        }

        // While an animation is still attached to the button (set below and cleared in
        // updateAddState), taps are ignored, so a second sync cannot start during the rotation.
        if (this.add.getAnimation() != null) return;

        Context context = this.getContext();
        NetworkState conn = new NetworkState(context);
        boolean isConnected = conn.isConnected();
        if (!isConnected){
            this.add.startAnimation(AnimationUtils.loadAnimation(this.getContext(),R.anim.jump));
            Toast.makeText(this.getContext(), R.string.error_no_connection, Toast.LENGTH_LONG).show();
        }else {
            this.add.setImageResource(R.drawable.ic_synchronize);
            this.addLabel.setText(R.string.view_template_adding);
            this.add.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate));

            // requireContext throws if the fragment is no longer attached at this point.
            new SynchronizeTemplateTask(this.requireContext(), this.template, new DocumentResultCallback(this)).execute();
        }
    }

    @Override
    public String getTitle() {
        return this.template.name;
    }

    /**
     * Stops any animation on the add button. It then shows the edit icon with the open label when
     * a draft exists, or the plus icon with the add label otherwise.
     */
    public final void updateAddState(boolean addedPreviously) {
        if (addedPreviously) {
            this.add.clearAnimation();
            this.add.setImageResource(R.drawable.ic_edit);
            this.addLabel.setText(R.string.view_template_open);

            // validates the tutorial prompt arguments
            this.getContext();
            this.getActivity();
            FloatingActionButton target = this.add;
            String title = getString(R.string.tutorial_template_collection_edit_title);
            getString(R.string.tutorial_template_collection_edit_subtitle);
            // Throws IllegalArgumentException if the title string or the add button is null. Apart
            // from these checks, this branch changes only the icon and label.
            if (title == null) {
                throw new IllegalArgumentException("Cannot pass null title");
            }
            if (target == null) {
                throw new IllegalArgumentException("Given null view to target");
            }
            ThemeManager themeManager = ThemeManager.INSTANCE;

        } else {
            this.add.clearAnimation();
            this.add.setImageResource(R.drawable.ic_plus);
            this.addLabel.setText(R.string.view_template_add);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.draft != null) return;

        // validates the tutorial prompt arguments
        this.getContext();
        this.getActivity();
        FloatingActionButton target = this.add;
        String title = getString(R.string.tutorial_template_collection_title);
        getString(R.string.tutorial_template_collection_subtitle);
        if (title == null) {
            throw new IllegalArgumentException("Cannot pass null title");
        }
        if (target == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        ThemeManager themeManager = ThemeManager.INSTANCE;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @OnClick(R.id.template_preview)
    public void openPreview() {


        if(this.getContext() == null) return;
        if(this.getContext() != null) {
            Context context = this.getContext();
            NetworkState conn = new NetworkState(context);
            boolean isConnected = conn.isConnectedOrConnecting();
            if (!isConnected) {

                View parentLayout = this.getView();
                if (parentLayout != null) {
                    Snackbar.make(parentLayout, R.string.error_no_connection, Snackbar.LENGTH_LONG).show();
                }
            } else {
                if (template != null && template.exampleUuid != null) {
                    new DownloadFileTask(this.getContext(), template.exampleUuid, DownloadFileTask.FileType.PDF, new ExpandedFormClickHandler(this, 2)).execute();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof TemplateDraftListener)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + TemplateDraftListener.class.getSimpleName());
        }

        if (!(context instanceof TemplateRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + TemplateRepository.class.getSimpleName());
        }

        listener = (TemplateDraftListener) context;
        templateRepository = (TemplateRepository) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate layout
        View view = inflater.inflate(R.layout.template_fragment, container, false);
        ButterKnife.bind(this, view);

        // Names the root view "body" for shared-element transitions.
        view.setTransitionName("body");

        return view;
    }

    @Override
    public Animation onCreateAnimation (int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(this.getContext(), nextAnim);
        } else {
            animation = null;
        }

        if (animation != null) {
            animation.setAnimationListener(this);
        }

        return animation;
    }

    @Override
    public void onDestroy() {
        this.getContext().getContentResolver().unregisterContentObserver(this.contentObserver);
        super.onDestroy();
    }
}
