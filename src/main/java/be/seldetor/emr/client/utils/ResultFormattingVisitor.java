/*
 * Fills the display fields of result DTOs in place, using the visitor's fixed language. It
 * resolves numeric codes through LookupService and formats values, units, aberrant markers,
 * reference ranges, time indications, notes and OKIDO display values. visitResultValue and
 * visitResultTitle first run visitResultEntry on the same object, so the resolved ResultCode is
 * already set when the value formatting reads it to decide on enum translation. Each visit method
 * casts to the JavaFX DTO type, mutates it and returns the same instance, so any other
 * implementation of the interfaces fails with a ClassCastException.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.TimeIndicationUnit;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IResultTitle;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Visits result entities and adds some formatting.
 */
public class ResultFormattingVisitor extends Visitor<IAbstractEntity> {
    /** The lookup service. */
    private final LookupService lookupService;

    /** The language. */
    private final Language language;

    /**
     * Instantiates a new result formatting visitor.
     *
     * @param lookupService
     *            the lookup service
     * @param language
     *            the language
     */
    public ResultFormattingVisitor(final LookupService lookupService, final Language language) {
        // Both are fixed for the visitor's lifetime, so one instance formats every description in
        // a single language; switching language needs a new visitor.
        this.lookupService = lookupService;
        this.language = language;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Do nothing
        return abstractEntity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAbstractEntity visitResultEntry(final IResultEntry resultEntry) {
        // The cast requires the JavaFX DTO; every field set below lives only on FXResultEntry.
        FXResultEntry fxResultEntry = (FXResultEntry) resultEntry;

        Long code = fxResultEntry.getCode();
        // With a null code nothing is touched, so a previously set ResultCode and its descriptions
        // stay as they were.
        if (code != null) {
            // findResultCode may yield null; the lines below tolerate that by storing an empty
            // description and null external and Omegasoft codes.
            ResultCode resolvedCode = lookupService.findResultCode(code);
            fxResultEntry.setResultCode(resolvedCode);

            // Set the formatted code
            fxResultEntry.setCodeDescription(translate(resolvedCode));
            fxResultEntry.setCodeExternalCode(resolvedCode != null ? resolvedCode.getCode() : null);
            fxResultEntry.setCodeOmegasoftCode(resolvedCode != null ? resolvedCode.getOmegaSoftCodeValue() : null);
        }

        // Returns the same instance so visitResultValue and visitResultTitle can reuse this step
        // for the shared fields.
        return fxResultEntry;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAbstractEntity visitResultValue(final IResultValue resultValue) {
        // Let's call the parent 's method.
        visitResultEntry(resultValue);

        // Now, format what's been added by IResultValue itself.
        FXResultValue fxResultValue = (FXResultValue) resultValue;

        // Read
        FXCustomResultUnit customUnit = fxResultValue.getCustomUnit();
        // A numeric unit takes precedence; the custom unit is only read when no unit id is set.
        Long unit = fxResultValue.getUnit();

        // Set the formatted unit
        if (unit != null) {
            // An unresolved unit still sets the description to "" via translate and clears both
            // codes.
            ResultUnit resolvedUnit = lookupService.findResultUnit(unit);
            fxResultValue.setUnitExternalCode(resolvedUnit != null ? resolvedUnit.getCode() : null);
            fxResultValue.setUnitOmegasoftCode(resolvedUnit != null ? resolvedUnit.getOmegasoftUnitValue() : null);
            fxResultValue.setUnitDescription(translate(resolvedUnit));
        } else if (customUnit != null) {
            // Any language other than FR gets the Dutch description. The Omegasoft unit code is
            // not set on this path, so it keeps its previous value.
            fxResultValue.setUnitDescription(language == Language.FR ? customUnit.getDescriptionFR() : customUnit.getDescriptionNL());
            fxResultValue.setUnitExternalCode(customUnit.getExternalResultUnitId());
        }

        // Set the formatted aberrant type
        fxResultValue.setFormattedAberrant(buildFormattedAberrant(fxResultValue.getAberrant()));

        // Set the formatted value
        if (fxResultValue.getResultCode() != null && StringUtils.equalsIgnoreCase(fxResultValue.getResultCode().getDataType(), "e")) {
            // Data type "e" (case-insensitive) means the stored value is an enum code, and
            // getResultCode is only set here because visitResultEntry ran first. A null value also
            // ends in the catch, since Long.valueOf throws NumberFormatException on null, and the
            // catch then yields "".
            try {
                Long resultValueAsLong = Long.valueOf(resultValue.getValue());
                // Takes the first enum value whose code matches and that has a description in this
                // language; when none matches, the formatted value becomes "" rather than the raw
                // code.
                String translatedEnumValue =
                    fxResultValue.getResultCode().getResultEnumValues().stream().filter(i -> i.getResultEnumCode().equals(resultValueAsLong) && i.getDescription(language) != null)
                        .map(i -> i.getDescription(language)).findFirst().orElse("");
                fxResultValue.setFormattedValue(translatedEnumValue);
            } catch (NumberFormatException e) {

                // A non-numeric value on an enum-typed code is shown as the trimmed raw text.
                fxResultValue.setFormattedValue(StringUtils.trimToEmpty(resultValue.getValue()));
            }
        } else {
            fxResultValue.setFormattedValue(StringUtils.trimToEmpty(AdvancedStringUtils.replaceDecimalSeparatorDots(fxResultValue.getValue())));
        }

        // Set the formatted reference values
        fxResultValue.setFormattedReferenceValues(buildFormattedReferenceValues(fxResultValue.getResultReferenceScopes()));

        // Set the formatted time indication
        fxResultValue.setFormattedTimeIndication(buildFormattedTimeIndication(fxResultValue.getTimeIndication(), resultValue.getTimeIndicationUnit()));

        // set the formatted inclusive comment
        fxResultValue.setFormattedNote(StringUtils.trimToEmpty(AdvancedStringUtils.replaceDecimalSeparatorDots(fxResultValue.getNote())));

        // Returns the same mutated instance that was visited.
        return resultValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAbstractEntity visitResultTitle(final IResultTitle resultTitle) {
        // Let's call the parent 's method.
        visitResultEntry(resultTitle);

        // Now, format what's been added by the title.
        FXResultTitle fxResultTitle = (FXResultTitle) resultTitle;

        //  Set the formatted comment
        fxResultTitle.setFormattedComment(StringUtils.trimToEmpty(fxResultTitle.getComment()));

        // Only the comment is added for titles; code resolution was already done by
        // visitResultEntry.
        return resultTitle;
    }

    /**
     * Visit OKIDO rule.
     *
     * @param okidoRule
     *            the OKIDO rule
     * @return the i abstract entity
     */
    @Override
    public IAbstractEntity visitOKIDORule(final IOKIDORule okidoRule) {
        // The display value is picked in priority order: a non-blank ICF code, then a non-blank
        // code resolved by sub type, then the free text (which may itself be null or blank).
        FXOKIDORule fxokidoRule = (FXOKIDORule) okidoRule;

        if (StringUtils.isNotBlank(okidoRule.getIcfCode())) {
            fxokidoRule.setDisplayValue(okidoRule.getIcfCode());
        } else if (StringUtils.isNotBlank(okidoRule.getCode())) {
            String code = okidoRule.getCode();
            String displayValue;

            // Each sub type selects the lookup entity class its code is resolved against. A null
            // sub type makes this switch throw NullPointerException, and sub types not listed
            // throw IllegalArgumentException.
            switch (okidoRule.getSubType()) {
            case TREATMENT:
                displayValue = lookupService.findDescriptionByCode(code, language, PhysioTreatment.class);
                break;
            case REASON:
                displayValue = lookupService.findDescriptionByCode(code, language, PhysioClosure.class);
                break;
            case CONCLUSION:
                displayValue = lookupService.findDescriptionByCode(code, language, PhysioEvaluation.class);
                break;
            case BALANCE:
                displayValue = lookupService.findDescriptionByCode(code, language, Lifecycle.class);
                break;
            case CARE_PLAN:
                displayValue = lookupService.findDescriptionByCode(code, language, CarePlanActivity.class);
                break;
            default:
                throw new IllegalArgumentException("Unsupported OKIDO sub type: " + okidoRule.getSubType());
            }

            // findDescriptionByCode's result is stored as-is, without the null-to-empty handling
            // of translate.
            fxokidoRule.setDisplayValue(displayValue);
        } else {
            fxokidoRule.setDisplayValue(okidoRule.getFreeTextContent());
        }
        return okidoRule;
    }

    /**
     * Translate.
     *
     * @param descriptionLookupEntity
     *            The {@link DescriptionLookupEntity}
     * @return the string
     */
    protected String translate(final DescriptionLookupEntity descriptionLookupEntity) {
        // Returning "" for null lets callers pass unresolved lookups straight in without checking
        // first.
        if (descriptionLookupEntity == null) {
            return "";
        }

        return descriptionLookupEntity.getDescription(language);
    }

    /**
     * Translate aberrant.
     *
     * @param aberrant
     *            the aberrant
     * @return the string
     */
    protected String buildFormattedAberrant(final AberrantType aberrant) {
        // Builds a short marker from plus and minus signs: one sign for low or high, two for very
        // low or very high, and a bracketed second sign for the significant levels, so
        // SIGNIFICANTLY_HIGH gives "+(+)". NORMAL, null and any other value give "".
        if (aberrant == null) {
            return "";
        }
        switch (aberrant) {
        case NORMAL:
            return "";
        case VERYLOW:
            return "--";
        case SIGNIFICANTLY_LOW:
            return "-(-)";
        case LOW:
            return "-";
        case HIGH:
            return "+";
        case VERYHIGH:
            return "++";
        case SIGNIFICANTLY_HIGH:
            return "+(+)";
        default:
            return "";
        }
    }

    /**
     * Builds the formatted time indication.
     *
     * @param timeIndication
     *            The result value time indication
     * @param timeIndicationUnit
     *            The result value time indication unit
     * @return The formatted time indication
     */
    private String buildFormattedTimeIndication(final Long timeIndication, final TimeIndicationUnit timeIndicationUnit) {
        // With no time indication the unit is ignored and "" is returned.
        if (timeIndication == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        result.append(timeIndication);
        if (timeIndicationUnit != null) {
            // The unit text follows the number directly with no separator, so 30 with a unit gives
            // "30" immediately followed by that unit's localised message.
            result.append(I18NUtility.getMessageForLanguage(timeIndicationUnit, language));
        }
        return result.toString();
    }

    /**
     * Builds the formatted reference values.
     *
     * @param resultReferenceScopes
     *            The result reference scopes
     * @return The formatted reference values
     */
    private String buildFormattedReferenceValues(final List<FXResultReferenceScope> resultReferenceScopes) {
        // Both a null list and an empty list give "".
        if (resultReferenceScopes == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        boolean firstLine = true;

        // For every entry in the scope
        for (FXResultReferenceScope rrs : resultReferenceScopes) {
            // Line breaks go only between scopes, never before the first or after the last.
            if (firstLine) {
                firstLine = false;
            } else {
                result.append('\n');
            }

            // For the given line
            StringBuilder line = new StringBuilder();
            // A non-empty condition becomes a "condition: " prefix, so condition "Men" with min
            // "4" and max "6" is shaped as "Men: 4 - 6".
            if (StringUtils.isNotEmpty(rrs.getCondition())) {
                line.append(rrs.getCondition());
                line.append(": ");
            }

            // Format lines as: min - max
            if (StringUtils.isNotEmpty(rrs.getMinReference()) && StringUtils.isNotEmpty(rrs.getMaxReference())) {
                // Both bounds give "min - max", only a min gives "> min", only a max gives "<
                // max", and with neither no range is written. Every bound passes through
                // replaceDecimalSeparatorDots.
                line.append(AdvancedStringUtils.replaceDecimalSeparatorDots(rrs.getMinReference())).append(" - ").append(
                    AdvancedStringUtils.replaceDecimalSeparatorDots(rrs.getMaxReference()));
            } else if (StringUtils.isNotEmpty(rrs.getMinReference())) {
                line.append("> ").append(AdvancedStringUtils.replaceDecimalSeparatorDots(rrs.getMinReference()));
            } else if (StringUtils.isNotEmpty(rrs.getMaxReference())) {
                line.append("< ").append(AdvancedStringUtils.replaceDecimalSeparatorDots(rrs.getMaxReference()));
            }

            // Append the inclusive comment
            if (StringUtils.isNotEmpty(rrs.getNote())) {
                // The space is only added when a condition or range precedes the note, so a
                // note-only scope has no leading blank.
                if (line.length() > 0) {
                    line.append(" ");
                }
                line.append(AdvancedStringUtils.replaceDecimalSeparatorDots(rrs.getNote()));
            }

            // A scope with no condition, bounds or note still takes its own line, which shows as
            // an empty line between the newlines.
            result.append(line);
        }

        return result.toString();
    }
}
