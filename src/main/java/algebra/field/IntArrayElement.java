/*
 * Holds an int array of coefficients and clones it both on construction and on each
 * getCoefficients call, so the caller's array and the returned copies never alias the stored one.
 * Equality and hashing compare array contents element by element.
 */
package algebra.field;

public class IntArrayElement
    implements IntArrayValue {

    public final int[] coefficients;

    public IntArrayElement(int a[]) {
        coefficients = org.bouncycastle.util.Arrays.clone(a);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntArrayElement)) {
            return false;
        }

        IntArrayElement intArrayElement = (IntArrayElement)o;

        if (!org.bouncycastle.util.Arrays.areEqual(coefficients, intArrayElement.coefficients)) {
            return false;
        }

        return true;
    }

    /**
     * The degree is read from the last array entry, not from the array length. For example, {1, 0,
     * 5} gives degree 5. An empty array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getDegree() {
        return coefficients[coefficients.length - 1];
    }

    @Override
    public int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(coefficients);
    }

    @Override
    public int[] getCoefficients() {
        return org.bouncycastle.util.Arrays.clone(coefficients);
    }

}
