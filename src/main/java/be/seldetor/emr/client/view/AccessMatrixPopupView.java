/*
 * Popup view that shows an AccessMatrixRoles model and sends user actions to
 * AccessMatrixPopupViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.java.AccessMatrixRoles;

public interface AccessMatrixPopupView extends View, HasListeners<AccessMatrixPopupViewListener> {

	void setModel(AccessMatrixRoles pUserRoles);
}
