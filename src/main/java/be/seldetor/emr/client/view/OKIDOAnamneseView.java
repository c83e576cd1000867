/*
 * OKIDOAnamnese view that adds only a document-lines refresh to the AbstractOKIDOView contract.
 */
package be.seldetor.emr.client.view;

public interface OKIDOAnamneseView extends AbstractOKIDOView<OKIDOAnamneseViewListener> {
    /**
     * Refreshes only the document lines in the documents box
     */
    void refreshDocumentLines();
}
