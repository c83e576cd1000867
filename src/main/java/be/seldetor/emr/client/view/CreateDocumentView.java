/*
 * Adds nothing to View; it only names the document creation view.
 */
package be.seldetor.emr.client.view;

public interface CreateDocumentView extends View {
}
