/*
 * Sends contact identifications and addressee records to the health-pages REST endpoints and turns
 * the replies into Java objects. Both methods take the endpoint path from configuration and POST
 * the payload through the shared RestClient. They then run the local 503 check before the
 * inherited POST status check, and read the body only after both have run. A 503 reply becomes a
 * HealthPagesException that carries the server's reply text as its message.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.exceptions.HealthPagesException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class HealthPagesServiceOnline extends ServiceBase implements HealthPagesService {

    protected final Injector injector;
    protected final RestClient restClient;
    protected final LocalContext context;

    /**
     * The anonymous subclass keeps the full List<FXHealthPagesContactIdentification> type, which
     * erasure would otherwise drop, so readEntity can build a typed list.
     */
    private final static GenericType<List<FXHealthPagesContactIdentification>> HealthPagesContactIdentificationListType =
            new GenericType<List<FXHealthPagesContactIdentification>>() {
            };


    @Inject
    public HealthPagesServiceOnline(Injector injector, RestClient restClient, LocalContext context) {
        this.injector = injector;
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<FXHealthPagesContactIdentification> checkIfEtkEnabled(List<FXHealthPagesContactIdentification> contactInfo) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.healthpages.get.contact");

        // Wrapping the list in an anonymous GenericEntity keeps its element type at runtime, so
        // the JAX-RS writer can serialize each element with the right type.
        GenericEntity<List<FXHealthPagesContactIdentification>> items = new GenericEntity<List<FXHealthPagesContactIdentification>>(contactInfo) {
        };

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(items, restClient.getDefaultMediaType()));

        checkServiceAvailable(response);
        checkPostOK(response);
        // The list type comes from getListType, so a subclass can override it and supply a
        // different GenericType.
        return response.readEntity(getListType());
    }

    @Override
    public String getActorIdForAddressee(ADR adr) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.healthpages.get.addressee");
        // The payload is declared as JSON outright, while the accepted reply type stays the client
        // default.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(adr, MediaType.APPLICATION_JSON));
        checkServiceAvailable(response);
        checkPostOK(response);
        return response.readEntity(String.class);
    }

    /**
     * This runs before the generic POST check, so a 503 surfaces with the server's own message. It
     * consumes the body, and it throws right after doing so.
     */
    private static void checkServiceAvailable(Response response) {
        if (response.getStatus() == Response.Status.SERVICE_UNAVAILABLE.getStatusCode()) {
            throw new HealthPagesException(response.readEntity(String.class));
        }
    }

    protected GenericType<List<FXHealthPagesContactIdentification>> getListType() {
        return HealthPagesContactIdentificationListType;
    }

}
