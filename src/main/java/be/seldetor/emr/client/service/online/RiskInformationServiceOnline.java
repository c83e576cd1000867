/*
 * Serves patient risk information from the REST backend on top of the generic sub-contact item
 * service. The constructor registers, under the MEDICAL_RISK_INFORMATION module domain, the
 * configuration keys and id placeholder the superclass uses for its standard lookups. Two further
 * reads resolve their own paths and pass their results through syncAndDetach with the patient: a
 * summary filtered by document type, and the item returned by the current endpoint. Every item
 * that goes through detach is then retyped in processAfterDetach. The type constants and
 * getListGenericEntity supply the parameterised types the JAX-RS layer needs.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class RiskInformationServiceOnline extends SubContactItemServiceOnline<FXRiskInformation> implements RiskInformationService {

    private static final GenericType<List<FXRiskInformation>> FXRiskInformationListType = new GenericType<List<FXRiskInformation>>() {
    };
    private static final GenericType<FXRiskInformation> FXRiskInformationType = new GenericType<FXRiskInformation>() {
    };

    @Inject
    public RiskInformationServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXRiskInformation> syncAndDetachStrategy,
                                        final RestClient restClient, final LocalContext context, final AccessManager accessManager,
                                        final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_RISK_INFORMATION, accessManager,
                fetchIdFromLocalIdVisitor);

        // Like the other setters here, this takes a configuration property key that is resolved
        // into a path only when a request is built.
        this.setIndexURI("rest.endpoint.patient.riskinformation.index");
        this.setItemURI("rest.endpoint.patient.riskinformation");
        this.setAllURI("rest.endpoint.patient.riskinformation.all");
        this.setAllRevisionsURI("rest.endpoint.patient.riskinformation.allRevisions");
        this.setSubContactURI("rest.endpoint.patient.riskinformation.subcontact");
        this.setFindByIdsURI("rest.endpoint.patient.riskinformation.findByIds");

        this.setItemPlaceholder("(riskInformationId)");
    }

    @Override
    public List<FXRiskInformation> getRiskInformationSummary(FXPatient patient, DocumentType documentType) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The document type enters the path by its enum name, so a null documentType throws before
        // any request is sent.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.riskinformation.summary", context.getOnBehalfof().getId(),
                patient.getId(), documentType.name());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        // The list is read with getListType and synced against the patient in one step.
        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public FXRiskInformation processAfterDetach(FXRiskInformation entity) {
        // After the superclass has processed the entity, its type is always set to
        // SOCIAL_INFORMATION, whatever value came from the server.
        FXRiskInformation riskInformation = super.processAfterDetach(entity);
        riskInformation.setType(RiskType.SOCIAL_INFORMATION);

        return riskInformation;
    }

    @Override
    public FXRiskInformation findCurrent(FXPatient patient, FXRiskInformation riskInformation) {

        // The patient and the item are both visited before their ids are read into the path. The
        // item's getId, not an original id, selects the record sent to the current endpoint.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        riskInformation.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.riskinformation.current",
                context.getOnBehalfof().getId(), patient.getId(), riskInformation.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        // A single item is read, not a list, so the item overload of syncAndDetach is used.
        FXRiskInformation itemResponse = response.readEntity(getItemType());

        return syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXRiskInformation>> getListType() {
        return FXRiskInformationListType;
    }

    @Override
    protected GenericType<FXRiskInformation> getItemType() {
        return FXRiskInformationType;
    }

    @Override
    protected GenericEntity<List<FXRiskInformation>> getListGenericEntity(List<FXRiskInformation> items) {
        // The anonymous subclass keeps List<FXRiskInformation> as the entity's generic type for
        // the writer.
        return new GenericEntity<List<FXRiskInformation>>(items) {
        };
    }
}
