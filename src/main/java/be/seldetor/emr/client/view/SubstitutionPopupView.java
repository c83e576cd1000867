/*
 * Declares a popup listing FXBasicTenantInformation entries, set as a whole through setModel, with
 * SubstitutionPopupViewListener callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;

import java.util.List;

public interface SubstitutionPopupView  extends View, HasListeners<SubstitutionPopupViewListener> {

	void setModel(List<FXBasicTenantInformation> tenantData);
}
