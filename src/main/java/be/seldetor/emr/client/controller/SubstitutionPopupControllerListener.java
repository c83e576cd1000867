/*
 * Popup callbacks: the mouse left the controller, reported with the isUndoClickSubstitutionPatient
 * flag, or a tenant was selected.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;

public interface SubstitutionPopupControllerListener {

    void mouseExitSubstitutionController(boolean isUndoClickSubstitutionPatient);

    void onSelectSubstitution(FXBasicTenantInformation selectedTenant);
}
