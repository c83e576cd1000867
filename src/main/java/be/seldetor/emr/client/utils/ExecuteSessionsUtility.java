/*
 * Produces the texts for executing physio planning sessions: a confirmation prompt listing the
 * chosen dates, and a result summary of per-date errors and warnings from
 * ExecuteSessionResponseItem objects. hasErrorsOrWarnings tells whether that summary would be
 * non-empty, and buildLine formats one date's messages for either section.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.response.ExecuteSessionResponseItem;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class ExecuteSessionsUtility {

	/**
	 * Dates appear in the order of the given list, since nothing here sorts them. The result is
	 * the intro, a blank line, then one "- date" line per date joined with \n; an empty list
	 * leaves just the intro followed by two newlines.
	 */
	public static String buildConfirmationMessage(final List<Date> sortedDates, final Language language) {
		final String intro = I18NUtility.getMessageForLanguage("physio.dashboard.planning.executeSessions.confirmation", language);

		final String dates = sortedDates
			.stream()
			.map(date -> DateTimeUtils.toEuropeanDate(date, null))
			.map(date -> "- " + date)
			.collect(Collectors.joining("\n"));

		return intro + "\n\n" + dates;
	}

	/**
	 * Writes an errors section and then a warnings section, each with a localized title, a colon,
	 * and one line per item sorted by date; items without messages of that kind are skipped. A
	 * blank line separates the two sections only when both exist, and with neither the result is
	 * empty.
	 */
	public static String buildErrorsAndWarnings(final List<ExecuteSessionResponseItem> items, final Language language) {
		final StringBuilder sb = new StringBuilder();

		if (ExecuteSessionsUtility.hasErrors(items)) {
			final String errors = items
				.stream()
				.sorted(Comparator.comparing(ExecuteSessionResponseItem::getDate))
				.filter(item -> CollectionUtils.isNotEmpty(item.getErrors()))
				.map(item -> ExecuteSessionsUtility.buildLine(item.getDate(), item.getErrors(), language))
				.collect(Collectors.joining("\n"));

			final String titleKey = "physio.dashboard.planning.executeSessions.resultPopup.errors";
			final String title = I18NUtility.getMessageForLanguage(titleKey, language);
			sb.append(title).append(":").append("\n").append(errors);
		}

		if (ExecuteSessionsUtility.hasErrors(items) && ExecuteSessionsUtility.hasWarnings(items)) {
			sb.append("\n").append("\n");
		}

		if (ExecuteSessionsUtility.hasWarnings(items)) {
			final String warnings = items
				.stream()
				.sorted(Comparator.comparing(ExecuteSessionResponseItem::getDate))
				.filter(item -> CollectionUtils.isNotEmpty(item.getWarnings()))
				.map(item -> ExecuteSessionsUtility.buildLine(item.getDate(), item.getWarnings(), language))
				.collect(Collectors.joining("\n"));

			final String titleKey = "physio.dashboard.planning.executeSessions.resultPopup.warnings";
			final String title = I18NUtility.getMessageForLanguage(titleKey, language);
			sb.append(title).append(":").append("\n").append(warnings);
		}

		return sb.toString();
	}

	/**
	 * True when at least one item has a non-empty error or warning list, which is exactly when
	 * buildErrorsAndWarnings returns non-empty text.
	 */
	public static boolean hasErrorsOrWarnings(final List<ExecuteSessionResponseItem> items) {
		return ExecuteSessionsUtility.hasErrors(items) || ExecuteSessionsUtility.hasWarnings(items);
	}

	private static boolean hasErrors(final List<ExecuteSessionResponseItem> items) {
		return items.stream().anyMatch(item -> CollectionUtils.isNotEmpty(item.getErrors()));
	}

	private static boolean hasWarnings(final List<ExecuteSessionResponseItem> items) {
		return items.stream().anyMatch(item -> CollectionUtils.isNotEmpty(item.getWarnings()));
	}

	/**
	 * Formats "- <date>: " followed by the messages joined with ", ", so two messages A and B give
	 * "- <date>: A, B". A message that is an I18N key is translated; any other text is shown as it
	 * is.
	 */
	private static String buildLine(final Date date, final List<String> messages, final Language language) {
		final String dateString = DateTimeUtils.toEuropeanDate(date, null);
		final String prefix = "- " + dateString + ": ";
		return messages
			.stream()
			.map(message -> {
				if (I18NUtility.containsKey(message)) {
					return I18NUtility.getMessageForLanguage(message, language);
				} else {
					return message;
				}
			})
			.collect(Collectors.joining(", ", prefix, ""));
	}

}
