/*
 * Declares a value with one required string; ImmutableDeleteAgreementRequest implements it.
 */
package be.seldetor.emr.bindings.corilus.tarification;

import org.immutables.value.Value;

@Value.Immutable
public interface DeleteAgreementRequest {
    String getExternalId();
}
