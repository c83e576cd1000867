/*
 * Binds the generic hub document editor to its creation listener type, adding no members.
 */
package be.seldetor.emr.client.controller;

public interface CreateHubDocumentController extends AbstractEditHubDocumentController<CreateHubDocumentControllerListener> {

}
