/*
 * Callback that receives one result value of type V.
 */
package be.seldetor.emr.client.concurrent;

public interface CallResponse<V> {

    void response(V response);

}
