package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ImageHeaderUtils {


    //the EXIF is indicates how the image should be rotated or transformed before display /
    // searching for the right image transformation in the image bytes you have the orientation result

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool arrayPool) throws IOException {

        if (is == null) {
            return -1;
        }
        // Parsers rewind with mark/reset, so a stream lacking that is wrapped in a pooled buffer.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        // Mark the position of the InputStream, up to 5MB
        is.mark(5 * 1024 * 1024);
        // Every parser reads from the marked start; the first result other than -1 wins. A null
        // stream or no match gives -1.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result;
            // Reset runs in finally so a throwing parser still leaves the stream rewound. A parser
            // reading past the 5 MB mark limit can make reset fail.
            try {
                result = parser.getOrientation(is, arrayPool);
            } finally {
                is.reset();
            }
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool arrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, arrayPool);
        }
        // Mark the position of the InputStream, up to 5MB
        is.mark(5 * 1024 * 1024);
        // Same scheme as getOrientation: the first type other than UNKNOWN wins, otherwise
        // UNKNOWN.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
