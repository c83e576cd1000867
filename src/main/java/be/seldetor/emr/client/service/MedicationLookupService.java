/*
 * Declares the medication reference-data queries the client calls. They cover brand, magistral,
 * substance and vaccine searches, lookups by VMP id and group, paragraphs, periodicities,
 * substances, amounts, templates, packages, hierarchies, administration units and routes, and
 * prescription templates. Most methods take a Language and return values for that language, but
 * some take none: lookupSchemeTemplate, findAll, findParagraphByCode and the hierarchy and id
 * lookups. translateMedication, translateMedicationScheme and updateMedicationSearchResults return
 * nothing and take the objects they work on as parameters. Single-value lookups return the object
 * itself, except findSubstanceById, which wraps its result in an Optional.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.FAGGSiteUrl;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Indication;
import be.seldetor.emr.common.lookup.MedicationAmount;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.PrescriptionTemplate;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinDisease;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.lookup.VaccinScheme;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.List;
import java.util.Optional;

public interface MedicationLookupService {

    List<FXVaccinationDetailData> findVaccinationData(Language language);

    List<VaccinDisease> lookupSchemeTemplate();

    List<FXMedicationSearchResult> findVaccinationMedication(final String description, Language language, final boolean vaccinForChildren, final boolean vaccinForAdults);

    /**
     * The shorter overload has no activeOnly flag, so callers who need that filter must use the
     * four-argument form.
     */
    List<FXMedicationSearchResult> searchByBrand(String description, boolean userSearchOnly, Language language);

    List<FXMedicationSearchResult> searchByBrand(String description, boolean userSearchOnly, boolean activeOnly, Language language);

    /**
     * Takes the same description, userSearchOnly and language triple as searchByBrand and
     * searchBySubstance, so the three searches can be swapped by a caller that picks the search
     * mode.
     */
    List<FXMedicationSearchResult> searchByMagistral(String description, boolean userSearchOnly, Language language);

    List<FXMedicationSearchResult> searchBySubstance(String description, boolean userSearchOnly, Language language);

    List<FXMedicationSearchResult> findByVMPId(String id, Language language);

    List<FXMedicationSearchResult> findByVMPGroupId(String id, Language language);

    List<FXMedicationSearchResult> searchByHyr(String description, Language language);

    /**
     * Despite the generic name, this returns VaccinScheme entries for the given code, and it takes
     * no Language.
     */
    List<VaccinScheme> findAll(final String code);

    List<Paragraph> searchAllParagraphs();

    /**
     * Returns only a key String for the code. findParagraphByCode below returns the whole
     * Paragraph and takes no Language.
     */
    String findParagraphKeyByCode(final String code, Language language);

    Paragraph findParagraphByCode(String code);

    List<Periodicity> findAllPeriodicity();

    List<String> getAllDayPeriodDescriptions(Language language);

    List<VaccinIndication> findAllVaccinIndications(Language language);

    VaccinIndication findVaccinIndicationByCode(final String code);

    List<Substance> findAllSubstances(Language language);

    /**
     * The Optional return lets a missing substance come back as an empty result rather than a null
     * the caller must test for.
     */
    Optional<Substance> findSubstanceById(final Long id, final Language language);

    List<MedicationAmount> findAllMedicationAmounts();

    List<MedicationTemplate> findMedicationTemplatesByTitle(final String title, Language language);

    List<Indication> findIndicationsByTitle(final String title, Language language);

    boolean isInsulineMedication(final String code);

    /**
     * Unlike isInsulineMedication, which takes a code String, this check takes a whole
     * ProductPackage.
     */
    boolean isBirthControlMedication(final ProductPackage productPackage);

    void translateMedication(final List<FXMedication> medications, final Language language);

    void translateMedicationScheme(final FXMedicationScheme medicationScheme, final Language language);

    /**
     * The language is passed here as a plain String, not as the Language enum the other methods
     * use.
     */
    FAGGSiteUrl findFAGGSiteUrl(final String language);

    List<ProductPackage> findAllProductPackages(final Language language);

    /**
     * The two-argument overload adds the activeOnly filter. The single-argument form leaves that
     * choice to the implementation.
     */
    List<ProductPackage> findAllProductPackages(final boolean activeOnly, final Language language);

    /**
     * Returns a single ProductPackage, not a list, for the given VMP group id.
     */
    ProductPackage findCheapestProductPackageByVMPGroupId(final String vmpGroup, final Language language);

    List<VOS> findAllVOS(final boolean active, final Language language);

    List<Hierarchy> findAllHierarchy();

    Hierarchy findHierarchyById(final Long id);

    List<Hierarchy> findHierarchyTree(final ProductPackage productPackage);

    List<Hierarchy> searchHierarchyByDescription(final String description, final Language language);

    AdministrationUnit findAdministrationUnitById(final Long administrationUnit);

    List<AdministrationUnit> findAllAdministrationUnits(final Language language);

    AdministrationRoute findAdministrationRouteById(final Long administrationRouteId);

    List<AdministrationRoute> findAllAdministrationRoutes(final Language language);

    Periodicity findPeriodicityByCode(final String code);

    void updateMedicationSearchResults(final List<FXMedicationSearchResult> medications, final Language language);

    /**
     * The value String is qualified by the MedicationTemplateCodeType passed with it, so the same
     * value can be looked up under different code types.
     */
    List<PrescriptionTemplate> findPrescriptionTemplateByMedicationCode(final MedicationTemplateCodeType code, final String value, final Language language);

    /**
     * Returns only CNK strings for the group, not the ProductPackage objects themselves.
     */
    List<String> findProductPackageCnkByVMPGroupId(final String vmpGroupId, final Language language);
}
