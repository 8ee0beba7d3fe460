package com.ixtadex.inspect4all.common.service.synchronize;

import android.content.Context;
import android.os.Bundle;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

import syncstate.CacheManager;

/**
 * Base of the sync tasks: the context, the sync type and the extras of the sync request, and the
 * check of v1 answers.
 */
public class SyncTask {

    public final Context context;
    public final SyncType type;
    /** The extras of the sync request, set by the adapter. */
    public Bundle bundle;

    public SyncTask(Context context, SyncType type) {
        this.context = context;
        this.type = type;
    }

    /**
     * The work of the task; tasks that run under another name leave this empty.
     */
    public void sync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, IOException, InterruptedException {
    }

    /**
     * The response object of a v1 answer. A missing answer or an error throws
     * ResponseValidationException with code 1; a session the backend no longer accepts with code 2.
     */
    @SuppressWarnings("unchecked")
    public <T> T getResponseData(ApiV1Response response) throws ResponseValidationException {
        if (response == null) {
            throw new ResponseValidationException(1);
        }
        if (!response.isLogin()) {
            throw new ResponseValidationException(2);
        }
        if (response.isError()) {
            throw new ResponseValidationException(response.getErrorString(context));
        }
        return (T) response.getResponseObject();
    }

    /**
     * A failed v1 answer: an ended session throws, any other error is posted to the sync state.
     */
    public void handleErrorResponse(ApiV1Response response) throws ResponseValidationException {
        if (!response.isLogin()) {
            throw new ResponseValidationException(2);
        }
        CacheManager.postError(response.getErrorString(context));
    }
}
