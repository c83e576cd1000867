/*
 * Offline person service that reads persons from the local store through PersonDao and returns
 * detached copies, passing the injector, sync-and-detach strategy and lookup service up to
 * PersonServiceBase. Lookups by INSS, NIHII and local id run against the DAO; lookup by contact
 * person type throws NotImplementedException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PersonDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.PersonServiceBase;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

@ContextScoped
public class PersonServiceOffline extends PersonServiceBase {

    protected final PersonDao personDao;
    /**
     * Held for the base class flow; no method shown here records person changes with it.
     */
    protected final SynchronisationService synchronisationService;

    @Inject
    public PersonServiceOffline(final Injector injector,
                        final SyncAndDetachStrategy<FXPerson> syncAndDetachStrategy,
                        final LookupService lookupService,
                        final PersonDao personDao,
                        final SynchronisationService synchronisationService) {
        super(injector, syncAndDetachStrategy, lookupService);
        this.personDao = personDao;
        this.synchronisationService = synchronisationService;
    }

    @Override
    public FXPerson findByINSS(final String inss) {
        // The DAO result goes straight to detach, with no null check in this method, unlike the
        // patient INSS lookup.
        FXPerson attachedPerson = personDao.findByINSS(inss);
        return detach(attachedPerson);
    }

    @Override
    public FXPerson findByNihii(final String nihii) {
        // Same flow as findByINSS, keyed on the NIHII number instead.
        FXPerson attachedPerson = personDao.findByNihii(nihii);
        return detach(attachedPerson);
    }

    @Override
    public List<FXPerson> findByContactPersonType(final ContactPersonType contactPersonType) {
        // Always throws NotImplementedException, which is not an UnsupportedOfflineException, so
        // offline-only handlers will not catch it.
        throw new NotImplementedException();
    }

    @Override
    public FXPerson findById(final long id) {
        FXPerson attachedPerson = personDao.findById(id);
        return detach(attachedPerson);
    }

}
