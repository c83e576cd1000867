/*
 * Defines the numeric codes, unit ids, value-type letters, parameter set ids and bilingual titles
 * for clinical parameters, along with static helpers that interpret those codes. Blood pressure
 * codes come in general, left and right variants. The helpers classify a code, give its side, or
 * expand it to its systolic and diastolic partners. A private map from Dutch to French titles is
 * filled once in the static initializer and backs the two lookups that translate a parameter set
 * title between the languages. A further helper orders result codes by the sort order of their
 * code-set links.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides utility methods and constants for parameters and calculations.
 */
public class ParametersUtility {

    /**
     * These are the general blood pressure codes, with no side; the four codes below add a
     * diastolic and systolic pair per side, and getSide, the getMatching methods and the is-checks
     * all compare against these six values.
     */
    public static final Long CODE_DIASTOLIC_BLOOD_PRESSURE = 4L;
    public static final Long CODE_SYSTOLIC_BLOOD_PRESSURE = 5L;
    public static final Long CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT = 8418L;
    public static final Long CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT = 8420L;
    public static final Long CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT = 8419L;
    public static final Long CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT = 8421L;

    /**
     * Lists every systolic code, with general first and then left and right; isSystolicCode and
     * isAnyBloodPressure test against it and getRelatedParameterIds returns it whole, so a new
     * systolic variant added here reaches all three.
     */
    public static final Long[] SYSTOLIC_BLOOD_PRESSURE_CODES = {
            CODE_SYSTOLIC_BLOOD_PRESSURE,
            CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT,
            CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT,
    };

    /**
     * Holds the diastolic codes in the same general, left, right order as
     * SYSTOLIC_BLOOD_PRESSURE_CODES.
     */
    public static final Long[] DIASTOLIC_BLOOD_PRESSURE_CODES = {
            CODE_DIASTOLIC_BLOOD_PRESSURE,
            CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT,
            CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT,
    };

    /**
     * These are primitive long, unlike the boxed blood pressure and eGFR codes, so a caller
     * holding a Long compares them through unboxing rather than equals.
     */
    public static final long CODE_HEART_RATE = 6L;
    public static final long CODE_HEIGHT = 3L;
    public static final long CODE_WEIGHT = 1L;
    public static final long CODE_BMI = 7L;

    public static final long CODE_FEV1 = 8426L;
    public static final long CODE_FVC = 8427L;

    /**
     * isEGFRCode accepts both of these, which makes shouldHideResultUnit true for them.
     */
    public static final Long CODE_EGFR_MDRD = 3393L;
    public static final Long CODE_EGFR_CKDEPI = 3397L;

    public static final long CODE_SMOKER = 8016L;
    public static final long CODE_SMOKING_HISTORY = 7943L;
    public static final long CODE_SMOKING_START = 8661L;
    public static final long CODE_SMOKING_STOP = 8665L;

    public static final long CODE_TOTAL_CHOLESTEROL = 2784L;
    public static final long CODE_CARDIOVASCULAR_SCORE = 8001L;
    public static final long CODE_TINETTI_SCORE = 9822L;

    /**
     * This is the only code isACRCode accepts, and the second way shouldHideResultUnit can return
     * true.
     */
    public static final long CODE_ACR = 7125L;

    public static final long CODE_CHA2DS2_VASC_SCORE = 9835L;

    public static final long UNIT_BPM = 435;

    public static final long UNIT_PERCENT = 1;

    /**
     * These markers are compared as whole strings; ENUM_BUTTON_TYPE shares its first letter with
     * ENUM_TYPE, so a test on the first character alone cannot tell them apart.
     */
    public static final String INTEGER_TYPE = "i";
    public static final String FLOAT_TYPE = "f";
    public static final String ENUM_TYPE = "e";
    public static final String DATE_TYPE = "d";
    public static final String TEXT_TYPE = "t";
    public static final String ENUM_BUTTON_TYPE = "eb";

    /**
     * These are Dutch and French titles for the general, left and right blood pressure entries,
     * one pair for each of the three code pairs above.
     */
    public final static String DESCRIPTION_BLOOD_PRESSURE_NL = "Bloeddruk";
    public final static String DESCRIPTION_BLOOD_PRESSURE_FR = "Pression artérielle";
    public final static String DESCRIPTION_BLOOD_PRESSURE_LEFT_NL = "Bloeddruk - links";
    public final static String DESCRIPTION_BLOOD_PRESSURE_LEFT_FR = "Pression artérielle - gauche";
    public final static String DESCRIPTION_BLOOD_PRESSURE_RIGHT_NL = "Bloeddruk - rechts";
    public final static String DESCRIPTION_BLOOD_PRESSURE_RIGHT_FR = "Pression artérielle - droit";

    /**
     * getGmrPlusAnamneseParameterSetId picks between these two ids.
     */
    public static final Long GMRPLUS_ANAMNESE_PARAMETERSETID_FR = 24L;
    public static final Long GMRPLUS_ANAMNESE_PARAMETERSETID_NL = 23L;

    /**
     * This is the same title pair as the first entry of parameterSetMappings.
     */
    public static final String BASE_SET_NAME_NL = "Basis set";
    public static final String BASE_SET_NAME_FR = "Set de base";

    public static final Long PRE_TRAJECT_DIABETES_NL = 63L;
    public static final Long PRE_TRAJECT_DIABETES_FR = 64L;
    public static final Long START_TRAJECTORY_DIABETES_NL = 180L;
    public static final Long START_TRAJECTORY_DIABETES_FR = 181L;

    public static final Long CARDIOVASCULAR_SCORE_NL = 87L;
    public static final Long CARDIOVASCULAR_SCORE_FR = 88L;

    public static final String TITLE_CARDIOVASCULAR_GROUP_NL = "Cardiovasculair risico score";
    public static final String TITLE_CARDIOVASCULAR_GROUP_FR = "Score de risque cardiovasculaire";

    /**
     * The prefix ends in a dot, so a simple class name can be appended directly to form a fully
     * qualified name.
     */
    public static final String CALCULATIONS_PACKAGE = "be.seldetor.emr.common.lookup.calculations.impl.";

    public static final String VALUE_SMOKING_HISTORY_TRUE = "15";
    public static final double CARDIO_VASCULAR_BP130 = 130.0;
    public static final double CARDIO_VASCULAR_BP150 = 150.0;
    public static final double CARDIO_VASCULAR_CH35 = 3.5;
    public static final double CARDIO_VASCULAR_CH45 = 4.5;
    public static final double CARDIO_VASCULAR_CH55 = 5.5;

    public static final Long TINETTI_BALANCE_NL = 115L;
    public static final Long TINETTI_BALANCE_FR = 116L;
    public static final Long TINETTI_WALK_NL = 117L;
    public static final Long TINETTI_WALK_FR = 118L;
    public static final long TINETTI_SET_CODE_NL = 119L;
    public static final long TINETTI_SET_CODE_FR = 120L;
    public static final String TINETTI_CALCULATION_NAME = "TinettiScore";
    public static final String TITLE_TINETTI_BALANCE_NL = "Balans";
    public static final String TITLE_TINETTI_BALANCE_FR = "Equilibre";
    public static final String TITLE_TINETTI_WALK_NL = "Gang";
    public static final String TITLE_TINETTI_WALK_FR = "Marche";

    /**
     * These are the ten balance item codes, and TINETTI_SCORE_CODES begins with exactly these in
     * the same order.
     */
    public static final Long[] BALANCE_TINETTI_CODES = {9123L, 9013L, 9540L, 9600L, 9574L, 9466L, 9321L, 9171L, 9533L, 9084L};
    /**
     * These are the ten walk item codes, which form entries 11 to 20 of TINETTI_SCORE_CODES.
     */
    public static final Long[] WALK_TINETTI_CODES = {9439L, 9014L, 9381L, 9620L, 9618L, 8890L, 9483L, 9515L, 9232L, 9113L};
    /**
     * This is BALANCE_TINETTI_CODES followed by WALK_TINETTI_CODES, written out literally, so a
     * change to either array must be repeated here.
     */
    public static final Long[] TINETTI_SCORE_CODES = {9123L, 9013L, 9540L, 9600L, 9574L, 9466L, 9321L, 9171L, 9533L, 9084L, 9439L, 9014L, 9381L, 9620L, 9618L, 8890L, 9483L, 9515L, 9232L, 9113L};

    public static final long PHYSIO_BASIC_SET_ID = 107;

    public static final long CHADS_VASC_SCORE_NL = 121;
    public static final long CHADS_VASC_SCORE_FR = 122;

    /**
     * These seven codes do not include CODE_CHA2DS2_VASC_SCORE itself.
     */
    public static final Long [] CHADS_VASC_SCORE_CODES = {10287L, 10288L, 10289L, 10290L, 10291L, 10292L, 10293L};

    /**
     * These six codes include KATZ_CONTINENCE_CODE (9460), while KATZ_SUMMARY_CODE and
     * KATZ_EXTRA_QUESTION_CODE are not among them.
     */
    public static final Long[] KATZ_SUMMARY_CODES = {9557L, 9719L, 8918L, 9143L, 9460L, 9746L};
    public static final Long KATZ_SUMMARY_CODE = 10595L;
    public static final Long KATZ_CONTINENCE_CODE = 9460L;
    public static final Long KATZ_EXTRA_QUESTION_CODE = 10594L;
    public static final Long KATZ_EXTRA_QUESTION_ENUM_RESULT_CODE = 2781L;

    public static final Long PAIN_SCALE_CODE = 10425L;

    /**
     * Maps Dutch title keys to French title values; it is written only in the static block below
     * and then only read. Every key and every value is distinct, so a title matches at most one
     * entry, and each lookup scans all entries.
     */
    private static final Map<String, String> parameterSetMappings = new HashMap<>();

    static {
        // Basics
        parameterSetMappings.put("Basis set"                           , "Set de base");

        // Groups
        parameterSetMappings.put("Diabetes pas algemeen"               , "Passeport du Diabète" +
                " "+ "g"+"é" + "néral");
        // Each French value is joined from literal pieces into one string, so a lookup must match
        // the full joined title exactly.
        parameterSetMappings.put("Diabetes pas 3 m"                    , "Passeport du Diabète" +
                " "+ "3 m");
        parameterSetMappings.put("Diabetes pas 1 j"                    , "Passeport du Diabète" +
                " "+ "1 a");
        parameterSetMappings.put("Zorgtraject diabetes 3 m"            , "Trajet de soins Diabète" +
                " "+ "3 m");
        parameterSetMappings.put("Zorgtraject diabetes 1 j"            , "Trajet de soins Diabète" +
                " "+ "1 a");
        parameterSetMappings.put("Zorgtraject CNI 3 m"                 , "Trajet de soins IRC 3m");
        parameterSetMappings.put("Zorgtraject CNI 1 j"                 , "Trajet de soins IRC 1a");
        // Unlike the diabetes trajectory entries, the CNI values have no space between number and
        // unit ("3m" rather than "3 m"); matching is exact, so this spacing matters.
        parameterSetMappings.put("Zorgtraject CNI algemeen"            , "Trajet de soins IRC " +"g"+"é" + "néral");
        parameterSetMappings.put("GMD plus anamnese"                   , "DMG plus anamn" + "è" +"se");
        parameterSetMappings.put("GMD plus geestelijke gezondheid"     , "DMG plus sant" + "é" +
                " mentale");
        parameterSetMappings.put("GMD plus biometrische data"          , "DMG plus donn" + "é" +
                "es biom"+ "é" +"triques");
        parameterSetMappings.put("GMD plus lab data"                   , "DMG plus donn"+ "é" +"es " +
                "de laboratoire");
        parameterSetMappings.put("ECG parameters"                      , "Param"+ "è" +
                "tres ECG");
        parameterSetMappings.put("Spirometrie parameters"              , "Param"+ "è" +"tres " +
                "spirom"+ "é" +"triques");
        parameterSetMappings.put("Hypertensie"                         , "Hypertension");
        parameterSetMappings.put("Depressie"                           , "Depression");
        parameterSetMappings.put("Astma"                               , "Asthme");
        parameterSetMappings.put("Chronisch obstructief longlijden"    , "Maladie pulmonaire " +
                "obstructive chronique");
        parameterSetMappings.put("Chronische nierinsufficiëntie"    , "Insuffisance " +
                "r"+ "é" +"nale chronique");
        parameterSetMappings.put("Cardiovasculaire ziekte"             , "Maladie " +
                "cardiovasculaire");
        parameterSetMappings.put("Hartfalen"                           , "Insuffisance cardiaque");
        parameterSetMappings.put("Voorkamerfibrillatie"                , "Fibrillation auticulaire");
        parameterSetMappings.put("Thyroïdale problemen"                , "Probl" + "è" + "mes de " +
                "thyro"+ "ï" +"de");
        // The comparison symbols and spacing are the same in key and value, and exact matching
        // tells ">= 50" apart from ">=12".
        parameterSetMappings.put("Vitale parameters >=4 <12" , "Param" + "è" +"tres vitaux " +
                ">=4 <12");
        parameterSetMappings.put("Vitale parameters >=12 <20", "Param" + "è" +
                "tres vitaux >=12 <20");
        parameterSetMappings.put("Vitale parameters >=20 <50", "Param" + "è" +
                "tres vitaux >=20 <50");
        parameterSetMappings.put("Zwangerschap"                , "Grossesse");
        parameterSetMappings.put("Voortraject diabetes"        , "Pr" + "é" +" trajet diab" + "è" +
                "te");
        parameterSetMappings.put("Opstarttraject diabetes"     , "Trajet de d"+ "é" +
                "marrage diab"+ "é" +"tique");
        parameterSetMappings.put("Complet"                     , "Complet");
        parameterSetMappings.put("Diabetes"                    , "Diab" + "è" +"te");
        parameterSetMappings.put("Hemato"                      , "H"+ "é" +"mato");
        parameterSetMappings.put("Lever"                       , "Foie");
        parameterSetMappings.put("Lipiden"                     , "Lipides");
        parameterSetMappings.put("Nier"                        , "Rein");
        parameterSetMappings.put("Schildklier"                 , "Thyro"+ "ï" +"de");
        parameterSetMappings.put("Allergie"                    , "Allergie");
        parameterSetMappings.put("Serologie"                   , "S" + "é" +"rologie");
        parameterSetMappings.put("Stolling"                    , "Coagulation");
        parameterSetMappings.put("Vitale parameters <=3" , "Param" + "è" + "tres vitaux " +
                "<=3");
        parameterSetMappings.put("Cardiovasculair risico score" , "Score de risque " +
                "cardiovasculaire");
        parameterSetMappings.put("Vitale parameters >= 50" , "Param" + "è" + "tres vitaux " +
                ">= 50");
    }

    /**
     * Any language other than Language.FR, including null, yields the Dutch id: FR gives 24 and
     * everything else gives 23.
     */
    public static Long getGmrPlusAnamneseParameterSetId(final Language language) {
        Long parameterSetId = GMRPLUS_ANAMNESE_PARAMETERSETID_NL;
        if (Language.FR.equals(language)) {
            parameterSetId = GMRPLUS_ANAMNESE_PARAMETERSETID_FR;
        }
        return parameterSetId;
    }

    /**
     * Tests membership among the three diastolic codes; null gives false because the list holds no
     * null.
     */
    public static boolean isDiastolicCode(final Long code) {
        return Arrays.asList(DIASTOLIC_BLOOD_PRESSURE_CODES).contains(code);
    }

    public static boolean isSystolicCode(final Long code) {
        return Arrays.asList(SYSTOLIC_BLOOD_PRESSURE_CODES).contains(code);
    }

    /**
     * Matches only the general systolic code 5, not its left or right variants; since equals is
     * called on the constant, null gives false.
     */
    public static boolean isSystolicCodeGeneral(final Long code) {
        return CODE_SYSTOLIC_BLOOD_PRESSURE.equals(code);
    }

    public static boolean isDiastolicCodeGeneral(final Long code) {
        return CODE_DIASTOLIC_BLOOD_PRESSURE.equals(code);
    }

    /**
     * Returns true only for the general systolic or diastolic code; null is checked first, so
     * equals is never called on it.
     */
    public static boolean isBloodPressure(final Long code) {
        return (code != null) && (code.equals(CODE_SYSTOLIC_BLOOD_PRESSURE)
                || code.equals(CODE_DIASTOLIC_BLOOD_PRESSURE));
    }

    public static boolean isBloodPressureLeft(final Long code) {
        return (code != null) && (code.equals(CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT)
                || code.equals(CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT));
    }

    public static boolean isBloodPressureRight(final Long code) {
        return (code != null) && (code.equals(CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT)
                || code.equals(CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT));
    }

    /**
     * Covers all six codes, general and side-specific alike, unlike isBloodPressure.
     */
    public static boolean isAnyBloodPressure(final Long code) {
        return Arrays.asList(SYSTOLIC_BLOOD_PRESSURE_CODES).contains(code)
                || Arrays.asList(DIASTOLIC_BLOOD_PRESSURE_CODES).contains(code);
    }

    /**
     * Expands a blood pressure code to the systolic and diastolic pair of the same side, so 8418
     * gives [8420, 8418]. Any other code, including null, comes back alone in a one-element list,
     * and none of the returned lists accepts additions.
     */
    public static List<Long> getMatchingBloodPressureCodes(final Long code) {
        if (isBloodPressure(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE, CODE_DIASTOLIC_BLOOD_PRESSURE);
        } else if (isBloodPressureLeft(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT, CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT);
        } else if (isBloodPressureRight(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT, CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT);
        }
        return Collections.singletonList(code);
    }

    /**
     * Works like getMatchingBloodPressureCodes, except that a general code expands to all six
     * codes: the general pair first, then left, then right. A side code still gives only its own
     * pair.
     */
    public static List<Long> getMatchingMergedBloodPressureCodes(final Long code) {
        if (isBloodPressure(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE, CODE_DIASTOLIC_BLOOD_PRESSURE
                    , CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT, CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT,
                    CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT, CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT);
        } else if (isBloodPressureLeft(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT, CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT);
        } else if (isBloodPressureRight(code)) {
            return Arrays.asList(CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT, CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT);
        }
        return Collections.singletonList(code);
    }

    /**
     * Groups codes by kind across all sides rather than by side, so 8421 gives [5, 8420, 8421].
     * The returned list is backed by the shared public array, so setting an element in it also
     * changes that array.
     */
    public static List<Long> getRelatedParameterIds(final Long id) {
        if (isSystolicCode(id)) {
            return Arrays.asList(SYSTOLIC_BLOOD_PRESSURE_CODES);
        } else if (isDiastolicCode(id)) {
            return Arrays.asList(DIASTOLIC_BLOOD_PRESSURE_CODES);
        }
        return Collections.singletonList(id);
    }

    public static boolean isEGFRCode(final Long code) {
        return (code != null) && (code.equals(CODE_EGFR_MDRD) || code.equals(CODE_EGFR_CKDEPI));
    }

    public static boolean isACRCode(final Long code) {
        return (code != null) && code.equals(CODE_ACR);
    }

    /**
     * Returns true for the two eGFR codes and the ACR code; both checks handle null, so a null
     * code gives false.
     */
    public static boolean shouldHideResultUnit(final Long code) {
        return isEGFRCode(code) || isACRCode(code);
    }

    /**
     * Translates into the other language. A set whose language is exactly "FR" (the match is
     * case-sensitive) has its title matched against the French values and gets the Dutch key back.
     * Any other language is matched against the Dutch keys and gets the French value. A title not
     * in the map gives null.
     */
    public static String findParameterSetOtherName(final BuiltInParameterSet parameterSet) {
        if ("FR".equals(parameterSet.getLanguage())) {
            return parameterSetMappings.entrySet().stream().filter(entry -> entry.getValue()
                    .equals(parameterSet.getTitle())).map(Map.Entry::getKey).findAny().orElse(null);
        } else {
            return parameterSetMappings.entrySet().stream().filter(entry -> entry.getKey()
                    .equals(parameterSet.getTitle())).map(Map.Entry::getValue)
                    .findAny().orElse(null);
        }
    }

    /**
     * Both branches match the set's title against the French values only. If the language literal
     * is FR in any case, the result is that same French title when it is known. For null or any
     * other language, the result is the entry's Dutch key, so "Rein" gives "Nier". An unknown
     * title gives null.
     */
    public static String findParameterSetTitle(final BuiltInParameterSet parameterSet,
                                               final Language language) {
        if (language != null && "FR".equalsIgnoreCase(language.getLiteral())) {
            return parameterSetMappings.entrySet().stream().filter(entry -> entry.getValue()
                    .equals(parameterSet.getTitle())).map(Map.Entry::getValue).findAny().orElse(null);
        } else {
            return parameterSetMappings.entrySet().stream().filter(entry -> entry.getValue()
                    .equals(parameterSet.getTitle())).map(Map.Entry::getKey).findAny().orElse(null);
        }
    }

    /**
     * Builds a new list: first the result codes that have a code-set link, ordered by the link's
     * sort order, then the remaining result codes in their original order. For example, codes [A,
     * B, C] with links C(2), A(1) and D(0) give [A, C, B], and D is dropped because it is not
     * among the codes.
     */
    public static List<ResultCode> sortResultCodesByCodeSetLinks(final List<ResultCode> resultCodes,
                                                                 final List<BuiltInParameterCodeSetLink> codeSetLinks) {
        List<ResultCode> sortedResultCodes = new ArrayList<>();

        // Membership is decided by List.contains, so it follows ResultCode equality, and a code
        // linked twice appears twice.
        sortedResultCodes.addAll(codeSetLinks
                .stream()
                .filter(it -> resultCodes.contains(it.getParameterCode()))
                .sorted(Comparator.comparing(BuiltInParameterCodeSetLink::getSortOrder))
                .map(BuiltInParameterCodeSetLink::getParameterCode)
                .toList());

        // At this point the filter sees only the linked codes in sortedResultCodes, so the tail
        // appended here holds exactly the unlinked codes.
        sortedResultCodes.addAll(resultCodes
                .stream()
                .filter(it -> !sortedResultCodes.contains(it))
                .toList());

        return sortedResultCodes;
    }

    /**
     * Null and every code without a side, including the general blood pressure codes, map to NONE.
     * Left and right are decided by the four side codes, whether systolic or diastolic.
     */
    public static BloodPressureSide getSide(final Long code) {
        if (code == null) {
            return BloodPressureSide.NONE;
        }
        if (code.equals(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT)
                || code.equals(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT)) {
            return BloodPressureSide.LEFT;
        } else if (code.equals(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT)
                || code.equals(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT)) {
            return BloodPressureSide.RIGHT;
        } else {
            return BloodPressureSide.NONE;
        }
    }
}
