/*
 * Names the hub document listener type; it adds nothing to
 * AbstractEditHubDocumentControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditHubDocumentControllerListener extends AbstractEditHubDocumentControllerListener {
}
