/*
 * Builds localized option lists for printer format and page orientation choices, and maps a chosen
 * label back to its enum value. Each list starts with an empty entry. Building a list also records
 * label-to-value pairs in a static map, so a lookup resolves only labels produced by an earlier
 * list call.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.commons.lang3.StringUtils;

public class FXPrintConfigurationScreenUtility {

	/**
	 * Shared by all callers and filled only by the list methods; two values with the same label
	 * keep the later one.
	 */
	private static Map<String, PrinterFormat> printerFormatMap = new HashMap<>();
	private static Map<String, PageOrientation> pageOrientationMap = new HashMap<>();

	// -----------------PRINTER FORMAT ------------------------
	public static ObservableList<String> getPrinterFormatStringValues() {
		final List<String> values = new ArrayList<>();
		// Leading blank option, which the lookup methods turn into null.
		values.add(0,"");
		for (final PrinterFormat format: PrinterFormat.VALUES) {
			final String formatString = I18NUtility.getMessage(format);
			values.add(formatString);
			printerFormatMap.put(formatString, format);
		}

		return FXCollections.<String>observableArrayList(values);
	}

	/**
	 * Returns null for blank text or for a label not yet recorded by getPrinterFormatStringValues.
	 */
	public static PrinterFormat getPrinterFormatFromTextValue(final String textValue) {
		if (StringUtils.isNotBlank(textValue)) {
			return printerFormatMap.get(textValue);
		} else {
			return null;
		}
	}

	// ----------------- PAGE ORIENTATION ------------------------
	public static ObservableList<String> getPageOrientationStringValues() {
		final List<String> values = new ArrayList<>();
		values.add(0,"");
		for (final PageOrientation orientation: PageOrientation.VALUES) {
			final String formatString = I18NUtility.getMessage(orientation);
			values.add(formatString);
			pageOrientationMap.put(formatString, orientation);
		}
		return FXCollections.<String>observableArrayList(values);
	}

	/**
	 * Returns null for blank text or for a label not yet recorded by
	 * getPageOrientationStringValues.
	 */
	public static PageOrientation getPageOrientationFromTextValue(final String textValue) {
		if (StringUtils.isNotBlank(textValue)) {
			return pageOrientationMap.get(textValue);
		} else {
			return null;
		}
	}
}
