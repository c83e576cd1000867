/*
 * Receives the newly selected administration unit, which may be null, from CodedPosologyControl.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.lookup.AdministrationUnit;

public interface CodedPosologyControlListener {
	void onAdministrationUnitChange(AdministrationUnit administrationUnit);
}
