/*
 * Implements ConsultRnService so that every national-registry operation throws
 * UnsupportedOperationException. The operations are search, person check, registration, ID
 * support, person lookup and current-SSIN resolution. The class keeps no state and contacts
 * nothing.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.IdSupportNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.idsupport.IdSupportNationalRegistryResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.person.GetNationalRegistryPersonResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonResponse;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryResponse;
import be.seldetor.emr.common.dto.response.CurrentSsinDTO;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;

import java.util.Optional;

/**
 * The class holds no fields, so every instance in any context behaves the same.
 */
@ContextScoped
public class ConsultRnServiceOffline extends ServiceBase implements ConsultRnService {

	/**
	 * The injectable constructor is empty because no method here needs a collaborator.
	 */
	@Inject
	public ConsultRnServiceOffline() {
	}

	@Override
	public SearchNationalRegistryResponse search(final SearchNationalRegistryRequest request) {
		// Callers get an unchecked UnsupportedOperationException with no message instead of a
		// response. Any caller that can reach this class must avoid the call or catch the
		// exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public Optional<GetNationalRegistryPersonResponse> checkPerson(final FXPatient patient, final String ssin) {
		// The Optional-returning methods also throw rather than return Optional.empty(), so
		// callers' empty-result handling is never reached through this class.
		throw new UnsupportedOperationException();
	}

	@Override
	public RegisterNationalRegistryPersonResponse personRegistration(final RegisterNationalRegistryPersonRequest request) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IdSupportNationalRegistryResponse idSupport(final IdSupportNationalRegistryRequest request) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Optional<NationalRegistryPerson> lookupPerson(final String ssin) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Optional<CurrentSsinDTO> currentSsin(final String ssin) {
		throw new UnsupportedOperationException();
	}
}
