/*
 * Barometer contract: list barometer overviews, fetch one barometer by trace id, list circles, and
 * manage the subscriber.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.barometer.BarometerDto;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.common.dto.barometer.BarometerSubscriptionRequest;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import java.util.List;

public interface BarometerService {

    List<BarometerInfoOverviewDto> getBarometerInfos();

    /**
     * Unsubscribe takes a string id, while subscribe takes a request object.
     */
    void unsubscribe(String correctSubscriberId);

    void subscribe(BarometerSubscriptionRequest metadata);

    void updateSubscriberInfo(BarometerSubscriberDto subscriberDto);

    /**
     * The subscriber can be read with or without defaults, and written back by update or put.
     */
    BarometerSubscriberDto getSubscriberWithDefaults();

    BarometerSubscriberDto getSubscriberWithoutDefaults();

    void putSubscriber(BarometerSubscriberDto subscriberDTO);

 BarometerDto getBarometerDetails(String traceId);

    List<String> getCircles();

    void verifySubscriberExpiration();

}
