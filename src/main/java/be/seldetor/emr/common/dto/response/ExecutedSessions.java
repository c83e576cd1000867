/*
 * JAXB root bean reporting, for one external id, how many sessions were executed, when the first
 * attest happened and whether it is attested. Every field is boxed, so each one can be absent as
 * null.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement(name = "ExecutedSessions")
public class ExecutedSessions {

    private Long externalId;
    private Integer executedSessions;
    /**
     * Jackson writes and reads this date as text in the given pattern, which has no zone offset,
     * so the mapper's time zone (UTC unless configured) decides the clock time.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date firstAttestDate;
    private Boolean isAttested;

    public ExecutedSessions() {
    }

    public ExecutedSessions(Long externalId, Integer executedSessions, Date firstAttestDate, Boolean isAttested) {
        this.externalId = externalId;
        this.executedSessions = executedSessions;
        this.firstAttestDate = firstAttestDate;
        this.isAttested = isAttested;
    }

    public Long getExternalId() {
        return externalId;
    }

    public void setExternalId(Long externalId) {
        this.externalId = externalId;
    }

    public Integer getExecutedSessions() {
        return executedSessions;
    }

    public void setExecutedSessions(Integer executedSessions) {
        this.executedSessions = executedSessions;
    }

    public Date getFirstAttestDate() {
        return firstAttestDate;
    }

    public void setFirstAttestDate(Date firstAttestDate) {
        this.firstAttestDate = firstAttestDate;
    }

    /**
     * The getIsAttested and setIsAttested names make bean-based binders see a property called
     * isAttested.
     */
    public Boolean getIsAttested() {
        return isAttested;
    }

    public void setIsAttested(Boolean attested) {
        isAttested = attested;
    }
}
