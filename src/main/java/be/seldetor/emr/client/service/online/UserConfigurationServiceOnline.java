/*
 * Reads, validates and updates a user's configuration through REST endpoints whose paths come from
 * Configuration, filled in with the user's id. An update first changes the caller's object in
 * place: it loads the keystore bytes, prunes the lab request list and rebuilds link IDs. It then
 * copies the object into an FXUserConfigurationV2 that is sent with PUT. Configurations coming
 * back from the server pass through the inherited syncAndDetach, which calls the processBeforeSync
 * override here to prefetch filter users. The LocalContext inherited from the base class supplies
 * the eHealth keystore password. On a version error during an update, the context also gets a
 * freshly fetched configuration.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.exception.VersionServerException;
import be.seldetor.emr.client.service.impl.UserConfigurationServiceBase;
import be.seldetor.emr.client.utils.KeyStoreUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.KeystorePasswordRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserConfigurationV2;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UserConfigurationServiceOnline extends UserConfigurationServiceBase {

    /**
     * Type tokens are kept as constants so every readEntity call reuses them. The anonymous
     * subclass carries the type information the JAX-RS reader needs.
     */
    private static final GenericType<FXUserConfiguration> UserConfigurationType = new GenericType<FXUserConfiguration>() {
    };

    private static final GenericType<FXError> ErrorType = new GenericType<FXError>() {
    };

    protected final RestClient restClient;

    @Inject
    public UserConfigurationServiceOnline(Injector injector, SyncAndDetachStrategy<FXUserConfiguration> syncAndDetachStrategy, LocalContext context, LookupService lookupService, RestClient restClient) {
        super(injector, syncAndDetachStrategy, context, lookupService);
        this.restClient = restClient;
    }

    @Override
    public FXUserConfiguration getUserConfiguration(FXUser user) {
        // The user must not be null, since its id is read first and fills the endpoint path.
        Long userId = user.getId();

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.userConfiguration", userId);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status is checked before the body is read, so an error response is handled by the
        // base check instead of being parsed as a configuration.
        checkGetOK(response);
        // The server copy is not returned raw: syncAndDetach runs processBeforeSync, and so the
        // user prefetch, before the base class syncs it.
        return syncAndDetach(response.readEntity(UserConfigurationType));
    }

    @Override
    public FXError validateEHealthCertificate(FXUser user) {
        Long userId = user.getId();

        KeystorePasswordRequest keystorePasswordRequest = new KeystorePasswordRequest();
        // The password sent comes from the context, not from the configuration object, so
        // validation uses the keystore password of the current session.
        keystorePasswordRequest.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.userConfiguration.validateEHealthCertificate", userId);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(keystorePasswordRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The body is returned as an FXError without syncAndDetach, because it is a result object
        // and not a configuration entity.
        return response.readEntity(ErrorType);
    }

    @Override
    public FXUserConfiguration updateUserConfiguration(FXUser user, FXUserConfiguration userConfiguration) {
        // This must run before map, because map copies the keystore bytes, the pruned lab request
        // list and the link IDs that this step writes into the caller's object.
        processBeforeRequest(userConfiguration);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.userConfiguration", user.getId());
        FXUserConfigurationV2 mapped = map(userConfiguration);
        // The PUT sends the whole mapped snapshot, not only changed fields, so every field copied
        // in map is written on each update.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(mapped, restClient.getDefaultMediaType()));

        try {
            checkPostOK(response);
        } catch (VersionServerException e) {
            context.setUserConfiguration(getUserConfiguration(user));
            throw e;
        }

        return syncAndDetach(response.readEntity(UserConfigurationType));
    }

    /**
     * Prefetches the users referenced by the filter settings before syncing.
     */
    @Override
    protected FXUserConfiguration processBeforeSync(FXUserConfiguration entity) {
        // Only non-null user IDs are prefetched. IDs are not made distinct, so [5, null, 5] calls
        // prefetchUser(5) twice. getUserFilterSettings must not return null here, or stream()
        // throws. Prefetching happens before super so the users exist when the base sync runs.
        entity.getUserFilterSettings().stream()
                .map(FXUserFilterSetting::getUserID)
                .filter(Objects::nonNull)
                .forEach(this::prefetchUser);
        return super.processBeforeSync(entity);
    }

    private void processBeforeRequest(FXUserConfiguration userConfiguration) {
        // All three steps change the same object in place. None of them copies it, so the caller's
        // instance keeps these changes even if the PUT later fails.
        processKeyStorePath(userConfiguration);
        processWebLabrequest(userConfiguration);
        userConfiguration.buildLinkIDs();
    }

    private void processKeyStorePath(FXUserConfiguration userConfiguration) {
        String eHealthKeyStorePath = userConfiguration.getEHealthKeyStorePath();
        String passwordString = userConfiguration.getEHealthCertificatePassword();

        // A null or empty path or certificate password (a save that imports no certificate) skips this
        // block, so the keystore bytes and password already on the object are sent unchanged.
        if (StringUtils.isNotEmpty(eHealthKeyStorePath) && StringUtils.isNotEmpty(passwordString)) {
            // The keystore is read from the path using both the certificate password and the
            // context's keystore password. The resulting bytes are embedded so the server receives
            // the content, not only a local path.
            byte[] keyStoreBytes = KeyStoreUtility.processKeyStorePath(eHealthKeyStorePath, passwordString, context.getEHealthKeystorePassword());
            userConfiguration.setEHealthKeyStoreBytes(keyStoreBytes);
            // The password stored alongside the bytes is the context's keystore password, not the
            // certificate password read above.
            userConfiguration.setEHealthKeyStorePassword(new String(context.getEHealthKeystorePassword()));
        }
    }

    /**
     * Clean up the WebBasedLabRequest.
     * Removes web-based lab request configurations with a blank or duplicate app name.
     */
    private void processWebLabrequest(FXUserConfiguration userConfiguration) {
        // This holds the app names already kept, so the first configuration with a given name wins
        // and later ones are dropped.
        Set<String> appNames = new HashSet<>();
        // The list is pruned in place through its iterator. It must therefore be non-null and
        // modifiable, and the caller's configuration loses the removed entries.
        List<FXWebBasedLabRequestConfiguration> configurations = userConfiguration.getWebBasedLabRequestConfigurations();
        Iterator<FXWebBasedLabRequestConfiguration> it = configurations.iterator();
        while (it.hasNext()) {
            FXWebBasedLabRequestConfiguration labRequestConfiguration = it.next();
            String appName = labRequestConfiguration.getAppName();
            // add returns false for a name already seen. For ["A", " ", "A", "B"], this keeps "A"
            // and "B" and removes the blank and the second "A". Names match exactly and
            // case-sensitively, so "A" and "a" both stay.
            if (StringUtils.isBlank(appName) || !appNames.add(appName)) {
                it.remove();
            }
        }
    }

    private FXUserConfigurationV2 map(FXUserConfiguration userConfiguration) {
        // A null configuration fails fast with this message, before any field is read.
        Objects.requireNonNull(userConfiguration, "userConfiguration must not be null");

        // The copy is field by field. A field added to FXUserConfiguration but not copied here is
        // never sent to the server.
        FXUserConfigurationV2 v2 = new FXUserConfigurationV2();
        v2.setVersion(userConfiguration.getVersion());
        v2.setLocalId(userConfiguration.getLocalId());
        v2.setId(userConfiguration.getId());
        v2.setLastModificationDate(userConfiguration.getLastModificationDate());
        v2.setCorilusId(userConfiguration.getCorilusId());
        v2.setSelected(userConfiguration.getSelected());
        v2.setEHealthKeyStorePath(userConfiguration.getEHealthKeyStorePath());
        v2.setEHealthKeyStorePasswordKey(userConfiguration.getEHealthKeyStorePasswordKey());
        v2.setPosologyPref(userConfiguration.getPosologyPref());
        v2.setEHealthKeyStoreBytes(userConfiguration.getEHealthKeyStoreBytes());
        v2.setEHealthKeyStorePassword(userConfiguration.getEHealthKeyStorePassword());
        v2.setPrescriptionPref(userConfiguration.getPrescriptionPref());
        v2.setFeedbackPref(userConfiguration.getFeedbackPref());
        v2.setCebamSubscription(userConfiguration.getCebamSubscription());
        v2.setMessageAutoIntegrate(userConfiguration.getMessageAutoIntegrate());
        v2.setLetterCreationPref(userConfiguration.getLetterCreationPref());
        v2.setSessionTimeout(userConfiguration.getSessionTimeout());
        v2.setMaxNbUsers(userConfiguration.getMaxNbUsers());
        v2.setMaxNbMobileLicenses(userConfiguration.getMaxNbMobileLicenses());
        v2.setMaxNbTheramidLicenses(userConfiguration.getMaxNbTheramidLicenses());
        v2.setMaxNbTarifPlusLicenses(userConfiguration.getMaxNbTarifPlusLicenses());
        v2.setLicenseType(userConfiguration.getLicenseType());
        v2.setEHealthHashVersion(userConfiguration.getEHealthHashVersion());
        v2.setRegisteredToMyCareNetGMR(userConfiguration.getRegisteredToMyCareNetGMR());
        v2.setOnlineAgenda(userConfiguration.getOnlineAgenda());
        v2.setOnlineAgendaProvider(userConfiguration.getOnlineAgendaProvider());
        v2.setOnlineAgendaLicense(userConfiguration.getOnlineAgendaLicense());
        v2.setOnlineAgendaId(userConfiguration.getOnlineAgendaId());
        v2.setCorilusToken(userConfiguration.getCorilusToken());
        v2.setStubbing(userConfiguration.getStubbing());
        v2.setWebBasedLabRequestEnabled(userConfiguration.getWebBasedLabRequestEnabled());
        // The list is copied into a new ArrayList so the DTO does not share the list instance, and
        // null stays null. The elements themselves are the same objects.
        v2.setWebBasedLabRequestConfigurations(userConfiguration.getWebBasedLabRequestConfigurations() == null ? null : new ArrayList<>(userConfiguration.getWebBasedLabRequestConfigurations()));
        v2.setMedicationWarningsEnabled(userConfiguration.getMedicationWarningsEnabled());
        v2.setUseMSDExport(userConfiguration.getUseMSDExport());
        v2.setTenantType(userConfiguration.getTenantType());
        v2.setExportStudentTenants(userConfiguration.getExportStudentTenants());
        v2.setTaskListsEnabled(userConfiguration.getTaskListsEnabled());
        v2.setShowParameterPanel(userConfiguration.getShowParameterPanel());
        v2.setTenantUuid(userConfiguration.getTenantUuid());
        // This uses the same shallow copy as the lab request list: a new list with shared
        // elements, and null passed through.
        v2.setUserFilterSettings(userConfiguration.getUserFilterSettings() == null ? null : new ArrayList<>(userConfiguration.getUserFilterSettings()));
        v2.setUseRepAsDocumentType(userConfiguration.getUseRepAsDocumentType());
        v2.setSendDiagnosticInformation(userConfiguration.getSendDiagnosticInformation());
        v2.setAutoIntegrateMyCareNetGMR(userConfiguration.getAutoIntegrateMyCareNetGMR());
        v2.setUseNoReplyEmail(userConfiguration.getUseNoReplyEmail());
        v2.setProductType(userConfiguration.getProductType());
        v2.setIntegoExportSubscriptionDate(userConfiguration.getIntegoExportSubscriptionDate());
        v2.setHelenaEnabled(userConfiguration.getHelenaEnabled());
        v2.setHelenaOnPatientOpen(userConfiguration.getHelenaOnPatientOpen());
        v2.setHelenaActivationQuestionVisit(userConfiguration.getHelenaActivationQuestionVisit());
        v2.setDefaultPosology(userConfiguration.getDefaultPosology());
        v2.setLabResultsToHelena(userConfiguration.getLabResultsToHelena());
        v2.setRejectedAutoHelenaPro(userConfiguration.getRejectedAutoHelenaPro());
        v2.setAiAutostart(userConfiguration.getAiAutostart());
        return v2;
    }
}
