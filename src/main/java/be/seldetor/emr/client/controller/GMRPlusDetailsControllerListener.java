/*
 * Two outcomes of the details editor, modified or cancelled, without data.
 */
package be.seldetor.emr.client.controller;

public interface GMRPlusDetailsControllerListener {

    void onGmrPlusDetailsModified();

    void onGmrPlusDetailsCancelled();
}
