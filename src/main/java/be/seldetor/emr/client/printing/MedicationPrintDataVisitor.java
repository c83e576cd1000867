/*
 * Turns one prescription entry into a MedicationPrintData whose texts fit a fixed-width printed
 * prescription. visitPrescriptionEntry copies the name, posology, instructions, package count and
 * substitution note into the single MedicationPrintData owned by this instance, spelling out
 * numbers for narcotics. buildMedicationData must be called afterwards. It wraps the texts with
 * the "_#_" placeholder, swaps an over-long posology for a localized error text, and throws if the
 * entry still needs more than MAX_NB_LINES lines. Each instance therefore serves one entry.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IPrescriptionEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MedicationPrintDataVisitor extends Visitor<Object> {

    /**
     * Upper bound on the line count from MedicationPrintData.calculateNbOfLines that
     * buildMedicationData accepts.
     */
    public static final int MAX_NB_LINES = 18;

    /**
     * Width budget per line in weighted characters, where an uppercase letter counts 1.3.
     */
    public static final int NO_OF_CHAR_PER_LINE = 40;

    /**
     * Line separator inserted by addLineBreaks and split on by
     * MedicationPrintData.calculateNbOfLines; both sides must use the same value.
     */
    public static final String NEWLINE_PLACEHOLDER = "_#_";

    /**
     * Matches "un h" or "un heure" as a whole word so translate can switch the spelled-out number
     * to its feminine form.
     */
    private static final Pattern FRENCH_FEMALE_FORMAT_REGEX = Pattern.compile("(un) (h|heure)\\b");

    private final NumberTranslator numberTranslator;

    private final Language language;

    private final MedicationPrintData medicationData = new MedicationPrintData();


    public MedicationPrintDataVisitor(final NumberTranslator numberTranslator, final Language language) {
        this.numberTranslator = numberTranslator;
        this.language = language;
    }

    @Override
    public Object visitPrescriptionEntry(final IPrescriptionEntry prescriptionEntry) {
        medicationData.setNbrPackages(prescriptionEntry.getNbrPackages());
        final IMedication medication = prescriptionEntry.getMedication();
        final String content = medication.getContent();
        // Magistral preparations print their composition instead of a name, with the quantity on
        // its own line after "dt. "; that "\n" later becomes a placeholder in addLineBreaks.
        if (medication.getType() == MedicationType.MAGISTRAL && StringUtils.isNotBlank(content)) {
            final StringBuilder builder = new StringBuilder(content);
            final String quantity = medication.getQuantity();
            if (StringUtils.isNotBlank(quantity)) {
                builder.append("\n").append("dt. ").append(quantity);
            }
            medicationData.setMedicationName(builder.toString());
        } else {
            medicationData.setMedicationName(medication.getName());
        }
        medicationData.setInstructionsReimbursement(prescriptionEntry.getInstructionsReimbursement());
        // Free-text posology takes precedence; the structured posology is rendered only when no
        // text was entered.
        if (StringUtils.isNotBlank(prescriptionEntry.getPosologyText())) {
            medicationData.setPosology(prescriptionEntry.getPosologyText());
        } else {
            medicationData.setPosology(FXMedicationUtility.buildCompletePosologyText(prescriptionEntry.getPosology(), language));
        }
        // Only an explicit FALSE adds the note; null or TRUE leaves notSubstitutable null, so it
        // adds no line.
        if (Boolean.FALSE.equals(prescriptionEntry.getSubstitutable())) {
            medicationData.setNotSubstitutable(I18NUtility.getMessageForLanguage("medication.prescription.notsubstitutable", language));
        }
        medicationData.setInstructionsForPatient(prescriptionEntry.getInstructionsPatient());
        // Runs after the posology is chosen, so both a free-text and a generated posology get
        // their numbers spelled out.
        if (Boolean.TRUE.equals(prescriptionEntry.getMedication().getNarcotic())) {
            medicationData.setMedicationName(translate(medicationData.getMedicationName()));
            medicationData.setPosology(translate(medicationData.getPosology()));
        }
        return prescriptionEntry;
    }

    public MedicationPrintData buildMedicationData() {
        medicationData.setMedicationName(addLineBreaks(medicationData.getMedicationName(), NO_OF_CHAR_PER_LINE));
        medicationData.setPosology(addLineBreaks(medicationData.getPosology(), NO_OF_CHAR_PER_LINE));
        medicationData.setInstructionsReimbursement(addLineBreaks(medicationData.getInstructionsReimbursement(), NO_OF_CHAR_PER_LINE));
        medicationData.setInstructionsForPatient(addLineBreaks(medicationData.getInstructionsForPatient(), NO_OF_CHAR_PER_LINE));
        // Posology is the field given up first: when the total exceeds MAX_NB_LINES it is replaced
        // by the wrapped posologytoolong message, and the count is taken again.
        if ((medicationData.calculateNbOfLines() > MAX_NB_LINES) && StringUtils.isNotEmpty(medicationData.getPosology())) {
            medicationData.setPosology(
                addLineBreaks(
                    I18NUtility.getMessageForLanguage(
                        "prescription.error.posologytoolong",
                        language),
                    NO_OF_CHAR_PER_LINE
                )
            );
        }
        // If the entry still needs too many lines, for example because the name or instructions
        // alone exceed the limit, an IllegalStateException with a localized message refuses the
        // entry.
        if (medicationData.calculateNbOfLines() > MAX_NB_LINES) {
            throw new IllegalStateException(
                I18NUtility.getMessage("Medication.Properties.error.tolongforprescription", language));
        }
        return medicationData;

    }

    /**
     * Spells out the numbers with the NumberTranslator, then for French turns "un h"/"un heure"
     * into "une h"/"une heure". Finally it replaces a standalone " x " with the localized times
     * word; an x not surrounded by spaces, as in "2x", is left alone.
     */
    private String translate(final String prescriptionText) {
        String translatedString = numberTranslator.translateNumbers(prescriptionText, language);
        if (Language.FR == language) {
            Matcher matcher = FRENCH_FEMALE_FORMAT_REGEX.matcher(translatedString);
            if (matcher.find()) {
                translatedString = matcher.replaceAll("une $2");
            }
        }
        translatedString = translatedString.replaceAll(" x ", " " + I18NUtility.getMessageForLanguage("medication.prescription.times", language) + " ");

        return translatedString;
    }

    /**
     * Wraps the input into lines of at most maxLineLength, separated by the newline placeholder.
     * Uppercase characters count as 1.3 characters; words longer than a line are split by character.
     */
    private String addLineBreaks(final String input, final int maxLineLength) {
        // trimToEmpty turns null into an empty string, so a missing field comes back as "" and
        // then counts no lines.
        String updatedStr = StringUtils.trimToEmpty(input).replaceAll("<br/>", NEWLINE_PLACEHOLDER);
        // Double newlines collapse into one placeholder before single ones are converted; the last
        // replacement handles a literal backslash followed by n in stored text.
        updatedStr = updatedStr.replaceAll("\\n\\n", NEWLINE_PLACEHOLDER);
        updatedStr = updatedStr.replaceAll("\\n", NEWLINE_PLACEHOLDER);
        updatedStr = updatedStr.replaceAll("\\\\n", NEWLINE_PLACEHOLDER);
        // StringTokenizer skips empty tokens, so two adjacent placeholders would merge.
        // Inserting a space keeps the blank line:
        // "a<br/><br/>b" becomes "a_#_ _#_b", three lines.
        updatedStr = updatedStr.replaceAll("(?<=" + NEWLINE_PLACEHOLDER + ")(?=" + NEWLINE_PLACEHOLDER + ")", " ");
        final StringBuilder output = new StringBuilder(updatedStr.length());
        final StringTokenizer lineTok = new StringTokenizer(updatedStr.replace(NEWLINE_PLACEHOLDER, "\n"), "\n");
        boolean firstLine = true;
        while (lineTok.hasMoreTokens()) {
            if (firstLine) {
                firstLine = false;
            } else {
                output.append(NEWLINE_PLACEHOLDER);
            }
            String line = lineTok.nextToken();
            StringTokenizer wordTok = new StringTokenizer(line, " ");
            double lineLen = 0;
            while (wordTok.hasMoreTokens()) {
                String word = wordTok.nextToken();
                // Weighted width: "ABc" counts 3 + 2 × 0.3 = 3.6.
                double wordLength = word.length() + 0.3 * word.chars().filter(Character::isUpperCase).count();
                // A word as wide as a line or wider is emitted character by character, breaking
                // whenever the running width reaches maxLineLength.
                if (wordLength >= maxLineLength) {
                    wordLength = 0;
                    if (lineLen > 0) {
                        output.append(" ");
                        lineLen++;
                    }
                    for (int i = 0; i < word.length(); i++) {
                        char character = word.charAt(i);
                        if (lineLen >= maxLineLength) {
                            output.append(NEWLINE_PLACEHOLDER);
                            lineLen = 0.0;
                            wordLength = 0.0;
                        }
                        output.append(character);
                        wordLength += Character.isUpperCase(character) ? 1.3 : 1;
                        lineLen += Character.isUpperCase(character) ? 1.3 : 1;
                    }
                } else {
                    // Breaks before a word that would bring the line to maxLineLength or beyond:
                    // with lineLen 35, a 6-character word gives 41 and starts a new line. The
                    // separating space is not included in this check.
                    if (lineLen + wordLength >= maxLineLength) {
                        output.append(NEWLINE_PLACEHOLDER);
                        lineLen = 0.0;
                    }
                    if (lineLen > 0) {
                        output.append(" ");
                        lineLen++;
                    }
                    output.append(word);
                    lineLen += wordLength;
                }
            }
            // An input line with no words still yields a single space, so the blank line survives
            // as its own placeholder-separated segment.
            if (lineLen == 0) {
                output.append(" ");
                lineLen++;
            }
        }

        return output.toString();
    }
}
