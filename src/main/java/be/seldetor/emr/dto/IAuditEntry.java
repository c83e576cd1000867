/*
 * Audit record tying a LogAction on a date to the acting user, an optional on-behalf-of user and a
 * patient, with location, request id, scope, element id, parameters and description strings.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IAuditEntry {

    IAuditPatient getPatient();

    IAuditUser getUser();

    /**
     * Primitive long, unlike the boxed id of IAbstractEntity, so every entry reports some id
     * value.
     */
    long getId();

    Date getDate();

    String getLocation();

    String getRequestId();

    String getDescription();

    LogAction getAction();

    String getScope();

    String getElementID();

    String getParameters();

    IAuditUser getOnBehalfOf();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
