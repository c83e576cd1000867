/*
 * Medication entry sent as an AI companion payload, bundling codes, untyped translations,
 * grouping, administration data and a support option id.
 */
package be.seldetor.emr.client.view.javafx.medication;

import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;

public record MedicationData(
        String id,
        String atcCode,
        Object translations,
        String vmpGroup,
        MedicationAdministrationData administration,
        String supportOptionId) implements AiCompanionPayload {}
