/*
 * Declares no callbacks; all of them come from AbstractEditHubDocumentViewListener.
 */
package be.seldetor.emr.client.view;

public interface CreateHubDocumentViewListener extends AbstractEditHubDocumentViewListener {
}
