/*
 * Hub document edit view whose members all come from its parent.
 */
package be.seldetor.emr.client.view;

public interface EditHubDocumentView extends AbstractEditHubDocumentView {
}
