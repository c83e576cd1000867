/*
 * Gives person entities a detach flow that runs through the injected strategy without a versioned
 * base. Every detached result passes through processAfterDetach, which turns codes back into
 * lookup objects. The sync hooks return their input untouched. The institution prefetch matches
 * the patient service: it caches each id through an InstitutionService taken from the injector.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class PersonServiceBase extends ServiceBase implements PersonService {
	protected final Injector injector;
	protected final SyncAndDetachStrategy<FXPerson> syncAndDetachStrategy;
	protected final LookupService lookupService;

	public PersonServiceBase(final Injector injector, final SyncAndDetachStrategy<FXPerson> syncAndDetachStrategy, final LookupService lookupService) {
		this.injector = injector;
		this.syncAndDetachStrategy = syncAndDetachStrategy;
		this.lookupService = lookupService;
	}

	@Override
	public void updateDetached(final FXPerson attachedPerson) {
		// The strategy's result is post-processed for its side effect on the detached person, and
		// the returned value is discarded.
		processAfterDetach(syncAndDetachStrategy.updateDetached(attachedPerson));
	}

	/**
	 * No sync preparation is needed for persons, so the same object is returned.
	 */
	@Override
	public FXPerson processBeforeSync(final FXPerson person) {
		return person;
	}

	@Override
	public List<FXPerson> processBeforeSync(final List<FXPerson> entities) {
		return entities;
	}

	@Override
	public FXPerson detach(final FXPerson attachedPerson) {
		return processAfterDetach(syncAndDetachStrategy.detach(attachedPerson));
	}

	/**
	 * A null detach result passes through, so detach may return null.
	 */
	protected FXPerson processAfterDetach(final FXPerson detachedPerson) {
		if (detachedPerson != null) {
			lookupService.replaceCodesByLookups(detachedPerson);
		}
		return detachedPerson;
	}

	/**
	 * Unlike the single-person overload, this has no null check: a null list or null element
	 * reaches the loop or the lookup service. The returned list is new and holds whatever
	 * replaceCodesByLookups returns for each person.
	 */
	protected List<FXPerson> processAfterDetach(final List<FXPerson> persons) {
		List<FXPerson> processedPersons = new ArrayList<FXPerson>();
		for (FXPerson detachedPerson : persons) {
			processedPersons.add(lookupService.replaceCodesByLookups(detachedPerson));
		}
		return processedPersons;
	}

	/**
	 * Does nothing for null or empty input. The first UnsupportedOfflineException ends the loop
	 * and surfaces as a ConnectionException.
	 */
	protected void prefetchInstitutions(final Collection<Long> institutionIds) {
		if ((institutionIds != null) && !institutionIds.isEmpty()) {
			try {
				InstitutionService institutionService = injector.getInstance(InstitutionService.class);
				for (Long institutionId : institutionIds) {
					institutionService.cacheById(institutionId);
				}
			} catch (UnsupportedOfflineException e) {
				throw new ConnectionException(e);
			}
		}
	}
}
