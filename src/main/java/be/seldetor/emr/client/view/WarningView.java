/*
 * Warning view contract: showWarning toggles the warning for one WarningTypeEnum, and
 * isWarningVisible reports its state. Three boolean setters make extra actions available, and
 * clicks on them reach WarningViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.WarningTypeEnum;

/**
 * The view showing specific warnings and messages (conflicts, ...).
 * 
 * 
 */
public interface WarningView extends View, HasListeners<WarningViewListener>
{

	/**
	 * Show the warning, for the provided type.
	 * 
	 * @param warningType
	 * @param visible
	 */
	void showWarning(WarningTypeEnum warningType, boolean visible);

	/**
	 * Is the warning visible?
	 * 
	 * @return
	 */
	boolean isWarningVisible();

	/**
	 * Each setter takes a plain availability flag, and nothing here ties that flag to a warning
	 * type.
	 */
	void setAddPatientConsentAvailable(boolean patientConsetAvailable);

	void setAddTherapeuticRelationAvailable(boolean therapeuticRelationAvailable);

	void setBreakTheGlassAvailable(boolean breakTheGlassAvailable);

}
