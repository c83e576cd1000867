/*
 * Checks a prescription against a cap on total insulin units. A first pass collects a CNK-CTI key
 * for every medicinal product coded by CNK that the lookup service flags as insulin. Those keys
 * are resolved to product packages in one batch. A second pass applies the same filter and adds up
 * the units per entry. If the total is above the cap, a localized validation exception is thrown
 * that carries the sum.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionValidationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.exceptions.RuntimeLocalizedValidationException;
import be.seldetor.emr.common.exceptions.RuntimeValidationException;
import be.seldetor.emr.common.lookup.Ingredient;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class PrescriptionValidationServiceImpl implements PrescriptionValidationService {

	/**
	 * Message key for the localized exception. The total is passed with it as the message
	 * argument.
	 */
	protected static final String KEY_MAXIMUM_NUMBER_OF_INSULINE_UNITS_SURPASSED = "error.prescription.insuline";
	/**
	 * The check is strictly greater-than, so exactly 3000 units still passes.
	 */
	protected static final double MAX_INSULINE_UNITS_PER_PRESCRIPTION = 3000;
	/**
	 * Matched case-insensitively against the start of the package's Dutch description.
	 */
	protected static final String LEVEMIR = "levemir";
	protected static final String LANTUS = "lantus";

	private final Injector injector;

	@Inject
	public PrescriptionValidationServiceImpl(final Injector injector) {
		this.injector = injector;
	}

	@Override
	public void validate(final FXPrescription prescription) throws RuntimeValidationException {
		// A null prescription is accepted without any check.
		if (prescription != null) {
			checkMaximumNumberOfInsulineUnitsPerPrescription(prescription);
		}
	}

	private void checkMaximumNumberOfInsulineUnitsPerPrescription(final FXPrescription prescription)
					throws RuntimeLocalizedValidationException {
		double sumOfInsulineUnits = 0;
		Language language = prescription.getLanguage();
		MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
		ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

		// The set removes duplicate codes, so the batch lookup asks for each package once.
		Set<String> cnkCtis = new HashSet<>();
		for (FXPrescriptionEntry entry : prescription.getPrescriptionEntries()) {
			FXMedication medication = entry.getMedication();
			if ((medication.getType() == MedicationType.MEDICINAL_PRODUCT &&
				 medication.getMedicationCodeType() == MedicationCodeType.CNK)) {

				String cnkCode = medication.getMedicationCodeValue();
				if (StringUtils.isNotBlank(cnkCode) && medicationLookupService.isInsulineMedication(cnkCode)) {
					// The null second argument must match the key built in the second pass, or the
					// map lookup there misses.
					cnkCtis.add(CnkCtiUtils.toCnkCti(cnkCode, null));
				}
			}
		}

		Map<String, ProductPackage> productPackageByCnkCti = referenceDataService.findProductPackageByCnkCti(cnkCtis, language);

		// The filter here repeats the first pass exactly, so every key looked up below was part of
		// the batch request.
		for (FXPrescriptionEntry entry : prescription.getPrescriptionEntries()) {
			FXMedication medication = entry.getMedication();
			if ((medication.getType() == MedicationType.MEDICINAL_PRODUCT &&
				 medication.getMedicationCodeType() == MedicationCodeType.CNK)) {

				String cnkCode = medication.getMedicationCodeValue();
				if (StringUtils.isNotBlank(cnkCode) && medicationLookupService.isInsulineMedication(cnkCode)) {
					ProductPackage productPackage = productPackageByCnkCti.get(CnkCtiUtils.toCnkCti(cnkCode, null));
					// Entries whose package is missing, or has no content multiplier or content
					// quantity, add nothing to the total.
					if (productPackage != null && productPackage.getContentMultiplier() != null && productPackage.getContentQuantity() != null) {
						String descriptionNL = productPackage.getDescriptionNL();
						// Each matching entry adds the full cap, whatever its package count. One
						// such entry alone gives 3000 and passes, but any further insulin pushes
						// the total over the cap.
						if (StringUtils.startsWithIgnoreCase(descriptionNL, LEVEMIR) || StringUtils.startsWithIgnoreCase(descriptionNL, LANTUS)) {
							// levemir en lantus move naar de 3000 units grens
							sumOfInsulineUnits += MAX_INSULINE_UNITS_PER_PRESCRIPTION;
						} else {
							for (Ingredient ingredient : productPackage.getIngredients()) {
								BigDecimal quantity = ingredient.getQuantity();
								if (quantity != null) {
									// Example: multiplier 5, content quantity 3, ingredient
									// quantity 100 and 2 packages add 5 × 3 × 100 × 2 = 3000. The
									// multiplier and package count are truncated by intValue, and
									// the product is added once for each ingredient that has a
									// quantity.
									sumOfInsulineUnits += (productPackage.getContentMultiplier().intValue() * productPackage.getContentQuantity().doubleValue()
											* quantity.doubleValue() * entry.getNbrPackages().intValue());
								}
							}
						}
					}
				}
			}
		}

		// The total is boxed so it can be passed as the message argument.
		if (sumOfInsulineUnits > MAX_INSULINE_UNITS_PER_PRESCRIPTION) {
			throw new RuntimeLocalizedValidationException(KEY_MAXIMUM_NUMBER_OF_INSULINE_UNITS_SURPASSED, Double.valueOf(sumOfInsulineUnits));
		}
	}
}
