/*
 * Answers medication reference lookups entirely from local lookup DAOs, turning product packages,
 * VOS records and templates into search results or returning lookup entities directly. Brand,
 * hierarchy and VMP-id searches all funnel through mapToBrandSearchResults, which fetches the VOS
 * records for every VMP group in one batch and lets MedicationMapper enrich each result.
 * findVaccinationMedication builds on those searches by intersecting their VMP group ids.
 * translateMedication and updateMedicationSearchResults follow a collect-then-apply pattern: a
 * first pass gathers codes by type into sets, batched DAO queries build lookup maps, and a second
 * pass changes the given objects in place. Paragraphs, periodicities, medication amounts, all
 * product packages, the insulin CNK set and one hierarchy are loaded on first use, kept in
 * instance fields for the object's lifetime and never refreshed here.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.lookup.AdministrationRouteDao;
import be.seldetor.emr.client.dao.lookup.AdministrationUnitDao;
import be.seldetor.emr.client.dao.lookup.DayPeriodDao;
import be.seldetor.emr.client.dao.lookup.ExternalDBVersionDao;
import be.seldetor.emr.client.dao.lookup.FAGGSiteUrlDao;
import be.seldetor.emr.client.dao.lookup.HierarchyDao;
import be.seldetor.emr.client.dao.lookup.IndicationDao;
import be.seldetor.emr.client.dao.lookup.InsulineMedicationDao;
import be.seldetor.emr.client.dao.lookup.MedicationAmountDao;
import be.seldetor.emr.client.dao.lookup.MedicationTemplateDao;
import be.seldetor.emr.client.dao.lookup.ParagraphDao;
import be.seldetor.emr.client.dao.lookup.PeriodicityDao;
import be.seldetor.emr.client.dao.lookup.PrescriptionTemplateLookupDao;
import be.seldetor.emr.client.dao.lookup.ProductPackageDao;
import be.seldetor.emr.client.dao.lookup.SubstanceDao;
import be.seldetor.emr.client.dao.lookup.VOSDao;
import be.seldetor.emr.client.dao.lookup.VaccinDiseaseLookupDao;
import be.seldetor.emr.client.dao.lookup.VaccinIndicationLookupDao;
import be.seldetor.emr.client.dao.lookup.VaccinSchemeLookupDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.service.refdata.MedicationMapper;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.FAGGSiteUrl;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Indication;
import be.seldetor.emr.common.lookup.InsulineMedication;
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
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Offline implementation of the MedicationLookupService, backed by the local lookup DAOs.
 */
@ContextScoped
public class MedicationLookupServiceOffline extends ServiceBase implements MedicationLookupService {

    protected final LocalContext context;
    protected final ExternalDBVersionDao externalDBVersionDao;
    private final VaccinDiseaseLookupDao vaccinationSchemeLookupDao;
    private final VaccinIndicationLookupDao vaccinIndicationLookupDAO;
    private final VaccinSchemeLookupDao vaccinSchemeLookupDao;
    private final ParagraphDao paragraphLookupDao;
    private final MedicationAmountDao medicationAmountDao;
    private final PeriodicityDao periodicityDao;

    private final DayPeriodDao dayPeriodDao;
    private final AdministrationUnitDao administrationUnitDao;
    private final AdministrationRouteDao administrationRouteDao;
    private final MedicationTemplateDao medicationTemplateDao;
    private final IndicationDao indicationDao;
    private final FAGGSiteUrlDao faggSiteUrlDao;
    private final SubstanceDao substanceDao;
    private final ProductPackageDao productPackageDao;
    private final HierarchyDao hierarchyDao;
    private final PrescriptionTemplateLookupDao prescriptionTemplateLookupDao;
    private final InsulineMedicationDao insulineMedicationDao;
    private final VOSDao vosDao;
    /**
     * Supplies the current BCFI version stamped onto results, and the batched VOS-by-VMP-group
     * lookup used by the brand mapping path.
     */
    private final ReferenceDataService referenceDataService;

    /**
     * Lazy caches: each starts null and is filled by the first call of its getter, after which the
     * DAO is not consulted again. A null here therefore means "not yet loaded" rather than
     * "empty".
     */
    private List<Paragraph> paragraphs;
    /**
     * Filled only by the one-argument findAllProductPackages; the overload taking includeDeleted
     * always queries the DAO and never touches this field.
     */
    private List<ProductPackage> productPackages;
    private List<MedicationAmount> medicationAmounts;
    private List<Periodicity> periodicityList;
    /**
     * Built from insulineMedicationDao on the first isInsulineMedication call; a HashSet gives a
     * constant-time membership test for each CNK code checked afterwards.
     */
    private Set<String> insulineMedicationsCnkCodes;
    /**
     * Reference hierarchy fetched once by its fixed code; isBirthControlMedication compares every
     * package's hyr against this one's hyr as a prefix.
     */
    private Hierarchy birthControlHyr;

    /**
     * Only stores the injected collaborators; no DAO is queried here, so every cache is filled
     * lazily by the first method that needs it.
     */
    @Inject
    public MedicationLookupServiceOffline(final LocalContext context,
                                          final VaccinDiseaseLookupDao vaccinationSchemeLookupDao,
                                          final VaccinSchemeLookupDao vaccinSchemeLookupDao,
                                          final ParagraphDao paragraphLookupDao,
                                          final PeriodicityDao periodicityDao,
                                          final AdministrationUnitDao administrationUnitDao,
                                          final DayPeriodDao dayPeriodDao,
                                          final ExternalDBVersionDao externalDBVersionDao,
                                          final VaccinIndicationLookupDao vaccinIndicationLookupDAO,
                                          final AdministrationRouteDao administrationRouteDao,
                                          final MedicationAmountDao medicationAmountDao,
                                          final MedicationTemplateDao medicationTemplateDao,
                                          final IndicationDao indicationDao,
                                          final InsulineMedicationDao insulineMedicationDao,
                                          final FAGGSiteUrlDao faggSiteUrlDao,
                                          final SubstanceDao substanceDao,
                                          final ProductPackageDao productPackageDao,
                                          final HierarchyDao hierarchyDao,
                                          final VOSDao vosDao,
                                          final PrescriptionTemplateLookupDao prescriptionTemplateLookupDao,
                                          final ReferenceDataService referenceDataService) {
        this.context = context;
        this.vaccinationSchemeLookupDao = vaccinationSchemeLookupDao;
        this.vaccinSchemeLookupDao = vaccinSchemeLookupDao;
        this.paragraphLookupDao = paragraphLookupDao;
        this.periodicityDao = periodicityDao;
        this.administrationUnitDao = administrationUnitDao;
        this.dayPeriodDao = dayPeriodDao;
        this.externalDBVersionDao = externalDBVersionDao;
        this.vaccinIndicationLookupDAO = vaccinIndicationLookupDAO;
        this.administrationRouteDao = administrationRouteDao;
        this.medicationAmountDao = medicationAmountDao;
        this.medicationTemplateDao = medicationTemplateDao;
        this.indicationDao = indicationDao;
        this.insulineMedicationDao = insulineMedicationDao;
        this.faggSiteUrlDao = faggSiteUrlDao;
        this.substanceDao = substanceDao;
        this.productPackageDao = productPackageDao;
        this.hierarchyDao = hierarchyDao;
        this.prescriptionTemplateLookupDao = prescriptionTemplateLookupDao;
        this.vosDao = vosDao;
        this.referenceDataService = referenceDataService;
    }

    /**
     * Not available offline.
     */
    @Override
    public List<FXVaccinationDetailData> findVaccinationData(final Language language) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<VaccinIndication> findAllVaccinIndications(final Language language) {
        return vaccinIndicationLookupDAO.findAll(language);
    }

    @Override
    public List<VaccinDisease> lookupSchemeTemplate() {
        return vaccinationSchemeLookupDao.lookupSchemeTemplate();
    }

    @Override
    public List<FXMedicationSearchResult> findVaccinationMedication(final String name,
                                                                    final Language language,
                                                                    final boolean findByBrand,
                                                                    final boolean findBySubstance) {

        // With neither search mode requested there is nothing to filter, so the hierarchy query is
        // skipped and an immutable empty list is returned.
        if (!findByBrand && !findBySubstance) {
            return List.of();
        }

        var results = new ArrayList<FXMedicationSearchResult>();

        // collect the VMP group ids of the products under hierarchy "LA"
        List<FXMedicationSearchResult> byHyr = searchByHyr("LA", language);
        // These VMP group ids act as the allow-list for both searches below. For example, if the
        // hierarchy yields groups {G1, G2} and the brand search returns results in G1 and G3, only
        // the G1 result survives.
        Set<String> vmpGroupIds = byHyr.stream()
                .map(hyr -> hyr.getVmpGroupId())
                .collect(Collectors.toSet());

        // We will look for medications that are also available within the possible vmp ids found before
        if (findByBrand) {
            // prescribableOnly is fixed to true for both searches, and because this calls the
            // three-argument searchByBrand, the DAO receives null for its otc argument.
            List<FXMedicationSearchResult> brandResults = searchByBrand(name, true, language);
            // filter the brands, so we only show the ones that are also available within the list
            List<FXMedicationSearchResult> brandFiltered = brandResults.stream()
                    .filter(brand -> vmpGroupIds.contains(brand.getVmpGroupId()))
                    .toList();
            results.addAll(brandFiltered);
        }
        if (findBySubstance) {
            List<FXMedicationSearchResult> substanceResults = searchBySubstance(name, true, language);
            // filter the substances by using the vmp group ids from the hyr query
            List<FXMedicationSearchResult> substanceFiltered = substanceResults.stream()
                    .filter(substance -> vmpGroupIds.contains(substance.getVmpGroupId()))
                    .toList();
            // Brand results are added before substance results and nothing removes duplicates, so
            // with both flags set the list holds the filtered brands followed by the filtered
            // substances.
            results.addAll(substanceFiltered);
        }
        return results;
    }

    @Override
    public List<FXMedicationSearchResult> searchBySubstance(final String name,
                                                            final boolean prescribableOnly,
                                                            final Language language) {
        // Each VOS matched by description becomes a substance-type result; name and reason texts
        // are resolved in the requested language, while codes, flags and the WADAS value are set
        // directly from the VOS getters.
        return vosDao.findByDescription(name, language, prescribableOnly).stream()
                .map(vos -> {
                    FXMedicationSearchResult medicationSearchResult = new FXMedicationSearchResult();
                    medicationSearchResult.setSubstance(true);
                    medicationSearchResult.setType(MedicationType.SUBSTANCE_PRODUCT);
                    // getCurrentBCFIVersion is called once per VOS inside the mapping, whereas
                    // updateMedicationSearchResults reads it once for the whole list.
                    medicationSearchResult.setCodeVersion(referenceDataService.getCurrentBCFIVersion().getVersion());
                    medicationSearchResult.setInnCnk(vos.getInnCnkCode());
                    medicationSearchResult.setVmpGroupId(vos.getVmpGroupId());
                    medicationSearchResult.setName(vos.getDescription(language));
                    medicationSearchResult.setVos(vos);
                    medicationSearchResult.setNarcotic(vos.getNarcotic());
                    medicationSearchResult.setNoSwitchCode(vos.getNoSwitchCode());
                    medicationSearchResult.setNoSwitchReason(vos.getNoSwitchReason(language));
                    medicationSearchResult.setNoGenericPrescriptionCode(vos.getNoGenericPrescriptionCode());
                    medicationSearchResult.setNoGenericPrescriptionReason(vos.getNoGenericPrescriptionReason(language));
                    medicationSearchResult.setWadasValue(vos.getWadas());
                    return medicationSearchResult;
                }).toList();
    }

    @Override
    public List<FXMedicationSearchResult> searchByBrand(
            final String name, final boolean prescribableOnly, final Language language) {
        // Passes null as the DAO's last argument, whereas the overload below forwards the caller's
        // otc flag; both then share mapToBrandSearchResults.
        List<ProductPackage> productPackages = productPackageDao.findBySearchTerms(name, language, prescribableOnly, null);
        return mapToBrandSearchResults(language, productPackages);
    }

    @Override
    public List<FXMedicationSearchResult> searchByBrand(
            final String name, final boolean prescribableOnly, final boolean otc, final Language language) {
        List<ProductPackage> productPackages = productPackageDao.findBySearchTerms(name, language, prescribableOnly, otc);
        return mapToBrandSearchResults(language, productPackages);
    }

    @Override
    public List<FXMedicationSearchResult> searchByMagistral(
            final String name, final boolean prescribableOnly, final Language language) {
        // Magistral results come from medication templates matched by title and language, mapped
        // by FXMedicationUtility rather than through the product-package path.
        return FXMedicationUtility.mapToMedicationSearchResults(medicationTemplateDao.findByTitleAndLanguage(name, language), language);
    }

    @Override
    public List<FXMedicationSearchResult> findByVMPId(final String vmpId, final Language language) {
        // Packages sharing the VMP id go through the same VOS-enriching mapping as brand searches.
        List<ProductPackage> productPackages = productPackageDao.findByVMPId(vmpId, language);
        return mapToBrandSearchResults(language, productPackages);
    }

    @Override
    public List<FXMedicationSearchResult> findByVMPGroupId(final String vmpGroupId, final Language language) {
        Map<String, VOS> vosByVMPGroupIds;
        // A blank group id skips the VOS lookup and uses an empty map, so the mapper gets no VOS
        // for these packages; the product-package query below still runs with the blank id.
        if (StringUtils.isNotBlank(vmpGroupId)) {
            vosByVMPGroupIds = referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), language);
        } else {
            vosByVMPGroupIds = Map.of();
        }

        // Unlike mapToBrandSearchResults, the VOS map here is built from the single requested
        // group id rather than from the group ids of the packages found.
        return productPackageDao.findByVMPGroupId(vmpGroupId, language).stream()
                .map(pp -> {
                    FXMedicationSearchResult searchResult = new FXMedicationSearchResult();
                    MedicationMapper.enrichProductPackageToMedicationSearchResult(searchResult, pp, language, vosByVMPGroupIds);
                    return searchResult;
                }).toList();
    }

    @Override
    public List<FXMedicationSearchResult> searchByHyr(final String hyr, final Language language) {
        // Passes false and null as the DAO's last two arguments rather than caller-supplied
        // values; findVaccinationMedication relies on this search to build its allow-list.
        List<ProductPackage> productPackages = productPackageDao.findByHyr(hyr, language, false, null);
        return mapToBrandSearchResults(language, productPackages);
    }

    @Override
    public List<VaccinScheme> findAll(final String cnkCode) {
        return vaccinSchemeLookupDao.findAll(cnkCode);
    }

    /**
     * Returns all chapter IV paragraphs, cached after the first call.
     */
    @Override
    public List<Paragraph> searchAllParagraphs() {
        // Loaded once; the same list instance is returned on every later call, so it is shared by
        // all callers of this service instance.
        if (paragraphs == null) {
            paragraphs = new ArrayList<>(0);
            paragraphs = paragraphLookupDao.findAllChapterIV();
        }
        return paragraphs;
    }

    @Override
    public String findParagraphKeyByCode(final String code, final Language language) {
        return paragraphLookupDao.findKeyByCode(code, language);
    }

    @Override
    public Paragraph findParagraphByCode(final String code) {
        return paragraphLookupDao.findByCode(code);
    }

    @Override
    public List<Periodicity> findAllPeriodicity() {
        // Same lazy pattern as paragraphs: if the DAO ever returned null, the field would stay
        // null and the query would simply be repeated on the next call.
        if (periodicityList == null) {
            periodicityList = periodicityDao.findAll();
        }

        return periodicityList;
    }

    @Override
    public List<String> getAllDayPeriodDescriptions(final Language language) {
        return dayPeriodDao.findAllDescriptions(language);
    }

    @Override
    public List<Substance> findAllSubstances(final Language language) {
        return substanceDao.findAllSubstances(language);
    }

    @Override
    public Optional<Substance> findSubstanceById(final Long substanceId, final Language language) {
        // A null id short-circuits to empty without touching the DAO, and a null from findById
        // also becomes empty through ofNullable.
        if (substanceId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(substanceDao.findById(substanceId));
    }

    @Override
    public VaccinIndication findVaccinIndicationByCode(final String code) {
        return vaccinIndicationLookupDAO.findByCode(code);
    }

    @Override
    public List<MedicationAmount> findAllMedicationAmounts() {
        // Cached after the first DAO call, following the same null-means-unloaded rule as
        // findAllPeriodicity.
        if (medicationAmounts == null) {
            medicationAmounts = medicationAmountDao.findAll();
        }
        return medicationAmounts;
    }


    @Override
    public List<MedicationTemplate> findMedicationTemplatesByTitle(final String title, final Language language) {
        return medicationTemplateDao.findByTitleAndLanguage(title, language);
    }

    @Override
    public List<Indication> findIndicationsByTitle(final String title, final Language language) {
        return indicationDao.findByTitleAndLanguage(title, language);
    }

    @Override
    public boolean isInsulineMedication(final String cnkCode) {
        // The CNK set is built on first use from every insulin medication row; rows sharing a CNK
        // code collapse into one set entry.
        if (this.insulineMedicationsCnkCodes == null) {
            List<InsulineMedication> insulineMedications = insulineMedicationDao.findAll();
            Set<String> insulineMedicationsCnkCodes = new HashSet<>(insulineMedications.size());
            for (InsulineMedication insulineMedication : insulineMedications) {
                insulineMedicationsCnkCodes.add(insulineMedication.getCnkCode());
            }
            this.insulineMedicationsCnkCodes = insulineMedicationsCnkCodes;
        }

        // The set is loaded even when cnkCode is null, because the null check comes after loading;
        // a null code then yields false instead of a set lookup.
        return cnkCode != null && this.insulineMedicationsCnkCodes.contains(cnkCode);
    }

    @Override
    public boolean isBirthControlMedication(final ProductPackage productPackage) {
        if (birthControlHyr == null) {
            // The reference hierarchy is fetched once by its fixed code and reused for every
            // package checked afterwards.
            birthControlHyr = hierarchyDao.findByHyrCV2("0005314");
        }

        Hierarchy medicationHyr = productPackage.getHierarchy();
        // Matches by string prefix, so any hyr that extends the reference hyr counts: if the
        // reference hyr were "AB", a package under "ABC" would match while one under "AC" would
        // not. A package without a hierarchy always yields false.
        return medicationHyr != null
                && medicationHyr.getHyr().startsWith(birthControlHyr.getHyr());
    }

    @Override
    public void translateMedication(final List<FXMedication> medications, final Language language) {
        // First pass: gather the distinct codes per code type so each table is queried once,
        // however many medications share a code.
        Set<String> cnkCtis = new HashSet<>();
        Set<String> vmpGroupIds = new HashSet<>();
        Set<String> innCnks = new HashSet<>();
        medications.forEach(medication -> {
            String medicationCode = medication.getMedicationCodeValue();
            MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            if (medicationCodeType == MedicationCodeType.CNK
                    && StringUtils.isNotBlank(medicationCode)) {
                // CNK codes are converted to CNK-CTI keys with CnkCtiUtils.toCnkCti(code, null);
                // the lookup pass below applies the same conversion so the map keys match.
                cnkCtis.add(CnkCtiUtils.toCnkCti(medicationCode, null));
            }
            if (medicationCodeType == MedicationCodeType.INN
                    && StringUtils.isNotEmpty(medicationCode)) {
                innCnks.add(medicationCode);
            }
            if (medicationCodeType == MedicationCodeType.VMPGROUP
                    && StringUtils.isNotEmpty(medicationCode)) {
                vmpGroupIds.add(medicationCode);
            }
        });

        // fetch products
        Map<String, ProductPackage> productPackageByCnkCtis =
                CnkCtiUtils.indexByCnkCti(cnkCtis, productPackageDao.findByCnkCti(cnkCtis));
        // Collectors.toMap throws IllegalStateException on a repeated key, so the DAO must return
        // at most one VOS per VMP group id here, and at most one per INN CNK code on the next
        // statement.
        Map<String, VOS> vosByVMPGroupIds = vosDao.findByVMPGroupId(vmpGroupIds).stream()
                .collect(Collectors.toMap(VOS::getVmpGroupId, vos -> vos));
        Map<String, VOS> vosByInnCnks = vosDao.findByInnCnkCode(innCnks).stream()
                .collect(Collectors.toMap(VOS::getInnCnkCode, vos -> vos));

        // perform translation
        medications.forEach(medication -> {
            // Second pass: only medications whose code resolves get a new name; unmatched ones
            // keep whatever name they already had, and the language only selects which description
            // is used.
            String medicationCode = medication.getMedicationCodeValue();
            MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            if (medicationCodeType == MedicationCodeType.CNK
                    && StringUtils.isNotBlank(medicationCode)) {
                // Looks up by the converted CNK-CTI key, not the raw code, mirroring the
                // collection pass above.
                ProductPackage productPackage = productPackageByCnkCtis.get(CnkCtiUtils.toCnkCti(medicationCode, null));
                if (productPackage != null) {
                    medication.setName(productPackage.getDescription(language));
                }
            }
            if (medicationCodeType == MedicationCodeType.INN
                    && StringUtils.isNotEmpty(medicationCode)) {
                VOS vos = vosByInnCnks.get(medicationCode);
                if (vos != null) {
                    medication.setName(vos.getDescription(language));
                }
            }
            if (medicationCodeType == MedicationCodeType.VMPGROUP
                    && StringUtils.isNotEmpty(medicationCode)) {
                VOS vos = vosByVMPGroupIds.get(medicationCode);
                if (vos != null) {
                    medication.setName(vos.getDescription(language));
                }
            }
        });
    }

    @Override
    public void translateMedicationScheme(final FXMedicationScheme scheme, final Language language) {
        // Flattens the scheme to its medications and translates them in one batch;
        // translateMedication sets names on the FXMedication objects that the entries' getters
        // return, and nothing is returned.
        translateMedication(scheme.getEntries().stream().map(
                schemaEntry -> schemaEntry.getMedicationEntry().getMedication())
                .toList(), language);
    }

    @Override
    public FAGGSiteUrl findFAGGSiteUrl(final String cnkCode) {
        return faggSiteUrlDao.findByCnkCode(cnkCode);
    }

    @Override
    public List<ProductPackage> findAllProductPackages(final Language language) {
        // Cached on first call; the overload below bypasses this cache and queries with language
        // and includeDeleted every time.
        if (productPackages == null) {
            productPackages = productPackageDao.findAll();
        }
        return productPackages;
    }

    @Override
    public List<ProductPackage> findAllProductPackages(final boolean includeDeleted, final Language language) {
        return productPackageDao.findAll(language, includeDeleted);
    }

    @Override
    public ProductPackage findCheapestProductPackageByVMPGroupId(final String vmpGroupId, final Language language) {
        // A blank group id returns null without querying, so callers receive null for blank input.
        if (StringUtils.isBlank(vmpGroupId)) {
            return null;
        }
        return productPackageDao.findCheapestProductPackageByVMPGroupId(vmpGroupId);
    }

    @Override
    public List<VOS> findAllVOS(final boolean includeDeleted, final Language language) {
        return vosDao.findAll(language, includeDeleted);
    }

    @Override
    public Hierarchy findHierarchyById(final Long hierarchyId) {
        // Null ids return null instead of reaching the DAO; administration units and routes below
        // use the same guard.
        return hierarchyId == null ? null : hierarchyDao.findById(hierarchyId);
    }

    @Override
    public List<Hierarchy> findHierarchyTree(final ProductPackage productPackage) {
        return hierarchyDao.findAncestors(productPackage);
    }

    @Override
    public AdministrationUnit findAdministrationUnitById(final Long administrationUnitId) {
        return administrationUnitId == null ? null : administrationUnitDao.findById(administrationUnitId);
    }

    @Override
    public List<AdministrationUnit> findAllAdministrationUnits(final Language language) {
        return administrationUnitDao.findAll(language);
    }

    @Override
    public AdministrationRoute findAdministrationRouteById(final Long administrationRouteId) {
        return administrationRouteId == null ? null : administrationRouteDao.findById(administrationRouteId);
    }

    @Override
    public List<AdministrationRoute> findAllAdministrationRoutes(final Language language) {
        return administrationRouteDao.findAll(language);
    }

    @Override
    public Periodicity findPeriodicityByCode(final String code) {
        // Blank or null codes return null without a DAO query.
        if (StringUtils.isNotBlank(code)) {
            return periodicityDao.findByCode(code);
        }

        return null;
    }

    @Override
    public List<PrescriptionTemplate> findPrescriptionTemplateByMedicationCode(
            final MedicationTemplateCodeType medicationCodeType, final String medicationCode, final Language language) {
        return prescriptionTemplateLookupDao.findByMedicationCode(
                medicationCodeType, medicationCode, language);
    }

    @Override
    public List<Hierarchy> searchHierarchyByDescription(
            final String description, final Language language) {
        return hierarchyDao.searchByDescription(description, language);
    }

    @Override
    public List<Hierarchy> findAllHierarchy() {
        return hierarchyDao.findAll();
    }

    @Override
    public List<String> findProductPackageCnkByVMPGroupId(final String vmpGroupId, final Language language) {
        // Returns only the CNK codes of the group's packages, in DAO order; repeated codes are
        // kept because no set is used.
        List<ProductPackage> productPackages =
                productPackageDao.findByVMPGroupId(vmpGroupId, language);
        return productPackages.stream()
                .map(ProductPackage::getCnkCode)
                .toList();
    }

    @Override
    public void updateMedicationSearchResults(
            final List<FXMedicationSearchResult> searchResults, final Language language) {
        // Collect pass: medicinal products contribute CNK-CTI keys, and substance products
        // contribute INN CNK codes or VMP group ids depending on their code type. Results of any
        // other type are only stamped with the version later.
        Set<String> cnkCtis = new HashSet<>();
        Set<String> vmpGroupIds = new HashSet<>();
        Set<String> innCnks = new HashSet<>();
        // Read once before the loops so every result gets the same version string.
        String currentBCFIVersion = referenceDataService.getCurrentBCFIVersion().getVersion();
        searchResults.forEach(result -> {
            if (result.getType() == MedicationType.MEDICINAL_PRODUCT) {
                if (result.getMedicationCodeType() == MedicationCodeType.CNK) {
                    cnkCtis.add(result.getCnkCti());
                }
            } else if (result.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                if (result.getMedicationCodeType() == MedicationCodeType.INN) {
                    innCnks.add(result.getInnCnk());
                } else if (result.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                    vmpGroupIds.add(result.getVmpGroupId());
                }
            }
        });

        Map<String, ProductPackage> productPackageByCnkCtis =
                CnkCtiUtils.indexByCnkCti(cnkCtis, productPackageDao.findByCnkCti(cnkCtis));
        // Adds the group ids of the packages found to the substance group ids before the VOS
        // query, so the VOS map handed to the enrichment below also covers each package's own
        // group. Moving this after the query would leave those packages without VOS data.
        productPackageByCnkCtis.values().forEach(productPackage -> vmpGroupIds.add(productPackage.getVmpGroupId()));
        Map<String, VOS> vosByVMPGroupIds = vosDao.findByVMPGroupId(vmpGroupIds).stream()
                .collect(Collectors.toMap(VOS::getVmpGroupId, vos -> vos));
        Map<String, VOS> vosByInnCnks = vosDao.findByInnCnkCode(innCnks).stream()
                .collect(Collectors.toMap(VOS::getInnCnkCode, vos -> vos));

        // Apply pass: medicinal products are re-enriched in place from their package, substance
        // products only get a new name, and results whose code finds nothing keep their fields
        // apart from the version.
        searchResults.forEach(result -> {
            if (result.getType() == MedicationType.MEDICINAL_PRODUCT) {
                if (result.getMedicationCodeType() == MedicationCodeType.CNK) {
                    ProductPackage productPackage = productPackageByCnkCtis.get(result.getCnkCti());
                    if (productPackage != null) {
                        MedicationMapper.enrichProductPackageToMedicationSearchResult(result, productPackage, language, vosByVMPGroupIds);
                    }
                }
            } else if (result.getType() == MedicationType.SUBSTANCE_PRODUCT) {
                if (result.getMedicationCodeType() == MedicationCodeType.INN) {
                    VOS vos = vosByInnCnks.get(result.getInnCnk());
                    if (vos != null) {
                        result.setName(vos.getDescription(language));
                    }
                } else if (result.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                    VOS vos = vosByVMPGroupIds.get(result.getVmpGroupId());
                    if (vos != null) {
                        result.setName(vos.getDescription(language));
                    }
                }
            }
           // Runs for every result, matched or not, so after this call all results carry the
           // current BCFI version.
           result.setCodeVersion(currentBCFIVersion);
        });
    }

    @NotNull
    private List<FXMedicationSearchResult> mapToBrandSearchResults(final Language language,
                                                                   final List<ProductPackage> productPackages) {
        // One batched VOS lookup for all distinct group ids instead of one query per package; for
        // example, ten packages spread over two VMP groups need a single lookup for two ids.
        Set<String> vmpGroupIds = productPackages.stream()
                .map(ProductPackage::getVmpGroupId)
                .collect(Collectors.toSet());
        Map<String, VOS> vosByVMPGroupIds = referenceDataService.findVOSByVMPGroupId(vmpGroupIds, language);

        return productPackages.stream()
                .map(pp -> {
                    FXMedicationSearchResult searchResult = new FXMedicationSearchResult();
                    // Each package gets a fresh result filled by MedicationMapper, so the output
                    // keeps the DAO's package order.
                    MedicationMapper.enrichProductPackageToMedicationSearchResult(searchResult, pp, language, vosByVMPGroupIds);
                    return searchResult;
                }).toList();
    }


}
