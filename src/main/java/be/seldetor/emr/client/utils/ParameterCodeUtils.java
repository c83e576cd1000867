/*
 * Static helpers that pull an ICPC-2 code out of lookup entities and format coded items as "
 * (ICPC-2, ICD-10)" suffixes for display. Blank codes are rendered as empty strings, so the
 * parentheses and comma are always present once a suffix is produced.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCodedItem;

import org.apache.commons.lang3.StringUtils;

public abstract class ParameterCodeUtils {

	public static final Long L_CHAPTER_ID = 7l;
	public static final Long Z_CHAPTER_ID = 17l;
	/**
	 * Read from configuration when the class loads, with Integer.MAX_VALUE passed as the fallback.
	 */
	public static final int MAX_CLINICAL_LABEL_SEARCH_RESULTS = Configuration.getIntegerProperty("database.maxSearchResults.coding", Integer.MAX_VALUE);

	/**
	 * Returns the first non-null of six ClinicalLabel code fields in this fixed order, or an
	 * ICPC2Code's own code. A null entity, a label with all six fields null, or any other entity
	 * type throws IllegalStateException.
	 */
	public static String getICPC2Code(final LookupEntity entity) {
		if (entity == null) {
			throw new IllegalStateException();
		} else if (entity instanceof ClinicalLabel) {
			ClinicalLabel label = (ClinicalLabel) entity;
			if (label.getIcpc2Code() != null) {
				return label.getIcpc2Code();
			} else if (label.getIcpc2Code1X() != null) {
				return label.getIcpc2Code1X();
			} else if (label.getIcpc2Code2X() != null) {
				return label.getIcpc2Code2X();
			} else if (label.getIcpc2Code2() != null) {
				return label.getIcpc2Code2();
			} else if (label.getIcpc2Code1Y() != null) {
				return label.getIcpc2Code1Y();
			} else if (label.getIcpc2Code2Y() != null) {
				return label.getIcpc2Code2Y();
			}
		} else if (entity instanceof ICPC2Code) {
			ICPC2Code icpc2Code = (ICPC2Code) entity;
			return icpc2Code.getIcpc2Code();
		}
		throw new IllegalStateException();
	}

	public static String getFormattedClinicalLabelDescription(final ClinicalLabel clinicalLabel, final Language language, final Gender gender) {
		// Produces "label (icpc, icd)", where the ICPC-2 code depends on gender. For example, a
		// label with ICPC-2 A01 and no ICD-10 gives "label (A01, )".
		return clinicalLabel.getClinicalLabel(language) + " (" + StringUtils.defaultIfBlank(clinicalLabel.getApplicableIcpc2Code(gender), "") + ", "
				+ StringUtils.defaultIfBlank(clinicalLabel.getApplicableIcd10Code(), "") + ")";
	}

	public static String getFormattedClinicalLabelCodes(final ClinicalLabel clinicalLabel, final Gender gender) {
		return " (" + StringUtils.defaultIfBlank(clinicalLabel.getApplicableIcpc2Code(gender), "") + ", "
	+ StringUtils.defaultIfBlank(clinicalLabel.getApplicableIcd10Code(), "") + ")";
	}

	public static String getFormattedICPC2Code(final ICPC2Code icpc2Code) {
		// ICPC2Code carries no ICD-10 part, so the second slot is always empty.
		return " (" + StringUtils.defaultIfBlank(icpc2Code.getIcpc2Code(), "") + ", )";
	}

	public static String getFormattedCodeLabelText(final FXCodedItem codedItem) {
		// A null item or a missing ICPC-2 code gives an empty string even when an ICD-10 code
		// exists. A missing ICD-10 code yields a suffix like " (A01, )".
		if (codedItem == null || StringUtils.isEmpty(codedItem.getIcpc2Code())) {
			return StringUtils.EMPTY;
		} else if (codedItem.getIcd10Code() == null || codedItem.getIcd10Code().isEmpty()) {
			return " (" + StringUtils.defaultIfBlank(codedItem.getIcpc2Code(), "") + ", " + ")";
		}

		if (codedItem.getIcpc2Code() != null || codedItem.getIcd10Code() != null) {
			return " (" + StringUtils.defaultIfBlank(codedItem.getIcpc2Code(), "") + ", "
					+ StringUtils.defaultIfBlank(codedItem.getIcd10Code(), "") + ")";
		} else {
			return StringUtils.EMPTY;
		}
	}
}
