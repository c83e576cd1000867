/*
 * Offline variant of the Helena service. Every operation throws UnsupportedOfflineException
 * without a message, from status and link lookups to sending prescriptions, documents, lab
 * results, sick leave and sumehr, and uploading medications or vaccinations. Nothing is read or
 * queued locally, so callers must handle the exception or avoid these calls while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.dto.helena.response.HelenaRegistrationFinishedResponse;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import jakarta.inject.Inject;

import java.util.List;

/**
 * The class is ContextScoped and has an empty injectable constructor, because it holds no state or
 * dependencies.
 */
@ContextScoped
public class HelenaServiceOffline extends ServiceBase implements HelenaService {


    @Inject
    public HelenaServiceOffline() {
    }

    /**
     * Lookups that would need the Helena backend, such as the patient's Helena id, are not
     * answered from local data and throw instead.
     */
    @Override
    public String getHelenaId(FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public HelenaStatus getPatientStatus(FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public String retrieveRegistrationLink(FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public String retrieveApplicationLink(FXPatient patient, String helenaId, String reference) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Even the popup-preference getter and setter throw, so a caller deciding whether to show the
     * Helena popup gets an exception rather than false.
     */
    @Override
    public Boolean showHelenaOnPatientOpenPopup() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void setHelenaOnPatientOpen(Boolean helenaOnPatientOpen) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public HelenaRegistrationFinishedResponse retrievePatientData(FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXPrescription> sendPrescriptions(List<FXPrescription> prescriptions, FXPatient patient, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLetter sendDocument(FXLetter letter, FXPatient patient, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    /**
     * This overload declares throws Exception but still throws only UnsupportedOfflineException.
     */
    @Override
    public FXLetter sendDocument(FXLetter letter, FXPatient patient, String documentHelenaTitle, String helenaId) throws Exception{
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXLabResult sendLabResult(FXLabResult labResult, List<FXLabResultEntry> labResultEntries, FXPatient patient, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSickLeave sendSickLeave(FXSickLeave sickLeave, FXPatient patient, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void sendSumehr(FXExportPatientRecordsRequest exportRequest, FXPatient patient, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The PDF bytes and the id lists are ignored, and nothing is stored for a later upload.
     */
    @Override
    public void uploadMedications(FXPatient patient, List<Long> medicationIds, byte[] pdf, String externalVersion, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void uploadVaccinations(FXPatient patient, List<Long> vaccinationIds, byte[] pdf, String helenaId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public String getVideoConsultLink(FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The method returns a primitive boolean, yet it still throws instead of reporting false.
     */
    @Override
    public boolean showHelenaPopup() {
        throw new UnsupportedOfflineException();
    }
}
