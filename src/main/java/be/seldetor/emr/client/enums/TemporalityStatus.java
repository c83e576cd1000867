/*
 * Maps a medication's status and temporality pair onto one display state, each carrying a label
 * key, a tooltip key, a fill and border colour and a CSS style class for its selected look.
 * fromStatusAndTemporalType goes from the two domain values to a constant, and getStatusType and
 * getTemporalityType go back the other way. Active items take their constant from temporality
 * alone, while passive and not-relevant items are grouped, so several constants share one tooltip
 * key.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;

import javafx.scene.paint.Color;

public enum TemporalityStatus {

	CHRONIC("medication.chronic", Color.web("#5FD095"), Color.web("#FFFFFF"), "greenEffect", "medication.chronic"),
	ACUTE("medication.acute", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "medication.acute"),
	ONESHOT("medication.ifnecessary", Color.web("#942E75"), Color.web("#FFFFFF"), "purpleEffect", "medication.ifnecessary"),
	PASSIVE("Medical.status.passiverelevant", Color.web("#2B9FC9"), Color.web("#FFFFFF"), "blueEffect", "medication.notactive"),
	NOT_RELEVANT("Medical.status.passivenotrelevant", Color.web("#000000"), Color.web("#FFFFFF"), "blackEffect", "medication.notactive"),
	ONE_TIME_USE("medication.posology.onetimeuse", Color.web("#FF0000"), Color.web("#FFFFFF"), "redEffect", "medication.notactive");

	private String textKey;
	private String tooltipKey;
	private Color color;
	private Color borderColor;
	private String selectedStyleClass;

	/**
	 * Arguments come in a different order from the fields: the tooltip key is last, after the
	 * style class.
	 */
	TemporalityStatus(final String textKey, final Color color, final Color borderColor, String selectedStyleClass, final String tooltipKey) {
		this.textKey = textKey;
		this.tooltipKey = tooltipKey;
		this.color = color;
		this.borderColor = borderColor;
		this.selectedStyleClass = selectedStyleClass;
	}

	/**
	 * A null status falls back to temporality alone, so a null pair yields null. Example: PASSIVE
	 * with ONESHOT gives ONE_TIME_USE, PASSIVE with CHRONIC gives PASSIVE, and NOT_RELEVANT
	 * ignores temporality.
	 */
	public static TemporalityStatus fromStatusAndTemporalType(final StatusType status, final TemporalityType temporality) {
		if (status != null) {
			return switch (status) {
                case ACTIVE -> getTemporalityStatus(temporality);
                case NOT_RELEVANT -> NOT_RELEVANT;
                case PASSIVE -> temporality == TemporalityType.ONESHOT ? ONE_TIME_USE : PASSIVE;
                default -> throw new IllegalArgumentException("Unsupported status type: " + status);
            };
		}
		else {
			return getTemporalityStatus(temporality);
		}
	}

	/**
	 * Returns null for a null temporality and throws for any value other than the three listed.
	 */
	private static TemporalityStatus getTemporalityStatus(final TemporalityType temporality) {
		if (temporality != null) {
			return switch (temporality) {
                case ACUTE -> ACUTE;
                case CHRONIC -> CHRONIC;
                case ONESHOT -> ONESHOT;
                default -> throw new IllegalArgumentException("Unsupported temporality type: " + temporality);
            };
		}
		else {
			return null;
		}
	}

	public String getTextKey() {
		return textKey;
	}

	public String getTooltipKey() {
		return tooltipKey;
	}

	public String getSelectedStyleClass() {
		return selectedStyleClass;
	}

	public Color getColor() {
		return color;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public TemporalityType getTemporalityType() {
		return switch (this) {
            case ACUTE -> TemporalityType.ACUTE;
            case CHRONIC -> TemporalityType.CHRONIC;
            case ONESHOT, ONE_TIME_USE -> TemporalityType.ONESHOT;
            case NOT_RELEVANT -> null;
            case PASSIVE -> null;
            default -> throw new IllegalArgumentException("TemporalityType for TemporalityStatus " + this.name() + " is not defined");
        };
	}

	public StatusType getStatusType() {
		return switch (this) {
            // ONE_TIME_USE maps back to PASSIVE, which is the status fromStatusAndTemporalType
            // requires to reach it.
            case ACUTE, CHRONIC, ONESHOT -> StatusType.ACTIVE;
            case NOT_RELEVANT -> StatusType.NOT_RELEVANT;
            case PASSIVE, ONE_TIME_USE -> StatusType.PASSIVE;
            default -> throw new IllegalArgumentException("StatusType for TemporalityStatus " + this.name() + " is not defined");
        };
	}
}
