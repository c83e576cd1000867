/*
 * Serves reference data without the server: product packages, VOS records and source versions come
 * from the local lookup database; WADA lists, vaccine indications, code systems, value sets and code
 * mappings are answered from what the shared ReferenceDataCache holds, and are empty otherwise.
 */
package be.seldetor.emr.client.service.refdata;

import be.seldetor.emr.client.dao.lookup.ExternalDBVersionDao;
import be.seldetor.emr.client.dao.lookup.ProductPackageDao;
import be.seldetor.emr.client.dao.lookup.VOSDao;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.medication.WADA;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.MappingSystem;
import be.seldetor.emr.common.dto.referencedata.MappingSystemEntry;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.common.refdata.ValueSet;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Keeps no state besides its four injected collaborators, which are final and set once in the
 * constructor. Each call therefore goes straight to a DAO or to the cache.
 */
public class ReferenceDataServiceOffline extends ServiceBase implements ReferenceDataService {

	private final ExternalDBVersionDao externalDBVersionDao;
	private final ProductPackageDao productPackageDao;
	private final VOSDao vosDao;
	private final ReferenceDataCache referenceDataCache;

	@Inject
	public ReferenceDataServiceOffline(final ExternalDBVersionDao externalDBVersionDao, final ProductPackageDao productPackageDao,
			final VOSDao vosDao, final ReferenceDataCache referenceDataCache) {
		this.externalDBVersionDao = externalDBVersionDao;
		this.productPackageDao = productPackageDao;
		this.vosDao = vosDao;
		this.referenceDataCache = referenceDataCache;
	}

	@Override
	public ExternalDBVersion getCurrentBCFIVersion() {
		// Asks the DAO on every call; nothing is stored here.
		return externalDBVersionDao.findCurrentBCFIVersion();
	}

	@Override
	public ExternalDBVersion getCurrentSAM2Version() {
		return externalDBVersionDao.findCurrentSAM2Version();
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCode(final Set<String> cnkCodes, final Language language) {
		// Passes an empty WADA list to the three-argument overload, which does the work.
		return findProductPackageByCnkCode(cnkCodes, List.of(), language);
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCode(final Set<String> cnkCodes, final List<WADA> wadas, final Language language) {
		// Accepts a null set and drops null codes; for example, {"123", null} becomes {"123"}.
		Set<String> codes = nonNull(cnkCodes);
		// With nothing left to look up, the empty map is returned before any database query.
		if (codes.isEmpty()) {
			return Collections.emptyMap();
		}
		// The map is keyed by CNK code. When the DAO returns two packages with the same code, the
		// merge function keeps the first, where toMap without one would throw
		// IllegalStateException. Codes with no package are simply absent from the map.
		return productPackageDao.findByCnkCode(codes).stream()
				.collect(Collectors.toMap(ProductPackage::getCnkCode, Function.identity(), (first, second) -> first));
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCti(final Set<String> cnkCtis, final Language language) {
		return findProductPackageByCnkCti(cnkCtis, List.of(), language);
	}

	@Override
	public Map<String, ProductPackage> findProductPackageByCnkCti(final Set<String> cnkCtis, final List<WADA> wadas, final Language language) {
		// A null set gives an empty set. Codes that CnkCtiUtils.isValid rejects are dropped before
		// the query, so a set holding only invalid codes returns the empty map below.
		Set<String> ctis = cnkCtis == null ? Set.of() : cnkCtis.stream().filter(CnkCtiUtils::isValid).collect(Collectors.toSet());
		if (ctis.isEmpty()) {
			return Collections.emptyMap();
		}
		// The requested codes and the packages found are passed together to indexByCnkCti, which
		// decides the keys of the returned map.
		return CnkCtiUtils.indexByCnkCti(ctis, productPackageDao.findByCnkCti(ctis));
	}

	@Override
	public Map<String, VOS> findVOSByVMPGroupId(final Set<String> vmpGroupIds, final Language language) {
		return findVOSByVMPGroupId(vmpGroupIds, List.of(), language);
	}

	@Override
	public Map<String, VOS> findVOSByVMPGroupId(final Set<String> vmpGroupIds, final List<WADA> wadas, final Language language) {
		Set<String> ids = nonNull(vmpGroupIds);
		if (ids.isEmpty()) {
			return Collections.emptyMap();
		}
		// Same shape as the CNK lookup: keyed by VMP group id, the first record kept when an id
		// repeats, and ids without a record left out.
		return vosDao.findByVMPGroupId(ids).stream()
				.collect(Collectors.toMap(VOS::getVmpGroupId, Function.identity(), (first, second) -> first));
	}

	@Override
	public List<WADA> fetchAllWadas(final Language language) {
		// Only Language.FR reads the FR list; every other language, and null, reads the NL list.
		List<WADA> wadas = language == Language.FR ? referenceDataCache.getAllWadasFRCache() : referenceDataCache.getAllWadasNLCache();
		// A cache that holds no list yet yields an empty immutable list instead of null.
		return wadas == null ? List.of() : wadas;
	}

	@Override
	public List<Concept> findCodeSystem(final ConceptSystem conceptSystem, final Language language) {
		// Looked up by the (concept system, language) pair; a pair the cache lacks gives an empty
		// immutable list.
		return referenceDataCache.getCodeSystems().getOrDefault(Pair.of(conceptSystem, language), List.of());
	}

	@Override
	public List<VaccineIndication> getAllVaccineIndications(final Language language) {
		return referenceDataCache.getAllIndicationsCache().getOrDefault(language, List.of());
	}

	@Override
	public List<VaccineIndication> findVaccineIndications(final String identifier, final Language language) {
		// The key pairs the identifier with the language, so the same identifier in another
		// language is a separate entry.
		return referenceDataCache.getIndicationsByCnk().getOrDefault(Pair.of(identifier, language), List.of());
	}

	@Override
	public String findSnomedByIndications(final Collection<String> identifiers) {
		// Offline this method has no answer: it returns null whatever the identifiers are.
		return null;
	}

	@Override
	public List<ValueSetResource> findValueSet(final ValueSet valueSet, final Language language) {
		return referenceDataCache.getValueSets().getOrDefault(Pair.of(valueSet, language), List.of());
	}

	@Override
	public MappingSystemEntry mapSystemCode(final MappingSystem mappingSystem, final String identifier) {
		// Uses get rather than getOrDefault, so an unknown (system, identifier) pair returns null,
		// where the list lookups above return an empty list.
		return referenceDataCache.getMappedSystemCodes().get(Pair.of(mappingSystem, identifier));
	}

	/**
	 * Null-tolerant copy used by the CNK code and VMP group lookups: a null set gives an empty
	 * set, null elements are removed, and the result is a new set.
	 */
	private static Set<String> nonNull(final Set<String> values) {
		return CollectionUtils.emptyIfNull(values).stream().filter(Objects::nonNull).collect(Collectors.toSet());
	}
}
