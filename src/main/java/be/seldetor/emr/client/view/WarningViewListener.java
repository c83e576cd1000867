/*
 * Callbacks from the warning view. The configuration and close callbacks carry the WarningTypeEnum
 * of the warning acted on; the others carry nothing.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.WarningTypeEnum;

public interface WarningViewListener
{
	void onConflictSelected();

	void onLogoutForSts();

	void onLogoutForUsernamePassword();

	void onOpenUserConfiguration(WarningTypeEnum warningType);

	void onOpenCertificateConfiguration(WarningTypeEnum warningType);

	void onCloseWarning(WarningTypeEnum warningType);

	void onBreakTheGlass();
	
	void onOpenPrivacyManagement();

}
