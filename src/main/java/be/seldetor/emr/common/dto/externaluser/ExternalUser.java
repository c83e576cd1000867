/*
 * Immutables value holding a numeric id and a name, both mandatory when building.
 */
package be.seldetor.emr.common.dto.externaluser;

import org.immutables.value.Value;

@Value.Immutable
public interface ExternalUser {

	Long getId();

	String getName();
}
