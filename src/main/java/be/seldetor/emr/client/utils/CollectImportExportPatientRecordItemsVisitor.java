/*
 * Sorts patient record items into separate lists by kind. Each visit method casts the item to its
 * JavaFX implementation, adds it to one list chosen by its kind, risk data type, certitude or
 * therapeutic link, and returns the item unchanged. The getters return the live lists, which fill
 * as items are visited, so reading them before all visits are done gives partial results. Items
 * are not deduplicated: visiting the same item twice lists it twice.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IContraIndication;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.List;

public class CollectImportExportPatientRecordItemsVisitor extends Visitor<IPatientRecordItem> {

    /**
     * Every list holds an FX implementation type, so each visit method casts; an item of another
     * implementation makes the cast throw ClassCastException.
     */
    private final List<FXEpisode> episodes = new ArrayList<>();
    /**
     * Filled from three sources: medical intolerances that are of allergy type or proven, and
     * proven contraindications of both kinds.
     */
    private final List<FXRisk> allergies = new ArrayList<>();
    private final List<FXRisk> socialRisks = new ArrayList<>();
    /**
     * Risks whose data type is pathological, other or profession; socialRisks takes every other
     * data type.
     */
    private final List<FXRisk> otherSocialRisks = new ArrayList<>();
    private final List<FXCoMorbidity> coMorbidities = new ArrayList<>();
    private final List<FXMedicalIntolerance> medicalIntolerances = new ArrayList<>();
    private final List<FXFamilyHistory> familyHistories = new ArrayList<>();
    private final List<FXVaccination> vaccinations = new ArrayList<>();
    private final List<FXConsent> consents = new ArrayList<>();
    /**
     * Contact persons with a GMD therapeutic link; all others go to contactPersons.
     */
    private final List<FXContactPerson> gmrs = new ArrayList<>();
    private final List<FXContactPerson> contactPersons = new ArrayList<>();
    private final List<FXMedicationEntry> medications = new ArrayList<>();
    private final List<FXTreatment> treatments = new ArrayList<>();

    @Override
    public IEpisode visitEpisode(final IEpisode episode) {
        episodes.add((FXEpisode) episode);
        return episode;
    }

    @Override
    public IPatientRecordItem visitRiskInformation(final IRiskInformation riskInformation) {
        // A null risk data type makes the enum switch throw NullPointerException before anything
        // is added.
        switch (riskInformation.getRiskDataType()) {
            // For example, a PROFESSION risk goes to otherSocialRisks, while any data type not
            // named here falls to socialRisks.
            case PATHOLOGICAL, OTHER, PROFESSION -> {
                otherSocialRisks.add((FXRisk) riskInformation);
            }
            default -> {
                socialRisks.add((FXRisk) riskInformation);
            }
        }
        return riskInformation;
    }

    @Override
    public IPatientRecordItem visitCoMorbidity(final ICoMorbidity coMorbidity) {
        coMorbidities.add((FXCoMorbidity) coMorbidity);
        return coMorbidity;
    }

    @Override
    public IPatientRecordItem visitMedicalIntolerance(final IMedicalIntolerance medicalIntolerance) {
        // Either condition is enough: a proven intolerance of a non-allergy type still counts as
        // an allergy, and so does an unproven allergy. On this path the item must also be an
        // FXRisk, or the cast throws.
        if (((FXMedicalIntolerance) medicalIntolerance).getType() == RiskType.ALLERGY || ContraIndicationCertitudeType.PROVEN == medicalIntolerance.getCertitude()) {
            allergies.add((FXRisk) medicalIntolerance);
        } else {
            // Only intolerances that are neither of allergy type nor proven reach this list.
            medicalIntolerances.add((FXMedicalIntolerance) medicalIntolerance);
        }
        return medicalIntolerance;
    }

    @Override
    public IPatientRecordItem visitContraIndication(final IContraIndication contraIndication) {
        // Contraindications with any other certitude, or none, are not stored in any list; they
        // are only returned.
        if (contraIndication.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
            allergies.add((FXRisk) contraIndication);
        }
        return contraIndication;
    }

    @Override
    public IPatientRecordItem visitOtherContraIndication(final IOtherContraIndication otherContraIndication) {
        // Same rule as visitContraIndication: only proven ones are kept, and they are kept as
        // allergies.
        if (otherContraIndication.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
            allergies.add((FXRisk) otherContraIndication);
        }
        return otherContraIndication;
    }

    @Override
    public IPatientRecordItem visitFamilyHistory(final IFamilyHistory familyHistory) {
        familyHistories.add((FXFamilyHistory) familyHistory);
        return familyHistory;
    }

    @Override
    public IVaccination visitVaccination(final IVaccination vaccination) {
        vaccinations.add((FXVaccination) vaccination);
        return vaccination;
    }

    @Override
    public IConsent visitConsent(final IConsent consent) {
        consents.add((FXConsent) consent);
        return consent;
    }

    @Override
    public IContactPerson visitContactPerson(final IContactPerson contactPerson) {
        // A null link fails this comparison, so the person goes to contactPersons.
        if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
            gmrs.add((FXContactPerson) contactPerson);
        } else {
            contactPersons.add((FXContactPerson) contactPerson);
        }
        return contactPerson;
    }

    @Override
    public IMedicationEntry visitMedicationEntry(final IMedicationEntry medicationEntry) {
        medications.add((FXMedicationEntry) medicationEntry);
        return medicationEntry;
    }

    @Override
    public ITreatment visitTreatment(final ITreatment treatment) {
        treatments.add((FXTreatment) treatment);
        return treatment;
    }


    /**
     * The getters hand out the lists themselves, so changes made by the caller alter this
     * visitor's results.
     */
    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    public List<FXVaccination> getVaccinations() {
        return vaccinations;
    }

    public List<FXConsent> getConsents() {
        return consents;
    }

    public List<FXContactPerson> getGmrs() {
        return gmrs;
    }

    public List<FXContactPerson> getContactPersons() {
        return contactPersons;
    }

    public List<FXMedicationEntry> getMedications() {
        return medications;
    }

    public List<FXTreatment> getTreatments() {
        return treatments;
    }

    public List<FXCoMorbidity> getCoMorbidities() {
        return coMorbidities;
    }

    public List<FXMedicalIntolerance> getMedicalIntolerances() {
        return medicalIntolerances;
    }

    public List<FXFamilyHistory> getFamilyHistories() {
        return familyHistories;
    }

    /**
     * Mixes medical intolerances and contraindications; the item's own type tells them apart.
     */
    public List<FXRisk> getAllergies() {
        return allergies;
    }

    public List<FXRisk> getSocialRisks() {
        return socialRisks;
    }

    public List<FXRisk> getOtherSocialRisks() {
        return otherSocialRisks;
    }
}
