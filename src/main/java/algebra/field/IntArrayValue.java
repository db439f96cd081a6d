/*
 * Declares access to an integer coefficient array and an integer degree.
 */
package algebra.field;

public interface IntArrayValue {

    int getDegree();

    int[] getCoefficients();
}
