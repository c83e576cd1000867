/*
 * Fetches a patient's other contraindications from the REST backend and hands them back as synced,
 * detached client objects, building on SubContactItemServiceOnline, which gets its endpoint
 * property keys in the constructor. Each query first turns local ids into server ids with
 * fetchIdFromLocalIdVisitor and then fills a configured path with the on-behalf-of id, the patient
 * id and the query's own arguments. It then issues a GET, validates the response with checkGetOK,
 * reads the body through the static type tokens and passes the result through syncAndDetach. The
 * processAfterDetach hook then stamps each item with its risk type.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class OtherContraIndicationServiceOnline extends SubContactItemServiceOnline<FXOtherContraIndication>
        implements OtherContraIndicationService {

    /**
     * Anonymous GenericType subclasses keep the generic argument at runtime, so one static token
     * per shape is enough; getListType and getItemType return them so the superclass can
     * deserialize bodies.
     */
    private static final GenericType<List<FXOtherContraIndication>> FXOtherContraIndicationListType = new GenericType<List<FXOtherContraIndication>>() {
    };
    private static final GenericType<FXOtherContraIndication> FXOtherContraIndicationType = new GenericType<FXOtherContraIndication>() {
    };

    @Inject
    public OtherContraIndicationServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXOtherContraIndication> syncAndDetachStrategy, final RestClient restClient,
                                              final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        // The module domain given here is passed to the superclass together with the shared
        // client, context, access manager and id visitor.
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, accessManager, fetchIdFromLocalIdVisitor);
        setItemURI("rest.endpoint.patient.othercontraindication");
        setIndexURI("rest.endpoint.patient.othercontraindication.index");
        setAllURI("rest.endpoint.patient.othercontraindication.all");
        setAllRevisionsURI("rest.endpoint.patient.othercontraindication.allRevisions");
        setSubContactURI("rest.endpoint.patient.othercontraindication.subcontact");
        setFindByIdsURI("rest.endpoint.patient.othercontraindication.findByIds");
        // Token the superclass uses for the item id within the item endpoint key above.
        setItemPlaceholder("(otherContraindicationId)");
    }

    @Override
    public List<FXOtherContraIndication> getOtherContraindicationSummary(FXPatient patient, DocumentType documentType) {
        // Resolves ids before patient.getId() is read into the path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // Arguments fill the property in this order: on-behalf-of id, patient id, then the enum
        // name of the document type.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.othercontraindication.summary", context.getOnBehalfof().getId(), patient.getId(), documentType.name());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        // The list is read with the list token and synced against this patient before it is
        // returned.
        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public FXOtherContraIndication processAfterDetach(FXOtherContraIndication entity) {
        FXOtherContraIndication otherContraIndication = super.processAfterDetach(entity);
        // Runs after the superclass processing, so every detached item leaves with
        // OTHER_CONTRAINDICATION as its type.
        otherContraIndication.setType(RiskType.OTHER_CONTRAINDICATION);
        return otherContraIndication;
    }

    @Override
    public FXOtherContraIndication findCurrent(FXPatient patient, FXOtherContraIndication otherContraIndication) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // Both ids go into the path, so both objects must be resolved first.
        otherContraIndication.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.othercontraindication.current", context.getOnBehalfof().getId(), patient.getId(), otherContraIndication.getId());
        // Checked only when assertions are enabled.
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        FXOtherContraIndication itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXOtherContraIndication>> getListType() {
        return FXOtherContraIndicationListType;
    }

    @Override
    protected GenericType<FXOtherContraIndication> getItemType() {
        return FXOtherContraIndicationType;
    }

    @Override
    protected GenericEntity<List<FXOtherContraIndication>> getListGenericEntity(List<FXOtherContraIndication> items) {
        // The anonymous subclass keeps List<FXOtherContraIndication> visible to the serializer
        // when a list is sent as a request body.
        return new GenericEntity<List<FXOtherContraIndication>>(items) {
        };
    }
}
