/*
 * Plain mutable holder that gathers a patient, author details and sync references together with
 * three groups of medication data split by kind: chronic, acute and one-shot. computeValues and
 * isEmpty look only at those three groups, and clone copies every field by reference.
 */
package be.seldetor.emr.dto.javafx;

import java.util.Date;

public class FXMedicationSchemeData {

    private FXPatientSync patientSync;
    private FXPatientSync patientHelenaSync;
    private FXPatient patient;
    private FXUser author;

    private FXMedicationTypeSchemeData chronicMedicationsData;
    private FXMedicationTypeSchemeData acuteMedicationsData;
    private FXMedicationTypeSchemeData oneShotMedicationsData;

    private FXUser lastAuthor;
    private Date lastAuthorDate;

    public FXMedicationSchemeData() {
    }

    public FXMedicationTypeSchemeData getChronicMedicationsData() {
        return chronicMedicationsData;
    }

    public void setChronicMedicationsData(FXMedicationTypeSchemeData chronicMedicationsData) {
        this.chronicMedicationsData = chronicMedicationsData;
    }

    public FXMedicationTypeSchemeData getAcuteMedicationsData() {
        return acuteMedicationsData;
    }

    public void setAcuteMedicationsData(FXMedicationTypeSchemeData acuteMedicationsData) {
        this.acuteMedicationsData = acuteMedicationsData;
    }

    public FXMedicationTypeSchemeData getOneShotMedicationsData() {
        return oneShotMedicationsData;
    }

    public void setOneShotMedicationsData(FXMedicationTypeSchemeData oneShotMedicationsData) {
        this.oneShotMedicationsData = oneShotMedicationsData;
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(FXPatient patient) {
        this.patient = patient;
    }

    public FXUser getAuthor() {
        return author;
    }

    public void setAuthor(FXUser author) {
        this.author = author;
    }

    /**
     * Forwards to each non-null group in the order chronic, acute, one-shot. Missing groups are
     * skipped, not created.
     */
    public void computeValues() {
        if (chronicMedicationsData != null) {
            chronicMedicationsData.computeValues();
        }
        if (acuteMedicationsData != null) {
            acuteMedicationsData.computeValues();
        }
        if (oneShotMedicationsData != null) {
            oneShotMedicationsData.computeValues();
        }

    }

    /**
     * True only when none of the three medication groups is set, even if patient, author or sync
     * references are present. A group that is set counts whatever its contents.
     */
    public boolean isEmpty() {
        return chronicMedicationsData == null &&
            acuteMedicationsData == null &&
            oneShotMedicationsData == null;
    }

    public FXPatientSync getPatientSync() {
        return patientSync;
    }

    public void setPatientSync(FXPatientSync patientSync) {
        this.patientSync = patientSync;
    }

    public FXUser getLastAuthor() {
        return lastAuthor;
    }

    public void setLastAuthor(final FXUser lastAuthor) {
        this.lastAuthor = lastAuthor;
    }

    public Date getLastAuthorDate() {
        return lastAuthorDate;
    }

    public void setLastAuthorDate(final Date lastAuthorDate) {
        this.lastAuthorDate = lastAuthorDate;
    }

    public FXPatientSync getPatientHelenaSync() {
        return patientHelenaSync;
    }

    public void setPatientHelenaSync(final FXPatientSync patientHelenaSync) {
        this.patientHelenaSync = patientHelenaSync;
    }

    /**
     * Shallow copy: the new holder refers to the same patient, users, sync objects, group objects
     * and Date instance, so mutating any of them through the copy also changes this holder.
     * Because super.clone() is never called, the class needs no Cloneable marker.
     */
    @Override
    public FXMedicationSchemeData clone() {
        final FXMedicationSchemeData medicationSchemeData = new FXMedicationSchemeData();
        medicationSchemeData.setPatientSync(this.getPatientSync());
        medicationSchemeData.setPatient(this.getPatient());
        medicationSchemeData.setAuthor(this.getAuthor());
        medicationSchemeData.setChronicMedicationsData(this.getChronicMedicationsData());
        medicationSchemeData.setAcuteMedicationsData(this.getAcuteMedicationsData());
        medicationSchemeData.setOneShotMedicationsData(this.getOneShotMedicationsData());
        medicationSchemeData.setLastAuthor(this.getLastAuthor());
        medicationSchemeData.setLastAuthorDate(this.getLastAuthorDate());
        medicationSchemeData.setPatientHelenaSync(this.getPatientHelenaSync());
        return medicationSchemeData;
    }
}
