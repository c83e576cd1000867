/*
 * Immutables value interface; the library generates an immutable implementation and a builder
 * holding ids, validity dates, status, type and property maps.
 */
package be.seldetor.emr.bindings.corilus.tarification;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable
public interface Agreement {
    String getExternalId();

    Long getExternalPatientCarePlanId();

    Date getValidFrom();

    Date getValidTill();

    Integer getStatus();

    Integer getType();

    List<Map<String, String>> getProperties();
}
