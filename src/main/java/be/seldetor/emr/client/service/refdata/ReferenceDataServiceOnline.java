/*
 * Serves medication and reference data (product packages, virtual product groups, WADA lists,
 * vaccine indications, code systems, value sets, code mappings and source versions) by calling
 * REST endpoints whose paths come from configuration. Answers are kept in a shared
 * ReferenceDataCache. The public batch lookups first call getCurrentSAM2Version, which clears the
 * whole cache when the remote SAM2 version differs from the one the cache was filled under, so
 * that check must run before the cache is read. Each lookup then filters its input, fetches only
 * the keys missing from the cache, stores them keyed by value and language, and answers from the
 * cache.
 */
package be.seldetor.emr.client.service.refdata;

import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.client.ws.pagination.PagedResponseVO;
import be.seldetor.emr.common.dto.medication.Version;
import be.seldetor.emr.common.dto.medication.VersionType;
import be.seldetor.emr.common.dto.medication.VirtualProductGroup;
import be.seldetor.emr.common.dto.medication.WADA;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.MappingSystem;
import be.seldetor.emr.common.dto.referencedata.MappingSystemEntry;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ExternalDBType;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.lookup.util.MedicationLookupMapper;
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.common.refdata.ValueSet;

import com.google.inject.Inject;

import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.log4j.Log4j2;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

import static be.seldetor.emr.common.enums.Language.FR;
import static be.seldetor.emr.common.enums.Language.NL;
import static be.seldetor.emr.common.utils.Configuration.getPropertyWithContext;
import static org.apache.commons.lang3.tuple.Pair.of;

@Log4j2
public class ReferenceDataServiceOnline extends ServiceBase implements ReferenceDataService {

	/**
	 * Together with CODE_SEPERATOR, this prefixes each group id in the VOS query, so id 123 is
	 * sent as VMP_GROUP_ID|123.
	 */
	public static final String SYSTEM_VMP_GROUP = "VMP_GROUP_ID";
	public static final String CODE_SEPERATOR = "|";
	private static final String LANGUAGE_QUERY_PARAM = "language";
	private static final String PAGE_QUERY_PARAM = "page";
	private static final String CODE_QUERY_PARAM = "code";
	private static final String CNKCODE_QUERY_PARAM = "cnkCode";
	private static final String CNKCTI_QUERY_PARAM = "cnkCti";
	private static final String VERSION_QUERY_PARAM = "version";
	private static final String INDICATIONS_QUERY_PARAM = "indications";
	private final RestClient restClient;
	/**
	 * Shared by every lookup. Most of its maps are keyed by a Pair of the requested value and
	 * Language, so the same code asked for in FR and in NL is fetched and stored separately.
	 */
	private final ReferenceDataCache referenceDataCache;

	@Inject
	public ReferenceDataServiceOnline(final RestClient restClient, final ReferenceDataCache referenceDataCache) {
		this.restClient = restClient;
		this.referenceDataCache = referenceDataCache;
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCode(final Set<String> cnkCodes, final Language language) {
		// Called for its side effect: if the SAM2 version changed, the cache is cleared here, so
		// the misses computed below are measured against the new data.
		getCurrentSAM2Version();

		Set<String> filteredCnkCodes = filterInvalidCnkCodes(cnkCodes);

		// The input set itself must not be null, since filtering streams it. A set that holds only
		// nulls or rejected codes returns an empty map without a request.
		if (CollectionUtils.isEmpty(filteredCnkCodes)) {
			return Collections.emptyMap();
		}
		// Only codes with no entry for this language go to the server. For {A, B} with A already
		// cached in NL, only B is requested.
		Set<String> cnkCodesNotInCache = filteredCnkCodes.stream()
				.filter(cnkCode -> !referenceDataCache.getProductPackageByCnkCodesCache().containsKey(Pair.of(cnkCode, language)))
				.collect(Collectors.toSet());
		// The WADA list is loaded, or taken from its per-language cache, even when nothing is
		// missing. The inner overload returns an empty map for an empty set without calling the
		// server.
		Map<Pair<String, Language>, ProductPackage> productPackageByCnkCode = findProductPackageByCnkCode(cnkCodesNotInCache,
				fetchAllWadas(language), language)
				.entrySet()
				.stream()
				.collect(Collectors.toMap(entry -> of(entry.getKey(), language), Map.Entry::getValue));
		referenceDataCache.getProductPackageByCnkCodesCache().putAll(productPackageByCnkCode);

		// Answered from the cache rather than from the fetch result, so cached and freshly fetched
		// codes come back together, and codes the server did not return are absent. The copy keeps
		// callers from changing the cache.
		return new HashMap<>(referenceDataCache.getProductPackageFromCache(filteredCnkCodes, language));
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCti(final Set<String> cnkCtis, final Language language) {
		getCurrentSAM2Version();

		// Unlike the CNK code path, validity is decided by CnkCtiUtils.isValid. A null set throws
		// here.
		Set<String> filteredCnkCtis = cnkCtis.stream()
				.filter(CnkCtiUtils::isValid)
				.collect(Collectors.toSet());

		if(CollectionUtils.isEmpty(filteredCnkCtis)){
			return Collections.emptyMap();
		}

		Set<String> cnkCtisNotInCache = filteredCnkCtis.stream()
				.filter(cnkCti -> !referenceDataCache.getProductPackageByCnkCtiCache().containsKey(of(cnkCti, language)))
				.collect(Collectors.toSet());

		Map<Pair<String, Language>, ProductPackage> productPackageByCnkCti = findProductPackageByCnkCti(cnkCtisNotInCache,
				fetchAllWadas(language), language)
				.entrySet()
				.stream()
				.collect(Collectors.toMap(entry -> of(entry.getKey(), language), Map.Entry::getValue));

		referenceDataCache.getProductPackageByCnkCtiCache().putAll(productPackageByCnkCti);
		return new HashMap<>(referenceDataCache.getProductPackageByCnkCtiFromCache(filteredCnkCtis, language));
	}

	@Override
	public Map<String, VOS> findVOSByVMPGroupId(final Set<String> vmpGroupIds, final Language language) {
		getCurrentSAM2Version();
		Set<String> filteredVmpGroupIds = filterInvalidVMPGroupIds(vmpGroupIds);

		if(CollectionUtils.isEmpty(filteredVmpGroupIds)){
			return Collections.emptyMap();
		}

		// Same split as the CNK lookups: only ids without an entry for this language are sent to
		// the server.
		final Set<String> vmpGroupIdsNotInCache = filteredVmpGroupIds.stream()
				.filter(vmpGroupId -> !referenceDataCache.getVosByVMPGroupIdsCache().containsKey(of(vmpGroupId, language)))
				.collect(Collectors.toSet());

		final Map<Pair<String, Language>, VOS> vosByVMPGroupId = findVOSByVMPGroupId(vmpGroupIdsNotInCache, fetchAllWadas(language), language)
				.entrySet()
				.stream()
				.collect(Collectors.toMap(entry -> of(entry.getKey(), language), Map.Entry::getValue));

		referenceDataCache.getVosByVMPGroupIdsCache().putAll(vosByVMPGroupId);

		return new HashMap<>(referenceDataCache.getVOSFromCache(filteredVmpGroupIds, language));
	}

	@Override
	public ExternalDBVersion getCurrentSAM2Version() {
		// On a miss, the loader asks the version endpoint for SAM2ID and the result is kept under
		// ExternalDBType.SAM2ID.
		ExternalDBVersion currentSAM2Version = referenceDataCache.getExternalDBVersionCache()
				.get(ExternalDBType.SAM2ID, externalDBType -> getVersion(VersionType.SAM2ID));

		// The cache records which SAM2 version its data came from. When that differs from the
		// current version, every cached map is cleared and the new version is recorded before
		// anything is read.
		if (ObjectUtils.notEqual(referenceDataCache.getCacheVersion(), currentSAM2Version.getVersion())) {
			referenceDataCache.clearCache();
			referenceDataCache.setCacheVersion(currentSAM2Version.getVersion());
		}
		return currentSAM2Version;
	}

	@Override
	public ExternalDBVersion getCurrentBCFIVersion() {
		// Unlike getCurrentSAM2Version, a change of BCFI version never clears the cache.
		return referenceDataCache.getExternalDBVersionCache()
				.get(ExternalDBType.BCFI, externalDBType -> getVersion(VersionType.BCFI));
	}

	@Override
	public List<Concept> findCodeSystem(final ConceptSystem conceptSystem, final Language language) {
		Pair<ConceptSystem, Language> key = of(conceptSystem, language);

		// An empty list from the server is stored as well, so the key is not fetched again until
		// the cache is cleared.
		if (!referenceDataCache.getCodeSystems().containsKey(key)) {
			List<Concept> conceptValues = findCodeSystemForKey(key);
			referenceDataCache.getCodeSystems().put(key, conceptValues);
		}
		return referenceDataCache.getCodeSystems().get(key);
	}

	/**
	 * Reads pages starting at 1 and concatenates their content. Because page holds the next page
	 * number, it is 101 after pages 1 to 100. The loop then ends even if the server reports more,
	 * capping the result at 100 pages.
	 */
	private List<Concept> findCodeSystemForKey(final Pair<ConceptSystem, Language> key) {
		List<Concept> codeSystemValues = new ArrayList<>();
		int page = 1;
		PagedResponseVO<Concept> pageableResponse;
		do {
			pageableResponse = findConceptSystemPaginated(key.getKey(), key.getValue(), page++);
			codeSystemValues.addAll(pageableResponse.getPage().getContent());
		} while (pageableResponse.getPage().hasMore() && page <= 100);

		if (pageableResponse.getPage().hasMore()) {
			log.error("Pageable Code system limit reached. Max {} pages for {}", 100, key.getKey());
		}
		return codeSystemValues;
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCode(final Set<String> cnkCodes, final List<WADA> wadas, final Language language) {
		if (CollectionUtils.isEmpty(cnkCodes)) {
			return Collections.emptyMap();
		}
		String wsPath = getPropertyWithContext("rest.endpoint.medicationLookup.productPackages");
		// All CNK codes go in one request as a repeated cnkCode query parameter.
		Response response = restClient.resource().path(wsPath).queryParam(CNKCODE_QUERY_PARAM, cnkCodes.toArray())
				.queryParam(LANGUAGE_QUERY_PARAM, language).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		var referenceDataProductPackages = response.readEntity(new GenericType<List<be.seldetor.emr.common.dto.medication.ProductPackage>>() {});

		// Keyed by the mapped CNK code. Collectors.toMap throws IllegalStateException if two
		// returned packages map to the same code.
		return referenceDataProductPackages.stream()
				.map(p -> MedicationLookupMapper.mapToProductPackage(p, language, wadas))
				.collect(Collectors.toMap(ProductPackage::getCnkCode, productPackage -> productPackage));
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCti(final Set<String> cnkCtis, final List<WADA> wadas,
	                                                              final Language language) {
		if (CollectionUtils.isEmpty(cnkCtis)) {
			return Collections.emptyMap();
		}

		String wsPath = getPropertyWithContext("rest.endpoint.medicationLookup.productPackages");
		// Same endpoint as the CNK code lookup, but the keys are sent as repeated cnkCti
		// parameters.
		Response response = restClient.resource().path(wsPath)
				.queryParam(CNKCTI_QUERY_PARAM, cnkCtis.toArray())
				.queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();

		checkGetOK(response);
		var referenceDataProductPackages = response
				.readEntity(new GenericType<List<be.seldetor.emr.common.dto.medication.ProductPackage>>() {});

		List<ProductPackage> productPackages = referenceDataProductPackages.stream()
				.map(p -> MedicationLookupMapper.mapToProductPackage(p, language, wadas)).toList();

		// The result is keyed by the requested CTI values, so the caller can store it under the
		// same keys it looked up.
		return CnkCtiUtils.indexByCnkCti(cnkCtis, productPackages);
	}

	@Override
	public Map<String, VOS> findVOSByVMPGroupId(final Set<String> vmpGroupIds, final List<WADA> wadas, final Language language) {
		if (CollectionUtils.isEmpty(vmpGroupIds)) {
			return Collections.emptyMap();
		}
		String wsPath = getPropertyWithContext("rest.endpoint.medicationLookup.virtualProductGroups");
		// Each id is sent as VMP_GROUP_ID|id in one request, as repeated code parameters.
		Response response = restClient.resource()
				.queryParam(CODE_QUERY_PARAM, vmpGroupIds.stream()
						.map(vmpGroupId -> SYSTEM_VMP_GROUP + CODE_SEPERATOR + vmpGroupId)
						.distinct()
						.toArray())
				.queryParam(LANGUAGE_QUERY_PARAM, language)
				.path(wsPath)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		List<VirtualProductGroup> virtualProductGroups = response.readEntity(new GenericType<List<VirtualProductGroup>>() {});

		// Keyed by each VOS's group id. A duplicate id in the response makes toMap throw
		// IllegalStateException.
		return virtualProductGroups.stream()
				.map(it -> MedicationLookupMapper.mapToVOS(it, language, wadas))
				.collect(Collectors.toMap(VOS::getVmpGroupId, vos -> vos));
	}

	@Override
	public List<WADA> fetchAllWadas(final Language language) {
		// Only FR has its own list. Every other language, including null, is served from the NL
		// cache and fills it with an NL request.
		if (language == FR) {
			if (referenceDataCache.getAllWadasFRCache() == null) {
				referenceDataCache.setAllWadasFRCache(getWadas(language));
			}
			return referenceDataCache.getAllWadasFRCache();
		}
		if (referenceDataCache.getAllWadasNLCache() == null) {
			referenceDataCache.setAllWadasNLCache(getWadas(NL));
		}
		return referenceDataCache.getAllWadasNLCache();
	}

	private List<WADA> getWadas(final Language language) {
		String wsPath = getPropertyWithContext("rest.endpoint.medicationLookup.wadas");
		Response response = restClient.resource().path(wsPath).queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return response.readEntity(new GenericType<>() {});
	}

	@Override
	public List<VaccineIndication> getAllVaccineIndications(Language language) {
		// Cached per language, holding the list exactly as the server returned it.
		if (!referenceDataCache.getAllIndicationsCache().containsKey(language)) {
			List<VaccineIndication> indications = fetchAllVaccineIndications(language);
			referenceDataCache.getAllIndicationsCache().put(language, indications);
		}
		return referenceDataCache.getAllIndicationsCache().get(language);
	}

	private List<VaccineIndication> fetchAllVaccineIndications(Language language) {
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.indications");
		Response response = restClient.resource().path(wsPath).queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return response.readEntity(new GenericType<List<VaccineIndication>>() {});
	}

	@Override
	public List<VaccineIndication> findVaccineIndications(String cnkCode, Language language) {
		Pair<String, Language> key = of(cnkCode, language);
		// Keyed by CNK code and language. After the first request, each pair is served from the
		// cache until the cache is cleared.
		if (!referenceDataCache.getIndicationsByCnk().containsKey(key)) {
			List<VaccineIndication> indications = fetchVaccineIndications(cnkCode, language);
			referenceDataCache.getIndicationsByCnk().put(key, indications);
		}
		return referenceDataCache.getIndicationsByCnk().get(key);
	}

	private List<VaccineIndication> fetchVaccineIndications(String cnkCode, Language language) {
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.indications.cnk", cnkCode);
		Response response = restClient.resource().path(wsPath).queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		List<VaccineIndication> vaccineIndications = response.readEntity(new GenericType<List<VaccineIndication>>() {});
		// A missing body becomes an empty list, so the stored cache entry still marks this CNK and
		// language as fetched.
		if (vaccineIndications == null) {
			return List.of();
		}
		return vaccineIndications;
	}
	@Override
	public String findSnomedByIndications(Collection<String> indications) {
		// An empty collection returns null without a request. A null collection throws.
		if(indications.isEmpty()) {
			return null;
		}
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.snomed.indications");
		Response response =  restClient.resource().path(wsPath).queryParam(INDICATIONS_QUERY_PARAM, indications.toArray())
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// The result is not cached, so every call makes a request.
		return response.readEntity(new GenericType<>(){});
	}

	private PagedResponseVO<Concept> findConceptSystemPaginated(final ConceptSystem system, final Language language, final int page) {
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.codesystem", system);
		Response response = restClient.resource().path(wsPath).queryParam(PAGE_QUERY_PARAM, page).queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return response.readEntity(new GenericType<PagedResponseVO<Concept>>() {});
	}

	@Override
	public List<ValueSetResource> findValueSet(final ValueSet valueSet, final Language language) {
		Pair<ValueSet, Language> key = of(valueSet, language);

		if (!referenceDataCache.getValueSets().containsKey(key)) {
			List<ValueSetResource> conceptValues = findValueSetForKey(key);
			referenceDataCache.getValueSets().put(key, conceptValues);
		}
		// The cached list is unsorted. Each call returns a fresh list ordered by display text
		// ignoring case, so apple comes before Banana. A null display makes the sort throw.
		return referenceDataCache.getValueSets().get(key).stream()
				.sorted(Comparator.comparing(ValueSetResource::getDisplay, String::compareToIgnoreCase))
				.toList();
	}

	/**
	 * Uses the same paging scheme and 100-page cap as findCodeSystemForKey, then filters the
	 * combined pages.
	 */
	private List<ValueSetResource> findValueSetForKey(final Pair<ValueSet, Language> key) {
		List<ValueSetResource> codeSystemValues = new ArrayList<>();
		int page = 1;
		PagedResponseVO<ValueSetResource> pageableResponse;
		do {
			pageableResponse = findValueSetPaginated(key.getKey(), key.getValue(), page++);
			codeSystemValues.addAll(pageableResponse.getPage().getContent());
		} while (pageableResponse.getPage().hasMore() && page <= 100);

		if (pageableResponse.getPage().hasMore()) {
			log.error("Pageable value-set limit reached. Max {} pages for {}", 100, key.getKey());
		}
		// Drops items flagged inactive. Items whose inactive flag is null count as active and are
		// kept.
		return codeSystemValues.stream()
				.filter(valueSetItem -> !Boolean.TRUE.equals(valueSetItem.getInactive()))
				.toList();
	}

	private PagedResponseVO<ValueSetResource> findValueSetPaginated(final ValueSet valueSet, final Language language, final int page) {
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.valueset", valueSet);
		Response response = restClient.resource().path(wsPath).queryParam(PAGE_QUERY_PARAM, page).queryParam(LANGUAGE_QUERY_PARAM, language)
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return response.readEntity(new GenericType<PagedResponseVO<ValueSetResource>>() {});
	}

	@Override
	public MappingSystemEntry mapSystemCode(final MappingSystem mappingSystem, final String code) {
		Pair<MappingSystem, String> key = of(mappingSystem, code);

		// Keyed by system and code only, since mappings carry no language.
		if (!referenceDataCache.getMappedSystemCodes().containsKey(key)) {
			MappingSystemEntry mappingSystemEntry = getMappingSystemEntry(mappingSystem, code);
			referenceDataCache.getMappedSystemCodes().put(key, mappingSystemEntry);
		}
		return referenceDataCache.getMappedSystemCodes().get(key);
	}

	private MappingSystemEntry getMappingSystemEntry(final MappingSystem mappingSystem, final String code) {
		String wsPath = getPropertyWithContext("rest.endpoint.referenceData.mapping.system.code", mappingSystem, code);
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		// A 204 reply means no mapping exists. Null is returned, and mapSystemCode then puts that
		// null into the cache under the key.
		if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
			return null;
		}

		return response.readEntity(MappingSystemEntry.class);
	}

	/**
	 * Shared by both version lookups. The value passed as the version query parameter selects
	 * which source's version is returned.
	 */
	private ExternalDBVersion getVersion(final VersionType versionType) {
		String wsPath = getPropertyWithContext("rest.endpoint.medicationLookup.version");
		Response response = restClient.resource().path(wsPath).queryParam(VERSION_QUERY_PARAM, versionType.getValue())
				.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		Version version = response.readEntity(Version.class);
		// The mapped ExternalDBVersion is what the version cache stores and what
		// getCurrentSAM2Version compares against the cache version.
		return MedicationLookupMapper.mapToExternalDBVersion(version);
	}

	private Set<String> filterInvalidVMPGroupIds(final Set<String> vmpGroupIds) {
		// Only nulls are removed, so any non-null id, even an empty one, is sent to the server.
		return vmpGroupIds.stream().filter(vmpGroupId -> vmpGroupId != null).collect(Collectors.toSet());
	}

	private Set<String> filterInvalidCnkCodes(final Set<String> cnkCodes) {
		return cnkCodes.stream()
				.filter(cnkCode -> cnkCode != null)
				.filter(cnkCode -> !invalidCnkCode(cnkCode))
				.collect(Collectors.toSet());
	}

	/**
	 * A code containing a curly brace, such as {cnk}, is rejected, while 1234567 passes.
	 */
	private boolean invalidCnkCode(final String cnkCode) {
		return StringUtils.containsAny(cnkCode,"{","}");
	}
}
