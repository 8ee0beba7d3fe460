/*
 * Builds exponent and logarithm tables for the integers modulo 929 with generator 3 and uses them
 * for field arithmetic. Multiplication and inversion become table lookups, while add and subtract
 * are plain modular sums. A shared instance is created once, and it provides the constant zero and
 * one polynomials used with ModulusPoly.
 */
package app.math.galois;


/**
 * <p>Arithmetic over the prime field GF(929), using exponent and logarithm tables.</p>
 */
public final class GaloisField {

    public static final GaloisField instance = new GaloisField(929, 3);

    public final int[] expTable;
    public final int[] logTable;
    public final ModulusPoly zeroPoly;
    public final ModulusPoly onePoly;


    public GaloisField(int size, int primitive) {
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // expTable[i] holds 3^i mod size, giving 1, 3, 9, 27 and so on, with expTable[928]
        // wrapping back to 1.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x = (x * primitive) % size;
        }
        // The loop stops at size - 2 so that logTable[1] stays 0 instead of being overwritten by
        // 928 from the wrap-around entry.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zeroPoly = new ModulusPoly(this, new int[]{0});
        onePoly = new ModulusPoly(this, new int[]{1});
    }

    /**
     * @return the monomial representing {@code coefficient x^degree}
     */
    public ModulusPoly monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        // A zero coefficient returns the shared zero polynomial whatever the degree.
        if (coefficient == 0) {
            return zeroPoly;
        }
        int[] coefficients = new int[degree + 1];
        // The array has degree + 1 slots; only slot 0 is set and the rest stay 0.
        coefficients[0] = coefficient;
        return new ModulusPoly(this, coefficients);
    }

    /**
     * Adds two field elements.
     */
    public int add(int a, int b) {
        // Inputs are expected in 0..928; for example, add(900, 50) = 21 and subtract(5, 10) = 924.
        return (a + b) % 929;
    }

    /**
     * Subtracts b from a.
     */
    public int subtract(int a, int b) {
        return (a + 929 - b) % 929;
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Since 3^928 = 1, the inverse is 3^(928 - log a). For example, inverse(3) = expTable[927]
        // = 310, and 3 × 310 = 930 ≡ 1.
        return expTable[929 - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add modulo 928, the order of the multiplicative group; for example, multiply(3, 9)
        // = expTable[1 + 2] = 27.
        return expTable[(logTable[a] + logTable[b]) % (929 - 1)];
    }
}
