/*
 * Client calls for barometer subscriptions: listing barometers, subscribing and unsubscribing,
 * reading and updating subscriber settings, reading circles and triggering an expiration check.
 * Every endpoint path comes from getPropertyWithContext, which receives the configuration key
 * together with the id of the user the session acts on behalf of, plus a barometer name or
 * subscriber id where one is needed. That id is read from the injected LocalContext on each call,
 * never cached, so a call always uses the context as it stands at that moment. Each reply passes
 * the matching ServiceBase status check before its body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.barometer.BarometerDto;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.common.dto.barometer.BarometerSubscriptionRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class BarometerServiceOnline extends ServiceBase implements BarometerService {

    private static final String BAROMETERS_BASE_URL = "rest.endpoint.barometers.subscriptions.";
    /**
     * One key serves both the POST in updateSubscriberInfo and the GETs in the two subscriber
     * readers. The HTTP method and the defaults flag tell them apart.
     */
    private static final String SUBSCRIPTION_URL = "rest.endpoint.barometers.subscriptions.subscriptionInfo";

    private static final GenericType<List<BarometerInfoOverviewDto>> BAROMETER_INFO_OVERVIEW_RESULT_TYPE = new GenericType<List<BarometerInfoOverviewDto>>() {};
    private static final GenericType<List<String>> BAROMETER_INFO_CIRCLE_RESULT_TYPE = new GenericType<List<String>>() {};


    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public BarometerServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<BarometerInfoOverviewDto> getBarometerInfos() {
        // The on-behalf-of id is given to the property lookup along with the key, so the path is
        // specific to that user.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.infos", getOnBehalfOf());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(BAROMETER_INFO_OVERVIEW_RESULT_TYPE);
    }

    @Override
    public void unsubscribe(final String barometerName) {
        // The barometer name goes to the lookup after the user id, so the order of the two
        // arguments matters.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.unsubscribe", getOnBehalfOf(), barometerName);
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .delete();
        checkDeleteOK(response);
    }

    @Override
    public void subscribe(final BarometerSubscriptionRequest barometerSubscriptionRequest) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.subscribe", getOnBehalfOf());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(barometerSubscriptionRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public void updateSubscriberInfo(final BarometerSubscriberDto barometerSubscriberRequest) {
        final String wsPath = Configuration.getPropertyWithContext(SUBSCRIPTION_URL, getOnBehalfOf());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(barometerSubscriberRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public BarometerSubscriberDto getSubscriberWithDefaults() {
        final String wsPath = Configuration.getPropertyWithContext(SUBSCRIPTION_URL, getOnBehalfOf());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .queryParam("defaults", true)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(BarometerSubscriberDto.class);
    }

    @Override
    public BarometerSubscriberDto getSubscriberWithoutDefaults() {
        final String wsPath = Configuration.getPropertyWithContext(SUBSCRIPTION_URL, getOnBehalfOf());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .queryParam("defaults", false)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        // The 204 test comes after checkGetOK, so the empty BarometerSubscriberDto is returned
        // only when checkGetOK lets a no-content reply through. Any other accepted status is read
        // as a subscriber.
        return response.getStatus() != 204 ?
                response.readEntity(BarometerSubscriberDto.class) : new BarometerSubscriberDto();
    }

    @Override
    public void putSubscriber(final BarometerSubscriberDto barometerSubscriberRequest) {
        // The subscriber id is part of the path, so getId() must be non-null here, or toString
        // throws before any request is sent.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.subscribers.update", getOnBehalfOf(), barometerSubscriberRequest.getId().toString());
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(barometerSubscriberRequest, restClient.getDefaultMediaType()));
        checkPutOK(response);
        response.close();
    }

    @Override
    public BarometerDto getBarometerDetails(final String barometerName) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.name", getOnBehalfOf(), barometerName);
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(BarometerDto.class);
    }

    @Override
    public List<String> getCircles() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.subscriptionInfo.circles", getOnBehalfOf());
                final Response response = this.restClient.resource()
                        .path(wsPath)
                        .request(restClient.getDefaultMediaType())
                        .get();
                checkGetOK(response);
        return response.readEntity(BAROMETER_INFO_CIRCLE_RESULT_TYPE);
    }

    @Override
    public void verifySubscriberExpiration() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.barometers.subscriptions.verifySubscriberExpiration", getOnBehalfOf());
        // An empty JSON entity is posted because the call sends no data. The server only needs the
        // path with the on-behalf-of id.
        final Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(""));;
        checkPostOK(response);
        response.close();
    }

    /**
     * Reads the id from the LocalContext at call time. It requires getOnBehalfof() to return a
     * non-null user.
     */
    private Long getOnBehalfOf() {
        return context.getOnBehalfof().getId();
    }
}
