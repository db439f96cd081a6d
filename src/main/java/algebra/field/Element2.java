/*
 * Declares the minimal element contract: a dimension count and a BigInteger value.
 */
package algebra.field;

import java.math.BigInteger;

public interface Element2 {

    int getDimension();

    BigInteger getValue();
}
