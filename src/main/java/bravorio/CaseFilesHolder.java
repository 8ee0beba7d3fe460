package bravorio;

import app.cache.ItemCache;
import app.cache.RelationCache;
import collection.EntityList;
import entity.CaseEntity;
import entity.CaseNote;
import model.AttachedImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one case while its screen is open. storedImages holds the images stored for the case
 * (the file relations of type CASE and their file rows), shownImages the images the case has on
 * the screen: images are added to and removed from shownImages, and saving compares the two
 * lists (see CaseDetailViewModel.save).
 */
public class CaseFilesHolder {

    public final RelationCache fileCache;
    public final ItemCache imageCache;
    public final CaseEntity caseEntity;
    public final ArrayList<AttachedImage> storedImages = new ArrayList<>();
    public final ArrayList<AttachedImage> shownImages = new ArrayList<>();

    public CaseFilesHolder(RelationCache fileCache, ItemCache imageCache, CaseEntity caseEntity) {
        this.fileCache = fileCache;
        this.imageCache = imageCache;
        this.caseEntity = caseEntity;
    }

    /** The images stored for the case; relations whose file row is missing are left out. */
    public EntityList<AttachedImage> readStoredImages() {
        EntityList<AttachedImage> images = new EntityList<>();
        for (CaseNote relation : fileCache.findCases(caseEntity.id)) {
            AttachedImage image = (AttachedImage) imageCache.findByIdentifier(relation.fileId);
            if (image != null && !image.deleted) {
                images.add(image);
            }
        }
        return images;
    }

    /** A screen opened afresh shows the stored images. */
    public void loadDefaults() {
        EntityList<AttachedImage> stored = readStoredImages();
        synchronized (this) {
            storedImages.clear();
            storedImages.addAll(stored);
            shownImages.clear();
            shownImages.addAll(stored);
        }
    }

    /** A recreated screen shows the images it had saved; the stored ones stay the originals. */
    public void restoreAttachedImages(List<AttachedImage> images) {
        EntityList<AttachedImage> stored = readStoredImages();
        synchronized (this) {
            storedImages.clear();
            storedImages.addAll(stored);
            shownImages.clear();
            shownImages.addAll(images);
        }
    }

    /**
     * After a case sync: images the sync related to the case join both lists; the screen's own
     * additions and removals stay.
     */
    public void syncCases() {
        EntityList<AttachedImage> stored = readStoredImages();
        synchronized (this) {
            for (AttachedImage image : stored) {
                if (!storedImages.contains(image)) {
                    storedImages.add(image);
                    shownImages.add(image);
                }
            }
        }
    }

    /**
     * After a file sync: the stored rows of the images shown are read again, so downloaded images
     * carry their extension.
     */
    public void syncFiles() {
        EntityList<AttachedImage> stored = readStoredImages();
        synchronized (this) {
            for (AttachedImage image : stored) {
                int index = shownImages.indexOf(image);
                if (index >= 0) {
                    shownImages.set(index, image);
                }
                index = storedImages.indexOf(image);
                if (index >= 0) {
                    storedImages.set(index, image);
                }
            }
        }
    }

    /** Stores the image's row; a new image waits for its upload (status 1). */
    public void persistFile(AttachedImage file) {
        imageCache.insert(file);
    }

    /** Relates the image to the case; the relation is sent by the next file sync. */
    public void linkFile(AttachedImage file) {
        fileCache.insert(new CaseNote(file.id, caseEntity.id, CaseNote.CaseNoteType.CASE, "Image", false));
    }
}
