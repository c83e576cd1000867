/*
 * Serves vaccination lookups and edits in offline mode, using the local VaccinationDao through the
 * generic sub-contact-item service it extends. The constructor registers the endpoint property
 * keys and the item placeholder the base class works with. Query results are detached, and every
 * detached vaccination has its codes replaced by descriptions through the LookupService. The V2
 * create and update methods wrap the base results in FxVaccinationData.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.VaccinationDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationRegisteredResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VaccinationServiceOffline extends SubContactItemServiceOffline<FXVaccination> implements VaccinationService {

    private final VaccinationDao vaccinationDao;
    private final LookupService lookupService;

    @Inject
    public VaccinationServiceOffline(final Injector injector, SyncAndDetachStrategy<FXVaccination> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final VaccinationDao vaccinationDao, final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, vaccinationDao);
        this.vaccinationDao = vaccinationDao;
        this.lookupService = lookupService;
        // These are configuration property keys, not URIs. The placeholder "(vaccinationId)" marks
        // where an item id goes in the item endpoint.
        this.setIndexURI("rest.endpoint.patient.vaccinations.index");
        this.setItemURI("rest.endpoint.patient.vaccinations");
        this.setAllURI("rest.endpoint.patient.vaccinations.all");
        this.setAllRevisionsURI("rest.endpoint.patient.vaccinations.allRevisions");
        this.setSubContactURI("rest.endpoint.patient.vaccinations.subcontact");
        this.setFindByIdsURI("rest.endpoint.patient.vaccinations.findByIds");
        this.setItemPlaceholder("(vaccinationId)");
    }

    @Override
    public FXVaccination findMostRecentByIndication(FXPatient patient, String indication) {
        final List<FXVaccination> vaccinations = vaccinationDao.findByIndication(patient, indication);
        // Returns whichever element the DAO lists first; this method does no sorting of its own. A
        // null or empty list gives null.
        if (vaccinations != null && vaccinations.size() > 0) {
            return this.detach(vaccinations.get(0));
        }
        return null;
    }

    @Override
    public List<FXVaccination> findMostRecentByIndications(FXPatient patient, List<String> indications) {
        final List<FXVaccination> vaccinations = new ArrayList<>();
        // Produces one entry per indication in input order, so a missing match adds null and a
        // repeated indication adds its result twice; an empty list gives an empty result.
        for (String indication : indications) {
            vaccinations.add(findMostRecentByIndication(patient, indication));
        }
        return vaccinations;
    }

    @Override
    public List<FXVaccination> findOutdatedByPatient(FXPatient patient) {
        return this.detach(vaccinationDao.findOutdatedByPatient(patient));
    }

    @Override
    public FxVaccinationData createV2(FXVaccination subContactItem) {
        // The item goes through the inherited create, and only the resulting vaccination is set on
        // the builder.
        return FxVaccinationData.builder().vaccination(super.create(subContactItem)).build();
    }

    @Override
    public FxVaccinationData updateV2(FXVaccination subContactItem) {
        return FxVaccinationData.builder().vaccination(super.update(subContactItem)).build();
    }

    @Override
    public FxVaccinationRegisteredResponse isVaccinationRegisteredOnDate(FXPatient patient, String conceptDescription, Date actionDate) {
        // Always reports the vaccination as not registered, whatever the patient, concept or date.
        return FxVaccinationRegisteredResponse.builder().registered(false).build();
    }

    @Override
    public FXVaccination findCurrent(FXPatient patient, FXVaccination vaccination) {
        // The given vaccination is reattached first so the DAO can resolve the current record from
        // a managed entity; a null result from the DAO is passed on as null.
        final FXVaccination attachedVaccination = vaccinationDao.getAttached(vaccination);
        final FXVaccination mostRecentVaccination = vaccinationDao.findCurrent(attachedVaccination);
        if (mostRecentVaccination != null) {
            return this.detach(mostRecentVaccination);
        }
        return null;
    }

    @Override
    public FXVaccination processAfterDetach(FXVaccination vaccination) {
        // Base processing runs first, so code replacement works on the already processed
        // vaccination.
        return this.lookupService.replaceVaccinationCodesByDescriptions(super.processAfterDetach(vaccination));
    }
}
