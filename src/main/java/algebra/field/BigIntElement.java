/*
 * Wraps one BigInteger as a one-dimensional Element2. Equality and hashing come from the wrapped
 * number, so two instances that hold equal values compare equal and hash alike, even when they are
 * separate objects.
 */
package algebra.field;

import java.math.BigInteger;

public class BigIntElement
    implements Element2 {

    public final BigInteger value;

    /**
     * The reference is stored as given. A null value makes equals and hashCode throw
     * NullPointerException.
     */
    public BigIntElement(BigInteger value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BigIntElement)) {
            return false;
        }

        BigIntElement bigIntElement = (BigIntElement)o;

        if (!value.equals(bigIntElement.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int getDimension() {
        return 1;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public BigInteger getValue() {
        return value;
    }
}
