/*
 * Callbacks from the invitation popup: a send carrying two patient filter strings and a template,
 * a refusal in offline mode, and close.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.java.LetterTemplateBase;

public interface StatisticsInvitationPopupControllerListener {

    void onStatisticsInvitationSend(String patientFilters, String furtherPatientFilters, LetterTemplateBase template);

    void unsupportedOperationInOfflineMode();

    void onStatisticsInvitationPopupClose();
}
