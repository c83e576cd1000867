/*
 * Read-only response contract exposing a completion flag, a list of errors, a therapeutic-link
 * flag and consent details. Generic accept and acceptNested hooks pass the object to a Visitor and
 * return its T result.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IEHealthResponse {
    boolean getComplete();

    /**
     * The wildcard lets implementations return a list of any IEHealthError subtype. Callers can
     * read from it but cannot add to it.
     */
    List<? extends IEHealthError> getErrors();

    public boolean getAvailableTherapeuticLink();

    public Date getConsentStartDate();

    public EHealthConsentType getEHealthConsentType();

    public String getConsentAuthor();

    public EHealthConsentStatus getEHealthConsentStatus();

    public Date getConsentRevokeDate();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
