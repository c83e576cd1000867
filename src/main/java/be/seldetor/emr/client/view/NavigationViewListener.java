/*
 * Callbacks from the navigation view. They cover module selection, help, update download, logout,
 * upgrade requests, configuration, status, the on-behalf-of and substitution pop-ups, patient
 * record shortcuts and toast actions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ModuleEnum;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;

public interface NavigationViewListener {

	void onModuleSelected(ModuleEnum module);

	void onHelp();

	void onDownloadUpdate();

	void onHelpClosed();

	void onLogout();

	void onRequestUpgrade();

	void onConfigButtonMouseOver();

	void onClickConfiguration();

	void onConfigurationClosed();

	void onClickStatus();

	void onClickOnBehalfOf();

	void onOnBehalfOfClosed();
	void onSubstitutionClosed();

	void onPrintOverview();

	void onEditPatientRecord();

	void onOverviewRefresh();

	void onSavePatientRecord();

	void onDeleteShortcutPressed();

	void onTaskBtnDragEntered();
	void onHoverSubstitutionPopup(final boolean visible);

	/**
	 * Passes back the toast id together with the ToastAction the user chose.
	 */
	void onToastAction(String toastId, ToastAction action);

	void onPhysioWebClicked();
}
