/*
 * Generic prescription controller. The owner supplies the prescription, patient, selectable physio
 * approaches and episodes, a minimum start date, and flags for a fixed approach, a mandatory
 * letter and the extend flow. T is the listener type registered through HasListeners, and the
 * contract also extends HasForm.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.Date;
import java.util.List;

public interface AbstractPhysioPrescriptionController<T> extends Controller, HasListeners<T>, HasForm {

	void setModel(FXPhysioPrescription prescription);
	void setPatient(FXPatient patient);
	void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);
	void setEpisodes(List<FXEpisode> episodes);
	void setIsFixedPhysioApproach(boolean isFixed);
	void setIsLetterMandatory(boolean isLetterMandatory);
	void setMinimumStartDate(Date date);
	void setIsExtendFlow(boolean isExtendFlow);
}
