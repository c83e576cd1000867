/*
 * Reads, validates and updates a user's tenant configuration over REST. Reads and updates pass the
 * server's answer through the base class's syncAndDetach. Before an update, a configured practice
 * keystore file path is turned into bytes, the local keystore password is attached, link ids are
 * built, and the object is sent with PUT. Certificate validation returns an FXError entity.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.TenantConfigurationServiceBase;
import be.seldetor.emr.client.utils.KeyStoreUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

public class TenantConfigurationServiceOnline extends TenantConfigurationServiceBase {

	/**
	 * Typed GenericType constants let readEntity deserialise the configuration and error DTOs.
	 */
	private static final GenericType<FXTenantConfiguration> TenantConfigurationType = new GenericType<>() {};
	private static final GenericType<FXError> ErrorType = new GenericType<>() {};

	protected final RestClient restClient;

	@Inject
	public TenantConfigurationServiceOnline(Injector injector, SyncAndDetachStrategy<FXTenantConfiguration> syncAndDetachStrategy,
			LocalContext context, RestClient restClient) {
		super(injector, syncAndDetachStrategy, context);
		this.restClient = restClient;
	}

	@Override
	public FXTenantConfiguration getTenantConfiguration(final FXUser user) {
		Long userId = user.getId();
		// The path is built from the user's id, so the user must already have one.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tenantConfiguration", userId);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		FXTenantConfiguration tenantConfiguration = response.readEntity(TenantConfigurationType);

		return syncAndDetach(tenantConfiguration);
	}

	@Override
	public FXError validateEHealthPracticeCertificate(final FXUser user) {
		Long userId = user.getId();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tenantConfiguration.validateEHealthPracticeCertificate", userId);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		// The FXError body is read only after the status check has passed, so a successful call
		// still yields an error object whose content comes from the server.
		return response.readEntity(ErrorType);
	}

	@Override
	public FXTenantConfiguration updateTenantConfiguration(final FXUser user, FXTenantConfiguration tenantConfiguration) {
		// Mutates the caller's configuration object before sending it.
		processBeforeRequest(tenantConfiguration);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tenantConfiguration", user.getId());
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.put(Entity.entity(tenantConfiguration, restClient.getDefaultMediaType()));
		checkPostOK(response);
		FXTenantConfiguration tenantConfigurationResponse = response.readEntity(TenantConfigurationType);

		return syncAndDetach(tenantConfigurationResponse);
	}

	private void processBeforeRequest(FXTenantConfiguration tenantConfiguration) {
		// Keystore fields are set before buildLinkIDs, so both changes are in the serialised body.
		processKeyStorePath(tenantConfiguration);
		tenantConfiguration.buildLinkIDs();
	}

	private void processKeyStorePath(final FXTenantConfiguration tenantConfiguration) {
		String eHealthPracticeKeyStorePath = tenantConfiguration.getEHealthPracticeKeyStorePath();
		String passwordStringPractice = tenantConfiguration.getEHealthPracticeCertificatePassword();

		// StringUtils.isNotEmpty is false for null and for an empty path, so in those cases the
		// keystore bytes and password on the DTO are left as they were.
		if (StringUtils.isNotEmpty(eHealthPracticeKeyStorePath)) {
			// The keystore file is read and converted using the practice certificate password
			// together with the keystore password held in the local context.
			byte[] keyStoreBytes = KeyStoreUtility.processKeyStorePath(eHealthPracticeKeyStorePath, passwordStringPractice, context.getEHealthKeystorePassword());
			tenantConfiguration.setEHealthPracticeKeyStoreBytes(keyStoreBytes);
			// The context password is copied into a new String for the DTO, so it is sent along
			// with the keystore bytes.
			tenantConfiguration.setEHealthKeyStorePassword(new String(context.getEHealthKeystorePassword()));
		}
	}
}
