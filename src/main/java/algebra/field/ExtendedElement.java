/*
 * Adds a base element and an integer degree to Element2.
 */
package algebra.field;

public interface ExtendedElement
    extends Element2 {

    Element2 getBase();

    int getDegree();
}
