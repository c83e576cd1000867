/*
 * Finds an already stored institution matching a given one by NIHII, campus identifier and
 * department identifier, reusing it instead of a duplicate. Services are obtained from the
 * injector on each call rather than held as fields. The lookup is the same in both methods; only
 * the finder also loads the found institution's address book entries.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.common.dto.request.InstitutionSearchNihiiRequest;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Set;

@Singleton
public class InstitutionHelper {

	/**
	 * Used as a service locator; it is the only state, so one shared instance serves all callers.
	 */
	private final Injector injector;

	@Inject
	public InstitutionHelper(final Injector injector) {
		this.injector = injector;
	}

	/**
	 * Find an existing instance of the institution to avoid creating a new copy if the institution already exists.
	 *
	 * The institution is searched using (NIHII, campus, department).
	 *
	 * @param institution a detached instance of {@link FXInstitution} to find an attached instance
	 * @return the existing instance of {@link FXInstitution}, with its address book entries, when it is found; the
	 *         instance provided in the argument when it is not found; <code>null</code> if the argument is
	 *         <code>null</code>
	 */
	public FXInstitution findExistingInstitution(final FXInstitution institution) {
		if (institution == null) {
			return null;
		}
		// Resolved per call from the injector, so the helper needs no service dependencies at
		// construction time.
		InstitutionService instService = injector.getInstance(InstitutionService.class);
		// The search key is the triple of NIHII, campus and department; a match on NIHII alone is
		// not enough.
		FXInstitution existingIns = instService.findByNihiiAndCampus(
				new InstitutionSearchNihiiRequest(institution.getNihii(), institution.getCampusIdentifier(), institution
						.getDepartmentIdentifier()));
		if (existingIns != null) {

			AddressService addressService = injector.getInstance(AddressService.class);
			Set<FXAddress> institutionAddressBookEntries = addressService.getInstitutionAddressBookEntries(existingIns);
			// Replaces the found instance's addresses with its address book entries before
			// returning it; the argument's addresses are not merged in.
			existingIns.setAddresses(institutionAddressBookEntries);
			return existingIns;
		}
		// With no match, the caller's own instance is returned unchanged, so callers cannot tell a
		// miss from the returned value alone.
		return institution;
	}

	public boolean institutionExists(final FXInstitution institution) {
		if (institution == null) {
			return false;
		}
		InstitutionService instService = injector.getInstance(InstitutionService.class);
		FXInstitution existingIns = instService.findByNihiiAndCampus(
				new InstitutionSearchNihiiRequest(institution.getNihii(), institution.getCampusIdentifier(), institution
						.getDepartmentIdentifier()));
		// Same lookup as findExistingInstitution, without loading addresses.
		return existingIns != null;
	}

}
