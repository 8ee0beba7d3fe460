/*
 * Gathers unrelated helpers in one class: static null checks that throw Kotlin-style exceptions, a
 * null-safe equality and an int comparison, Bundle helpers that copy map and street-view options
 * through a nested "map_state" bundle, and instance implementations of several interfaces for byte
 * copying, image-to-bytes transcoding and executor creation. Every null check passes its exception
 * through sanitizeStackTrace with this class's name, so frames up to the last SharedHelper frame
 * are removed before throwing. The other constructors all delegate to the int constructor, whose
 * only effect depends on the size given.
 */
package app.network.adapter;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.internal.measurement.m0_2;

import breadcrumb.BreadcrumbHandler;

import buffers.BufferUtils;

import bytes.BytesResource;

import codec.ByteCodec;
import codec.CodecConfig;

import crashreport.BreadcrumbSource;


import encoding.ByteEncoder;
import encoding.EncoderConfig;

import engine.Resource;

import geometry.ShapeModel;

import image.ImageDrawable;


import options.Options;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;

import render.RenderConfig;


import strings.StringConcat;


import text.TextJoiner;

import transcode.Transcoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.KotlinNullPointerException;
import kotlin.UninitializedPropertyAccessException;

public class SharedHelper<T> implements Transcoder, ByteCodec, ByteEncoder, BreadcrumbSource, PickerListener {

    /**
     * Delegates with size 5, for which the int constructor returns at once.
     */
    public SharedHelper(CodecConfig config) {
        this(5);
    }

    /**
     * Two nulls count as equal; a null first argument with a non-null second is unequal; otherwise
     * a.equals(b) decides.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The message is the given name followed by " must not be null"; the thrown trace starts at
     * the frame after the last SharedHelper frame.
     */
    public static void requireNonNullWithMessage(Object obj, String message) {
        if (obj == null) {
            IllegalStateException illegalStateException = new IllegalStateException(TextJoiner.join(message, " must not be null"));
            sanitizeStackTrace(illegalStateException, SharedHelper.class.getName());
            throw illegalStateException;
        }
    }

    /**
     * A plain NullPointerException with no message, its trace trimmed the same way.
     */
    public static void requireNonNull(Object obj) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException();
            sanitizeStackTrace(nullPointerException, SharedHelper.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * Same message as requireNonNullWithMessage, but thrown as a NullPointerException rather than
     * an IllegalStateException.
     */
    public static void requireNonNullWithMessage2(Object obj, String message) {
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(TextJoiner.join(message, " must not be null"));
            sanitizeStackTrace(nullPointerException, SharedHelper.class.getName());
            throw nullPointerException;
        }
    }

    /**
     * The message names the calling method through nonNullMessage; this is the
     * NullPointerException variant.
     */
    public static void requireNotNullParam(Object p, String str) {
        if (p == null) {
            NullPointerException narrowed = new NullPointerException(nonNullMessage(str));
            sanitizeStackTrace(narrowed, SharedHelper.class.getName());
            throw narrowed;
        }
    }

    /**
     * IllegalArgumentException variant of requireNotNullParam, with the same message.
     */
    public static void requireNotNullParamIllegal(Object p, String str) {
        if (p == null) {
            IllegalArgumentException a = new IllegalArgumentException(nonNullMessage(str));
            sanitizeStackTrace(a, SharedHelper.class.getName());
            throw a;
        }
    }

    /**
     * Index 4 is a fixed depth into the current stack, so the method reported depends on how many
     * frames lie between here and the caller; calling this directly or through another wrapper
     * names a different frame.
     */
    public static String nonNullMessage(String str) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + element.getClassName() + '.' + element.getMethodName() + ", parameter " + str;
    }

    /**
     * Returns the same throwable after replacing its trace. Example: frames
     * [SharedHelper.requireNonNull, Foo.bar, Main.run] with this class's name leave [Foo.bar,
     * Main.run].
     */
    public static <T extends Throwable> T sanitizeStackTrace(T t, String str) {
        StackTraceElement[] stackTrace = t.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        // Drop every frame up to and including the last one from the given class.
        for (int i2 = 0; i2 < length; i2++) {
            if (str.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        // Step past the last match: with no match, -1 becomes 0 and the copy keeps every frame,
        // while a match on the final frame leaves an empty trace.
        i++;
        t.setStackTrace(Arrays.copyOfRange(stackTrace, i, length));
        return t;
    }

    /**
     * Plain Java string concatenation, so a null on either side appears as "null".
     */
    public static String concat(String str, Object obj) {
        return str + obj;
    }

    /**
     * Always throws and never returns normally; the trace is trimmed like the other checks.
     */
    public static void throwKotlinNpe() {
        KotlinNullPointerException kotlinNullPointerException = new KotlinNullPointerException();
        sanitizeStackTrace(kotlinNullPointerException, SharedHelper.class.getName());
        throw kotlinNullPointerException;
    }

    /**
     * For name "x" the message reads "lateinit property x has not been initialized".
     */
    public static void throwUninitialized(String name) {
        String message = StringConcat.concat("lateinit property ", name, " has not been initialized");
        UninitializedPropertyAccessException e = new UninitializedPropertyAccessException(message);
        sanitizeStackTrace(e, SharedHelper.class.getName());
        throw e;
    }

    /**
     * Parcelables sit in a nested "map_state" bundle, and both bundles get this class's loader
     * before reading so the stored Parcelable classes can be unmarshalled. Returns null when the
     * nested bundle or the entry under str is missing.
     */
    public static <T extends Parcelable> T getParcelableFromMapState(Bundle bundle, String str) {
        ClassLoader classLoader = SharedHelper.class.getClassLoader();
        // Fails at once with "null reference" if the class has no loader.
        Objects.requireNonNull(classLoader, "null reference");
        bundle.setClassLoader(classLoader);
        Bundle bundle2 = bundle.getBundle("map_state");
        if (bundle2 == null) {
            return null;
        }
        bundle2.setClassLoader(classLoader);
        return bundle2.getParcelable(str);
    }

    /**
     * True only when the calling thread's Looper is the main Looper; a thread without a Looper
     * gets null and so false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Copies three parcelable options and two plain values from bundle into bundle2; if either
     * bundle is null nothing happens, and keys missing from the source leave the target unchanged.
     */
    public static void copyMapOptions(Bundle bundle, Bundle bundle2) {
        if (bundle != null && bundle2 != null) {
            Parcelable parcelableFromMapState = getParcelableFromMapState(bundle, "MapOptions");
            if (parcelableFromMapState != null) {
                putParcelableInMapState(bundle2, "MapOptions", parcelableFromMapState);
            }
            Parcelable parcelableFromMapState2 = getParcelableFromMapState(bundle, "StreetViewPanoramaOptions");
            if (parcelableFromMapState2 != null) {
                putParcelableInMapState(bundle2, "StreetViewPanoramaOptions", parcelableFromMapState2);
            }
            Parcelable parcelableFromMapState3 = getParcelableFromMapState(bundle, "camera");
            if (parcelableFromMapState3 != null) {
                putParcelableInMapState(bundle2, "camera", parcelableFromMapState3);
            }
            // position is copied as a string, and only when the key is present.
            if (bundle.containsKey("position")) {
                bundle2.putString("position", bundle.getString("position"));
            }
            // false is returned instead if the stored value is not a boolean.
            if (bundle.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                bundle2.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", bundle.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
            }
        }
    }

    /**
     * Reuses the existing nested bundle or creates one, then stores it back, so a newly created
     * "map_state" gets attached and earlier entries survive.
     */
    public static void putParcelableInMapState(Bundle bundle, String str, Parcelable parcelable) {
        ClassLoader classLoader = SharedHelper.class.getClassLoader();
        Objects.requireNonNull(classLoader, "null reference");
        bundle.setClassLoader(classLoader);
        Bundle bundle2 = bundle.getBundle("map_state");
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        bundle2.setClassLoader(classLoader);
        bundle2.putParcelable(str, parcelable);
        bundle.putBundle("map_state", bundle2);
    }

    /**
     * Registers nothing; it only logs at debug level (3 is Log.DEBUG) when that tag is loggable.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }

    /**
     * Copies i2 bytes starting at offset i into a fresh array: for a 10-byte input, i=2 and i2=3
     * return bytes 2 to 4. A range past either end makes System.arraycopy throw, and a negative i2
     * fails earlier at the allocation.
     */
    @Override
    public byte[] copyRange(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }


    /**
     * Turns a decoded image's raw data into a byte-array resource. The data is read through a
     * read-only view, so the decoder's own buffer position and limit are left unchanged.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteBuffer asReadOnlyBuffer = ((ImageDrawable) resource.get()).state.loader.decoder.getData().asReadOnlyBuffer();
        AtomicReference bufferRef = BufferUtils.BUFFER_REF;
        BufferUtils.ArraySlice slice;
        // A slice is built only for a writable buffer with an accessible backing array; any other
        // buffer leaves slice null and takes the copy path.
        if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
            byte[] array = asReadOnlyBuffer.array();
            int arrayOffset = asReadOnlyBuffer.arrayOffset();
            int limit = asReadOnlyBuffer.limit();
            slice = new BufferUtils.ArraySlice(array, arrayOffset, limit);
        } else {
            slice = null;
        }
        byte[] bArr;
        // Reuse the backing array only when it covers exactly the whole buffer.
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
            bArr = asReadOnlyBuffer.array();
        } else {
            // Otherwise limit bytes are copied from index 0 through a further view, so
            // asReadOnlyBuffer's position is untouched; the cast binds the call to Buffer's
            // position method.
            ByteBuffer copy = asReadOnlyBuffer.asReadOnlyBuffer();
            bArr = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(bArr);
        }
        return new BytesResource(bArr);
    }

    /**
     * Core and maximum size are both i, and the unbounded queue makes extra tasks wait instead of
     * adding threads. Core timeout lets the pool shrink to zero after 60 idle seconds. The
     * unconfigurable wrapper stops callers from casting back to resize the pool. An i of 0 or less
     * makes ThreadPoolExecutor throw IllegalArgumentException.
     */
    public ExecutorService newExecutor(int i, ThreadFactory threadFactory) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    /**
     * Only a size of 8 reaches the read of m0_2.f; the delegating constructors shown pass 5, 12
     * and 4.
     */
    public SharedHelper(int size) {
        if (size != 8) {
            return;
        }
        Object measurementValue = m0_2.f;
    }

    public SharedHelper(EncoderConfig config) {
        this(12);
    }

    public SharedHelper(RenderConfig config) {
        this(4);
    }

    /**
     * Returns -1, 0 or 1: compare(3, 7) is -1 and compare(7, 7) is 0.
     */
    public static int compare(int x, int y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }

    /**
     * The picker lifecycle callbacks have empty bodies.
     */
    @Override
    public void onCancelled() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onFinished() {
    }

    /**
     * Same behaviour and bounds rules as copyRange.
     */
    @Override
    public byte[] copyBytes(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[i2];
        System.arraycopy(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

    /**
     * Throwing a null reference raises a NullPointerException, so every call fails.
     */
    public void setPoint(ShapeModel model, float x, float y, float z) {
        throw null;
    }

    /**
     * The selected URIs are ignored.
     */
    @Override
    public void onUrisSelected(ArrayList<ParcelableUri> arrayList) {
    }
}
