/*
 * Pushes local case-file changes to the server and then downloads pending images. In order it
 * removes remotely each locally deleted attachment of the first type and drops its row once the
 * call succeeds. It then uploads each active attachment through the endpoint chosen by its type
 * ordinal. Finally it downloads the image rows the query selects by status and deleted columns,
 * stores the bytes under the case note's file id with an extension taken from the
 * Content-Disposition header, and marks them status 3. The files thread state goes to progress at
 * the start and to done at the end, with progress reset to -1.
 */
package app.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.Api;
import app.api.DeleteCaseFileCoroutine;
import app.api.GetFileCall;
import app.api.SaveCaseFileCoroutine;
import app.api.SaveCaseNoteFileCoroutine;
import app.cache.ItemCache;
import app.cache.QueryHelper;
import app.cache.RelationCache;
import app.cache.SelectBuilder;
import model.AttachedImage;
import entity.CaseNote;
import okhttp3.ResponseBody;
import kotlinx.coroutines.BuildersKt;
import app.mapping.ModelMapper;
import app.provider.FileUris;
import app.store.ContentRepository;
import retrofit2.Response;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import storage.CloudStorage;
import kotlin.jvm.internal.Intrinsics;

public class FilesSyncTask extends SyncTask {

    public FilesSyncTask(Context context, SyncType syncType, Bundle bundle) {
        super(context, syncType);

        // The bundle is kept on the base class field.
        this.bundle = bundle;
    }

    @Override
    public void sync() throws ResponseValidationException, IOException, InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.FILES, SyncState.PROGRESS);

        CloudStorage cloudStorage = new CloudStorage(context);

        Api api = new Api(context);

        // delete files that were removed locally
        ArrayList list = new RelationCache(context).findDeleted();
        Api deleteApi = new Api(context);
        ContentRepository<CaseNote> deleteDao = new RelationCache(context);
        Iterator<CaseNote> iterator = list.iterator();
        while (iterator.hasNext()) {
            CaseNote attachment = iterator.next();
            // Only attachments with ordinal 0 are deleted remotely; others are skipped and their
            // rows stay.
            if (attachment.type.ordinal() != 0)
                continue;

            String id2 = attachment.id;

            Intrinsics.checkNotNullParameter(id2, "id");
            // The row is removed only on a successful response; a failed delete leaves it in the
            // deleted set for a later run.
            if (((Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new DeleteCaseFileCoroutine(deleteApi, id2, null))).isSuccessful()) {
                deleteDao.deleteById(attachment.id);
            }
        }

        // upload outgoing files
        ContentRepository<CaseNote> fileDao = new RelationCache(context);
        List<CaseNote> files = fileDao.findActive().filter(ModelMapper.FORM_TO_ENTITY);
        Iterator<CaseNote> iterator2 = files.iterator();
        while (iterator2.hasNext()) {
            CaseNote attachment2 = iterator2.next();
            // Ordinal 0 uploads through SaveCaseFileCoroutine, ordinal 1 through
            // SaveCaseNoteFileCoroutine, and any other type is only logged and skipped.
            int ordinal = attachment2.type.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    String fileId = attachment2.id;
                    String fileCaseId = attachment2.caseId;
                    // The file name comes from the image row referenced by the attachment's fileId
                    // and is resolved to a local file in cloud storage.
                    String fileName = ((AttachedImage) new ItemCache(context).findByIdentifier(attachment2.fileId)).getFileName();
                    File file = cloudStorage.resolve(fileName);
                    Intrinsics.checkNotNullParameter(fileId, "id");
                    Intrinsics.checkNotNullParameter(fileCaseId, "caseId");
                    Response dto = (Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new SaveCaseNoteFileCoroutine(file, fileName, api, fileId, fileCaseId, null));
                    if (dto.isSuccessful()) {
                        // The flag is set and saved only after a successful upload; a failed one
                        // leaves the row as it was.
                        attachment2.downloaded = true;
                        fileDao.updateRow(attachment2);
                    }
                } else {
                    Log.e("SyncFiles", new StringBuilder("Unkown source ").append(attachment2.type).toString());
                }
            } else {
                String fileId = attachment2.id;
                String fileCaseId = attachment2.caseId;
                String fileName = ((AttachedImage) new ItemCache(context).findByIdentifier(attachment2.fileId)).getFileName();
                File file = cloudStorage.resolve(fileName);
                Intrinsics.checkNotNullParameter(fileId, "id");
                Intrinsics.checkNotNullParameter(fileCaseId, "caseId");
                Response dto = (Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new SaveCaseFileCoroutine(file, fileName, api, fileId, fileCaseId, null));
                if (dto.isSuccessful()) {
                    attachment2.downloaded = true;
                    fileDao.updateRow(attachment2);
                }
            }
        }

        // Synchronize images
        ItemCache cache = new ItemCache(context);
        RelationCache relationCache = new RelationCache(context);
        ArrayList<AttachedImage> imagesList = cache.readAll(cache.query(QueryHelper.buildQuery(SelectBuilder.buildSelect(21), FileUris.CONTENT_URI, "status", "2", "deleted")
                .equalTo("0")
                .build()));
        Iterator<AttachedImage> iterator3 = imagesList.iterator();
        int count = 1;
        while (iterator3.hasNext()) {
            AttachedImage image = iterator3.next();
            // With 5 images this reports 20, 40, 60, 80 and 100; an empty list skips the loop, so
            // no division by zero occurs.
            CacheManager.setProgress((100 * count++) / imagesList.size());
            CaseNote caseNote = relationCache.findByFileId(image.id);
            // Images without a related case note are skipped and keep their status.
            if (caseNote != null) {
                String fileId = image.id;
                String sourceId = caseNote.caseId;
                CaseNote.CaseNoteType sourceType = caseNote.type;
                Intrinsics.checkNotNullParameter(fileId, "id");
                Intrinsics.checkNotNullParameter(sourceId, "sourceId");
                Intrinsics.checkNotNullParameter(sourceType, "sourceType");
                ScaleType scaleType = ScaleType.MAX;
                // The image is requested with MAX scaling within a 2000 by 2000 box, using the
                // case note's case id and type as its source.
                Response dto2 = (Response) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new GetFileCall(api, fileId, sourceId, sourceType, scaleType, 2000, 2000, false, null));
                String contentType = dto2.raw().headers().get("Content-Disposition");
                ResponseBody body = (ResponseBody) dto2.body();
                if (contentType != null && body != null) {
                    // The extension is the 2 to 4 letters after the last dot at the end of the
                    // header, with an optional closing quote: filename="scan.jpeg" gives jpeg.
                    // Without a match, a header or a body, the image is left unchanged.
                    Matcher matcher = Pattern.compile(".*filename=.*\\.([a-zA-Z]{2,4})\"?$").matcher(contentType);
                    if (matcher.find()) {
                        String extension = matcher.group(1);
                        // The stored name pairs the case note's file id with the parsed extension,
                        // e.g. its id followed by .pdf.
                        File file2 = cloudStorage.resolve(String.format("%s.%s", caseNote.fileId, extension));
                        cloudStorage.write(file2, body.bytes());
                        if (extension == null)
                            throw new ResponseValidationException(1);

                        image.extension = extension;
                        // The extension and status 3 are saved only after the bytes are written.
                        image.status = 3;
                        cache.updateRow(image);
                    }
                }
            }
        }

        CacheManager.setProgress(-1);
        CacheManager.setState(SyncEvent.SyncThreadType.FILES, SyncState.DONE);
    }

    /**
     * Each constant carries its label, and the label, not the constant name, is what toApiValue
     * returns; only MAX is used in this file.
     */
    public enum ScaleType {
        PAD("Pad"),
        STRETCH("Stretch"),
        CROP("Crop"),
        MAX("Max"),
        MIN("Min"),
        BOX_PAD("BoxPad");

        public final String label;

        ScaleType(String label) {
            this.label = label;
        }

        /** The scale mode as the blob download names it. */
        public String toApiValue() {
            return label;
        }
    }
}
