/*
 * Reads and manages licenses, price lists, hosting prices and sales contacts through REST. Each
 * method resolves a configuration key, and only update and delete add a license id to it. It then
 * sends the call through restClient, runs a status check, and reads the body into a DTO or a
 * generic collection. Unlike the patient services, no on-behalf-of id goes into the path and
 * nothing is synced or detached, so results are plain deserialized objects. The class takes only
 * the REST client as a dependency.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class LicenseServiceOnline extends ServiceBase implements LicenseService {

    private static final GenericType<List<FXLicense>> FXLicenseListType = new GenericType<List<FXLicense>>() {
    };
    
    /**
     * Prices come back as a map from license type to amount, and the token keeps both type
     * arguments for the reader.
     */
    private static final GenericType<Map<UserLicenseType, BigDecimal>> PriceMapType = new GenericType<Map<UserLicenseType, BigDecimal>>() {
    };
    
    private final static GenericType<List<FXHostingPrice>> FXHostingPriceListType = new GenericType<List<FXHostingPrice>>() {
    };
    
    private final RestClient restClient;

    @Inject
    public LicenseServiceOnline(final RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public List<FXLicense> findAllLicenses() {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.find");

        Response response = restClient.resource()//
                .path(wsPath)//
                .request(restClient.getDefaultMediaType())//
                .get();

        checkGetOK(response);

        return response.readEntity(FXLicenseListType);
    }

    @Override
    public FXLicense create(final FXCreateLicenseRequest request) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses");

        // Posts the creation request as the body and reads the new license from the reply.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXLicense.class);
    }

    @Override
    public FXLicense update(final FXUpdateLicenseRequest license) {

        // The path uses the id of the license nested inside the update request, and the whole
        // request, not just the license, is sent as the body.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.id", license.getLicense().getId());

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(license, restClient.getDefaultMediaType()));

        checkPutOK(response);

        return response.readEntity(FXLicense.class);
    }

    @Override
    public void delete(final FXLicense license) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.id", license.getId());

        Response response = restClient.resource()//
                .path(wsPath)//
                .request(restClient.getDefaultMediaType())//
                .delete();

        checkDeleteOK(response);
    }

    @Override
    public Map<UserLicenseType, BigDecimal> findPrices() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.prices");

        Response response = restClient.resource()//
                .path(wsPath)//
                .request(restClient.getDefaultMediaType())//
                .get();

        checkGetOK(response);

        return response.readEntity(PriceMapType);
    }

    @Override
    public FXLicense findLicense(FXUser user) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.findForUser");

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(user, restClient.getDefaultMediaType()));

        checkPostOK(response);

        // The 204 test runs only after checkPostOK has returned, and in that case no entity is
        // read.
        if (response.getStatus() != 204) { // No content
            return response.readEntity(FXLicense.class);
        } else {
            return null;
        }
    }

    @Override
    public FXSalesContactPerson findManager(FXAddress address) {

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.manager");

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(address, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXSalesContactPerson.class);
    }

    @Override
    public List<FXHostingPrice> findHostingPrice() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.licenses.hosting");

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkPostOK(response);

        return response.readEntity(FXHostingPriceListType);
    }

}
