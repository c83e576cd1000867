/*
 * Looks up BIC codes and validates IBANs through two GET endpoints of the REST backend. Both
 * methods put the IBAN into a configured path template, check the status, and read an FXIbanBic
 * from the body using one shared GenericType.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.IbanBicService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXIbanBic;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

/**
 * 
 * Provides the connection to the REST API to search for IBAN- and BIC- numbers.
 * 
 */
public class IbanBicServiceOnline extends ServiceBase implements IbanBicService {

    /**
     * Typed entity token reused by both methods, so that each response body is read as an
     * FXIbanBic.
     */
    private final static GenericType<FXIbanBic> FXIbanBicType = new GenericType<FXIbanBic>() {
    };

    protected final RestClient restClient;

    @Inject
    public IbanBicServiceOnline(Injector inj, RestClient restClient, LocalContext context) {
        this.restClient = restClient;
    }

    @Override
    public FXIbanBic getBIC(String iban) {

        // The IBAN is placed into the path as given, with no checks in this method. Whatever
        // validation happens is done by the endpoint.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.ibanbic.getBIC", iban);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        return response.readEntity(FXIbanBicType);
    }

    @Override
    public FXIbanBic validateIBAN(String iban) {

        // Same flow as getBIC, differing only in the configured endpoint key.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.ibanbic.validateIBAN", iban);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        return response.readEntity(FXIbanBicType);
    }

}
