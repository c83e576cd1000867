/*
 * Reports hub document integration and eHealth communication failures back to the host.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface ExternalPlatformControllerListener {

    void onHubDocumentIntegrated();

    void onEHealthCommunicationException(EHealthCommunicationException e);
}
