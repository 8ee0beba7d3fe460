/*
 * Downloads a zipped asset bundle, replaces the local asset directory with its contents, and keeps
 * one asset version row in step with the server's version string. syncAssets fetches the online
 * version and decides whether an install is needed: the bundle's sync_force flag is set, there is
 * no active row, or the stored version differs. It then calls installAssets, which writes the zip,
 * empties the base directory, extracts each entry and deletes the zip. The version row is written
 * or updated only after installAssets returns true. The ASSETS cache state is set to PROGRESS at
 * the start and DONE at the end.
 */
package app.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.SyncTask;
import com.ixtadex.inspect4all.common.service.synchronize.SyncType;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.joda.time.DateTime;

import app.api.Api;
import app.api.MobileAssetsCoroutine;
import app.api.MobileAssetsTimeCoroutine;
import app.cache.FileDao;
import syncstate.CacheManager;
import sync.SyncEvent;
import sync.SyncState;
import app.mapping.ItemMapper;
import app.model.AssetVersion;
import app.storage.AssetStorage;
import storage.FileStorage;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import lombok.SneakyThrows;

/**
 * Synchronizes the assets.
 */
public class AssetsSyncTask extends SyncTask {

    public AssetsSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * Blocks the calling thread on the download coroutine, and SneakyThrows lets checked
     * exceptions from runBlocking escape undeclared. On a write or extraction failure it posts a
     * server error and returns false. The directory is cleared only after a successful write, so a
     * failed write leaves the old asset files in place.
     */
    @SneakyThrows
    public final boolean installAssets() throws InvalidAccountException, InvalidTokenException {
        Api api = new Api(context);
        // The whole archive is held in memory as one byte array before anything touches disk.
        byte[] zip = (byte[]) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE,
                new MobileAssetsCoroutine(api, null)
        );

        // save the file
        FileStorage storage = new AssetStorage(context);
        File file = storage.resolve("assets.zip");
        // Returning here, before the clear below, is what keeps the previous assets usable when
        // the write fails.
        if (!storage.write(file, zip)) {
            Log.e("SyncAssets", "Unable to upgrade assets: could not write " + file.getPath() + ". Saving old assets.");
            CacheManager.postError(context.getString(R.string.error_server));
            return false;
        }
        // clear asset folder
        if (storage.baseDir.isDirectory()) {
            // Old assets are removed before extraction so files dropped from the new bundle do not
            // remain; the listener is passed through to clearDirectory.
            storage.clearDirectory(storage.baseDir, ItemMapper.STORAGE_LISTENER);
        }
        // unzip into local storage
        boolean unzipped;
        try {
            // Try-with-resources closes the zip stream on every path, including the
            // SecurityException thrown below.
            try (ZipInputStream stream = new ZipInputStream(new FileInputStream(file))) {
                ZipEntry entry;
                while ((entry = stream.getNextEntry()) != null) {
                    // Each entry name is resolved against the storage. A name such as ../x
                    // resolves outside baseDir, so its canonical path fails the prefix test and
                    // the whole extraction is abandoned.
                    File target = storage.resolve(entry.getName());
                    // reject entries that would be written outside the base directory
                    if (!target.getCanonicalPath().startsWith(storage.baseDir.getCanonicalPath())) {
                        throw new SecurityException();
                    }
                    // Directory entries only create the folder; no data is copied for them.
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // mkdirs returns false when the parent already exists, so this log marks only
                    // newly created folders.
                    if (target.getParentFile().mkdirs()) {
                        Log.d("Storage", "Created file structure for " + target.getName());
                    }
                    // Files already present are not recreated here; opening the FileOutputStream
                    // below truncates them.
                    if (!target.exists() && target.createNewFile()) {
                        Log.d("Storage", "Created file " + target.getName());
                    }
                    FileOutputStream out = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];
                    int read;
                    // ZipInputStream.read returns data of the current entry only and -1 at its
                    // end, so each pass of this loop copies exactly one entry in 1 KB chunks.
                    while ((read = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                }
            }
            // Reached only after every entry has been processed; any caught exception leaves the
            // flag false.
            unzipped = true;
        } catch (FileNotFoundException e) {
            Log.e("Storage", "Unable to open file stream", e);
            unzipped = false;
        } catch (IOException e) {
            Log.e("Storage", "Unable to write to file stream", e);
            unzipped = false;
        } catch (SecurityException e) {
            Log.e("Storage", "Destination directory does not match the base directory", e);
            unzipped = false;
        }
        // The base directory was already cleared before extraction, so after a failure it can hold
        // part of the new bundle.
        if (!unzipped) {
            Log.e("SyncAssets", "Unable to upgrade assets: could not unzip " + file.getPath() + ".");
            CacheManager.postError(context.getString(R.string.error_server));
            return false;
        }
        // delete file
        storage.delete(file);
        return true;
    }

    /**
     * Retrieve the assets from the network, but checks if the version of the assets is changed.
     */
    public void syncAssets() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException {
        CacheManager.setState(SyncEvent.SyncThreadType.ASSETS, SyncState.PROGRESS);

        Api api = new Api(context);

        // The version endpoint's data is cast to a string and later compared as-is with the stored
        // version; getResponseData is inherited from SyncTask.
        ApiV1Response req = (ApiV1Response) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, new MobileAssetsTimeCoroutine(api, null)
        );
        String onlineVersion = (String) getResponseData(req);

        // Taken before any install, so syncTime records the start of this sync rather than the end
        // of extraction.
        DateTime update = DateTime.now();

        FileDao dao = new FileDao(context, 0);

        Bundle extras = this.bundle;
        // A missing bundle counts as not forced.
        boolean forced = (extras != null && extras.getBoolean("sync_force"));

        if (forced) {
            // Forced mode deletes every version row first (null selection). If the install then
            // fails, no row remains, and the next unforced sync sees an empty list and installs
            // again.
            dao.deleteRows(dao.getContentUri(), null, null);
            if (installAssets())
                dao.insert(new AssetVersion(onlineVersion));
        } else {
            // Only the first active row is compared, in whatever order findActive returns.
            ArrayList<AssetVersion> list = dao.findActive();
            if (list.isEmpty()) {
                if (installAssets())
                    dao.insert(new AssetVersion(onlineVersion));
            } else {
                // There is a version available, compare it with the online one
                AssetVersion dbItem = list.get(0);
                // Versions are compared as exact strings, so any difference, including an older
                // online version, triggers an install.
                if (!onlineVersion.equals(dbItem.version)) {
                    if (installAssets()) {
                        // The row is changed in place only on success; on failure the old version
                        // stays and the next sync compares and retries.
                        dbItem.syncTime = update;
                        dbItem.version = onlineVersion;
                        dao.updateRow(dbItem);
                    }
                }
            }
        }
        CacheManager.setState(SyncEvent.SyncThreadType.ASSETS, SyncState.DONE);
    }
}
