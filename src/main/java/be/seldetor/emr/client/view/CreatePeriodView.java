/*
 * Combines the period view, bound to CreatePeriodViewListener, with the patient-record subview
 * role; it adds no methods.
 */
package be.seldetor.emr.client.view;

public interface CreatePeriodView extends AbstractPeriodView<CreatePeriodViewListener>, PatientRecordSubView {

}
