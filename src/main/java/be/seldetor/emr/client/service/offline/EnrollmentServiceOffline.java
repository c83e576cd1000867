/*
 * Serves a patient's enrollments from the local store when working offline, reading them through
 * EnrollmentDao and SubContactDao and returning detached copies. Lookups are turned into codes
 * before an enrollment is attached and back into lookups after it is detached. As a result, the
 * stored entity carries codes while callers see lookup objects. Before attaching, the holder is
 * swapped for the locally stored person with the same NIHII, if there is one.
 * findByHealthApproaches is also used by EpisodeServiceOffline when an episode's enrollments are
 * deleted.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.EnrollmentDao;
import be.seldetor.emr.client.dao.PersonDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

@ContextScoped
public class EnrollmentServiceOffline extends SubContactItemServiceOffline<FXEnrollment> implements EnrollmentService {

    protected final PersonDao personDao;
    protected final EnrollmentDao enrollmentDao;
    protected final SubContactDao subContactDao;
    protected final LookupService lookupService;

    /**
     * enrollmentDao goes to the superclass as its DAO, and a typed reference is kept here for the
     * enrollment-specific queries. The endpoint keys and the (enrollmentId) placeholder are only
     * handed to the base class, which is where they are used.
     */
    @Inject
    public EnrollmentServiceOffline(final Injector injector,
                                    final SyncAndDetachStrategy<FXEnrollment> syncAndDetachStrategy,
                                    final SynchronisationService synchronisationService,
                                    final LocalContext context,
                                    final EnrollmentDao enrollmentDao,
                                    final PersonDao personDao,
                                    final SubContactDao subContactDao,
                                    final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, enrollmentDao);
        this.enrollmentDao = enrollmentDao;
        this.personDao = personDao;
        this.subContactDao = subContactDao;
        this.lookupService = lookupService;

        setIndexURI("rest.endpoint.patient.enrollment.index");
        setItemURI("rest.endpoint.patient.enrollment");
        setAllURI("rest.endpoint.patient.enrollment.all");
        setAllRevisionsURI("rest.endpoint.patient.enrollment.allRevisions");
        setSubContactURI("rest.endpoint.patient.enrollment.subcontact");
        setFindByIdsURI("rest.endpoint.patient.enrollment.findByIds");
        setItemPlaceholder("(enrollmentId)");
    }

    @Override
    public List<FXEnrollment> find(final FXPatient patient, final String enrollmentType) {
        // The DAO returns attached entities, and detach turns them into the form handed back to
        // callers.
        List<FXEnrollment> attachedItems = enrollmentDao.findActive(patient, enrollmentType);
        return detach(attachedItems);
    }

    @Override
    public List<FXEnrollment> findByHealthApproach(final FXHealthApproach healthApproach) {
        FXPatient patient = healthApproach.getPatient();
        // The patient is read only for this assertion, which runs only when assertions are
        // enabled. The query itself uses just the health approach.
        assert patient != null;

        // The lookup takes two steps: first the approach's sub-contacts, then the enrollments
        // linked to any of those sub-contacts.
        List<FXSubContact> subContacts = subContactDao.findByHealthApproach(healthApproach);
        List<FXEnrollment> attachedItems = enrollmentDao.findBySubContacts(subContacts);
        return detach(attachedItems);
    }

    @Override
    public FXEnrollment processBeforeAttach(final FXEnrollment entity) {
        // The base processing runs first, then preSave may replace the holder on that object. The
        // code-for-lookup swap is done on a clone, so processedEnrollment itself keeps its
        // lookups.
        final FXEnrollment processedEnrollment = super.processBeforeAttach(entity);
        preSave(processedEnrollment);
        return lookupService.replaceLookupsByCodes(processedEnrollment.clone());
    }

    @Override
    public FXEnrollment processAfterDetach(final FXEnrollment entity) {
        // The value returned by super is not used; lookups are restored on the same entity object.
        // A null entity skips the conversion and null is returned.
        super.processAfterDetach(entity);
        if (entity != null) {
            lookupService.replaceCodesByLookups(entity);
        }

        return entity;
    }

    /**
     * This is the batch form of findByHealthApproach and has no interface override.
     * EpisodeServiceOffline passes it the keys of its approach-to-sub-contact map.
     */
    public List<FXEnrollment> findByHealthApproaches(final Collection<FXHealthApproach> healthApproaches) {
        List<FXSubContact> subContacts = subContactDao.findByHealthApproaches(healthApproaches);
        List<FXEnrollment> attachedItems = enrollmentDao.findBySubContacts(subContacts);
        return detach(attachedItems);
    }

    /**
     * If the holder's NIHII matches a locally stored person, the holder is replaced by a detached
     * copy of that stored person. A missing holder or an unmatched NIHII leaves the enrollment
     * unchanged. PersonService is fetched from the injector at call time rather than injected
     * through the constructor.
     */
    private void preSave(final FXEnrollment enrollment) {

        FXPerson holder = enrollment.getHolder();
        if (holder != null) {
            FXPerson personWithNihii = personDao.findByNihii(holder.getNihii());
            if (personWithNihii != null) {
                enrollment.setHolder(injector.getInstance(PersonService.class).detach(personWithNihii));
            }
        }
    }
}
