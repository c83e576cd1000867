/*
 * Access matrix popup controller: setModel supplies the AccessMatrixRoles, events go to
 * AccessMatrixPopupControllerListener, and doCancel receives a Dialogs result.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.java.AccessMatrixRoles;

public interface AccessMatrixPopupController extends Controller, HasListeners<AccessMatrixPopupControllerListener>, HasForm {
	void setModel(AccessMatrixRoles accessMatrixRoles);
	void doCancel(Dialogs.DialogResult dr);
}
