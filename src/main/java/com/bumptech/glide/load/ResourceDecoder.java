/*
 * Contract for decoding a source of type T into a sized resource of type Z, after handles()
 * accepts it.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {

    boolean handles(T source,  Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

}
