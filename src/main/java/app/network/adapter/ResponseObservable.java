/*
 * Exposes a Retrofit Call as an IterableBase of Response values, keeping the call in the public
 * originalCall field.
 */
package app.network.adapter;

import retrofit2.Call;
import retrofit2.Response;

import app.rx.base.IterableBase;

public final class ResponseObservable<T> extends IterableBase<Response<T>> {
    public final Call<T> originalCall;

    public ResponseObservable(Call originalCall2, int kind) {
        originalCall = originalCall2;
    }
}
