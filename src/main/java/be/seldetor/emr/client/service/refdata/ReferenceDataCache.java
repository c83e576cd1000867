/*
 * Single shared store for medication and terminology reference data. It holds product packages by
 * CNK code or by cnkCti, VOS entries by VMP group, vaccine indications, code systems, value sets,
 * mapped system codes and WADA lists. Most maps are keyed by an identifier paired with a Language,
 * so the same code is cached separately per language. Callers write through the exposed getters
 * and setters. The get...FromCache helpers return only the hits for a batch of identifiers,
 * leaving the caller to fetch the rest, and clearCache drops the medication, WADA and vaccine
 * entries.
 */
package be.seldetor.emr.client.service.refdata;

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
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.common.refdata.ValueSet;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.tuple.Pair;

@Log4j2
@Singleton
public class ReferenceDataCache {

    @Getter
    private final Injector injector;

    @Getter
    private final Cache<ExternalDBType, ExternalDBVersion> externalDBVersionCache;

    /**
     * ConcurrentHashMap allows concurrent reads and writes but rejects null keys and values, so a
     * lookup miss cannot be stored here as null.
     */
    @Getter
    private final Map<Pair<String, Language>, ProductPackage> productPackageByCnkCodesCache = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<String, Language>, ProductPackage> productPackageByCnkCtiCache = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<String, Language>, VOS> vosByVMPGroupIdsCache = new ConcurrentHashMap<>();

    @Getter
    private final Map<Language, List<VaccineIndication>> allIndicationsCache = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<String, Language>, List<VaccineIndication>> indicationsByCnk = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<String, Language>, List<VaccineIndication>> indicationsBySnomed = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<ConceptSystem, Language>, List<Concept>> codeSystems = new ConcurrentHashMap<>();

    @Getter
    private final Map<Pair<ValueSet, Language>, List<ValueSetResource>> valueSets = new ConcurrentHashMap<>();

    /**
     * Keyed by mapping system and source identifier rather than by language; clearCache does not
     * empty it.
     */
    @Getter
    private final Map<Pair<MappingSystem, String>, MappingSystemEntry> mappedSystemCodes = new HashMap<>();

    @Getter
    @Setter
    private String cacheVersion;

    /**
     * Null means not loaded; clearCache resets both WADA lists to null.
     */
    @Getter
    @Setter
    private List<WADA> allWadasNLCache;

    @Getter
    @Setter
    private List<WADA> allWadasFRCache;

    public static final int MAX_PAGES = 100;

    @Inject
    public ReferenceDataCache(final Injector injector) {
        this.injector = injector;
        // Entries expire one hour after being written, so a version stored more than an hour ago
        // is no longer returned and has to be stored again.
        this.externalDBVersionCache = Caffeine.newBuilder()
                                            .expireAfterWrite(1, TimeUnit.HOURS)
                                            .build();
    }

    /**
     * Returns only cached entries for the requested language. For example, codes {A, B} with only
     * (A, NL) cached and NL requested yield {A → package}, leaving B for the caller to fetch.
     * Because the input is a Set, toMap never meets a duplicate key.
     */
    public Map<String, ProductPackage> getProductPackageFromCache(final Set<String> cnkCodes,
                                                                  final Language language) {
        return cnkCodes.stream()
                       .map(cnkCode -> Pair.of(cnkCode, productPackageByCnkCodesCache.get(Pair.of(cnkCode, language))))
                       .filter(pair -> pair.getValue() != null)
                       .collect(Collectors.toMap(Pair::getKey, Pair::getValue));
    }

    /**
     * Same hit-only lookup as getProductPackageFromCache, keyed by the cnkCti string paired with
     * the language.
     */
    public Map<String, ProductPackage> getProductPackageByCnkCtiFromCache(final Set<String> cnkCtis,
                                                                          final Language language) {
        return cnkCtis.stream()
                      .filter(cnkCti -> productPackageByCnkCtiCache.get(Pair.of(cnkCti, language)) != null)
                      .map(cnkCti -> Pair.of(cnkCti, productPackageByCnkCtiCache.get(Pair.of(cnkCti, language))))
                      .collect(Collectors.toMap(Pair::getKey, Pair::getValue));
    }

    /**
     * Same hit-only lookup for VOS entries by VMP group id; its result is the shape
     * enrichVmpGroupInfo expects as its map argument.
     */
    public Map<String, VOS> getVOSFromCache(final Set<String> vmpGroupIds,
                                            final Language language) {
        return vmpGroupIds.stream()
                          .filter(vmpGroupId -> vosByVMPGroupIdsCache.get(Pair.of(vmpGroupId, language)) != null)
                          .map(vmpGroupId -> Pair.of(vmpGroupId, vosByVMPGroupIdsCache.get(Pair.of(vmpGroupId, language))))
                          .collect(Collectors.toMap(Pair::getKey, Pair::getValue));
    }

    /**
     * Empties the per-language package, VOS, WADA and vaccine-indication caches; the version
     * cache, code systems, value sets, mapped codes and cacheVersion are kept.
     */
    public void clearCache() {
        productPackageByCnkCodesCache.clear();
        productPackageByCnkCtiCache.clear();
        vosByVMPGroupIdsCache.clear();
        allWadasNLCache = null;
        allWadasFRCache = null;
        allIndicationsCache.clear();
        indicationsByCnk.clear();
        indicationsBySnomed.clear();
    }
}
