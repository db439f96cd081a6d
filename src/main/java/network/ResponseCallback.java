/*
 * Receives a request's outcome: the response text, or the exception that ended it.
 */
package network;

public interface ResponseCallback{
    public void onSuccess(String response);
    public void onError(Exception ex);
}
