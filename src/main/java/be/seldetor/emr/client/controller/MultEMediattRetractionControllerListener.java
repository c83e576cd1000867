/*
 * Retraction outcomes, cancelled or succeeded, and neither carries data.
 */
package be.seldetor.emr.client.controller;

public interface MultEMediattRetractionControllerListener {
    void onRetractionCancelled();

    void onRetractionSuccess();
}
