/*
 * Two synchronisation triggers: one for feedbacks with no arguments, one for the prescriptions of
 * a given patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface RecipeService {
    void synchroniseFeedbacks();
    void synchronisePrescriptions(FXPatient fxPatient);
}
