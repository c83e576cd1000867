/*
 * Turns journal entries of several kinds into JournalOverviewPart rows for a printed journal
 * overview, one visit method per entry kind. Each method builds a new part, sets an icon and a
 * title, and sometimes an extra text or a date, from the entry's own fields. The only shared state
 * is the injected context, read to pick language-specific icons and descriptions. The icon strings
 * are static, so they are resolved once when the class loads. A visit method may return null, for
 * a parameter value without a result code, so callers must allow for that.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

/**
 * Stateless apart from the context, so one instance can convert any number of entries.
 */
public class JournalOverviewPartVisitor extends Visitor<JournalOverviewPart> {
	/**
	 * Each constant holds whatever FXTools.getResource returns for the image, resolved once at
	 * class load and stored in the part as the image string.
	 */
	public static final String ICON_SUBJECTIVE = FXTools.getResource("/images/journal_subjective.png");
	public static final String ICON_REASON = FXTools.getResource("/images/journal_reason.png");
	/**
	 * Chosen instead of ICON_REASON only when the user language is FR.
	 */
	public static final String ICON_REASON_FR = FXTools.getResource("/images/journal_reason_fr.png");
	public static final String ICON_OBJECTIVE = FXTools.getResource("/images/journal_objective.png");
	public static final String ICON_PARAMETERS = FXTools.getResource("/images/journal_parameter.png");
	public static final String ICON_EVALUATION = FXTools.getResource("/images/journal_evaluation.png");
	public static final String ICON_CAREELEMENT = FXTools.getResource("/images/journal_careelement.png");
	public static final String ICON_TREATMENT = FXTools.getResource("/images/journal_treatment.png");
	/**
	 * Picked by user language in visitSOEPRule; languages other than FR and NL fall back to the EN
	 * image.
	 */
	public static final String ICON_SOEPTREATMENT_NL = FXTools.getResource("/images/journal_soeptreatment_nl.png");
	public static final String ICON_SOEPTREATMENT_FR = FXTools.getResource("/images/journal_soeptreatment_fr.png");
	public static final String ICON_SOEPTREATMENT_EN = FXTools.getResource("/images/journal_soeptreatment_en.png");
	
	public static final String ICON_MEDICATION = FXTools.getResource("/images/journal_medication.png");
	public static final String ICON_VACCINATION = FXTools.getResource("/images/journal_vaccination.png");
	public static final String ICON_PLANNEDITEM = FXTools.getResource("/images/journal_planneditem.png");
	public static final String ICON_PLANNINGSOEP = FXTools.getResource("/images/journal_planningsoep.png");
	public static final String ICON_DOCUMENT = FXTools.getResource("/images/journal_document.png");
	
	/**
	 * Read only for getUserLanguage, on every call, so a language change affects parts built
	 * afterwards.
	 */
	private final Context context;
	
	public JournalOverviewPartVisitor(final Context context){
		this.context = context;
	}

	/**
	 * Picks the icon from the rule type and, for REASON and TREATMENT, from the user language; the
	 * title is the rule's free text and the extra is its additional information.
	 */
	@Override
	public JournalOverviewPart visitSOEPRule(final ISOEPRule sOEPRule) {
		// The entry must be an FXSOEPRule; any other ISOEPRule implementation fails here with
		// ClassCastException.
		FXSOEPRule fxsoepRule = (FXSOEPRule)sOEPRule;
		JournalOverviewPart journalOverviewPart =
				new JournalOverviewPart();
		// The type must be non-null, since switching on a null enum throws NullPointerException;
		// the same holds for the user language in the nested switches.
		switch (fxsoepRule.getType()) {
			case REASON:
				// FR gets the French reason icon; every other language, EN included, gets
				// ICON_REASON.
				switch(context.getUserLanguage()) {
					case FR:
						journalOverviewPart.setImage(ICON_REASON_FR);
						break;
					default:
						journalOverviewPart.setImage(ICON_REASON);
						break;
				}
				break;
			case SUBJECTIVE:
				journalOverviewPart.setImage(ICON_SUBJECTIVE);
				break;
			case OBJECTIVE:
				journalOverviewPart.setImage(ICON_OBJECTIVE);
				break;
			case EVALUATION:
				journalOverviewPart.setImage(ICON_EVALUATION);
				break;
			case TREATMENT:
				// NL and FR each have their own icon; EN and any other language share the EN icon.
				switch(context.getUserLanguage()) {
					case FR:
						journalOverviewPart.setImage(ICON_SOEPTREATMENT_FR);
						break;
					case EN:
						journalOverviewPart.setImage(ICON_SOEPTREATMENT_EN);
						break;
					case NL:
						journalOverviewPart.setImage(ICON_SOEPTREATMENT_NL);
						break;
					default:
						journalOverviewPart.setImage(ICON_SOEPTREATMENT_EN);
						break;
				}
				break;
			case PLANNING:
				journalOverviewPart.setImage(ICON_PLANNINGSOEP);
				break;
			// A type not listed here leaves the image unset, but the title and extra below are
			// still filled.
			default:
				break;					
		}
		// Set for every rule type, so even an entry without an icon still prints its text.
		journalOverviewPart.setTitle(fxsoepRule.getFreeTextContent());
		journalOverviewPart.setExtra(fxsoepRule.getAdditionalInformation());
		return journalOverviewPart;
	}

	@Override
	public JournalOverviewPart visitEpisode(final IEpisode episode) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_CAREELEMENT);
		overviewPart.setTitle(episode.getTitle());
		return overviewPart;
	}
		
	@Override
	public JournalOverviewPart visitVaccination(final IVaccination vaccination) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_VACCINATION);
		overviewPart.setTitle(vaccination.getFreeTextContent());
		return overviewPart;
	}	
	
	@Override
	public JournalOverviewPart visitLetter(final ILetter letter) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		// Letters and sick leaves share ICON_DOCUMENT; only sick leaves also carry a date.
		overviewPart.setImage(ICON_DOCUMENT);
		overviewPart.setTitle(letter.getFreeTextContent());		
		return overviewPart;
	}	
	
	@Override
	public JournalOverviewPart visitSickLeave(final ISickLeave sickLeave) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_DOCUMENT);
		overviewPart.setTitle(sickLeave.getFreeTextContent());
		// Builds "from - to" from two dates, each rendered by toEuropeanDate with its own mask, so
		// the two ends of the leave can show different precision.
		overviewPart.setDate(DateTimeUtils.toEuropeanDate(sickLeave.getDateFrom(), sickLeave.getDateFromMask()) + " - " + DateTimeUtils.toEuropeanDate(sickLeave.getDateTo(), sickLeave.getDateToMask()));
		return overviewPart;
	}	
		
	
	/**
	 * A parameter entry wraps either a result value, shown as label, value and unit, or a result
	 * title, shown as its title text; both use ICON_PARAMETERS.
	 */
	@Override
	public JournalOverviewPart visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
		FXParameterGroupEntry fxParameterGroupEntry = 
			(FXParameterGroupEntry)parameterGroupEntry;
		String parameterText = "";
		// Any entry that is not an FXResultValue is treated as an FXResultTitle below; a third
		// kind would fail the cast.
		if(fxParameterGroupEntry.getEntry() instanceof FXResultValue) {
			FXResultValue resultValue = (FXResultValue)fxParameterGroupEntry.getEntry();			
			// No result code means no label can be built, so no part is returned at all and the
			// caller gets null.
			if(resultValue.getResultCode()==null) return null;
			// Diastolic and systolic pressure use fixed translated labels instead of the code's
			// own descriptions.
			if(FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
				parameterText = I18NUtility.getMessage("contact.journal.parameter.diastolicblood");
			} else if(FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE.equals(resultValue.getResultCode().getId())) {
				parameterText = I18NUtility.getMessage("contact.journal.parameter.systolicblood");
			} else {
				// Only FR selects the French description; NL, EN and any other language get the
				// Dutch one.
				parameterText = context.getUserLanguage() == Language.FR?
					resultValue.getResultCode().getDescriptionFR():
					resultValue.getResultCode().getDescriptionNL();
			}
			String unitLabelText;
			// A missing unit prints as an empty string rather than "null".
			if(resultValue.getResultUnit() == null) {
				unitLabelText = "";
			} else {
				unitLabelText = context.getUserLanguage() == Language.FR?
					resultValue.getResultUnit().getDescriptionFR():
					resultValue.getResultUnit().getDescriptionNL();
			}
			// For example label "Weight", formatted value "70" and unit "kg" give "Weight 70 kg";
			// with no unit the text ends in a trailing space, "Weight 70 ".
			parameterText += " " + FXParametersUtility.getFormattedValue(resultValue) + " " +unitLabelText;
		} else {
			FXResultTitle resultTitle = 
				(FXResultTitle)fxParameterGroupEntry.getEntry();
			parameterText = resultTitle.getTitle();
		}
		JournalOverviewPart overviewPart =
			new JournalOverviewPart();
		overviewPart.setImage(ICON_PARAMETERS);
		overviewPart.setTitle(parameterText);
		return overviewPart;	
	}

	@Override
	public JournalOverviewPart visitTreatment(final ITreatment treatment) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_TREATMENT);
		overviewPart.setTitle(treatment.getFreeTextContent());
		return overviewPart;	
	}

	@Override
	public JournalOverviewPart visitMedicationEntry(final IMedicationEntry medicationEntry) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_MEDICATION);
		overviewPart.setTitle(medicationEntry.getFreeTextContent());
		return overviewPart;	
	}

	@Override
	public JournalOverviewPart visitPlannedItem(final IPlannedItem plannedItem) {
		JournalOverviewPart overviewPart =
				new JournalOverviewPart();
		overviewPart.setImage(ICON_PLANNEDITEM);
		overviewPart.setTitle(plannedItem.getFreeTextContent());
		return overviewPart;	
	}	
	

}
