/*
 * Enumerates ways to output a prescription, some of which need Helena, together with three fixed
 * option lists that combine them. It answers the print preference interface per constant: whether
 * Helena is required, which Helena variant replaces a plain one, and whether the choice outputs
 * nothing.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.List;

public enum PrescriptionPreferenceType implements BasePrintPreferenceType<PrescriptionPreferenceType> {
	DO_NOT_PRINT, ONLY_PRINT, ONLY_PRINT_HELENA, PREVIEW_AND_PRINT, ONLY_PDF, ONLY_PDF_HELENA, DO_NOT_PRINT_HELENA;

	public static List<PrescriptionPreferenceType> getComboBoxValuesDematerialisation() {
		// Arrays.asList returns a new fixed-size list on each call; the order given here is the
		// display order.
		return Arrays.asList(DO_NOT_PRINT, ONLY_PDF, ONLY_PRINT, PREVIEW_AND_PRINT);
	}

	public static List<PrescriptionPreferenceType> getComboBoxValuesHelena() {
		// PREVIEW_AND_PRINT is listed here even though requiresHelena is false for it.
		return Arrays.asList(ONLY_PDF_HELENA, ONLY_PRINT_HELENA, PREVIEW_AND_PRINT);
	}

	public static List<PrescriptionPreferenceType> getComboBoxValuesHelenaDematerialisation() {
		return Arrays.asList(DO_NOT_PRINT_HELENA, ONLY_PDF_HELENA, ONLY_PRINT_HELENA, PREVIEW_AND_PRINT);
	}

	@Override
	public boolean requiresHelena() {
		return this == DO_NOT_PRINT_HELENA
				|| this == ONLY_PDF_HELENA
				|| this == ONLY_PRINT_HELENA;
	}

	@Override
	public PrescriptionPreferenceType getHelenaEnhancedEquivalent() {
		// Only the three plain variants map across. PREVIEW_AND_PRINT and the Helena variants
		// themselves return null.
		if (this == DO_NOT_PRINT) {
			return DO_NOT_PRINT_HELENA;
		}
		if (this == ONLY_PDF) {
			return ONLY_PDF_HELENA;
		}
		if (this == ONLY_PRINT) {
			return ONLY_PRINT_HELENA;
		}
		return null;
	}

	@Override
	public boolean isNoOp() {
		return this == DO_NOT_PRINT
				|| this == DO_NOT_PRINT_HELENA;
	}
}
