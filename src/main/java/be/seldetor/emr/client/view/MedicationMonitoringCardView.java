/*
 * Card view that shows a monitoring evaluation or an error from a raw Jackson JsonNode response
 * body, or a message from a typed response. Unlike the other views here, it extends nothing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;

import com.fasterxml.jackson.databind.JsonNode;

public interface MedicationMonitoringCardView {

    void showMonitoringEvaluation(JsonNode responseBody);

    void showMonitoringError(JsonNode responseBody);

    void showMonitoringMessage(FXMedicationMonitoringResponse fxMedicationMonitoringResponse);
}
