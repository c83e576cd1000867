/*
 * Binds AbstractEditHubDocumentController to EditHubDocumentControllerListener and adds no methods
 * of its own.
 */
package be.seldetor.emr.client.controller;

public interface EditHubDocumentController extends AbstractEditHubDocumentController<EditHubDocumentControllerListener> {
}
