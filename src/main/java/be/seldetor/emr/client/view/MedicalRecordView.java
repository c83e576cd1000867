/*
 * View contract for the medical record screen. It offers listener registration, a loading mask and
 * a flag that marks the record as a substitution record.
 */
package be.seldetor.emr.client.view;

public interface MedicalRecordView extends View {

    void addListener(MedicalRecordViewListener listener);

    void removeListener(MedicalRecordViewListener listener);

    void showLoadingMask();

    void setSubstitutionRecord(boolean substitutionRecord);
}
