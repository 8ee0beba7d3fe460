/*
 * Reads and writes one of three tables, chosen once at construction. For form versions it also
 * keeps each version's edit and final files in an AssetLoader. Inserts and updates normalize file
 * paths before the row write, and deletes remove files before the row. This way storage and rows
 * change within the same call.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.ContentRepository;
import collection.EntityList;
import contract.OrganizationContract;
import contract.FormTable;
import contract.FormVersionTable;
import entity.BaseEntity;
import model.DocumentCursor;
import app.model.AssetVersion;
import entity.FormVersion;
import storage.AssetLoader;
import storage.FileStorage;

import java.util.Collection;
import java.util.List;

/**
 * mode picks the table and row type: 0 assets, 1 form versions, anything else documents. File
 * handling runs only in mode 1.
 */
public class FileDao extends ContentRepository {
	
	/**
	 * Set once in the constructor and read by every switch below, so one instance never mixes
	 * tables.
	 */
	public final int mode;
	
	public FileDao(Context context, int curd) {
		super(context);
		mode = curd;
	}

	@Override
	public int updateAll(EntityList current) {
		switch(mode) {
			case 1:
				// normalizePathsList casts each element to FormVersion, so in mode 1 a list
				// holding other types throws ClassCastException.
				normalizePathsList(current);
				return super.updateAll(current);
			default:
				return super.updateAll(current);
		}
	}
	
	public void normalizePaths(FormVersion e) {
		FileStorage storageUtil = new AssetLoader(context);

		// A path that already starts with the id is left alone. Otherwise rename is called with id
		// + ".edit" and the old path, and the path becomes the bare id. For example, id "v1" with
		// editPath "tmp" calls rename("v1.edit", "tmp") and sets editPath to "v1".
		if(e.editPath != null && !e.editPath.startsWith(e.id)) {
			storageUtil.rename(
				e.id + ".edit",
				e.editPath
			);
			e.editPath = e.id;
		}

		if(e.finalPath != null && !e.finalPath.startsWith(e.id)) {
			storageUtil.rename(
				e.id + ".final",
				e.finalPath
			);
			e.finalPath = e.id;
		}
	}

	public void normalizePathsList(List<FormVersion> current) {
		// A null or empty list returns at once, without building storage.
		if(current == null || current.isEmpty()) return;

		for(FormVersion e : current) {
			normalizePaths(e);
		}
	}

	public DocumentCursor getCurrent() {
		// The cast succeeds only for DocumentCursor rows, which mapCursor builds in modes other
		// than 0 and 1. Any other row type throws ClassCastException.
		return ((DocumentCursor) findFirstActive());
	}

	public boolean hasEditFile(FormVersion version) {
		FileStorage storageUtil = new AssetLoader(context);
		// Checks for the file named by the id, not by the stored editPath.
		return storageUtil.exists(version.id + ".edit");
	}

	public boolean hasFinalFile(FormVersion version) {
		FileStorage storageUtil = new AssetLoader(context);
		return storageUtil.exists(version.id + ".final");
	}

	public void deleteFiles(FormVersion version) {
		FileStorage storageUtil = new AssetLoader(context);

		// Existence is checked by id, but the delete uses editPath plus ".edit". The two name the
		// same file once normalizePaths has set editPath to the id. The path is cleared only when
		// the file existed.
		if(version.editPath != null && hasEditFile(version)) {
			storageUtil.delete(version.editPath + ".edit");
			version.editPath = null;
		}

		if(version.finalPath != null && hasFinalFile(version)) {
			storageUtil.delete(version.finalPath + ".final");
			version.finalPath = null;
		}
	}
	
	public void deleteAllFiles(Collection<FormVersion> entities) {
		if(entities == null || entities.isEmpty()) return;

		for(FormVersion e : entities) {
			deleteFiles(e);
		}
	}

	/* Mutators */
    @Override
	public BaseEntity mapCursor(Cursor cursor) {
		// Example: mode 2 maps rows to DocumentCursor, and getContentUri then points at
		// OrganizationContract.
		switch (mode) {
			case 0:
				return new AssetVersion(cursor);
			case 1:
				return new FormVersion(cursor);
			default:
				return new DocumentCursor(cursor);
		}
	}
	
	@Override
	public Uri getContentUri() {
		switch (mode) {
			case 0:
				return FormTable.CONTENT_URI;
			case 1:
				return FormVersionTable.CONTENT_URI;
			default:
				return OrganizationContract.CONTENT_URI;
		}
	}

	@Override
	public int insertAll(EntityList current) {
		switch(mode) {
			case 1:
				normalizePathsList(current);
				return super.insertAll(current);
			default:
				return super.insertAll(current);
		}
	}
	
	@Override
	public int deleteEntity(BaseEntity entity) {
		switch(mode) {
			case 1:
				// A non-FormVersion entity throws ClassCastException in mode 1.
				FormVersion cast = ((FormVersion) entity);
				deleteFiles(cast);
				return super.deleteEntity(cast);
			default:
				return super.deleteEntity(entity);
		}
	}
	
	@Override
	public int deleteEntities(Collection entities) {
		switch(mode) {
			case 1:
				deleteAllFiles((Collection<FormVersion>) entities);
				return super.deleteEntities(entities);
			default:
				return super.deleteEntities(entities);
		}
	}

}
