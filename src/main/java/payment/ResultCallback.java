/*
 * Receives the transaction's tn together with a result code string.
 */
package payment;

public interface ResultCallback {
    void onResult(String tn, String result);
}
