/*
 * Renders one case note in a list row. setEntity fills in the author's name and initials from a
 * stored user record, the deadline, the text, up to three image previews, and a "+n" badge for the
 * rest. The image ids come from a relation cache keyed by the note id, and each image record comes
 * from an item cache before its bitmap is loaded through CloudStorage. A click on the preview
 * strip goes from imagePreviewCallback through the notes adapter to the child fragment's listener
 * as onDocumentChanged with this note.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.view.LayoutInflater;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import entity.BaseEntity;
import entity.CaseNoteEntity;
import model.AttachedImage;
import model.TokenResponse;

import storage.CloudStorage;

import app.db.migration.CallbackAdapter;

import notes.NoteAdapter;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.cache.ItemCache;
import app.cache.RelationCache;
import app.cache.VariantDao;
import app.mapping.ModelMapper;

import ui.cursor.EntityViewHolder;

public class CaseNoteViewHolder extends EntityViewHolder {
    @BindView(R.id.bottom_line) public View bottomLine;

    @BindView(R.id.initials) public TextView initials;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.date) public TextView date;

    @BindView(R.id.message) public TextView message;

    @BindView(R.id.preview1) public ImageView preview1;
    @BindView(R.id.preview2) public ImageView preview2;
    @BindView(R.id.preview3) public ImageView preview3;
    @BindView(R.id.preview_overlay) public TextView  previewOverlay;

    @BindView(R.id.image_preview) public LinearLayout imagePreviewContainer;

    /**
     * Null until assigned from outside; while it is null, preview clicks do nothing.
     */
    public ImagePreviewCallback imagePreviewCallback;

    /**
     * Created once per holder with the row's context and reused for every preview bitmap this row
     * loads.
     */
    public final CloudStorage imageLoader;

    public CaseNoteViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_detail_note_item, parent, false));

        ButterKnife.bind(this, itemView);

        imageLoader = new CloudStorage(getContext());
    }

    /**
     * The annotation carries no id; the view binding attaches the click to the image preview
     * container.
     */
    @OnClick public void onImagePreviewClick() {
        ImagePreviewCallback callback = imagePreviewCallback;
        if (callback != null) {
            // This cast needs setEntity to have been called with a CaseNoteEntity before the
            // click.
            CaseNoteEntity caseNoteEntity = (CaseNoteEntity) entity;

            // The callback leads through the notes adapter to the child fragment's listener.
            NoteAdapter.NoteListener adapterCallback =
                    ((NoteAdapter) ((CallbackAdapter) callback).target).noteListener;
            if (adapterCallback != null) {
                CaseNotesChildFragment.CaseNotesListener listener =
                        ((CaseNotesChildFragment) adapterCallback).listener;
                if (listener != null)
                    listener.onDocumentChanged(caseNoteEntity);
            }
        }
    }

    @Override public void setEntity(BaseEntity entity) {
        CaseNoteEntity caseNoteEntity = (CaseNoteEntity) entity;
        // Stored so that onImagePreviewClick can pass this note on.
        this.entity = caseNoteEntity;

        if (caseNoteEntity.authorId != null) {
            // The author is looked up by authorId; when no record is found, title and initials are
            // left as they were.
            VariantDao userDao = new VariantDao(getContext(), 1);
            TokenResponse user = (TokenResponse) userDao.findByIdentifier(caseNoteEntity.authorId);

            if (user != null) {
                title.setText(user.name);

                // Takes the first letter of each name and uppercases both; for example "anna" and
                // "berg" give "AB", an empty last name gives "A", and two empty names give "".
                initials.setText(String.format("%s%s",
                        !TextUtils.isEmpty(user.firstName) ? user.firstName.charAt(0) : "",
                        !TextUtils.isEmpty(user.lastName) ? user.lastName.charAt(0) : "").toUpperCase());
            }
        }

        if (caseNoteEntity.deadline != null) {
            DateTime deadline = caseNoteEntity.deadline;
            // The deadline is passed to the string resource twice: as a dd-MM-yyyy date and as a
            // short time in the default locale's format.
            date.setText(getContext().getString(
                    R.string.view_main_case_item_detail_deadline_datetime,
                    deadline.toString("dd-MM-yyyy"),
                    deadline.toString(DateTimeFormat.shortTime()))
            );
        } else {
            // Cleared so that a recycled row does not keep the previous note's deadline.
            date.setText("");
        }

        message.setText(caseNoteEntity.text);

        RelationCache attachedImagesCache = new RelationCache(getContext());
        // A note's images are related to the note's own id.
        List<String> fileIds = attachedImagesCache.findCaseNotes(caseNoteEntity.id).map(ModelMapper.NOTE_CLIENT_KEY);

        // Cleared because a recycled row keeps its old bitmaps and the loop below may fill fewer
        // than three views.
        preview1.setImageBitmap(null);
        preview2.setImageBitmap(null);
        preview3.setImageBitmap(null);

        // With 5 ids that all resolve, preview1 to preview3 are filled and the badge reads "+2";
        // if the second image is deleted, only preview1 is filled, but the container and badge
        // still count all 5 ids.
        for (int i = 0; i < fileIds.size(); i ++) {
            // Load up to 3 images into the preview views and stop at the first one that is
            // missing or deleted.
            if (i > 2)
                break;

            ItemCache attachedImageCache = new ItemCache(getContext());
            AttachedImage attachedImage = (AttachedImage) attachedImageCache.findByIdentifier(fileIds.get(i));

            if (attachedImage == null || attachedImage.deleted)
                break;

            // The bitmap is loaded synchronously on the calling thread by the image's file name.
            Bitmap bitmap = imageLoader.loadBitmap(attachedImage.getFileName());

            switch (i) {
                case 0:
                    preview1.setImageBitmap(bitmap);
                    break;

                case 1:
                    preview2.setImageBitmap(bitmap);
                    break;

                case 2:
                    preview3.setImageBitmap(bitmap);
                    break;
            }
        }

        // Visibility depends on the number of ids, not on how many bitmaps were actually loaded.
        if (fileIds.size() > 0) {
            imagePreviewContainer.setVisibility(View.VISIBLE);

            if (fileIds.size() > 3) {
                previewOverlay.setVisibility(View.VISIBLE);

                // For example, 4 ids give "+1"; the default locale sets the digits.
                previewOverlay.setText(
                        String.format(Locale.getDefault(), "+%d", fileIds.size() - 3));
            } else {
                previewOverlay.setVisibility(View.GONE);
            }
        } else {
            imagePreviewContainer.setVisibility(View.GONE);
        }
    }

    /** Receiver of clicks on a note's image preview. */
    public interface ImagePreviewCallback {
    }
}
