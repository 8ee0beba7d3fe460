/*
 * Resolves a ColorStateList for a resource id, using the framework directly from API 23 and, below
 * that, parsing the resource itself with per-Context caching. On older versions it checks the
 * cache under a lock, parses outside the lock if needed, then stores the result under the lock
 * again. If parsing yields nothing, a second theme-aware path with its own cache is tried, and
 * finally the framework. Cached entries count only while the configuration is unchanged.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.t0_2;

import java.util.WeakHashMap;

import z.e_2;

@SuppressLint({"RestrictedAPI"})
public final class ColorResources {
    // One TypedValue per thread, reused across calls, so no lock is needed around it.
    public static final ThreadLocal<TypedValue> sTempValue = new ThreadLocal<TypedValue>();
    // Weak keys let a Context's cache disappear once nothing else holds that Context; each
    // SparseArray maps a resource id to its cached entry.
    public static final WeakHashMap<Context, SparseArray<ColorResources.CacheEntry>> sColorStateCaches = new WeakHashMap(0);
    // Guards every read and write of sColorStateCaches, since a WeakHashMap is not synchronised
    // itself.
    public static final Object sColorStateCacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        // From API 23 the framework resolves theme attributes itself, so everything below runs
        // only on older versions.
        if(Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        } else {
            Object lock = sColorStateCacheLock;
            ColorStateList cachedColor;
            synchronized(lock) {
                SparseArray<ColorResources.CacheEntry> entries = sColorStateCaches.get(context);
                cachedColor = null;
                if(entries != null && entries.size() > 0) {
                    ColorResources.CacheEntry entry = entries.get(resId);
                    if(entry != null) {
                        // A hit counts only if the configuration recorded at caching equals the
                        // current one; otherwise the stale entry is removed, for example after a
                        // locale or orientation change, and the list is parsed again.
                        if(entry.configuration.equals(context.getResources().getConfiguration())) {
                            cachedColor = entry.colors;
                        } else {
                            entries.remove(resId);
                        }
                    }
                }
            }

            if(cachedColor != null) {
                return cachedColor;
            } else {
                Resources resources = context.getResources();
                TypedValue value = sTempValue.get();

                ColorStateList cachedColor2 = null;
                if(null == value) {
                    value = new TypedValue();
                    sTempValue.set(value);
                }

                resources.getValue(resId, value, true);
                // Types 28 to 31 are the framework's inline color int types, meaning the id names
                // a plain color rather than an XML file, so nothing is parsed here and the later
                // paths handle it.
                if(value.type >= 28 && value.type <= 31) {
                    cachedColor2 = null;
                } else {
                    Resources xmlResources = context.getResources();
                    XmlResourceParser parser = xmlResources.getXml(resId);
                    try {
                        cachedColor2 = z.a_2.a(xmlResources, parser, context.getTheme());
                    } catch (Exception e) {
                        // Any exception during parsing is logged and treated as no result, so the
                        // theme-aware and framework paths below still get a chance.
                        Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                        cachedColor2 = null;
                    }
                }

                // Only a list parsed on this path is cached here; results from the paths below are
                // not added to sColorStateCaches.
                if(cachedColor2 != null) {
                    Object cacheLock = sColorStateCacheLock;

                    synchronized(cacheLock) {
                        SparseArray<ColorResources.CacheEntry> cacheEntries = sColorStateCaches.get(context);
                        if(cacheEntries == null) {
                            cacheEntries = new SparseArray<ColorResources.CacheEntry>();
                            sColorStateCaches.put(context, cacheEntries);
                        }

                        ColorResources.CacheEntry newEntry = new ColorResources.CacheEntry(cachedColor2, context.getResources().getConfiguration());
                        // The lock was released while parsing, so another thread may have stored
                        // the same id in the meantime; SparseArray.append then falls back to
                        // replacing that entry.
                        cacheEntries.append(resId, newEntry);
                    }

                    return cachedColor2;
                } else {
                    // Theme-aware lookup backed by its own cache keyed by resources and theme.
                    Resources themedResources = context.getResources();
                    Resources.Theme theme = context.getTheme();
                    ColorStateList list = null;
                    if(Build.VERSION.SDK_INT >= 23) {
                        list = themedResources.getColorStateList(resId, theme);
                    } else {
                        e_2.b_2 key = new e_2.b_2(themedResources, theme);
                        ColorStateList themedCached;
                        synchronized(e_2.c) {
                            SparseArray<e_2.a_2> themedEntries = e_2.b.get(key);
                            themedCached = null;
                            if(themedEntries != null && themedEntries.size() > 0) {
                                e_2.a_2 themedEntry = themedEntries.get(resId);
                                if(themedEntry != null) {
                                    // Same validity rule as the first cache: a stored
                                    // configuration that no longer equals the current one evicts
                                    // the entry.
                                    if(themedEntry.b.equals(themedResources.getConfiguration())) {
                                        themedCached = themedEntry.a;
                                    } else {
                                        themedEntries.remove(resId);
                                    }
                                }
                            }
                        }

                        if(themedCached != null) {
                            list = themedCached;
                        } else {
                            TypedValue themedValue = e_2.a.get();
                            if(themedValue == null) {
                                themedValue = new TypedValue();
                                e_2.a.set(themedValue);
                            }
                            themedResources.getValue(resId, themedValue, true);
                            // Color int values skip parsing here too; for them list stays null and
                            // the framework call at the end supplies the result.
                            if(!(themedValue.type >= 28 && themedValue.type <= 31)) {
                                XmlResourceParser themedParser = themedResources.getXml(resId);
                                try {
                                    list = z.a_2.a(themedResources, themedParser, theme);
                                } catch (Exception e) {
                                    Log.e("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                                }
                            }
                            if(list != null) {
                                synchronized(e_2.c) {
                                    SparseArray<e_2.a_2> themedCacheEntries = e_2.b.get(key);
                                    if(themedCacheEntries == null) {
                                        themedCacheEntries = new SparseArray<e_2.a_2>();
                                        e_2.b.put(key, themedCacheEntries);
                                    }
                                    // The entry stores the configuration taken from the key, which
                                    // the check above compares against on later calls.
                                    themedCacheEntries.append(resId, new e_2.a_2(list, key.a.getConfiguration()));
                                }
                            } else {
                                // Framework fallback, used when parsing fails or the id is a plain
                                // color; its result is not cached here.
                                list = themedResources.getColorStateList(resId);
                            }
                        }
                    }
                    return list;
                }
            }
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return t0_2.d().f(context, resId);
    }

    // Pairs a cached ColorStateList with the Configuration it was built under, so a lookup can
    // tell when the entry has gone stale.
    public static class CacheEntry {
        public final ColorStateList colors;
        public final Configuration configuration;

        public CacheEntry(ColorStateList colors, Configuration configuration) {
            this.colors = colors;
            this.configuration = configuration;
        }
    }
}
