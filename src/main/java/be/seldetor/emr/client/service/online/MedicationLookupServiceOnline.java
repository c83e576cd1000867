/*
 * Looks up medication reference data in two ways: searches, vaccination lists, product packages by
 * VMP group and single substances come over REST, while most other lookups go straight to injected
 * DAOs. Each REST method reads an endpoint path from Configuration and sends a GET with language
 * and filter query parameters. It then calls checkGetOK, reads a typed list of DTOs and maps each
 * one to a client type, passing in the WADA list from ReferenceDataService. Some DAO results are
 * loaded on first use and kept in fields from then on. Translation and enrichment run in two
 * passes: collect codes, fetch reference data in bulk, then apply it.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.dao.lookup.AdministrationRouteDao;
import be.seldetor.emr.client.dao.lookup.AdministrationUnitDao;
import be.seldetor.emr.client.dao.lookup.DayPeriodDao;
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
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.medication.MedicationResponseMapper;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.service.refdata.MedicationMapper;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.medication.MedicationSearchResponse;
import be.seldetor.emr.common.dto.medication.MedicationType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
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
import be.seldetor.emr.common.lookup.util.MedicationLookupMapper;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import com.google.inject.Inject;

import jakarta.inject.Singleton;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Marked as a singleton, so the lazily filled lookup fields below are shared by every caller that
 * gets this instance from the injector.
 */
@Singleton
public class MedicationLookupServiceOnline extends ServiceBase implements MedicationLookupService {

    /**
     * Appended to the hierarchy value in searchByHyr, so a call with "LA" sends the query value
     * "LA*".
     */
    public static final String WILDCARD = "*";

    /**
     * Joined with CODE_SEPERATOR and a VMP group id to form the code query value; for group id
     * "42" the request carries code=VMP_GROUP_ID|42.
     */
    public static final String SYSTEM_VMP_GROUP = "VMP_GROUP_ID";
    public static final String CODE_SEPERATOR = "|";

    /**
     * Query parameter names shared by the REST calls; every search sends language, and all
     * searches except the product-package lookups also send prescribableOnly.
     */
    private static final String LANGUAGE_QUERR_PARAM = "language";
    private static final String PRESCRIBABLE_ONLY_QUERY_PARAM = "prescribableOnly";
    private static final String TYPE_QUERY_PARAM = "type";

    private static final String QUERY_QUERY_PARAM = "query";
    private static final String CODE_QUERY_PARAM = "code";
    private static final String OTC_QUERY_PARAM = "otc";

    /**
     * Every REST lookup in this class builds its request from this client and reads the media type
     * from it.
     */
    protected final RestClient restClient;
    /**
     * Read in findVaccinationData, where the vault configuration decides which vaccination
     * endpoint is called.
     */
    protected final LocalContext context;
    /**
     * Despite the field name, this holds the VaccinDiseaseLookupDao; lookupSchemeTemplate is the
     * only method that reads from it.
     */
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
    private final HierarchyDao hierarchyDao;
    private final PrescriptionTemplateLookupDao prescriptionTemplateLookupDao;
    private final InsulineMedicationDao insulineMedicationDao;
    private final ProductPackageDao productPackageDao;
    private final VOSDao vosDao;
    private final SubstanceDao substanceDao;
    /**
     * Created in the constructor, not injected, and used by every search method to turn a
     * MedicationSearchResponse into an FXMedicationSearchResult.
     */
    private final MedicationResponseMapper medicationResponseMapper;
    private final ReferenceDataService referenceDataService;
    /**
     * Loaded on the first isBirthControlMedication call and reused afterwards; null means it has
     * not been loaded yet.
     */
    private Hierarchy birthControlHyr;
    /**
     * Built from the insulin DAO on the first isInsulineMedication call; a set, so each membership
     * check is a hash lookup instead of a list scan.
     */
    private Set<String> insulineMedicationsCnkCodes;
    /**
     * This field and the three below start as null and are filled by their getters on first use;
     * nothing in this class clears them, so later DAO changes are not seen by this instance.
     */
    private List<MedicationAmount> medicationAmounts;
    private List<Periodicity> periodicityList;
    private List<Paragraph> paragraphs;
    private List<ProductPackage> productPackages;

    @Inject
    public MedicationLookupServiceOnline(final LocalContext context,
                                         final VaccinDiseaseLookupDao vaccinationSchemeLookupDao,
                                         final VaccinIndicationLookupDao vaccinIndicationLookupDAO,
                                         final VaccinSchemeLookupDao vaccinSchemeLookupDao,
                                         final ParagraphDao paragraphLookupDao,
                                         final MedicationAmountDao medicationAmountDao,
                                         final PeriodicityDao periodicityDao,
                                         final DayPeriodDao dayPeriodDao,
                                         final AdministrationUnitDao administrationUnitDao,
                                         final AdministrationRouteDao administrationRouteDao,
                                         final MedicationTemplateDao medicationTemplateDao,
                                         final IndicationDao indicationDao,
                                         final FAGGSiteUrlDao faggSiteUrlDao,
                                         final HierarchyDao hierarchyDao,
                                         final PrescriptionTemplateLookupDao prescriptionTemplateLookupDao,
                                         final InsulineMedicationDao insulineMedicationDao,
                                         final ProductPackageDao productPackageDao,
                                         final RestClient restClient,
                                         final VOSDao vosDao,
                                         final SubstanceDao substanceDao,
                                         final ReferenceDataService referenceDataService) {
        // Plain field assignment; nothing is fetched here, so the DAOs and the REST client are
        // first used when a lookup method is called.
        this.context = context;
        this.vaccinationSchemeLookupDao = vaccinationSchemeLookupDao;
        this.vaccinIndicationLookupDAO = vaccinIndicationLookupDAO;
        this.vaccinSchemeLookupDao = vaccinSchemeLookupDao;
        this.paragraphLookupDao = paragraphLookupDao;
        this.medicationAmountDao = medicationAmountDao;
        this.periodicityDao = periodicityDao;
        this.dayPeriodDao = dayPeriodDao;
        this.administrationUnitDao = administrationUnitDao;
        this.administrationRouteDao = administrationRouteDao;
        this.medicationTemplateDao = medicationTemplateDao;
        this.indicationDao = indicationDao;
        this.faggSiteUrlDao = faggSiteUrlDao;
        this.hierarchyDao = hierarchyDao;
        this.prescriptionTemplateLookupDao = prescriptionTemplateLookupDao;
        this.insulineMedicationDao = insulineMedicationDao;
        this.productPackageDao = productPackageDao;
        this.restClient = restClient;
        this.vosDao = vosDao;
        this.substanceDao = substanceDao;
        this.referenceDataService = referenceDataService;
        // The mapper has no constructor arguments, so one instance serves all search mappings of
        // this service.
        this.medicationResponseMapper = new MedicationResponseMapper();
    }


    @Override
    public List<FXVaccinationDetailData> findVaccinationData(final Language language) {
        // Starts with capacity 0 and grows as one wrapper is added per vaccination package.
        List<FXVaccinationDetailData> fxVaccinationDropupDataList = new ArrayList<>(0);

        String wsPath;
        // A missing vault configuration counts as not using Vaccinnet v2, so the call falls back
        // to the plain vaccination endpoint.
        final FXVaultUserConfiguration vaultConfiguration = context.getVaultConfiguration();
        if (vaultConfiguration != null && vaultConfiguration.usesVaccinnetV2()) {
            wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.vaccinationProductPackages.vaccinnet");
        } else {
            wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.vaccinationProductPackages");
        }

        // Only the language is sent; the endpoint chosen above decides which packages come back.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .request(restClient.getDefaultMediaType())
                .get();

        // The status is checked before readEntity, so the body is parsed only after checkGetOK has
        // accepted the response.
        checkGetOK(response);
        // The anonymous GenericType subclass keeps the full List element type at runtime, so the
        // JSON body is read as DTO ProductPackage objects rather than raw maps.
        List<be.seldetor.emr.common.dto.medication.ProductPackage> referenceDataProductPackages = response.readEntity(new GenericType<>() {});

        // fetchAllWadas is evaluated once for every package mapped, and each mapping gets the list
        // for the requested language.
        final List<ProductPackage> vaccinations = referenceDataProductPackages.stream()
                .map(pp -> MedicationLookupMapper.mapToProductPackage(pp, language, referenceDataService.fetchAllWadas(language)))
                .collect(Collectors.toList());
        // Each package is wrapped with the request language and its free-vaccination flag, so the
        // list keeps the server's order and size.
        for (final ProductPackage productPackage : vaccinations) {
            FXVaccinationDetailData fxVaccinationDropupData = new FXVaccinationDetailData();
            fxVaccinationDropupData.setProductPackage(productPackage);
            fxVaccinationDropupData.setLanguage(language);
            fxVaccinationDropupData.setIsFreeVaccination(productPackage.isFreeVaccinnet());
            fxVaccinationDropupDataList.add(fxVaccinationDropupData);
        }
        return fxVaccinationDropupDataList;
    }

    @Override
    public List<FXMedicationSearchResult> findVaccinationMedication(final String name, final Language language, final boolean findByBrand, final boolean findBySubstance) {
        // With neither search flag set, an empty immutable list is returned and no request is
        // made.
        if(!findByBrand && !findBySubstance) {
            return List.of();
        }
        // only keep results whose VMP group lies in the "LA" hierarchy
        final List<FXMedicationSearchResult> byHyr = searchByHyr("LA", language);
        // Collectors.toSet gives a HashSet, which accepts null, so a null group id from the
        // hierarchy search also lets through results whose group id is null.
        Set<String> vmpGroupIds = byHyr.stream().map(FXMedicationSearchResult::getVmpGroupId).collect(Collectors.toSet());

        // Brand hits are added before substance hits, and nothing removes duplicates, so a
        // medication found by both searches appears twice.
        final ArrayList<FXMedicationSearchResult> results = new ArrayList<>();

        if(findByBrand) {
            // Both searches pass prescribableOnly as true, whatever the caller uses elsewhere.
            List<FXMedicationSearchResult> brandResults = searchByBrand(name, true, language);
            // Keeps a brand hit only when its VMP group id was also returned by the hierarchy
            // search; e.g. ids {A, B} keep hits in A or B and drop one in C.
            List<FXMedicationSearchResult> brandFiltered = brandResults.stream().filter(brand -> vmpGroupIds.contains(brand.getVmpGroupId())).collect(Collectors.toList());
            results.addAll(brandFiltered);
        }
        if(findBySubstance) {
            List<FXMedicationSearchResult> substanceResults = searchBySubstance(name, true, language);
            List<FXMedicationSearchResult> substanceFiltered = substanceResults.stream().filter(substance -> vmpGroupIds.contains(substance.getVmpGroupId())).collect(Collectors.toList());
            results.addAll(substanceFiltered);
        }
        return results;
    }

    @Override
    public List<FXMedicationSearchResult> searchByBrand(final String name, final boolean prescribableOnly, final Language language) {
        // Every search variant in this class uses the same configured endpoint and differs only in
        // the query parameters it sends.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // The PRODUCT_PACKAGE type limits the search to branded packages; the result then goes
        // through mapToBrandSearchResults to add VMP group details.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam(TYPE_QUERY_PARAM, MedicationType.PRODUCT_PACKAGE)
                .queryParam(QUERY_QUERY_PARAM, name)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, prescribableOnly)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return mapToBrandSearchResults(language, medicationSearchResponse);
    }

    @Override
    public List<FXMedicationSearchResult> searchByBrand(final String name, final boolean prescribableOnly, final boolean otc, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // Same request as the three-argument searchByBrand plus the otc flag; the response is
        // mapped and enriched the same way.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam(TYPE_QUERY_PARAM, MedicationType.PRODUCT_PACKAGE)
                .queryParam(QUERY_QUERY_PARAM, name)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, prescribableOnly)
                .queryParam(OTC_QUERY_PARAM, otc)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return mapToBrandSearchResults(language, medicationSearchResponse);
    }


    @Override
    public List<FXMedicationSearchResult> searchByMagistral(final String name, final boolean prescribableOnly, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // Searches for MAGISTRAL_PREPARATION entries; results are mapped one by one without the
        // VMP group enrichment the brand search applies.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam(TYPE_QUERY_PARAM, MedicationType.MAGISTRAL_PREPARATION)
                .queryParam(QUERY_QUERY_PARAM, name)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, prescribableOnly)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return medicationSearchResponse.stream()
                .map(re -> medicationResponseMapper.mapToMedicationSearchResult(re, language, referenceDataService.fetchAllWadas(language)))
                .collect(Collectors.toList());
    }


    @Override
    public List<FXMedicationSearchResult> searchBySubstance(final String name, final boolean prescribableOnly, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // Searches with type VIRTUAL_PRODUCT_GROUP; like the magistral search, results are mapped
        // directly with no VOS enrichment.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(TYPE_QUERY_PARAM, MedicationType.VIRTUAL_PRODUCT_GROUP)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam(QUERY_QUERY_PARAM, name)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, prescribableOnly)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return medicationSearchResponse.stream()
                .map(re -> medicationResponseMapper.mapToMedicationSearchResult(re, language, referenceDataService.fetchAllWadas(language)))
                .collect(Collectors.toList());
    }

    @Override
    public List<FXMedicationSearchResult> findByVMPId(final String vmpId, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // No type parameter is sent and prescribableOnly is always true; matches are enriched
        // through mapToBrandSearchResults like brand hits.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam("vmpId", vmpId)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, true)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return mapToBrandSearchResults(language, medicationSearchResponse);
    }

    @Override
    public List<FXMedicationSearchResult> findByVMPGroupId(final String vmpGroupId, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // Same shape as findByVMPId but filters on the VMP group id; results are again enriched
        // with VOS data.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam("vmpGroupId", vmpGroupId)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, true)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return mapToBrandSearchResults(language, medicationSearchResponse);
    }

    @Override
    public List<FXMedicationSearchResult> searchByHyr(final String hyr, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.search");

        // The wildcard is added here, so callers pass only the hierarchy prefix; prescribableOnly
        // is always true.
        final Response response = restClient
                .resource()
                .path(wsPath)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .queryParam("hyr", hyr+WILDCARD)
                .queryParam(PRESCRIBABLE_ONLY_QUERY_PARAM, true)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<MedicationSearchResponse> medicationSearchResponse = response.readEntity(new GenericType<>() {});

        return medicationSearchResponse.stream()
                .map(re -> medicationResponseMapper.mapToMedicationSearchResult(re, language, referenceDataService.fetchAllWadas(language) ))
                .collect(Collectors.toList());
    }


    @Override
    public List<ProductPackage> findAllProductPackages(final Language language) {
        // The first call loads all packages from the DAO and later calls return that same list;
        // the language argument plays no part in the cached result.
        if (productPackages == null) {
            productPackages = productPackageDao.findAll();
        }
        return productPackages;
    }

    @Override
    public List<ProductPackage> findAllProductPackages(boolean includeDeleted, Language language) {
        // Not cached: every call asks the DAO, passing the language and the includeDeleted flag.
        return productPackageDao.findAll(language, includeDeleted);
    }


    @Override
    public ProductPackage findCheapestProductPackageByVMPGroupId(final String vmpGroupId, final Language language) {
        // A null, empty or whitespace-only id returns null without a network call.
        if (StringUtils.isBlank(vmpGroupId)) {
            return null;
        }

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.productPackages");
        // The code parameter takes the form VMP_GROUP_ID|<id>, e.g. VMP_GROUP_ID|42, which is how
        // the endpoint is asked for the packages of one VMP group.
        final Response response = restClient
                .resource()
                .queryParam(CODE_QUERY_PARAM, SYSTEM_VMP_GROUP+CODE_SEPERATOR+vmpGroupId)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<be.seldetor.emr.common.dto.medication.ProductPackage> referenceDataProductPackages = response.readEntity(new GenericType<>() {});

        // Sorts by public price, cheapest first, with null prices last; prices 12.5, null and 8.0
        // select 8.0. If every price is null, the first package in response order wins, because
        // sorting an ordered stream is stable. An empty response gives null.
        return referenceDataProductPackages.stream()
                .sorted(Comparator.comparing(be.seldetor.emr.common.dto.medication.ProductPackage::getPublicPrice, Comparator.nullsLast(Comparator.naturalOrder())))
                .findFirst()
                .map(p -> MedicationLookupMapper.mapToProductPackage(p, language, referenceDataService.fetchAllWadas(language)))
                .orElse(null);
    }

    @Override
    public List<String> findProductPackageCnkByVMPGroupId(final String vmpGroupId, final Language language) {
        // A blank id gives an empty immutable list and no request is made.
        if (StringUtils.isBlank(vmpGroupId)) {
            return List.of();
        }

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.productPackages");
        final Response response = restClient
                .resource()
                .queryParam(CODE_QUERY_PARAM, SYSTEM_VMP_GROUP+CODE_SEPERATOR+vmpGroupId)
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        List<be.seldetor.emr.common.dto.medication.ProductPackage> referenceDataProductPackages = response.readEntity(new GenericType<>() {});

        // Each package is fully mapped only to read its CNK code, so the list has one entry per
        // returned package, in response order.
        return referenceDataProductPackages.stream()
                .map(p -> MedicationLookupMapper.mapToProductPackage(p, language, referenceDataService.fetchAllWadas(language)))
                .map(ProductPackage::getCnkCode)
                .collect(Collectors.toList());
    }

    @Override
    public void translateMedication(final List<FXMedication> medications, final Language language) {
        // First pass: gathers the distinct CNK-CTI keys and VMP group ids so that both lookups
        // below run once for the whole list rather than once per medication.
        final Set<String> cnkCtis = new HashSet<>();
        final Set<String> vmpGroupIds = new HashSet<>();
        medications.forEach(medication -> {
            final String medicationCode = medication.getMedicationCodeValue();
            final MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            if (medicationCodeType == MedicationCodeType.CNK && StringUtils.isNotBlank(medicationCode)) {
                // CNK codes are turned into CNK-CTI keys with the same call used in the second
                // pass, so the map lookup finds what was collected here.
                cnkCtis.add(CnkCtiUtils.toCnkCti(medicationCode, null));
            }
            // The conditions here match those in the second pass exactly; changing one without the
            // other would look up keys that were never fetched.
            if (medicationCodeType == MedicationCodeType.VMPGROUP && StringUtils.isNotEmpty(medicationCode)) {
                vmpGroupIds.add(medicationCode);
            }
        });

        // One bulk call for each kind of code; the maps are keyed by CNK-CTI and by VMP group id.
        final Map<String, ProductPackage> productPackageByCnkCtis = referenceDataService.findProductPackageByCnkCti(cnkCtis, language);
        final Map<String, VOS> vosByVMPGroupIds = referenceDataService.findVOSByVMPGroupId(vmpGroupIds, language);

        medications.forEach(medication -> {
            final String medicationCode = medication.getMedicationCodeValue();
            final MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
            if (medicationCodeType == MedicationCodeType.CNK && StringUtils.isNotBlank(medicationCode)) {
                final ProductPackage productPackage = productPackageByCnkCtis.get(CnkCtiUtils.toCnkCti(medicationCode, null));
                // When the reference data has no entry for the code, the medication keeps its
                // current name.
                if (productPackage != null) {
                    medication.setName(productPackage.getDescription(language));
                }
            }
            // VMP group codes are named from the VOS description in the given language, while CNK
            // codes are named from the product package.
            if (medicationCodeType == MedicationCodeType.VMPGROUP && StringUtils.isNotEmpty(medicationCode)) {
                VOS vos = vosByVMPGroupIds.get(medicationCode);
                if (vos != null) {
                    medication.setName(vos.getDescription(language));
                }
            }
        });
    }

    @Override
    public void translateMedicationScheme(final FXMedicationScheme scheme, final Language language) {
        // Collects the medication of every scheme entry into one list and runs translateMedication
        // on it, so the whole scheme needs only one bulk lookup per code kind.
        translateMedication(scheme.getEntries().stream().map(e -> e.getMedicationEntry().getMedication()).collect(Collectors.toList()), language);
    }

    @Override
    public List<VOS> findAllVOS(final boolean includeDeleted, final Language language) {
        // Not cached, unlike findAllProductPackages(Language); each call goes to the DAO with the
        // includeDeleted flag.
        return vosDao.findAll(language, includeDeleted);
    }


    @Override
    public List<Substance> findAllSubstances(final Language language) {
        return substanceDao.findAllSubstances(language);
    }

    @Override
    public Optional<Substance> findSubstanceById(Long substanceId, final Language language) {
        // A null id returns an empty Optional without calling the server.
        if (substanceId == null) {
            return Optional.empty();
        }
        // The substance id is handed to the configuration lookup together with the key, so the
        // endpoint path is specific to this substance.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationLookup.substances", substanceId);
        final Response response = restClient
                .resource()
                .queryParam(LANGUAGE_QUERR_PARAM, language)
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        // The body is read as a single Substance DTO rather than a list and mapped to the client
        // type in the requested language.
        return MedicationLookupMapper.mapToSubstance(response.readEntity(be.seldetor.emr.common.dto.medication.Substance.class), language);
    }

    @Override
    public List<VaccinDisease> lookupSchemeTemplate() {
        return vaccinationSchemeLookupDao.lookupSchemeTemplate();
    }

    @Override
    public List<VaccinScheme> findAll(final String cnkCode) {
        return vaccinSchemeLookupDao.findAll(cnkCode);
    }

    @Override
    public List<Paragraph> searchAllParagraphs() {
        // Loaded once from findAllChapterIV on the first call; later calls return the held list.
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
        // Loaded on first call and reused; findPeriodicityByCode does not use this list and always
        // asks the DAO.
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
    public List<VaccinIndication> findAllVaccinIndications(final Language language) {
        return vaccinIndicationLookupDAO.findAll(language);
    }

    @Override
    public VaccinIndication findVaccinIndicationByCode(final String code) {
        return vaccinIndicationLookupDAO.findByCode(code);
    }


    @Override
    public List<MedicationAmount> findAllMedicationAmounts() {
        // Filled once from the DAO; every later call returns the same list instance.
        if (medicationAmounts == null) {
            medicationAmounts = medicationAmountDao.findAll();
        }
        return medicationAmounts;
    }


    @Override
    public List<MedicationTemplate> findMedicationTemplatesByTitle(final String title,
                                                                   final Language language) {
        return medicationTemplateDao.findByTitleAndLanguage(title, language);
    }

    @Override
    public List<Indication> findIndicationsByTitle(final String title,
                                                   final Language language) {
        return indicationDao.findByTitleAndLanguage(title, language);
    }

    @Override
    public boolean isInsulineMedication(final String cnkCode) {
        // The code set is built once from the DAO; duplicate CNK codes collapse into one entry.
        if (this.insulineMedicationsCnkCodes == null) {
            final List<InsulineMedication> insulineMedications = insulineMedicationDao.findAll();
            final Set<String> insulineMedicationsCnkCodes = new HashSet<>(insulineMedications.size());
            for (InsulineMedication insulineMedication : insulineMedications) {
                insulineMedicationsCnkCodes.add(insulineMedication.getCnkCode());
            }
            this.insulineMedicationsCnkCodes = insulineMedicationsCnkCodes;
        }
        // A null code is always reported as not insulin, and the check never reaches the set.
        return cnkCode != null && this.insulineMedicationsCnkCodes.contains(cnkCode);
    }

    @Override
    public boolean isBirthControlMedication(final ProductPackage productPackage) {
        // The reference hierarchy is fetched once by its fixed code and kept for later calls.
        if (birthControlHyr == null) {
            birthControlHyr = hierarchyDao.findByHyrCV2("0005314");
        }
        final Hierarchy medicationHyr = productPackage.getHierarchy();
        // Matching is by prefix: if the reference hyr were "A1", a package hyr of "A1B2" matches
        // and "A2" does not. A package without a hierarchy is never counted as birth control.
        return medicationHyr != null && medicationHyr.getHyr().startsWith(birthControlHyr.getHyr());
    }

    @Override
    public FAGGSiteUrl findFAGGSiteUrl(final String cnkCode) {
        return faggSiteUrlDao.findByCnkCode(cnkCode);
    }

    @Override
    public List<Hierarchy> findAllHierarchy() {
        return hierarchyDao.findAll();
    }

    @Override
    public Hierarchy findHierarchyById(final Long hierarchyId) {
        // A null id returns null without reaching the DAO; findAdministrationUnitById and
        // findAdministrationRouteById below follow the same rule.
        return hierarchyId == null ? null : hierarchyDao.findById(hierarchyId);
    }

    @Override
    public List<Hierarchy> findHierarchyTree(final ProductPackage productPackage) {
        return hierarchyDao.findAncestors(productPackage);
    }

    @Override
    public List<Hierarchy> searchHierarchyByDescription(final String description, final Language language) {
        return hierarchyDao.searchByDescription(description, language);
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
        // Blank or null codes give null without a DAO query.
        if (StringUtils.isNotBlank(code)) {
            return periodicityDao.findByCode(code);
        }
        return null;
    }

    @Override
    public void updateMedicationSearchResults(final List<FXMedicationSearchResult> searchResults, final Language language) {
        // Fetched once per call and stamped onto every result at the end of the second pass.
        ExternalDBVersion samV2Version = referenceDataService.getCurrentSAM2Version();

        final Set<String> cnkCtis = new HashSet<>();
        final Set<String> vmpGroupIds = new HashSet<>();
        // First pass: medicinal products with a CNK code contribute their CNK-CTI key, and
        // substance products with a VMP group code contribute their group id; other results are
        // not looked up.
        searchResults.forEach(result -> {
            if (result.getType() == be.seldetor.emr.common.enums.medical.MedicationType.MEDICINAL_PRODUCT
                    && result.getMedicationCodeType() == MedicationCodeType.CNK) {
                cnkCtis.add(result.getCnkCti());
            } else if (result.getType() == be.seldetor.emr.common.enums.medical.MedicationType.SUBSTANCE_PRODUCT
                    && result.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                vmpGroupIds.add(result.getVmpGroupId());
            }
        });

        // One bulk fetch per code kind; the VOS map is also handed to the product-package
        // enrichment below.
        final Map<String, ProductPackage> productPackageByCnkCtis = referenceDataService.findProductPackageByCnkCti(cnkCtis, language);
        final Map<String, VOS> vosByVMPGroupIds = referenceDataService.findVOSByVMPGroupId(vmpGroupIds, language);

        searchResults.forEach(result -> {
            if (result.getType() == be.seldetor.emr.common.enums.medical.MedicationType.MEDICINAL_PRODUCT
                    && result.getMedicationCodeType() == MedicationCodeType.CNK) {
                ProductPackage productPackage = productPackageByCnkCtis.get(result.getCnkCti());
                if (productPackage != null) {
                    // Only results with a matching product package are enriched; those without one
                    // keep their current fields.
                    MedicationMapper.enrichProductPackageToMedicationSearchResult(result,productPackage, language, vosByVMPGroupIds);
                }
            } else if (result.getType() == be.seldetor.emr.common.enums.medical.MedicationType.SUBSTANCE_PRODUCT
                    && result.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                final VOS vos = vosByVMPGroupIds.get(result.getVmpGroupId());
                if (vos != null) {
                    // Substance results take their details from the VOS entry of their VMP group
                    // when one is found.
                    MedicationMapper.enrichVosToMedicationSearchResult(result, vos, language);
                }
            }
            // Runs for every result, including ones that matched neither branch or found no
            // reference data, so all results end up with the current version.
            result.setCodeVersion(samV2Version.getVersion());
        });
    }

    @Override
    public List<PrescriptionTemplate> findPrescriptionTemplateByMedicationCode(MedicationTemplateCodeType medicationCodeType, String medicationCode, Language language) {
        return this.prescriptionTemplateLookupDao.findByMedicationCode(medicationCodeType, medicationCode, language);
    }

    /**
     * Maps raw search responses, then adds VMP group details in bulk: one VOS fetch covers all
     * distinct group ids in the result list.
     */
    private List<FXMedicationSearchResult> mapToBrandSearchResults(final Language language, final List<MedicationSearchResponse> medicationSearchResponse) {
        List<FXMedicationSearchResult> searchResults = medicationSearchResponse.stream()
                .map(re -> medicationResponseMapper.mapToMedicationSearchResult(re, language, referenceDataService.fetchAllWadas(language)))
                .collect(Collectors.toList());

        // Collected as a set, so ten hits sharing one group id cause a single entry in the VOS
        // request.
        final Set<String> vmpGroupIds = searchResults.stream()
                .map(searchResult -> searchResult.getVmpGroupId())
                .collect(Collectors.toSet());

        final Map<String, VOS> vosByVMPGroupId = referenceDataService.findVOSByVMPGroupId(vmpGroupIds, language);

        searchResults.forEach(searchResult -> {
            // Called for every result with the shared map, so enrichVmpGroupInfo is the one that
            // handles a group id with no VOS entry.
            MedicationMapper.enrichVmpGroupInfo(searchResult.getVmpGroupId(), language, searchResult, vosByVMPGroupId);
        });
        return searchResults;
    }
}
