/*
 * Defines the client's national-registry operations: searching, checking a patient against a
 * registry person, registering a person, id-support requests, looking up a person by SSIN and
 * resolving a current SSIN. The three lookups that may find nothing return Optional instead of
 * null. Search, registration and id-support always hand back a response object, so callers inspect
 * that object rather than test for absence.
 */
package be.seldetor.emr.client.service;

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

import java.util.Optional;

public interface ConsultRnService {

	SearchNationalRegistryResponse search(final SearchNationalRegistryRequest requst);

	/**
	 * Takes both the local patient and an ssin, so the registry answer can be related to an
	 * existing record; an empty Optional means no person response came back.
	 */
	Optional<GetNationalRegistryPersonResponse> checkPerson(final FXPatient patient, final String ssin);

	RegisterNationalRegistryPersonResponse personRegistration(final RegisterNationalRegistryPersonRequest requestDTO);

	IdSupportNationalRegistryResponse idSupport(final IdSupportNationalRegistryRequest requestDTO);

	Optional<NationalRegistryPerson> lookupPerson(final String ssin);

	/**
	 * Empty when no current-SSIN data exists for the given national number.
	 */
	Optional<CurrentSsinDTO> currentSsin(String nationalNumber);

}
