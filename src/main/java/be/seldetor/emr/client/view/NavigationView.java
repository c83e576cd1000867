/*
 * Navigation view that receives the current user, module selection state, status, substitution
 * tenants, counters for unread messages, unhandled prescription proposals and tasks, and toast
 * notifications. It reports user actions to NavigationViewListener callbacks. It also carries the
 * status page warning methods inherited from StatusPageWarningRelatedView.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.enums.ModuleEnum;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface NavigationView extends View, HasListeners<NavigationViewListener>,
		StatusPageWarningRelatedView {

	void setModel(FXUser currentUser);

	/**
	 * Modules are marked one at a time here and unmarked one at a time through deselectModule.
	 */
	void selectModule(ModuleEnum module);

	void setStatus(Status status);

	void setSubstitutionTenants(List<FXBasicTenantInformation> substitutionTenantInformation);

	void setActiveSubstitutionTenant(FXBasicTenantInformation activeTenant);

	void deselectModule(ModuleEnum module);

	/**
	 * Each counter kind has its own setter and is passed as a long.
	 */
	void setUnreadMessageCount(long unreadMessageCount);
	void setUnhandledPrescriptionProposalCount(long prescriptionProposalCount);
	void setUnhandledTaskCount(long unhandledTaskCount);

	void showOnBehalfOfLoadingMask();

	void highLightMessageButton(boolean highlight);

	void setToasts(List<Toast> toasts);

	/**
	 * Identifies a toast by its string id, the same kind of id that
	 * NavigationViewListener.onToastAction reports back.
	 */
	void showToastMessage(String toastId);
}
