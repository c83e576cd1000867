/*
 * Models a department receiver, identified by a DepartmentId and a name, that Jackson reads as
 * InputDepartmentReceiver and that accept routes to the visitor's department overload.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@InputRestClientModel
@JsonDeserialize(as = InputDepartmentReceiver.class)
public interface DepartmentReceiver extends Receiver {
	DepartmentId getId();

	String getName();

	@Override
	default <T> Optional<T> accept(EhBoxDestinationReceiverVisitor<T> v, EhealthBoxDestination destination) {
		return v.visit(this, destination);
	}

	@Value.Default
	@Override
	default String getType() {
		// Fallback type tag, used only when no type is supplied.
		return "DEPARTMENT";
	}
}
