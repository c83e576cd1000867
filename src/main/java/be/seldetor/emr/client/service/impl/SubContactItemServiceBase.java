/*
 * Base for services whose items refer to sub-contacts: both processBeforeSync overrides run the
 * parent's processing first, then gather the referenced sub-contact ids and load them into the
 * SubContactService cache in one call before sync continues. It also keeps a sub-contact URI set
 * by subclasses, and by default sends bulk create, update and delete requests to getAllURI.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SubContactItemService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public abstract class SubContactItemServiceBase<T extends FXSubContactItem> extends PatientRecordItemServiceBase<T>
		implements SubContactItemService<T> {

	/**
	 * Null until a subclass calls setSubContactURI.
	 */
	private String subContactURI;

	public SubContactItemServiceBase(final Injector injector,
			final SyncAndDetachStrategy<T> syncAndDetachStrategy, final LocalContext context) {
		super(injector, syncAndDetachStrategy, context);
	}

	@Override
	public T processBeforeSync(final T t, final FXPatient patient) {
		final T value = super.processBeforeSync(t, patient);
		// The ids come from the input item, and the parent's result is returned unchanged.
		prefetchSubContactsById(patient, t.getSubContactsIDs()); // Make sure local caches for subcontacts are filled.
		return value;
	}

	@Override
	public List<T> processBeforeSync(final List<T> t, final FXPatient patient) {
		final List<T> value = super.processBeforeSync(t, patient);
		// The set removes ids shared by several items, so each sub-contact is requested once;
		// items with ids {1,2} and {2,3} give {1,2,3}.
		final Set<Long> subContactIds = new HashSet<>();
		for (final T item : t) {
			subContactIds.addAll(item.getSubContactsIDs());
		}
		prefetchSubContactsById(patient, subContactIds); // Make sure local caches for subcontacts are filled.
		return value;
	}

	protected void prefetchSubContactsById(final FXPatient patient, final Set<Long> subContactIds) {
		// A null or empty set returns before the patient assertion and the service lookup, so
		// nothing is fetched.
		if (CollectionUtils.isEmpty(subContactIds)) {
			return;
		}

		// The assertion is checked only when assertions are enabled.
		assert patient != null;
		try {
			final SubContactService subContactService = injector.getInstance(SubContactService.class);
			subContactService.cacheByIds(patient, subContactIds); // Load all subcontacts into cache
		} catch (final UnsupportedOfflineException e) {
			// Offline mode is reported to callers as a ConnectionException.
			throw new ConnectionException(e);
		}
	}

	protected String getSubContactURI() {
		return subContactURI;
	}

	protected void setSubContactURI(final String subContactURI) {
		this.subContactURI = subContactURI;
	}

	/**
	 * The bulk create, update and delete URIs all default to getAllURI; subclasses override these
	 * to use other endpoints.
	 */
	protected String getCreateAllURI() {
		return getAllURI();
	}

	protected String getUpdateAllURI() {
		return getAllURI();
	}

	protected String getDeleteAllURI() {
		return getAllURI();
	}
}
