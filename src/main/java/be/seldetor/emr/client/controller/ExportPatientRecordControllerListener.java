/*
 * Export failures arrive as EHealthCommunicationException; the other callback asks the host to
 * reload revision data.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface ExportPatientRecordControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onRequestReloadRevisionData();
}
