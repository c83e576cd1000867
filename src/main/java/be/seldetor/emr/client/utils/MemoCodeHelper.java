/*
 * Lists tarification memo codes for a user who may read tarification data, optionally hiding codes
 * whose matching physio treatment is flagged outdated. findAllMemoCodes checks permission through
 * AccessManager and fetches the codes from TarificationService. For each code,
 * findPhysioTreatmentByCode searches the treatments from LookupService for an equal code, and
 * isOutdated reads that treatment's outdated flag.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.PhysioTreatment;

import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Singleton
public class MemoCodeHelper {

	/**
	 * Built once and reused for every permission check; it describes READ access on the
	 * TARIFICATION module domain.
	 */
	private static final AccessAttributes TARIFICATION_READ_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

	private final AccessManager accessManager;
	private final LookupService lookupService;
	private final TarificationService tarificationService;

	@Inject
	public MemoCodeHelper(final AccessManager accessManager, final LookupService lookupService,
			final TarificationService tarificationService) {
		super();
		this.accessManager = accessManager;
		this.lookupService = lookupService;
		this.tarificationService = tarificationService;
	}

	/**
	 * A denied permission returns an empty list rather than failing. With excludeOutdated false
	 * the filter passes every code, so the whole service list comes back.
	 */
	public List<MemoCode> findAllMemoCodes(boolean excludeOutdated) {
		if (!accessManager.hasAccess(TARIFICATION_READ_ACCESS_ATTRIBUTES)) {
			return Collections.emptyList();
		}
		return tarificationService.getMemoCodes().stream()
				.filter(memoCode -> !excludeOutdated || !isOutdated(memoCode))
				.collect(Collectors.toList());
	}

	/**
	 * A code with no matching treatment counts as not outdated, as does a flag that maps to null,
	 * because Optional.map then yields empty and orElse(false) applies.
	 */
	private boolean isOutdated(MemoCode memoCode) {
		return findPhysioTreatmentByCode(memoCode)
				.map(PhysioTreatment::getOutdated)
				.orElse(false);
	}

	/**
	 * Calls findAllPhysioTreatments once per memo code and keeps the first treatment whose code
	 * equals the memo code's; any later duplicates are ignored.
	 */
	private Optional<PhysioTreatment> findPhysioTreatmentByCode(MemoCode memoCode) {
		return lookupService.findAllPhysioTreatments().stream()
				.filter(physioTreatment -> physioTreatment.getCode().equals(memoCode.getCode()))
				.findFirst();
	}
}
