/*
 * Access matrix popup outcomes: cancel, save carrying the list of user roles, or an offline-mode
 * operation notice.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.List;

public interface AccessMatrixPopupControllerListener {
	
	void onAccessMatrixPopupCancel();
	void onAccessMatrixPopupSave(List<FXUserRole> userRoles);
	void onOperationPerformedInOfflineMode();
	
}
