/*
 * Period edit view inside the patient record, adding no members.
 */
package be.seldetor.emr.client.view;

public interface EditPeriodView extends AbstractPeriodView<EditPeriodViewListener>, PatientRecordSubView {

}
