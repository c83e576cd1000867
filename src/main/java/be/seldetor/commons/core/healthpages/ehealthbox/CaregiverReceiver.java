/*
 * Models a caregiver receiver, a named person with an identifying eHealth quality, that Jackson
 * reads as InputCaregiverReceiver.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@InputRestClientModel
@JsonDeserialize(as = InputCaregiverReceiver.class)
public interface CaregiverReceiver extends Receiver {
	String getFirstName();

	String getLastName();

	IdentifyingEhealthQuality getIdentifyingEhealthQuality();

	@Override
	default <T> Optional<T> accept(EhBoxDestinationReceiverVisitor<T> v, EhealthBoxDestination destination) {
		// Overload resolution on the static type picks visit(CaregiverReceiver, ...); the
		// destination is passed through unchanged and the visitor's Optional is returned as is.
		return v.visit(this, destination);
	}

	@Value.Default
	@Override
	default String getType() {
		return "CAREGIVER";
	}
}
