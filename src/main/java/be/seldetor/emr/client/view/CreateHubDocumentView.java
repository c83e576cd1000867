/*
 * Creation case of the hub document editor; it adds no methods.
 */
package be.seldetor.emr.client.view;

public interface CreateHubDocumentView extends AbstractEditHubDocumentView {
}
