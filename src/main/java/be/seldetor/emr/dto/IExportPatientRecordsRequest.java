/*
 * Export request built on IHubEntity, so it also carries that interface's token, keystore
 * password, error message and reason.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.DocumentType;

import java.util.List;

/**
 * It adds an export type, a hub id, a full-export flag, and separate id lists for each kind of
 * record to include.
 */
public interface IExportPatientRecordsRequest extends IHubEntity {
    /**
     * Further getters set encryption, zip, a maximum file size, anonymising, async handling, a
     * receiver and a session key.
     */
    DocumentType getPatientExportType();

    /**
     * Primitive long, whereas IHubDocument.getHubId returns a String.
     */
    long getHubId();

    boolean getFullExport();

    List<Long> getEpisodeIds();

    List<Long> getOtherContraIndicationIds();

    List<Long> getMedicalIntoleranceIds();

    List<Long> getComorbidityIds();

    List<Long> getRiskInformationIds();

    List<Long> getEthicalNoteIds();

    List<Long> getVaccinationIds();

    List<Long> getContactPersonIds();

    List<Long> getMedicationEntryIds();

    List<Long> getGmdIds();

    List<Long> getFamilyHistoryIds();

    List<Long> getParameterGroupEntryIds();

    boolean getEncryptFiles();

    ILetterLocation getReceiver();

    boolean getZip();

    /**
     * Boxed Long, so a null value is possible alongside the primitive flags.
     */
    Long getMaxFileSize();

    /**
     * Boxed Boolean, unlike the primitive flags, so it has three states: true, false and null.
     */
    Boolean getAnonymise();

    List<Long> getTreatmentIds();

    boolean getAsync();

    TarifPlusApplicationSessionKey getApplicationSessionKey();

    Boolean getExportIsComplete();

    String getAdditionalInformation();
}
