/*
 * Immutables generates ImmutableTarificationNewDealStatus, and Jackson deserializes into it.
 * ValidationMethod.NONE lets a missing status through as null.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableTarificationNewDealStatus.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE)
public interface TarificationNewDealStatus {
    NewDealStatus getNewDealStatus();
}
