/*
 * Wraps an account's contact information as an immutable profile request.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import org.immutables.value.Value;

@Value.Immutable
public interface AccountProfileRequest {
    AccountContactInformationRequest getContactInformation();
}
