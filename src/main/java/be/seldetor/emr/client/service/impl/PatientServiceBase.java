/*
 * Adds patient-specific steps around the generic attach, detach and sync flow of the versionable
 * entity base. Before a patient is attached, the superclass processing runs first, then lookup
 * objects are turned into codes and the person's death dates are filtered. After a detach, the
 * conversion runs the other way, from codes back to lookups. The sync hooks only delegate to the
 * superclass. The institution prefetch helper warms the institution cache ahead of work that needs
 * it.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.Collection;
import java.util.List;

public abstract class PatientServiceBase extends VersionableEntityServiceBase<FXPatient> implements PatientService {
	protected final Injector injector;
	protected final LookupService lookupService;

	public PatientServiceBase(final Injector injector, final SyncAndDetachStrategy<FXPatient> syncAndDetachStrategy, final LookupService lookupService) {
		super(injector, syncAndDetachStrategy);

		this.injector = injector;
		this.lookupService = lookupService;
	}

	@Override
	public FXPatient processBeforeAttach(final FXPatient detachedPatient) {
		// The superclass result, not the argument, is what gets converted, so any changes made by
		// the base are kept.
		FXPatient processedPatient = super.processBeforeAttach(detachedPatient);
		lookupService.replaceLookupsByCodes(processedPatient);
		FXPersonUtility.filterDeathDates(processedPatient.getPerson());
		return processedPatient;
	}

	@Override
	public FXPatient processAfterDetach(final FXPatient detachedPatient) {
		super.processAfterDetach(detachedPatient);
		// Unlike processBeforeAttach, this tolerates a null patient and returns it unchanged.
		if (detachedPatient != null) {
			lookupService.replaceCodesByLookups(detachedPatient);
		}
		return detachedPatient;
	}

	@Override
	public FXPatient processBeforeSync(final FXPatient patient) {
		return super.processBeforeSync(patient);
	}

	@Override
	public List<FXPatient> processBeforeSync(final List<FXPatient> entities) {
		return super.processBeforeSync(entities);
	}

	/**
	 * A null or empty collection does nothing. The service is fetched from the injector on each
	 * call, and the loop stops at the first id whose caching throws.
	 */
	protected void prefetchInstitutions(final Collection<Long> institutionIds) {
		if ((institutionIds != null) && !institutionIds.isEmpty()) {
			try {
				InstitutionService institutionService = injector.getInstance(InstitutionService.class);
				for (Long institutionId : institutionIds) {
					institutionService.cacheById(institutionId);
				}
			} catch (UnsupportedOfflineException e) {
				// The offline exception is rethrown as a ConnectionException, so callers only need
				// to handle the connection failure.
				throw new ConnectionException(e);
			}
		}
	}
}
