/*
 * Uses the same generated-immutable pattern. The registration status is a plain String, so any
 * value deserializes and nothing binds it to TarificationNewDealRegistrationStatus.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableTarificationNewDealStatusResponse.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE)
public interface TarificationNewDealStatusResponse {
        String getRegistrationStatus();
}
