/*
 * Adapts a Retrofit Call into the return type a service method declares, choosing by boolean flags
 * fixed at construction. adapt starts every time from a ResponseObservable over the call and may
 * wrap it in a CallWrapper. It then hands the result to the first matching converter among body,
 * single, completable and flowable, or returns the source itself when no converter flag is set.
 */
package app.network.adapter;

import converters.CompletableAdapter;
import converters.FlowableAdapter;
import converters.SingleAdapter;

import java.lang.reflect.Type;

import operators.BodyAdapter;
import operators.BodySource;

import retrofit2.Call;
import retrofit2.CallAdapter;

import app.rx.base.IterableBase;

public final class ReturnTypeAdapter<R> implements CallAdapter<R, Object> {
    /**
     * adapt reads the flags in two precedence groups: isAsync beats isResult when choosing the
     * wrapper kind, and isBody, isSingle, isCompletable, isFlowable are tried in that order for
     * the converter.
     */
    public final boolean isAsync;
    public final boolean isBody;
    public final boolean isCompletable;
    public final boolean isFlowable;
    public final boolean isResult;
    public final boolean isSingle;
    public final Type responseType;

    public ReturnTypeAdapter(Type responseType2, boolean unusedFlag, boolean isAsync2, boolean isResult2, boolean isBody2, boolean isSingle2, boolean isCompletable2, boolean isFlowable2) {
        responseType = responseType2;
        isAsync = isAsync2;
        isResult = isResult2;
        isBody = isBody2;
        isSingle = isSingle2;
        isCompletable = isCompletable2;
        isFlowable = isFlowable2;
    }

    @Override
    public Type responseType() {
        // Retrofit uses this type to convert the HTTP body before adapt receives the call.
        return responseType;
    }

    @Override
    public Object adapt(Call<R> call) {
        // isAsync gives a CallWrapper of kind 1 and isResult one of kind 0; with both false the
        // ResponseObservable passes on unwrapped. Example: isResult and isSingle both true yield a
        // SingleAdapter over a kind 0 CallWrapper.
        IterableBase iterableBase = new ResponseObservable<>(call, 1);
        if (isAsync) {
            iterableBase = new CallWrapper<>(iterableBase, 1);
        } else if (isResult) {
            iterableBase = new CallWrapper<>(iterableBase, 0);
        }
        if (isBody) {
            return new BodyAdapter(new BodySource(iterableBase));
        }
        if (isSingle) {
            return new SingleAdapter(iterableBase, null);
        }
        if (isCompletable) {
            return new CompletableAdapter(iterableBase);
        }
        if (isFlowable) {
            return new FlowableAdapter(iterableBase);
        }
        // With no converter flag set, the caller receives the IterableBase itself.
        return iterableBase;
    }
}
