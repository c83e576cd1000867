/*
 * Statuses of a letter, each with a text key and a tooltip key for its labels, a fill colour and a
 * border colour, and a style class used when it is selected. The tooltip key is the last
 * constructor argument, after the style class, so it is the fifth value in each constant. FINAL
 * and SAVED share both keys and differ only in colour and style class. FINAL, OUTGOING, PRINTED
 * and REVOKED share one fill colour and style class. REVOKED uses one key for text and tooltip,
 * and ANY uses black for both colours.
 */
package be.seldetor.emr.client.enums;

import javafx.scene.paint.Color;

public enum DocumentStatus {
	FINAL("letters.saved", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "medical.letters.overview.status.saved"),
	SAVED("letters.saved", Color.web("#942E75"), Color.web("#FFFFFF"), "purpleEffect", "medical.letters.overview.status.saved"),
	INCOMING("letters.incoming", Color.web("#5FD095"), Color.web("#FFFFFF"), "greenEffect", "medical.letters.overview.status.incoming"),
	OUTGOING("letters.outgoing", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "medical.letters.overview.status.outgoing"),
	PRINTED("letters.printed", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "medical.letters.overview.status.printed"),
	REVOKED("letter.status.outtype.revoked", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "letter.status.outtype.revoked"),
	ANY("letters.all", Color.web("#000000"), Color.web("#000000"), "", "letters.all");

	private final String textKey;
	private final String tooltipKey;
	private final Color color;
	private final Color borderColor;
	private final String selectedStyleClass;

	DocumentStatus(final String textKey, final Color color, final Color borderColor, final String selectedStyleClass,
	               final String tooltipKey) {
		this.textKey = textKey;
		this.tooltipKey = tooltipKey;
		this.color = color;
		this.borderColor = borderColor;
		this.selectedStyleClass = selectedStyleClass;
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
}
