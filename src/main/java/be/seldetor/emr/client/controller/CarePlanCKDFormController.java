/*
 * CKD care-plan form controller; adds access to a medication FXParameterGroup beyond the shared
 * care-plan getters.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface CarePlanCKDFormController extends CarePlanFormController<CarePlanCKDFormControllerListener> {

    FXParameterGroup getMedicationParameterGroup();
}
