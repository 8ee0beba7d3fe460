package app.util;

public final class HashUtil {

    /**
     * <p>Calculate the new hash code given current hash seed and the hash code of a new object.</p>
     *
     * @param newValue value whose hash code is added to the seed
     * @param hashSeed current hash seed
     * @param constantValue multiplier applied to the sum
     * @return A new hash seed can be used for the next iteration or as a hash code result
     */
    public static int combineHash(HashKey newValue, int hashSeed, int constantValue)
    {
        // Adds the hash code to the seed, then multiplies, wrapping on int overflow. For example,
        // hash 3, seed 2 and constant 31 give (3 + 2) * 31 = 155. A null newValue throws.
        return (newValue.hashCode() + hashSeed) * constantValue;
    }
}
