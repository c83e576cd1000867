/*
 * Single callback fired when the Helena on-patient-open popup closes.
 */
package be.seldetor.emr.client.controller;

public interface HelenaOnPatientOpenPopupControllerListener {
	void onHelenaOnPatientOpenPopupClose();
}
