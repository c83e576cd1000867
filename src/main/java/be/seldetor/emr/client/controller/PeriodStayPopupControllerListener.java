/*
 * The popup ends in one of two ways, cancel or save; neither callback hands the period back.
 */
package be.seldetor.emr.client.controller;

public interface PeriodStayPopupControllerListener {

	public void onCancelPeriod();

	public void onSavePeriod();
}
