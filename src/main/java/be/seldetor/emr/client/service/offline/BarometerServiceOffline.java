/*
 * Offline barometer service in which every operation throws the standard
 * java.lang.UnsupportedOperationException. Sibling services throw UnsupportedOfflineException
 * instead, so this is a different exception type, and a handler written for that type alone needs
 * checking against these calls. The class has no fields and no injected dependencies.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.common.dto.barometer.BarometerDto;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.common.dto.barometer.BarometerSubscriptionRequest;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import java.util.List;

public class BarometerServiceOffline implements BarometerService {

  @Override
  public List<BarometerInfoOverviewDto> getBarometerInfos() {
    // Throws even for this plain read, so callers get no empty list to fall back on.
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public void unsubscribe(String barometerName) {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public void subscribe(BarometerSubscriptionRequest barometerSubscriptionRequest) {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public void updateSubscriberInfo(BarometerSubscriberDto barometerSubscriberRequest) {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public BarometerSubscriberDto getSubscriberWithDefaults() {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public BarometerSubscriberDto getSubscriberWithoutDefaults() {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public void putSubscriber(BarometerSubscriberDto barometerSubscriberRequest) {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public BarometerDto getBarometerDetails(String barometerName) {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public List<String> getCircles() {
    throw new java.lang.UnsupportedOperationException();
  }

  @Override
  public void verifySubscriberExpiration() {
    throw new java.lang.UnsupportedOperationException();
  }
}
