/*
 * Holds an icon style and the text lines for a collapsible grid pane, and records the longest line
 * each time lines are set.
 */
package be.seldetor.javafx.beans;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CollapsableGridPaneData {
	private String		iconStyle;
	private List<String>	lines;
	private String		longestLine;
	private List<String>	differentStyleLines;

	public CollapsableGridPaneData() {}

	public CollapsableGridPaneData(final String iconStyle, final List<String> lines) {
		this.iconStyle = iconStyle;
		setLines(lines);
	}

	public String getIconStyle() {
		return iconStyle;
	}

	public void setIconStyle(final String iconStyle) {
		this.iconStyle = iconStyle;
	}

	public List<String> getLines() {
		return lines;
	}

	/**
	 * The first line becomes the candidate even if blank; after that a line replaces it only if
	 * non-blank and strictly longer. Example: ["", "ab", "cd",
	 * "abc"] steps through "", "ab", keeps "ab" on the tie with "cd", then ends at "abc". A null
	 * list throws NullPointerException before lines is assigned.
	 */
	public void setLines(final List<String> lines) {
		String longest = null;
		for (final String line : lines) {
			if (longest == null || StringUtils.isNotBlank(line) && line.length() > longest.length()) {
				longest = line;
			}
		}

		longestLine = longest;
		this.lines = lines;
	}

	public String getLongestLine() {
		return longestLine;
	}

	public List<String> getDifferentStyleLines() {
		return differentStyleLines;
	}

	public void setDifferentStyleLines(final List<String> differentStyleLines) {
		this.differentStyleLines = differentStyleLines;
	}
}
