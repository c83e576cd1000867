/*
 * Events an agreement controller raises when parameters change, the document is saved or the
 * episode changes.
 */
package be.seldetor.emr.client.controller;

public interface AbstractAgreementControllerListener {

    public void onParametersChanged();

    public void onDocumentSaved();

    public void onEpisodeChanged();

}
