/*
 * Models a campus receiver, keyed by a site number and a name, that Jackson reads as
 * InputCampusReceiver and that accept hands to the visitor's campus overload.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.SiteNumber;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@InputRestClientModel
@JsonDeserialize(as = InputCampusReceiver.class)
public interface CampusReceiver extends Receiver {
	SiteNumber getSiteNumber();

	String getName();

	@Override
	default <T> Optional<T> accept(EhBoxDestinationReceiverVisitor<T> v, EhealthBoxDestination destination) {
		return v.visit(this, destination);
	}

	@Value.Default
	@Override
	default String getType() {
		// Used only when the JSON carries no non-null type; InputCampusReceiver keeps any other
		// value.
		return "CAMPUS";
	}
}
