/*
 * Marker type for hub document creation callbacks; every callback it has is inherited.
 */
package be.seldetor.emr.client.controller;

public interface CreateHubDocumentControllerListener extends AbstractEditHubDocumentControllerListener {

}
