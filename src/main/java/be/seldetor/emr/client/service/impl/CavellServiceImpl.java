/*
 * Sends a free-text SOAP note to the server and returns the sub-contact items the server builds
 * from it, using one REST call. The injected RestClient builds the request, and LocalContext
 * supplies the acting user's id. Both are held for the life of the singleton.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CavellService;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCavellSubContactItems;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@Singleton
public class CavellServiceImpl extends ServiceBase implements CavellService {
    private final LocalContext context;
    private final RestClient restClient;

    @Inject
    public CavellServiceImpl(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<FXCavellSubContactItems> mergeSoapNoteWithContact(final String soapNote, final FXContact contact, final FXPatient patient) {

        // The configured path template is filled with the on-behalf-of user id and then the
        // patient id, in that order. The note is posted as the JSON body.
        Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.contact.cavell.generateSoapNote", context.getOnBehalfof().getId(), patient.getId()))
                .request(MediaType.APPLICATION_JSON_TYPE)
                .post(Entity.entity(soapNote, MediaType.APPLICATION_JSON_TYPE));

        // The body is read only after checkPostOK from ServiceBase has returned.
        checkPostOK(response);

        // The anonymous GenericType subclass keeps the List element type at runtime, so the JSON
        // array is read as FXCavellSubContactItems.
        return response.readEntity(new GenericType<List<FXCavellSubContactItems>>() {
        });

    }
}
