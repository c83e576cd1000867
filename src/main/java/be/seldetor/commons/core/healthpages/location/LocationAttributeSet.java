/*
 * Holds five yes/no facts about a location. Each is a boxed Boolean that InputLocationAttributeSet
 * may leave null, so unboxing one without a null check can throw.
 */
package be.seldetor.commons.core.healthpages.location;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(as = InputLocationAttributeSet.class)
public interface LocationAttributeSet {

    Boolean isWheelchairAccessible();

    Boolean isParkingAvailable();

    Boolean isWaitingRoomAvailable();

    Boolean isBancontactAvailable();

    Boolean isMobilePaymentAvailable();
}
