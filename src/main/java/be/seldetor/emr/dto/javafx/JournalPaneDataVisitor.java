/*
 * Turns journal record items into CollapsableGridPaneData rows for display: each visit method
 * picks an icon style, builds the item's text with a status suffix and an optional date, and wraps
 * it to the configured width and row limit. Every visit method goes through buildLines, which
 * appends the item's date only when it falls on a different day than the visitor's reference date,
 * then splits the text on newlines before AdvancedStringUtils.wrapLines. Status suffixes use the
 * context user's language, while icons and parameter labels use the item's own language. The
 * visitor holds no state beyond its constructor settings, so one instance can serve many items.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.beans.CollapsableGridPaneData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class JournalPaneDataVisitor extends Visitor<CollapsableGridPaneData> {

	/**
	 * Row cap handed to wrapLines; -1 means no cap, as the checks in visitSOEPRule assume.
	 */
	private final int maxRows;
	private final int maxChars;
	private final Context context;
	/**
	 * Reference day for the journal; an item dated on the same day gets no date suffix.
	 */
	private final Date actionDate;

	/**
	 * When set, sick leaves show their from-to period instead of only the masked action date.
	 */
	private final boolean includeBeginAndEndDate;

	public JournalPaneDataVisitor(final Context context, final int maxChars, final Date actionDate,
			final boolean includeBeginAndEndDate) {

		// Passes -1 for maxRows, so lines are wrapped to width without a row limit.
		this(context, -1, maxChars, actionDate, includeBeginAndEndDate);
	}

	public JournalPaneDataVisitor(final Context context, final int maxRows, final int maxChars,
			final Date actionDate, final boolean includeBeginAndEndDate) {

		this.context = context;
		this.maxRows = maxRows;
		this.maxChars = maxChars;
		this.actionDate = actionDate;
		this.includeBeginAndEndDate = includeBeginAndEndDate;
	}

	@Override
	public CollapsableGridPaneData visitSOEPRule(final ISOEPRule sOEPRule) {

		// The cast requires every SOEP rule reaching this visitor to be an FXSOEPRule, which
		// supplies the language and the additional information.
		FXSOEPRule fxsoepRule = (FXSOEPRule) sOEPRule;

		CollapsableGridPaneData journalPaneData = new CollapsableGridPaneData();
		Language language = fxsoepRule.getLanguage();

		// Only EVALUATION builds and returns its own lines; every other case only picks an icon
		// and falls through to the shared line building below. A type not listed here gets no icon
		// but still gets lines.
		switch (fxsoepRule.getType()) {
			// TODO: Icons should not be set via code here...
			case REASON: {
				switch (language) {
					case FR:
						journalPaneData.setIconStyle("icon-reason-fr");
						break;
					case EN:
					case NL:
					default:
						journalPaneData.setIconStyle("icon-reason");
						break;
				}

				break;
			}
			case SUBJECTIVE: {
				journalPaneData.setIconStyle("icon-subjective");
				break;
			}
			case OBJECTIVE: {
				journalPaneData.setIconStyle("icon-objective");
				break;
			}
			case EVALUATION: {
				journalPaneData.setIconStyle("icon-evaluation");

				// Evaluation text is built without the status suffix that every other rule type
				// gets.
				final List<String> lines = new ArrayList<>(Arrays.asList(buildLines(
						fxsoepRule.getFreeTextContent(), fxsoepRule.getActionDate(), fxsoepRule.getActionDateMask())));

				List<String> wrappedlines = AdvancedStringUtils.wrapLines(lines, maxChars, maxRows);

				journalPaneData.setLines(wrappedlines);

				// Additional information goes into the differently styled lines only if rows
				// remain. With maxRows 5 and 3 wrapped lines it gets 5 - 3 = 2 rows; with all 5
				// used it is dropped; with -1 the -1 is passed on, so it is not capped.
				if (fxsoepRule.getAdditionalInformation() != null && (maxRows == -1 || wrappedlines.size() < maxRows)) {

					journalPaneData.setDifferentStyleLines(AdvancedStringUtils.wrapLines(
							List.of(fxsoepRule.getAdditionalInformation()), maxChars,
							(maxRows == -1) ? maxRows : maxRows - wrappedlines.size()));
				}

				return journalPaneData;
			}
			case TREATMENT: {
				switch (language) {
					case FR:
						journalPaneData.setIconStyle("icon-soeptreatment-fr");
						break;
					case EN:
						journalPaneData.setIconStyle("icon-soeptreatment-en");
						break;
					case NL:
						journalPaneData.setIconStyle("icon-soeptreatment-nl");
						break;
					default:
						journalPaneData.setIconStyle("icon-soeptreatment-en");
						break;
				}

				break;
			}
			case PLANNING: {
				journalPaneData.setIconStyle("icon-planningsoep");
				break;
			}
		}

		// Shared path for all non-evaluation rule types: text plus a status suffix in the user's
		// language, a date suffix, then wrapping.
		journalPaneData
				.setLines(AdvancedStringUtils.wrapLines(
						Arrays.asList(
								buildLines(
										fxsoepRule.getFreeTextContent() + getStatusText(fxsoepRule,
												this.context.getUserLanguage()),
										fxsoepRule.getActionDate(), fxsoepRule.getActionDateMask())),
						maxChars, maxRows));

		return journalPaneData;
	}

	@Override
	public CollapsableGridPaneData visitEpisode(final IEpisode episode) {

		// Add status to text if not active
		return new CollapsableGridPaneData("icon-careelement",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						episode.getTitle() + getStatusText(episode, context.getUserLanguage()),
						episode.getActionDate(), episode.getActionDateMask())), maxChars, maxRows));
	}

	@Override
	public CollapsableGridPaneData visitVaccination(final IVaccination vaccination) {

		// Add status to text if not active
		return new CollapsableGridPaneData("icon-vaccination",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						vaccination.getFreeTextContent()
								+ getStatusText(vaccination, context.getUserLanguage()),
						vaccination.getActionDate(), vaccination.getActionDateMask())), maxChars, maxRows));
	}

	@Override
	public CollapsableGridPaneData visitLetter(final ILetter letter) {

		// Add status to text if not active
		return new CollapsableGridPaneData("icon-document",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						letter.getFreeTextContent() + getStatusText(letter, context.getUserLanguage()),
						letter.getActionDate(), letter.getActionDateMask())), maxChars, maxRows));
	}

	@Override
	public CollapsableGridPaneData visitSickLeave(final ISickLeave sickLeave) {

		// The status suffix goes after the free text and before any period that buildLines
		// appends.
		StringBuilder title = new StringBuilder(sickLeave.getFreeTextContent());
		title.append(getStatusText(sickLeave, context.getUserLanguage()));

		if (includeBeginAndEndDate) {
			// Period form: the action date, if shown, is formatted with DDMMYYYY rather than the
			// item's own mask.
			return new CollapsableGridPaneData("icon-document",
					AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(title.toString(),
							sickLeave.getActionDate(), sickLeave.getDateFrom(), sickLeave.getDateTo())),
							maxChars, maxRows));
		} else {
			return new CollapsableGridPaneData("icon-document",
					AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(title.toString(),
							sickLeave.getActionDate(), sickLeave.getActionDateMask())), maxChars, maxRows));
		}
	}

	@Override
	public CollapsableGridPaneData visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {

		FXParameterGroupEntry fxParameterGroupEntry = (FXParameterGroupEntry) parameterGroupEntry;
		Language language = fxParameterGroupEntry.getLanguage();

		String parameterText = "";

		// Entries are either result values, shown as label, value and unit, or titles, shown as
		// they are.
		if (fxParameterGroupEntry.getEntry() instanceof FXResultValue) {

			final FXResultValue resultValue = (FXResultValue) fxParameterGroupEntry.getEntry();

			// Entries without a result code are not shown
			if (resultValue.getResultCode() == null) {
				// Null means no row is shown for this entry, so callers must handle a null result.
				return null;
			}

			// Blood pressure codes get translated labels; other codes use the code's French
			// description for FR and the Dutch one for every other language, EN included.
			if (FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
				parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.diastolicblood", language);
			} else if (FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
				parameterText = I18NUtility.getMessageForLanguage("contact.journal.parameter.systolicblood", language);
			} else {
				parameterText = (language == Language.FR) ? resultValue.getResultCode().getDescriptionFR()
						: resultValue.getResultCode().getDescriptionNL();
			}

			String unitLabelText = "";

			// A missing unit leaves a trailing space: label Pulse, formatted value 60 and unit bpm
			// give "Pulse 60 bpm", while no unit gives "Pulse 60 ".
			if (resultValue.getResultUnit() == null) {
				unitLabelText = "";
			} else {
				unitLabelText = (language == Language.FR) ? resultValue.getResultUnit().getDescriptionFR()
						: resultValue.getResultUnit().getDescriptionNL();
			}

			// Show all required information
			parameterText += " " + FXParametersUtility.getFormattedValue(resultValue, language) + " "
					+ unitLabelText;
		} else {
			// Any entry that is not an FXResultValue is cast to FXResultTitle and shown by its
			// title.
			FXResultTitle resultTitle = (FXResultTitle) fxParameterGroupEntry.getEntry();
			parameterText = resultTitle.getTitle();
		}

		return new CollapsableGridPaneData("icon-parameter",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						parameterText + getStatusText(parameterGroupEntry, context.getUserLanguage()),
						parameterGroupEntry.getActionDate(), parameterGroupEntry.getActionDateMask())), maxChars,
						maxRows));
	}

	@Override
	public CollapsableGridPaneData visitTreatment(final ITreatment treatment) {

		return new CollapsableGridPaneData("icon-treatment",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(treatment.getFreeTextContent()
						+ getStatusText(treatment, context.getUserLanguage()), treatment.getActionDate(),
						treatment.getActionDateMask())), maxChars, maxRows));
	}

	@Override
	public CollapsableGridPaneData visitMedicationEntry(final IMedicationEntry medicationEntry) {

		return new CollapsableGridPaneData("icon-medication",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						medicationEntry.getFreeTextContent()
								+ getStatusText(medicationEntry, context.getUserLanguage()),
						medicationEntry.getActionDate(), medicationEntry.getActionDateMask())), maxChars,
						maxRows));
	}

	@Override
	public CollapsableGridPaneData visitPlannedItem(final IPlannedItem plannedItem) {

		return new CollapsableGridPaneData("icon-planneditem",
				AdvancedStringUtils.wrapLines(Arrays.asList(buildLines(
						plannedItem.getFreeTextContent() + getStatusText(plannedItem, context.getUserLanguage()),
						plannedItem.getActionDate(), plannedItem.getActionDateMask())), maxChars, maxRows));
	}

	/**
	 * Appends the item's date in parentheses only when both dates are set and fall on different
	 * days, then splits on newlines so each paragraph is wrapped separately. For text "a\nb" dated
	 * on another day the result is ["a", "b (date)"], so the date lands on the last line.
	 */
	private String[] buildLines(final String text, final Date actionDate,
			final DateMaskEnum actionDateMask) {

		final StringBuilder stringBuilder = new StringBuilder(text);

		if (this.actionDate != null && actionDate != null
				&& !DateTimeUtils.isEqualExcludingTime(this.actionDate, actionDate)) {

			stringBuilder.append(" ").append("(");
			stringBuilder.append(DateTimeUtils.formatDate(actionDate, actionDateMask));
			stringBuilder.append(")");
		}

		return stringBuilder.toString().split("\n");
	}

	/**
	 * Adds ": from - to" with both dates as dd/MM/yyyy plus two trailing spaces, but only when
	 * both are set; a period missing either end is left out entirely. The action date is then
	 * handled as in the three-argument form, using DDMMYYYY.
	 */
	private String[] buildLines(final String text, final Date actionDate, final Date fromDate,
			final Date toDate) {

		final StringBuilder stringBuilder = new StringBuilder(text);
		if (fromDate != null && toDate != null) {

			stringBuilder.append(":").append(" ")
					.append(DateTimeUtils.formatDate(fromDate, "dd/MM/yyyy"))
					.append(" ").append("-")
					.append(" ").append(DateTimeUtils.formatDate(toDate, "dd/MM/yyyy"))
					.append(" ").append(" ");
		}

		return buildLines(stringBuilder.toString(), actionDate, DateMaskEnum.DDMMYYYY);
	}

	/**
	 * Any status other than ACTIVE yields " (label)" translated into the given language; ACTIVE
	 * yields an empty string, so active items show their plain text.
	 */
	private String getStatusText(final IRecordItem recordItem, final Language language) {

		StatusType status = recordItem.getStatus();

		if (status != StatusType.ACTIVE) {
			return " (" + I18NUtility.getMessageForLanguage(status, language) + ")";
		}

		return "";
	}

	/**
	 * Planned items use their lifecycle instead: anything but PLANNED is labelled, while PLANNED
	 * adds nothing. The IPlannedItem argument in visitPlannedItem resolves to this overload.
	 */
	private String getStatusText(final IPlannedItem recordItem, final Language language) {

		StatusLifecycleType statusLifecycle = recordItem.getStatusLifecycle();

		if (statusLifecycle != StatusLifecycleType.PLANNED) {
			return " (" + I18NUtility.getMessageForLanguage(statusLifecycle, language) + ")";
		}

		return "";
	}
}
