/*
 * Value type read from the server as JSON; Immutables generates ImmutableExternalServiceSyncDTO.
 */
package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.management.SyncState;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import java.util.Date;

import org.immutables.value.Value;

/**
 * Immutables generates the implementing class. JsonDeserialize points Jackson at that class,
 * because an interface cannot be instantiated.
 */
@Value.Immutable
@JsonDeserialize(as = ImmutableExternalServiceSyncDTO.class)
public interface ExternalServiceSyncDTO {

    /**
     * Attributes marked Nullable may be absent. Immutables requires the other four (service,
     * status, syncDate, lastModificationDate) to be present when the value is built.
     */
    @Nullable Long getUserId();
    @Nullable String getSsin();
    @Nullable Long getPatientId();
    SyncServiceType getService();
    SyncState getStatus();
    @Nullable String getMessage();
    /**
     * Parsed from text of the form yyyy-MM-dd'T'HH:mm:ss, to the second. The pattern has no zone,
     * so Jackson uses its configured time zone, UTC unless set otherwise.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    Date getSyncDate();
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    Date getLastModificationDate();
}
