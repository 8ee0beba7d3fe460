package app.math.galois;

/**
 * <p>A polynomial over a {@link GaloisField}; coefficients run from the highest degree down.</p>
 */
public final class ModulusPoly {

    public final GaloisField field;
    public final int[] coefficients;

    public ModulusPoly(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
