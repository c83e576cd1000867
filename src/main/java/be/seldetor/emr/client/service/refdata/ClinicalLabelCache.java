/*
 * Single shared holder for clinical label lookups. Three bounded search caches map a (language,
 * search text, gender) key to a list of label ids, and a plain map resolves those ids to full
 * ClinicalLabel objects. Callers fill both the caches and the map through the getters.
 * getClinicalLabels turns a cached id list back into labels.
 */
package be.seldetor.emr.client.service.refdata;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

@Singleton
public class ClinicalLabelCache {

    @Getter
    private final Injector injector;

    public record ClinicalLabelKey(Language language, String searchText, Gender gender) {
    }

    @Getter
    private final Cache<ClinicalLabelKey, List<Long>> clinicalLabelSearchCache;

    @Getter
    private final Cache<ClinicalLabelKey, List<Long>> clinicalLabelSearchForReasonCache;

    @Getter
    private final Cache<ClinicalLabelKey, List<Long>> clinicalLabelSearchForTreatmentAndPlanningCache;


    @Getter
    private final Map<Long, ClinicalLabel> clinicalLabels = new HashMap<>();

    @Inject
    public ClinicalLabelCache(final Injector injector) {
        this.injector = injector;
        // Each search cache holds at most 1000 keys, and Caffeine evicts entries once that size is
        // exceeded; none of them has a time-based expiry.
        this.clinicalLabelSearchCache = Caffeine.newBuilder().maximumSize(1000).build();
        this.clinicalLabelSearchForReasonCache = Caffeine.newBuilder().maximumSize(1000).build();
        this.clinicalLabelSearchForTreatmentAndPlanningCache = Caffeine.newBuilder().maximumSize(1000).build();
    }


    public List<ClinicalLabel> getClinicalLabels(final List<Long> ids) {
        // Ids absent from clinicalLabels map to null elements, so the result keeps the input's
        // size and order; Stream.toList returns an unmodifiable list.
        return ids.stream().map(clinicalLabels::get).toList();
    }



}
