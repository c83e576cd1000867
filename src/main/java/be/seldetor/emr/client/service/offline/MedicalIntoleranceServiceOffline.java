/*
 * Serves medical intolerances from the local database through MedicalIntoleranceDao and runs the
 * results through the inherited detach before returning them. Lookups by current revision, by
 * substance and by drug hierarchy map directly to DAO queries. The processAfterDetach override
 * sets the risk type from certitude and content, and resolves the stored substance and hierarchy
 * ids into lookup objects through MedicationLookupService.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.MedicalIntoleranceDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MedicalIntoleranceServiceOffline extends SubContactItemServiceOffline<FXMedicalIntolerance>
        implements MedicalIntoleranceService {

    protected final LookupService lookupService;

    /**
     * This is the same DAO instance passed to the base class, kept with its own type for the
     * intolerance-specific queries used below.
     */
    protected final MedicalIntoleranceDao medicalIntoleranceDao;

    @Inject
    public MedicalIntoleranceServiceOffline(Injector injector, SyncAndDetachStrategy<FXMedicalIntolerance>
            syncAndDetachStrategy, final SynchronisationService synchronisationService, LocalContext context, MedicalIntoleranceDao medicalIntoleranceDao,
            LookupService lookupService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, medicalIntoleranceDao);

        this.lookupService = lookupService;
        this.medicalIntoleranceDao = medicalIntoleranceDao;

        // Endpoint names and the item placeholder are registered with the base class, while the
        // methods in this class itself query only the local DAO.
        setItemURI("rest.endpoint.patient.medicalintolerance");
        setIndexURI("rest.endpoint.patient.medicalintolerance.index");
        setAllURI("rest.endpoint.patient.medicalintolerance.all");
        setAllRevisionsURI("rest.endpoint.patient.medicalintolerance.allRevisions");
        setSubContactURI("rest.endpoint.patient.medicalintolerance.subcontact");
        setFindByIdsURI("rest.endpoint.patient.medicalintolerance.findByIds");
        setItemPlaceholder("(medicalIntoleranceId)");
    }

    @Override
    public FXMedicalIntolerance findCurrent(final FXPatient patient, final FXMedicalIntolerance medicalIntolerance) {
        // The patient argument is unused. The given intolerance is re-attached, and the DAO
        // returns its most recent revision. If there is none, null is returned rather than an
        // exception.
        FXMedicalIntolerance attachedMedicalIntolerance = medicalIntoleranceDao.getAttached(medicalIntolerance);
        FXMedicalIntolerance mostRecentMedicalIntolerance = medicalIntoleranceDao.findCurrent(attachedMedicalIntolerance);
        if(mostRecentMedicalIntolerance != null) {
            return detach(mostRecentMedicalIntolerance);
        } else {
            return null;
        }
    }

    @Override
    public List<FXMedicalIntolerance> findBySubstances(FXPatient patient, List<Substance> substances) {
        // A null or empty list returns an immutable empty list without querying. Otherwise only
        // the lookup ids reach the DAO, for example substances with ids 12 and 40 query with [12,
        // 40].
        if (CollectionUtils.isEmpty(substances)) {
            return Collections.emptyList();
        }

        List<FXMedicalIntolerance> medicalIntolerances = medicalIntoleranceDao.findBySubstances(patient, substances.stream().map(LookupEntity::getId).collect(Collectors.toList()));
        return detach(medicalIntolerances);
    }

    @Override
    public List<FXMedicalIntolerance> findByHierarchies(FXPatient patient, List<Hierarchy> hierarchies) {
        // Same rule as for substances: null or empty returns an immutable empty list, and
        // otherwise only the hierarchy ids are passed on.
        if (CollectionUtils.isEmpty(hierarchies)) {
            return Collections.emptyList();
        }

        List<FXMedicalIntolerance> medicalIntolerances = medicalIntoleranceDao.findByHierarchies(patient, hierarchies.stream().map(LookupEntity::getId).collect(Collectors.toList()));
        return detach(medicalIntolerances);
    }

    @Override
    public FXMedicalIntolerance processAfterDetach(FXMedicalIntolerance entity) {
        FXMedicalIntolerance medicalIntolerance = super.processAfterDetach(entity);
        // set the correct type
        if(entity.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
            medicalIntolerance.setType(RiskType.ALLERGY);
        } else if(StringUtils.isNotBlank(entity.getCnkCode()) || StringUtils.isNotBlank(medicalIntolerance.getFreeTextContent())) {
            medicalIntolerance.setType(RiskType.MEDICAL_INTOLERANCE);
        }

        Long substanceId = entity.getSubstanceId();
        // The lookup service is fetched from the injector on every call. The substance is looked
        // up in the entity's language, and an empty result becomes null. The hierarchy is looked
        // up only when its id is non-null, and is otherwise set to null.
        MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
        Optional<Substance> substance = medicationLookupService.findSubstanceById(substanceId, entity.getLanguage());
        medicalIntolerance.setSubstance(substance.orElse(null));
        Long hierarchyId = entity.getHierarchyId();
        medicalIntolerance.setHierarchy(
                hierarchyId != null ? medicationLookupService.findHierarchyById(hierarchyId) : null);
        return medicalIntolerance;
    }
}
