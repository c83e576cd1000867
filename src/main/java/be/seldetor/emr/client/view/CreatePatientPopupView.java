/*
 * Reuses AbstractConsultRnSearchView unchanged under its own type name.
 */
package be.seldetor.emr.client.view;

public interface CreatePatientPopupView extends AbstractConsultRnSearchView {

}
