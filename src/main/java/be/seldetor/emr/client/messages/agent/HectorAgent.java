/*
 * Adds two outbound calls to MessagePollingService: sending an ADR report, and sending a
 * notification built from an original message and a prescription; either call may throw any
 * exception.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.client.service.MessagePollingService;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPrescription;

public interface HectorAgent extends MessagePollingService {
    /**
     * Send an ADR report
     * @param adr ADR report to send to Hector
     */
    void sendMessage(ADR adr) throws Exception;
    void sendNotification(FXMessage originalMessage, FXPrescription prescription) throws Exception;
}
