/*
 * Validates a Chapter IV ask request against the verses that apply to it and builds the messages
 * shown to the user. A verse applies when it has no checkbox or when its checkbox is selected, and
 * most checks start from that test. The checks cover required annexes, minimum checkbox counts in
 * the verse tree, age bounds, the maximal end date and informational warnings. String checks
 * return an empty string when nothing is wrong and otherwise the localized messages joined
 * together. The tree helpers link verses by comparing each verse's parent sequence with the other
 * verses' sequences.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerse;
import be.seldetor.emr.dto.javafx.FXVerseList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChapterIVValidationUtility {

    /**
     * Unit codes carried by verse age, duration and agreement-term fields; the switch statements
     * below dispatch on them.
     */
    protected static final String CHAPTERIV_YEAR = "Y";
    protected static final String CHAPTERIV_MONTH = "M";
    protected static final String CHAPTERIV_WEEK = "W";
    protected static final String CHAPTERIV_DAY = "D";

    /**
     * Prints up to two decimals with a comma separator, e.g. 2.5 gives "2,5", 10.0 gives "10" and
     * 1.234 gives "1,23".
     */
    private static final DecimalFormat decimalFormat = buildDecimalFormatter();

    /**
     * Returns the documents whose verse applies and that no annex of this request or of any
     * earlier request already holds. A document whose verse sequence matches no verse is left out.
     */
    public static List<FXAddedDocument> checkReglementaryAnnexes(final FXChapterIVAskRequest request,
                                                                 final List<FXChapterIVAskRequest> previousRequests,
                                                                 final List<FXVerse> verses,
                                                                 final Collection<FXAddedDocument> addedDocuments) {
        // Annexes of earlier requests and of the current one go into one pool, so a document
        // attached once in any of them counts as supplied.
        List<FXChapterIVAskRequestAnnex> allAnnexes = previousRequests.stream().flatMap(req -> req.getAnnexes().stream())
                .collect(Collectors.toList());
        allAnnexes.addAll(request.getAnnexes());

        return addedDocuments.stream().filter(addedDocument -> {
            // The document holds its verse sequence as text, so each verse's numeric sequence is
            // turned into a string before comparing.
            FXVerse verse = verses.stream().filter(v -> addedDocument.getVerseSeq().equals(Long.toString(v.getVerseSeq()))).findFirst().orElse(null);
            return verse != null && (!verse.getCheckBoxInd() || verse.getSelected()) && !isDocumentAdded(allAnnexes, addedDocument);
        }).collect(Collectors.toList());
    }

    /**
     * Checks that enough annexes with no document sequence were added to cover every applicable
     * verse that asks for an "other" document. Example: two such verses and one blank annex in an
     * earlier request plus one in this request gives 2 >= 2, so true.
     */
    public static boolean checkFreeAnnexes(FXChapterIVAskRequest request, final List<FXChapterIVAskRequest> previousRequests, final List<FXVerse> verses) {
        // For a complementary-annex request, having at least one annex is enough; the verse count
        // is not used.
        if (ChapterIVAskRequestType.COMPLEMENTARY_ANNEX == request.getType()) {
            return CollectionUtils.isNotEmpty(request.getAnnexes());
        }

        long countFreeAnnexesNeeded = verses.stream()
                .filter(verse ->
                        verse.getOtherAddedDocumentInd() && (!verse.getCheckBoxInd() || verse.getSelected())
                )
                .count();
        // Appends the current request to the caller's list, so the list must be mutable, and its
        // annexes are then counted with the earlier ones.
        previousRequests.add(request);
        long countFreeAnnexesAdded = previousRequests.stream()
                .flatMap(req -> req.getAnnexes().stream())
                .filter(annex -> StringUtils.isBlank(annex.getDocumentSeq()))
                .count();
        return countFreeAnnexesAdded >= countFreeAnnexesNeeded;
    }

    /**
     * Returns one line per root verse whose subtree has fewer selected checkboxes than that root's
     * minimum, as the verse number and a localized message. Roots are sorted by sequence so the
     * lines come out in a stable order, and a root with a minimum of 0 can never fail.
     */
    public static String checkMinimumVersesSelected(List<FXVerse> verses, Language language) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        getRootNodes(verses).stream()
                .filter(verse -> getSelectedCountRecursively(verses, verse) < verse.getMinCheckNum())
                .sorted(Comparator.comparingLong(FXVerse::getVerseSeq))
                .forEach(verse ->
                        errorMessageBuilder.append(verse.getVerseNum()).append(" ")
                                .append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.mincheckboxes", language, verse.getMinCheckNum()))
                                .append("\n")
                );

        return errorMessageBuilder.toString();
    }

    /**
     * Each applicable verse with an age bound is checked in that bound's own unit. When both
     * bounds exist, the same range message is used whichever bound is broken; otherwise the
     * "older" or "younger" message is used.
     */
    public static String checkAgeRestrictions(FXChapterIVAskRequest request, List<FXVerse> verses, Language language) {
        // The age is compared unconverted for the year unit, so the code treats it as a value in
        // years.
        double age = DateTimeUtils.getAge(request.getPatient().getPerson().getBirthDate());
        StringBuilder errorMessageBuilder = new StringBuilder();
        verses.forEach(verse -> {
            if ((verse.getSelected() || !verse.getCheckBoxInd()) && (verse.getMinimumAge() != null || verse.getMaximumAge() != null)) {
                Long minimumAge = verse.getMinimumAge();
                Long maximumAge = verse.getMaximumAge();
                boolean bothAgesFilledIn = minimumAge != null && maximumAge != null;

                if (minimumAge != null && convertAge(verse.getMinimumAgeUnit(), age) < minimumAge) {
                    errorMessageBuilder.append(verse.getVerseNum());
                    if (bothAgesFilledIn) {
                        errorMessageBuilder.append(" ")
                                .append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agerestriction", language, minimumAge,
                                        getUnitFromString(verse.getMinimumAgeUnit(), language), maximumAge, getUnitFromString(verse.getMaximumAgeUnit(), language)));
                    } else {
                        errorMessageBuilder.append(" ")
                                .append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agerestriction.older", language, minimumAge,
                                        getUnitFromString(verse.getMinimumAgeUnit(), language)));
                    }
                }

                if (maximumAge != null && convertAge(verse.getMaximumAgeUnit(), age) > maximumAge) {
                    errorMessageBuilder.append(verse.getVerseNum());
                    if (bothAgesFilledIn) {
                        errorMessageBuilder.append(" ")
                                .append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agerestriction", language, minimumAge,
                                        getUnitFromString(verse.getMinimumAgeUnit(), language), maximumAge, getUnitFromString(verse.getMaximumAgeUnit(), language)));
                    } else {
                        errorMessageBuilder.append(" ")
                                .append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agerestriction.younger", language,
                                        maximumAge, getUnitFromString(verse.getMaximumAgeUnit(), language)));
                    }
                }
            }
        });
        return errorMessageBuilder.toString();
    }

    /**
     * True only when every checkbox verse has an age bound and the patient breaks at least one
     * bound on each. Example: three checkbox verses of which two have bounds gives false. No
     * checkbox verses also gives false, and verses without a checkbox are ignored.
     */
    public static boolean isAgeOutOfRange(final FXPatient patient, final List<FXVerse> verses) {
        double age = DateTimeUtils.getAge(patient.getPerson().getBirthDate());
        List<FXVerse> checkBoxVerses = verses.stream().filter(FXVerse::getCheckBoxInd).collect(Collectors.toList());
        List<FXVerse> ageVerses = checkBoxVerses.stream()
                .filter(verse -> verse.getMinimumAge() != null || verse.getMaximumAge() != null)
                .collect(Collectors.toList());
        return CollectionUtils.isNotEmpty(ageVerses) && ageVerses.size() == checkBoxVerses.size() &&
                ageVerses.stream().allMatch(verse -> verse.getMinimumAge() != null && convertAge(verse.getMinimumAgeUnit(), age) < verse.getMinimumAge()
                        || verse.getMaximumAge() != null && convertAge(verse.getMaximumAgeUnit(), age) > verse.getMaximumAge());
    }

    /**
     * Only the first verse in list order that has a maximum package number is used for the
     * warning.
     */
    public static String getPackageNumberWarning(List<FXVerse> verseList, Language language) {
        FXVerse packageNumberVerse = verseList.stream()
                .filter(verse -> verse.getMaxPackageNumber() != null)
                .findFirst()
                .orElse(null);
        if (packageNumberVerse != null) {
            return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.packagenumber", language, packageNumberVerse.getMaxPackageNumber());
        }

        return "";
    }

    /**
     * A maximum duration, when any verse has one, takes precedence over the agreement term. Both
     * use the same message key with their own quantity and unit.
     */
    public static String retrieveAgreementInfoMessage(List<FXVerse> verses, Language language) {
        FXVerse agreementVerse = getMaxAgreementTermVerse(verses);
        FXVerse maxDurationVerse = getMaxDurationVerse(verses);
        if (maxDurationVerse != null) {
            return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agreement.info", language,
                    maxDurationVerse.getMaximumDurationQuantity(), getUnitFromString(maxDurationVerse.getMaximumDurationUnit(), language));
        }

        if (agreementVerse != null) {
            return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.agreement.info", language,
                    agreementVerse.getAgreementTerm(), getUnitFromString(agreementVerse.getAgreementTermUnit(), language));
        }

        return "";
    }

    /**
     * Compares dates without their time part and reports an error only when the end date falls
     * after the maximal end date. With no duration or agreement term on any verse there is nothing
     * to check, and the result is empty.
     */
    public static String checkEndDate(List<FXVerse> verses, Date endDate, Date startDate) {
        Date dateToCheck = calculateMaximalEndDate(verses, startDate);

        if (dateToCheck != null && DateTimeUtils.isGreaterThanExcludingTime(endDate, dateToCheck)) {
            return I18NUtility.getMessage("administrative.chapterIV.ask.validation.agreement.error", DateTimeUtils.toEuropeanDate(endDate, null), DateTimeUtils.toEuropeanDate(dateToCheck, null));
        }

        return "";
    }

    /**
     * Uses the verse with the largest maximum duration quantity if one exists, otherwise the verse
     * with the largest agreement term; null if neither exists. An unknown unit makes calculateDate
     * throw IllegalArgumentException.
     */
    public static Date calculateMaximalEndDate(List<FXVerse> verses, Date startDate) {
        FXVerse agreementVerse = getMaxAgreementTermVerse(verses);
        FXVerse maxDurationVerse = getMaxDurationVerse(verses);
        Date dateToCheck = null;

        if (maxDurationVerse != null) {
            dateToCheck = calculateDate(maxDurationVerse.getMaximumDurationQuantity(), maxDurationVerse.getMaximumDurationUnit(), startDate);
        } else if (agreementVerse != null) {
            dateToCheck = calculateDate(agreementVerse.getAgreementTerm(), agreementVerse.getAgreementTermUnit(), startDate);
        }

        return dateToCheck;
    }

    /**
     * Null-safe on the verse list. The first verse having both a maximum strength and a maximum
     * content quantity supplies the numbers, formatted with the comma formatter.
     */
    public static String buildMaximumStrengthWarning(FXVerseList verses, Language language) {
        if (verses != null && CollectionUtils.isNotEmpty(verses.getVerseList())) {
            FXVerse strengthVerse = verses.getVerseList().stream()
                    .filter(verse -> verse.getMaximumStrengthQuantity() != null && verse.getMaximumContentQuantity() != null)
                    .findFirst()
                    .orElse(null);

            return strengthVerse != null ?
                    I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.strength", language,
                            decimalFormat.format(strengthVerse.getMaximumContentQuantity()), decimalFormat.format(strengthVerse.getMaximumStrengthQuantity()),
                            strengthVerse.getMaximumStrengthUnit())
                    : "";
        }

        return "";
    }

    /**
     * True as soon as any verse asks for a regulatory document or for an "other" document.
     */
    public static boolean areAnnexesObligated(List<FXVerse> verseList) {
        return verseList.stream().anyMatch(v -> v.getAddedDocumentInd() || v.getOtherAddedDocumentInd());
    }

    private static boolean isDocumentAdded(final List<FXChapterIVAskRequestAnnex> allAnnexes, final FXAddedDocument addedDocument) {
        return allAnnexes.stream().anyMatch(annex -> addedDocument.getDocumentSeq().equals(annex.getDocumentSeq()));
    }

    /**
     * If this verse or any descendant has a minimum, the result is the sum over its children, and
     * the verse's own checkbox is not counted. Otherwise the verse counts 1 only when it has a
     * selected checkbox. Example: a root with a minimum of 2 and three checkbox children, two of
     * them selected, gives 2.
     */
    private static long getSelectedCountRecursively(final List<FXVerse> allVerses, FXVerse verse) {
        if (hasMinCheckNum(verse, allVerses)) {
            List<FXVerse> children = getChildren(allVerses, verse.getVerseSeq());
            return children.stream().mapToLong(child -> getSelectedCountRecursively(allVerses, child)).sum();
        } else if (verse.getCheckBoxInd()) {
            if (verse.getSelected()) {
                return 1L;
            } else {
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Depth-first search that returns true as soon as this verse or any descendant has a minimum
     * above zero.
     */
    private static boolean hasMinCheckNum(FXVerse parentVerse, List<FXVerse> allVerses) {
        if (parentVerse.getMinCheckNum() > 0L) {
            return true;
        }

        List<FXVerse> children = getChildren(allVerses, parentVerse.getVerseSeq());
        for (FXVerse verse : children) {
            if (hasMinCheckNum(verse, allVerses)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A root is a verse whose parent sequence matches no verse sequence in the list, so parents
     * outside the list also make roots.
     */
    private static List<FXVerse> getRootNodes(List<FXVerse> verses) {
        return verses.stream()
                .filter(verse -> !hasParent(verses, verse)).collect(Collectors.toList());
    }

    private static boolean hasParent(List<FXVerse> verses, FXVerse verseToCheck) {
        return verses.stream().anyMatch(verse -> verse.getVerseSeq() == verseToCheck.getVerseSeqParent());
    }

    private static List<FXVerse> getChildren(final List<FXVerse> verses, final long verseSeq) {
        return verses.stream()
                .filter(c -> c.getVerseSeqParent() == verseSeq)
                .collect(Collectors.toList());
    }

    /**
     * The month and week units delegate to DateTimeUtils.convertAge, and the day unit uses the
     * week conversion times seven. Every other unit compares the age as it was passed in.
     */
    private static double convertAge(String unit, double age) {
        switch (unit) {
            case CHAPTERIV_MONTH:
                return DateTimeUtils.convertAge(age, 2);
            case CHAPTERIV_WEEK:
                return DateTimeUtils.convertAge(age, 3);
            case CHAPTERIV_DAY:
                return DateTimeUtils.convertAge(age, 3) * 7;
            case CHAPTERIV_YEAR:
            default:
                return age;
        }

    }

    /**
     * Unknown units fall back to the year label.
     */
    private static String getUnitFromString(String unit, Language language) {
        switch (unit) {
            case CHAPTERIV_DAY:
                return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.day", language);
            case CHAPTERIV_WEEK:
                return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.week", language);
            case CHAPTERIV_MONTH:
                return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.month", language);
            case CHAPTERIV_YEAR:
            default:
                return I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.validation.year", language);
        }
    }

    /**
     * Compares the quantity values alone; the largest one wins.
     */
    private static FXVerse getMaxDurationVerse(List<FXVerse> verses) {
        return verses != null ? verses.stream().filter(verse -> verse.getMaximumDurationQuantity() != null)
                .max(Comparator.comparing(FXVerse::getMaximumDurationQuantity)).orElse(null) : null;
    }

    private static FXVerse getMaxAgreementTermVerse(List<FXVerse> verses) {
        return verses != null ? verses.stream().filter(verse -> verse.getAgreementTerm() != null)
                .max(Comparator.comparing(FXVerse::getAgreementTerm)).orElse(null) : null;
    }

    /**
     * Adds the term in the given unit to the start date, then steps back one day so the period
     * includes the start day. Example: a start on a Monday plus 1 week gives the following Sunday.
     */
    private static Date calculateDate(Long term, String unit, Date startDate) {
        Date calculatedDate;
        switch (unit) {
            case CHAPTERIV_DAY:
                calculatedDate = DateTimeUtils.addDayToDate(startDate, term.intValue());
                break;
            case CHAPTERIV_WEEK:
                calculatedDate = DateTimeUtils.addWeekToDate(startDate, term.intValue());
                break;
            case CHAPTERIV_MONTH:
                calculatedDate = DateTimeUtils.addMonthToDate(startDate, term.intValue());
                break;
            case CHAPTERIV_YEAR:
                calculatedDate = DateTimeUtils.addYearToDate(startDate, term.intValue());
                break;
            default:
                throw new IllegalArgumentException("Unsupported date unit: " + unit);
        }

        return DateTimeUtils.addDayToDate(calculatedDate, -1);
    }

    private static DecimalFormat buildDecimalFormatter() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        return new DecimalFormat("#.##", decimalFormatSymbols);
    }
}
