package app.util;

/**
 * A value whose hash code HashUtil.combineHash adds to a running hash.
 */
public interface HashKey {
}
