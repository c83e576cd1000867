/*
 * Configures a period-stay popup: the period model, the patient, the record language, and two
 * boolean settings for the country and custom inputs. The popup's result comes back through
 * PeriodStayPopupControllerListener rather than a return value.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodStayPopupController extends Controller, HasListeners<PeriodStayPopupControllerListener> {

	public void setModel(FXPeriod period);

	void setPatient(FXPatient patient);

	public void setCountryEditable(boolean disableCountry);

	void setRecordLanguage(final Language language);

	public void setDisableCustom(boolean shouldDisableCustom);
}
