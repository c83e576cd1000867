package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.enums.medical.GMFCS;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Patient-record agreement with start, end and first-attest dates, each paired with a
 * DateMaskEnum, plus session usage, type, a GMFCS value, resource UUIDs and ids of linked letters
 * and a parameter group.
 */
public interface IAgreement extends IPatientRecordItem {


    Date getStartDate();

    DateMaskEnum getStartDateMask();

    Date getEndDate();

    DateMaskEnum getEndDateMask();

    /**
     * Boxed Integer, so an agreement can report no session count at all instead of zero.
     */
    Integer getUsedSessions();

    boolean getAttested();

    Date getFirstAttestDate();

    DateMaskEnum getFirstAttestDateMask();

    AgreementType getType();

    GMFCS getGmfcs();

    UUID getResourceId();

    UUID getPhysioApproachResourceId();

    Long getPhysioApproachID();

    Long getRequestLetterID();

    /**
     * Received letters come as a list of ids, while the request and Tinetti letters are single
     * boxed ids.
     */
    List<Long> getReceivedLettersIDs();

    Long getTinettiLetterID();

    Long getParameterGroupID();
}
