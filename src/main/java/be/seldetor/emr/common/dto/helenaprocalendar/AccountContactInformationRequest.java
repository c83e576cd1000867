/*
 * Holds email and phone contact details; its immutable builder requires both, non-null.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import org.immutables.value.Value;

@Value.Immutable
public interface AccountContactInformationRequest {
    String getEmail();

    String getPhone();
}
