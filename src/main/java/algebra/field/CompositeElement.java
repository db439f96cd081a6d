/*
 * Declares an extended element that also exposes an integer-array value next to its base and
 * degree.
 */
package algebra.field;

public interface CompositeElement
    extends  ExtendedElement{

    IntArrayValue getArrayValue();
}
