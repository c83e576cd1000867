/*
 * Hub document edit listener; every callback is inherited unchanged.
 */
package be.seldetor.emr.client.view;

public interface EditHubDocumentViewListener extends AbstractEditHubDocumentViewListener {
}
