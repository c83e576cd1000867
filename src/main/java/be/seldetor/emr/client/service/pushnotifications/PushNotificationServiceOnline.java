/*
 * Server-backed implementation of the toast contract that makes REST calls through the injected
 * RestClient. Each method resolves an endpoint path from Configuration, parameterised with the id
 * of the party the LocalContext acts on behalf of. It then sends a GET or POST in the client's
 * default media type and checks the status with the inherited helpers before using the response.
 * Retrieval reads a ToastResponse body, while marking and creating wrap their lists in immutable
 * request DTOs and ignore the response body.
 */
package be.seldetor.emr.client.service.pushnotifications;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.pushnotification.CreateToastsRequest;
import be.seldetor.emr.common.dto.pushnotification.ImmutableCreateToastsRequest;
import be.seldetor.emr.common.dto.pushnotification.ImmutableProcessToastRequest;
import be.seldetor.emr.common.dto.pushnotification.ProcessToastRequest;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.dto.pushnotification.ToastResponse;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class PushNotificationServiceOnline extends ServiceBase implements PushNotificationService {

    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public PushNotificationServiceOnline(final RestClient restClient, final LocalContext context){
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<Toast> retrieveToasts() {
        // The on-behalf-of id is substituted into the configured path, so toasts are scoped to
        // that party; getOnBehalfof() must return a non-null party here or this line throws.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.push.notifications.findToasts", context.getOnBehalfof().getId());
        // Fires only when the JVM runs with assertions enabled; otherwise a missing property
        // reaches path() unchecked.
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status is verified before readEntity, so an error response is never parsed as a
        // ToastResponse.
        checkGetOK(response);

        ToastResponse toastResponse = response.readEntity(ToastResponse.class);
        return toastResponse.getToasts();

    }

    @Override
    public void markAsProcessed(final List<String> ids) {
        ProcessToastRequest request = ImmutableProcessToastRequest.builder().ids(ids).build();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.push.notifications.processToasts", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public void createToasts(final List<Toast> toasts) {
        // Same endpoint resolution and POST handling as markAsProcessed, with the toasts wrapped
        // in a CreateToastsRequest body.
        CreateToastsRequest request = ImmutableCreateToastsRequest.builder().toasts(toasts).build();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.push.notifications.createToasts", context.getOnBehalfof().getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

}
