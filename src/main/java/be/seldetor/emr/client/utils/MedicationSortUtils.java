/*
 * Orders medication search results for display in one of two ways. The rank-based order needs a
 * map built first by buildRankingsMap, which folds code/rank rows into one MedicationRank per code
 * string. getRanking then picks the key and code type that fit each result and reads its rank from
 * that map, defaulting to 0. The index-based order needs no map and sorts on each result's own
 * index. Both sort methods return a new list and leave the input untouched, except that a null
 * rankings map returns the input list itself.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationTemplateData;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MedicationSortUtils {

    /**
     * Higher ranks come first because the rank order is reversed. Ties go to the name, ignoring
     * case, and then reimbursable before non-reimbursable, since Boolean true sorts above false
     * and that order is reversed too. For example, ranks 3, 0 and 3 with names "b", "x" and "A"
     * come out as "A", "b", "x". Names must be non-null, because String.CASE_INSENSITIVE_ORDER
     * does not accept null.
     */
    public static List<FXMedicationSearchResult> sortByRanksAndTitleAndReimbursable(final List<FXMedicationSearchResult> searchResults,
                                                                                    final Map<String, MedicationRank> rankings) {
        // Without rankings nothing is sorted and the caller gets back the same list instance, not
        // a copy.
        if (rankings != null) {
            Comparator<FXMedicationSearchResult> comparator = Comparator.comparing((FXMedicationSearchResult o) -> getRanking(o, rankings), Comparator.reverseOrder())
                    .thenComparing(FXMedicationSearchResult::getName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(FXMedicationSearchResult::isReimbursable, Comparator.reverseOrder());
            return searchResults.stream().sorted(comparator).collect(Collectors.toList());
        }
        return searchResults;
    }

    /**
     * Returns 0 whenever the type, the key or the map entry is missing, so unranked results sink
     * below every positively ranked one in the reversed order. The lookup key differs per type:
     * the template id as a string for FREETEXT and MAGISTRAL, the CNK code for medicinal products,
     * and the VMP group id or INN CNK for substance products. The chosen code type then picks
     * which of the entry's ranks applies.
     */
    private static Integer getRanking(final FXMedicationSearchResult searchResult, final Map<String, MedicationRank> rankings) {
        MedicationRank medicationRank;
        MedicationTemplateCodeType codeType;

        if (searchResult.getType() == null) {
            return 0;
        }

        switch (searchResult.getType()) {
            case FREETEXT:
            case MAGISTRAL:
                FXMedicationTemplateData templateData = searchResult.getMedicationTemplateData();
                if (templateData == null || templateData.getId() == null) {
                    return 0;
                }

                medicationRank = rankings.get(templateData.getId().toString());
                // Any template type other than MEDICATION_TEMPLATE, including null, is read as a
                // custom template rank.
                if (FXMedicationTemplateData.MedicationTemplateDataType.MEDICATION_TEMPLATE == templateData.getMedicationTemplateType()) {
                    codeType = MedicationTemplateCodeType.MEDICATION_TEMPLATE;
                } else {
                    codeType = MedicationTemplateCodeType.CUSTOM_MEDICATION_TEMPLATE;
                }
                break;

            case MEDICINAL_PRODUCT:
                if (StringUtils.isNotBlank(searchResult.getCnkCode())) {
                    medicationRank = rankings.get(searchResult.getCnkCode());
                    codeType = MedicationTemplateCodeType.CNK;
                } else {
                    return 0;
                }
                break;

            case SUBSTANCE_PRODUCT:
                if (searchResult.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                    medicationRank = rankings.get(searchResult.getVmpGroupId());
                    codeType = MedicationTemplateCodeType.VMPGROUP;
                } else if (searchResult.getMedicationCodeType() == MedicationCodeType.INN) {
                    medicationRank = rankings.get(searchResult.getInnCnk());
                    codeType = MedicationTemplateCodeType.INN;
                } else {
                    return 0;
                }
                break;

            default:
                return 0;
        }

        return medicationRank != null ? medicationRank.getRankByMedicationType(codeType) : 0;
    }

    /**
     * Sorts ascending by index, with zero indexes moved after all non-zero ones and null indexes
     * after those. Ties go to reimbursable first, then the name ignoring case. For example,
     * indexes 2.0, null, 0.0 and 1.5 come out as 1.5, 2.0, 0.0, null.
     */
    public static List<FXMedicationSearchResult> sortByIndexAndReimbursableAndTitle(final List<FXMedicationSearchResult> searchResults) {
        Comparator<FXMedicationSearchResult> comparator = Comparator.comparing(FXMedicationSearchResult::getIndex, Comparator.nullsLast(MedicationSortUtils::compareDoubleWithZeroAlwaysLast))
                .thenComparing(FXMedicationSearchResult::isReimbursable, Comparator.reverseOrder())
                .thenComparing(FXMedicationSearchResult::getName, String.CASE_INSENSITIVE_ORDER);
        return searchResults.stream().sorted(comparator).collect(Collectors.toList());
    }

    /**
     * Two zeros compare equal, and a zero on either side loses to any non-zero value, negative
     * ones included. So -3.0 sorts before 0.0, and 0.0 sorts after 5.0. Because -0.0 == 0 is true,
     * negative zero also counts as zero here.
     */
    private static int compareDoubleWithZeroAlwaysLast(final double a, final double b) {
        if (a == 0 && b == 0) {
            return 0;
        } else if (a == 0) {
            return 1;
        } else if (b == 0) {
            return -1;
        } else {
            return Double.compare(a, b);
        }
    }

    /**
     * Groups rows by code, so that one MedicationRank holds the per-type ranks of the same code
     * string. A later row with the same code and type overwrites the earlier rank, and code types
     * without a case in the switch are skipped. Codes of different types share one key space,
     * which is why getRanking passes the code type when it reads a rank.
     */
    public static Map<String, MedicationRank> buildRankingsMap(final List<FXMedicationCodeRank> medicationCodeRanks) {
        Map<String, MedicationRank> rankings = new HashMap<>();
        medicationCodeRanks.forEach(codeRank -> {
            // The entry is created on first sight of a code, even when its code type is then
            // skipped by the switch.
            MedicationRank medicationRank = rankings.computeIfAbsent(codeRank.getCode(), k -> new MedicationRank());
            Integer rank = codeRank.getRank();
            switch (codeRank.getCodeType()) {
                case CNK:
                    medicationRank.setCnkRank(rank);
                    break;

                case CUSTOM_MEDICATION_TEMPLATE:
                    medicationRank.setCustomTemplateRank(rank);
                    break;

                case MEDICATION_TEMPLATE:
                    medicationRank.setTemplateRank(rank);
                    break;

                case INN:
                    medicationRank.setInnRank(rank);
                    break;

                case VMPGROUP:
                    medicationRank.setVmpGroupRank(rank);
                    break;
            }
        });
        return rankings;
    }


}
