/*
 * Declares a public class in the scan package with no fields or methods.
 */
package app.scan;

public class CardScanUtils {
}
