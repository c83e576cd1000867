/*
 * Statistics options that implement the print preference interface with fixed answers. None
 * requires Helena, none has a Helena equivalent, and none is a no-op.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.List;

public enum StatisticsPreferenceType implements BasePrintPreferenceType<StatisticsPreferenceType> {
	PLANNING, PRESCRIPTION, EPISODE;

	public static List<StatisticsPreferenceType> getComboBoxValues() {
		return Arrays.asList(PLANNING, PRESCRIPTION, EPISODE);
	}

	@Override
	public boolean requiresHelena() {
		return false;
	}

	@Override
	public StatisticsPreferenceType getHelenaEnhancedEquivalent() {
		return null;
	}

	@Override
	public boolean isNoOp() {
		return false;
	}
}
