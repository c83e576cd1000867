/*
 * Two outcomes of the conclusion popup, which are publication requested or cancelled.
 */
package be.seldetor.emr.client.view;

/**
 * Handle the interaction with the user in HelenaConclusionPopupView
 *
 */
public interface HelenaConclusionPopupViewListener {

    void onHelenaPublicationRequested();

    void onHelenaPublicationRequestCancelled();
}
