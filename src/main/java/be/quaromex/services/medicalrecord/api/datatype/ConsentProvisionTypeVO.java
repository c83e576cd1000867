/*
 * Carries one consent provision as a Jackson-filled bean: a DENY or PERMIT type, two periods, and
 * lists of actors, actions, security labels, purposes, classes, codes and data entries. type,
 * period and dataPeriod are read through Optional getters, while every list getter returns the
 * stored reference, which stays null when the JSON omitted that list. Unknown JSON properties are
 * skipped. It does not override equals or hashCode, so two provisions with identical content
 * compare by identity only, and putting them in a set will not merge duplicates.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ConsentProvisionTypeVO {
    private ConsentProvisionStatusType type;
    private PeriodTypeVO period;
    private List<ConsentProvisionActorType> actor;
    private List<CodeableConceptVO> action;
    private List<CodingTypeVO> securityLabelList;
    private List<CodingTypeVO> purposeList;
    private List<CodingTypeVO> classList;
    private List<CodeableConceptVO> code;
    /**
     * A second period held beside period; nothing in this class links or checks the two against
     * each other.
     */
    private PeriodTypeVO dataPeriod;
    private List<ConsentProvisionDataTypeVO> data;

    public Optional<ConsentProvisionStatusType> getType() {
        return Optional.ofNullable(type);
    }

    public void setType(final ConsentProvisionStatusType type) {
        this.type = type;
    }

    public Optional<PeriodTypeVO> getPeriod() {
        return Optional.ofNullable(period);
    }

    public void setPeriod(final PeriodTypeVO period) {
        this.period = period;
    }

    /**
     * Like the other list getters, this hands out the live list, so callers should guard against
     * null and know that edits write through to the bean.
     */
    public List<ConsentProvisionActorType> getActor() {
        return actor;
    }

    public void setActor(final List<ConsentProvisionActorType> actor) {
        this.actor = actor;
    }

    public List<CodeableConceptVO> getAction() {
        return action;
    }

    public void setAction(final List<CodeableConceptVO> action) {
        this.action = action;
    }

    public List<CodingTypeVO> getSecurityLabelList() {
        return securityLabelList;
    }

    public void setSecurityLabelList(final List<CodingTypeVO> securityLabelList) {
        this.securityLabelList = securityLabelList;
    }

    public List<CodingTypeVO> getPurposeList() {
        return purposeList;
    }

    public void setPurposeList(final List<CodingTypeVO> purposeList) {
        this.purposeList = purposeList;
    }

    public List<CodingTypeVO> getClassList() {
        return classList;
    }

    public void setClassList(final List<CodingTypeVO> classList) {
        this.classList = classList;
    }

    public List<CodeableConceptVO> getCode() {
        return code;
    }

    public void setCode(final List<CodeableConceptVO> code) {
        this.code = code;
    }

    public Optional<PeriodTypeVO> getDataPeriod() {
        return Optional.ofNullable(dataPeriod);
    }

    public void setDataPeriod(final PeriodTypeVO dataPeriod) {
        this.dataPeriod = dataPeriod;
    }

    public List<ConsentProvisionDataTypeVO> getData() {
        return data;
    }

    public void setData(final List<ConsentProvisionDataTypeVO> data) {
        this.data = data;
    }
}
