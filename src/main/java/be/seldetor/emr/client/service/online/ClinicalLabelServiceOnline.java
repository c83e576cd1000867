/*
 * Clinical labels are looked up through REST endpoints whose paths come from configuration,
 * resolved for the current on-behalf-of id. The three cached entry points (three-argument
 * quickSearch, quickSearchForReason and quickSearchForTreatmentAndPlanning) each keep their own
 * search cache keyed by language, text and gender. Those caches hold only label ids. On a miss,
 * the loader calls the server, puts every returned label into the shared id-to-label map and then
 * returns the ids, which getClinicalLabels(ids) resolves back into labels. The overloads that take
 * excludeCodesUpTo30 or chapters, and every mostFrequentlyUsed variant, always call the server and
 * use neither cache.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ClinicalLabelServiceBase;
import be.seldetor.emr.client.service.refdata.ClinicalLabelCache;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class ClinicalLabelServiceOnline extends ClinicalLabelServiceBase {

	/**
	 * The anonymous subclass keeps the List<ClinicalLabel> type argument at runtime, so readEntity
	 * can build a typed list. It holds no state, so every call can share it.
	 */
	private static final GenericType<List<ClinicalLabel>> ClinicalLabelListType = new GenericType<>() {

	};

	@Inject
	public ClinicalLabelServiceOnline(final RestClient restClient, final LocalContext context, final ClinicalLabelCache clinicalLabelCache) {
		this.restClient = restClient;
		this.context = context;
		this.clinicalLabelCache = clinicalLabelCache;
	}

	protected final RestClient  restClient;
	protected final LocalContext context;
	/**
	 * Holds the three id-list search caches and the id-to-label map they resolve against; only the
	 * loaders below write labels into that map.
	 */
	private final ClinicalLabelCache clinicalLabelCache;

	@Override
	public List<ClinicalLabel> quickSearch(final Language language, final String searchText, final Gender gender) {
		// The key has no excludeCodesUpTo30 or chapters part. That is consistent only because this
		// loader always searches with false and no chapters.
		ClinicalLabelCache.ClinicalLabelKey key = new ClinicalLabelCache.ClinicalLabelKey(language, searchText, gender);
		// The lambda ignores k and reuses the captured arguments, which are the same values the
		// key was built from.
		var ids = clinicalLabelCache.getClinicalLabelSearchCache().get(key, k -> getClinicalLabelIds(language, searchText, gender));
		return clinicalLabelCache.getClinicalLabels(ids);
	}

	/**
	 * The order matters: labels are stored in the label map before their ids are returned.
	 * Otherwise getClinicalLabels(ids) in quickSearch would have nothing to resolve them against.
	 */
	private List<Long> getClinicalLabelIds(final Language language, final String searchText, final Gender gender) {
		var clinicalLabels = quickSearch(language, searchText, gender, false);
		clinicalLabels.forEach(clinicalLabel -> clinicalLabelCache.getClinicalLabels().put(clinicalLabel.getId(), clinicalLabel));
		// The ids keep the order in which the server returned the labels.
		return clinicalLabels.stream().map(LookupEntity::getId).toList();
	}

	@Override
	public List<ClinicalLabel> quickSearch(final Language language, final String searchText, final Gender gender, final boolean excludeCodesUpTo30) {
		// An empty list means no chapter filter; the five-argument overload treats null the same
		// way.
		return quickSearch(language, searchText, gender, excludeCodesUpTo30, new ArrayList<>(0));
	}

	@Override
	public List<ClinicalLabel> quickSearch(
		final Language language,
		final String searchText,
		final Gender gender,
		final boolean excludeCodesUpTo30,
		final List<ICPC2Code> chapters) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.clinicalLabels.quickSearch", context.getOnBehalfof().getId());
		List<String> chaptersList = new ArrayList<>(0);
		// Null or empty chapters leave chaptersList empty. Otherwise each chapter becomes its
		// ICPC-2 code string, so two chapters give two includeChapters values on the query.
		if (CollectionUtils.isNotEmpty(chapters)) {
			chaptersList.addAll(chapters.stream().map(ICPC2Code::getIcpc2Code).collect(Collectors.toList()));
		}
		// searchText is URL-encoded before it is added, and a null gender is sent as the UNKNOWN
		// literal. Language must not be null, because getLiteral is called on it directly.
		Response response = restClient.resource().path(wsPath).queryParam("searchText", AdvancedStringUtils.urlEncode(searchText)).queryParam(
			"gender",
			gender == null ? Gender.UNKNOWN.getLiteral() : gender.getLiteral()).queryParam(
			"excludeCodesUpTo30",
			Boolean.toString(excludeCodesUpTo30)).queryParam("includeChapters", chaptersList.toArray()).queryParam(
			"language",
			language.getLiteral()).request(restClient.getDefaultMediaType()).get();
		checkPostOK(response);
		return response.readEntity(ClinicalLabelListType);
	}

	@Override
	public List<ClinicalLabel> quickSearchForReason(final Language recordLanguage, final String searchText, final Gender gender) {
		ClinicalLabelCache.ClinicalLabelKey key = new ClinicalLabelCache.ClinicalLabelKey(recordLanguage, searchText, gender);
		// This is a separate cache from quickSearch's, so the same language, text and gender are
		// stored independently for the reason endpoint.
		var ids = clinicalLabelCache.getClinicalLabelSearchForReasonCache().get(key, k -> getClinicalLabelIdsForReason(recordLanguage, searchText, gender));
		return clinicalLabelCache.getClinicalLabels(ids);
	}

	/**
	 * Same steps as getClinicalLabelIds, but with its own endpoint and without the
	 * excludeCodesUpTo30 or chapters parameters.
	 */
	private List<Long> getClinicalLabelIdsForReason(final Language recordLanguage, final String searchText, final Gender gender) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.clinicalLabels.quickSearch.reason", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath).queryParam("searchText", AdvancedStringUtils.urlEncode(searchText)).queryParam(
			"gender",
			gender == null ? Gender.UNKNOWN.getLiteral() : gender.getLiteral()).queryParam("language", recordLanguage.getLiteral()).request(
			restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		List<ClinicalLabel> clinicalLabels = response.readEntity(ClinicalLabelListType);
		// Fills the shared label map before the ids are returned, so getClinicalLabels(ids) in
		// quickSearchForReason finds every entry.
		clinicalLabels.forEach(clinicalLabel -> clinicalLabelCache.getClinicalLabels().put(clinicalLabel.getId(), clinicalLabel));
		return clinicalLabels.stream().map(LookupEntity::getId).toList();
	}

	@Override
	public List<ClinicalLabel> quickSearchForTreatmentAndPlanning(final Language recordLanguage, final String searchText, final Gender gender) {
		ClinicalLabelCache.ClinicalLabelKey key = new ClinicalLabelCache.ClinicalLabelKey(recordLanguage, searchText, gender);
		var ids = clinicalLabelCache.getClinicalLabelSearchForTreatmentAndPlanningCache().get(key, k -> getClinicalLabelIdsForTreatmentAndPlanning(recordLanguage, searchText, gender));
		return clinicalLabelCache.getClinicalLabels(ids);
	}

	/**
	 * Loader for the treatment-and-planning cache. It follows the same order: store the labels
	 * first, then return the ids.
	 */
	private List<Long> getClinicalLabelIdsForTreatmentAndPlanning(final Language recordLanguage, final String searchText, final Gender gender) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.clinicalLabels.quickSearch.treatmentAndPlanning", context.getOnBehalfof().getId());
		Response response = restClient.resource().path(wsPath).queryParam("searchText", AdvancedStringUtils.urlEncode(searchText)).queryParam(
			"gender",
			gender == null ? Gender.UNKNOWN.getLiteral() : gender.getLiteral()).queryParam("language", recordLanguage.getLiteral()).request(
			restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		List<ClinicalLabel> clinicalLabels = response.readEntity(ClinicalLabelListType);
		clinicalLabels.forEach(clinicalLabel -> clinicalLabelCache.getClinicalLabels().put(clinicalLabel.getId(), clinicalLabel));
		return clinicalLabels.stream().map(LookupEntity::getId).toList();
	}

	@Override
	public List<ClinicalLabel> mostFrequentlyUsed() {
		// Passes false and an empty chapter list down the overload chain; none of these overloads
		// is cached.
		return mostFrequentlyUsed(false);
	}

	@Override
	public List<ClinicalLabel> mostFrequentlyUsed(final boolean excludeCodesUpTo30) {
		return mostFrequentlyUsed(excludeCodesUpTo30, new ArrayList<>(0));
	}

	@Override
	public List<ClinicalLabel> mostFrequentlyUsed(final boolean excludeCodesUpTo30, final List<ICPC2Code> chapters) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.clinicalLabels.mostFrequentlyUsed", context.getOnBehalfof().getId());
		List<String> chaptersList = new ArrayList<>(0);
		if (CollectionUtils.isNotEmpty(chapters)) {
			chaptersList.addAll(chapters.stream().map(ICPC2Code::getIcpc2Code).collect(Collectors.toList()));
		}
		// The request carries only the exclusion flag and the chapter codes, with no search text,
		// language or gender.
		Response response = restClient.resource().path(wsPath).queryParam("excludeCodesUpTo30", Boolean.toString(excludeCodesUpTo30)).queryParam(
			"includeChapters",
			chaptersList.toArray()).request(restClient.getDefaultMediaType()).get();
		checkPostOK(response);
		return response.readEntity(ClinicalLabelListType);
	}

}
