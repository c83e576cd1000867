/*
 * Patient-level contract that looks up ids and status and builds registration, application and
 * video consult links. It also manages popup preferences, retrieves registration data, and sends
 * or uploads prescriptions, documents, lab results, sick leaves, SUMEHR exports, medications and
 * vaccinations. Every send method that returns a value takes a destinationHelenaId and declares a
 * plain checked Exception.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.dto.helena.response.HelenaRegistrationFinishedResponse;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

public interface HelenaService {

    String getHelenaId(FXPatient fxPatient);

    HelenaStatus getPatientStatus(FXPatient fxPatient);

    String retrieveRegistrationLink(FXPatient patientToOpenLinkFor);

    String retrieveApplicationLink(FXPatient fxPatient, String returnLanguage, String returnUrl);

    /**
     * Returns a boxed Boolean, so the type allows null, and callers that unbox the result must
     * handle that case.
     */
    Boolean showHelenaOnPatientOpenPopup();

    /**
     * Also takes a boxed Boolean, so passing null compiles.
     */
    void setHelenaOnPatientOpen(Boolean activate);

    HelenaRegistrationFinishedResponse retrievePatientData(FXPatient fxPatient);

    /**
     * Returns the list of FXPrescription instead of void, and declares Exception, so callers must
     * catch or rethrow it.
     */
    List<FXPrescription> sendPrescriptions(List<FXPrescription> prescriptionsToSend, FXPatient fxPatient,
            String destinationHelenaId) throws Exception;

    FXLetter sendDocument(FXLetter letterToSend, FXPatient fxPatient, String destinationHelenaId) throws Exception;

    /**
     * Same as the overload above, with an added documentTitle.
     */
    FXLetter sendDocument(FXLetter letterToSend, FXPatient fxPatient, String destinationHelenaId, String documentTitle)
            throws Exception;

    /**
     * Unlike the send methods, the uploads take the PDF as raw bytes and declare no checked
     * exception.
     */
    void uploadMedications(FXPatient patient, List<Long> medIds, byte[] pdf, String fileName, String prescriptorName);

    void uploadVaccinations(FXPatient patient, List<Long> vaccIds, byte[] pdf, String dateText);

    FXLabResult sendLabResult(FXLabResult fxLabResult, List<FXLabResultEntry> items, FXPatient fxPatient,
            String destinationHelenaId) throws Exception;

    FXSickLeave sendSickLeave(FXSickLeave sickLeave, FXPatient patient, String destinationHelenaId) throws Exception;

    void sendSumehr(FXExportPatientRecordsRequest request, FXPatient patient, String destinationHelenaId);

    String getVideoConsultLink(FXPatient fxPatient);

    /**
     * Returns a primitive boolean, so unlike showHelenaOnPatientOpenPopup its result can never be
     * null.
     */
    boolean showHelenaPopup();

}
