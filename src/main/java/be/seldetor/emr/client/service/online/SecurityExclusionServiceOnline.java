/*
 * Calls the security-exclusion REST endpoints for the current on-behalf-of user and one patient:
 * an access check, a read of the patient's exclusions, and a PUT that writes a list of them.
 * Before sending, processBeforeSync copies the ids of each exclusion's patient, author and
 * optional user into its id fields. After receiving, processAfterDetach uses those ids to rebuild
 * the object links through PatientService and UserService, which it fetches from the injector.
 * Every path is resolved from the LocalContext on-behalf-of id plus the patient id, so the context
 * must be set before any call.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

public class SecurityExclusionServiceOnline extends ServiceBase implements SecurityExclusionService {

    /**
     * The type token keeps List<FXSecurityExclusion> at runtime so readEntity returns typed
     * exclusions instead of generic maps.
     */
    private static final GenericType<List<FXSecurityExclusion>> FXSecurityExclusionListType = new GenericType<List<FXSecurityExclusion>>() {
    };

    protected final Injector injector;
    protected final RestClient restClient;
    protected final AccessManager accessManager;
    protected final LocalContext context;

    @Inject
    public SecurityExclusionServiceOnline(final Injector injector, final RestClient restClient,
            final AccessManager accessManager, final LocalContext context) {
        this.injector = injector;
        this.restClient = restClient;
        this.accessManager = accessManager;
        this.context = context;
    }

    @Override
    public boolean hasAccessToPatient(final FXPatient patient) {
        // The endpoint key is resolved with the on-behalf-of id first and the patient id second. A
        // null patient or an unset on-behalf-of user fails here with a NullPointerException,
        // before any request is sent.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.securityExclusions.hasAccess",
                this.context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        // The body is read as plain text. Boolean.parseBoolean returns true only for "true" in any
        // letter case, so any other body, including an empty one, means no access.
        return Boolean.parseBoolean(response.readEntity(String.class));
    }

    @Override
    public List<FXSecurityExclusion> getExclusions(final FXPatient patient) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.securityExclusions",
                this.context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .get();
        checkPostOK(response);

        // The server returns exclusions that carry only ids. Each one is passed through
        // processAfterDetach, which costs up to three findById calls per exclusion: patient,
        // author and, if present, user.
        List<FXSecurityExclusion> attachedExclusions = response.readEntity(FXSecurityExclusionListType);
        attachedExclusions.forEach(this::processAfterDetach);
        return attachedExclusions;
    }

    @Override
    public List<FXSecurityExclusion> createExclusions(final FXPatient patient,
            final List<FXSecurityExclusion> exclusions) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.securityExclusions",
                this.context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The caller's objects are changed in place. A null patient or author on any item throws a
        // NullPointerException before the PUT is made, so nothing is partly written.
        exclusions.forEach(this::processBeforeSync);

        final GenericEntity<List<FXSecurityExclusion>> processedItemsAsGenericEntity = new GenericEntity<List<FXSecurityExclusion>>(
                exclusions) {
        };

        // The PUT goes to the same resolved path used for reading. The list built from the
        // response, not the argument, is what the caller gets back.
        final Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType())
                .put(Entity.entity(processedItemsAsGenericEntity, this.restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<FXSecurityExclusion> attachedExclusions = response.readEntity(FXSecurityExclusionListType);
        attachedExclusions.forEach(this::processAfterDetach);
        return attachedExclusions;
    }

    /**
     * The user is optional. When it is null, userID is not touched and keeps whatever value it
     * had.
     */
    private FXSecurityExclusion processBeforeSync(final FXSecurityExclusion securityExclusion) {
        securityExclusion.setPatientID(securityExclusion.getPatient().getId());
        securityExclusion.setAuthorID(securityExclusion.getAuthor().getId());
        if (securityExclusion.getUser() != null) {
            securityExclusion.setUserID(securityExclusion.getUser().getId());
        }
        return securityExclusion;
    }

    /**
     * Both services are fetched from the injector on every call. The user link is rebuilt only
     * when userID is non-null; otherwise the user field is left as it was read.
     */
    private FXSecurityExclusion processAfterDetach(final FXSecurityExclusion securityExclusion) {
        final UserService userService = this.injector.getInstance(UserService.class);
        final PatientService patientService = this.injector.getInstance(PatientService.class);
        securityExclusion.setPatient(patientService.findById(securityExclusion.getPatientID()));
        securityExclusion.setAuthor(userService.findById(securityExclusion.getAuthorID()));
        if (securityExclusion.getUserID() != null) {
            securityExclusion.setUser(userService.findById(securityExclusion.getUserID()));
        }
        return securityExclusion;
    }

}
