/*
 * Pairs a base element with an integer-array value to form a composite element. The value comes
 * from the base and the degree from the array value, while the dimension multiplies the two. Two
 * instances are equal only when both parts are equal, and the hash mixes both parts.
 */
package algebra.field;

import java.math.BigInteger;

public class ProductElement
    implements CompositeElement {

    public final Element2 base;
    public final IntArrayValue arrayValue;

    /**
     * Both references are stored without copying. A null in either makes equals, hashCode and
     * getDimension throw.
     */
    public ProductElement(Element2 base, IntArrayValue arrayValue) {
        this.base = base;
        this.arrayValue = arrayValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductElement)) {
            return false;
        }

        ProductElement productElement = (ProductElement)o;

        if (!base.equals(productElement.base)) {
            return false;
        }

        if(!arrayValue.equals(productElement.arrayValue)) {
            return false;
        }

        return true;
    }

    @Override
    public Element2 getBase() {
        return base;
    }

    @Override
    public int getDegree() {
        return arrayValue.getDegree();
    }

    @Override
    public int getDimension() {
        // For example, a BigIntElement base (dimension 1) with an array whose last entry is 5
        // gives dimension 1 * 5 = 5.
        return base.getDimension() * arrayValue.getDegree();
    }

    @Override
    public int hashCode() {
        // The array hash is rotated 16 bits before the XOR. Without the rotation, a base and an
        // array value with the same hash would cancel to 0.
        return base.hashCode() ^ org.bouncycastle.util.Integers.rotateLeft(arrayValue.hashCode(), 16);
    }

    @Override
    public BigInteger getValue() {
        return base.getValue();
    }

    @Override
    public IntArrayValue getArrayValue() {
        return arrayValue;
    }
}
