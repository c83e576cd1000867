/*
 * Shared constants and static helpers for health approaches, mostly physiotherapy ones.
 * PHYSIO_PATHOLOGY_SYMBOL_MAP maps each pathology code to its display symbol. The comparators
 * order approaches by status and then by newest action date, and order promoters by the text
 * getPersonText builds. Filters narrow lists to non-default, physiotherapy or active approaches.
 * Several checks use a physio approach's pathology id or code to decide which actions apply.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachDetails;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXHealthApproachUtility {

    /**
     * Pathology codes compared with PhysioPathology.getCode(), for example by
     * needsPhysioPathologyCode, isPathologyOffered and sortOtherLast.
     */
    public static final String LIST_FA = "listf";

    public static final String LIST_FB = "listfb";

    public static final String BIS14 = "Bis14";

    public static final String NORMAL_PATHOLOGY = "normalpathology";

    public static final String HEAVY_PATHOLOGY = "heavypathology";

    public static final String PERINATALE_PATHOLOGY = "perinatale";

    public static final String OTHER = "other";

    public static final String PHYSIOTHERAPY_14Q = "physiotherapy14q";

    /**
     * The FA_ and FB_ constants hold entry codes with the prefixes "FA." and "FB.".
     */
    public static final String CONSULTATIVE_REVIEW = "cr-1";
    public static final String FA_A1 = "FA.A1";
    public static final String FA_A2 = "FA.A2";
    public static final String FA_A2B = "FA.A2b";
    public static final String FA_A3 = "FA.A3";
    public static final String FA_A3B = "FA.A3b";
    public static final String FA_B4 = "FA.B4";
    public static final String FA_C5 = "FA.C5";
    public static final String FA_D6 = "FA.D6";
    public static final String FA_E7 = "FA.E7";
    public static final String FA_E8 = "FA.E8";
    public static final String FA_E9 = "FA.E9";
    public static final String FA_F10 = "FA.F10";
    public static final String FA_G11 = "FA.G11";
    public static final String FA_H12 = "FA.H12";
    public static final String FA_H13 = "FA.H13";
    public static final String FA_H14 = "FA.H14";
    public static final String FA_I15 = "FA.I15";
    public static final String FA_J16 = "FA.J16";
    public static final String FA_K17 = "FA.K17";
    public static final String FB_A51 = "FB.A51";
    public static final String FB_B59 = "FB.B59";
    public static final String FB_C54 = "FB.C54";
    public static final String FB_D55 = "FB.D55";
    public static final String FB_E56 = "FB.E56";
    public static final String FB_F57 = "FB.F57";
    public static final String FB_G58 = "FB.G58";
    public static final String FB_H60 = "FB.H60";

    public static final int MAX_AMOUNT_ACTIVE_CARE_APPROACHES = 4;

    /**
     * Map.ofEntries builds an immutable map, so a code without an entry returns null from get. The
     * symbols use the section sign, and "other" maps to itself.
     */
    public static final Map<String, String> PHYSIO_PATHOLOGY_SYMBOL_MAP = Map.ofEntries(
        Map.entry(NORMAL_PATHOLOGY, "\u00A710"),
        Map.entry(HEAVY_PATHOLOGY, "\u00A711"),
        Map.entry("postoperative", "\u00A712"),
        Map.entry(PERINATALE_PATHOLOGY, "\u00A713"),
        Map.entry(LIST_FA, "(Fa) \u00A714"),
        Map.entry(LIST_FB, "(Fb) \u00A714"),
        Map.entry(BIS14, "\u00A714 Bis"),
        Map.entry("quater14", "\u00A714 Qua"),
        Map.entry("quinquies14", "\u00A714 Qui"),
        Map.entry("physiotherapy14q", "\u00A714quater"),
        Map.entry("other", "other")
    );

    /**
     * Compares the getPersonText results without regard to case. A null person gives an empty
     * text, which compares below any non-empty text and so sorts first.
     */
    public static final Comparator<? super FXPerson> PROMOTOR_COMPARATOR = new Comparator<FXPerson>() {
        @Override
        public int compare(final FXPerson person1, final FXPerson person2) {
            if (FXHealthApproachUtility.getPersonText(person2) == null) {
                return -1;
            }
            return FXHealthApproachUtility.getPersonText(person1).compareToIgnoreCase(FXHealthApproachUtility.getPersonText(person2));
        }
    };

    /**
     * Ids used by isPostCovidTeamMeeting, isWrittenReportPossible and isStartRecordPossible. The
     * post-covid id is compared with getPhysioPathologyCodeId, not with the pathology's own id.
     */
    private static final Long POST_COVID_TEAM_MEETING_PATHOLOGY_ID = 40L;
    private static final List<Long> WRITTEN_REPORT_PATHOLOGIES = new ArrayList<>(Arrays.asList(2L, 5L, 6L, 8L, 9L));
    private static final List<Long> START_RECORD_PATHOLOGIES = new ArrayList<>(Arrays.asList(1L, 3L));

    /**
     * Builds "first last", then adds " (nihii)" when the NIHII is not blank and " -practice" from
     * the first address. For example, first "A", last "B" and NIHII 12345678 give "A B
     * (12345678)". A null person gives "", and a null name part is appended as the text "null".
     */
    public static String getPersonText(final FXPerson person) {
        if (person == null) {
            return "";
        }
        StringBuilder personText = new StringBuilder();
        personText.append(person.getFirstName()).append(" ").append(person.getLastName());
        if (StringUtils.isNotBlank(person.getNihii())) {
            personText.append(" ").append("(").append(person.getNihii()).append(")");
        }
        if (CollectionUtils.isNotEmpty(person.getAddresses())) {
            // Only the first address from the collection's iterator is used.
            String practiceName = person.getAddresses().iterator().next().getPracticeName();
            if (StringUtils.isNotBlank(practiceName)) {
                personText.append(" ").append("-").append(practiceName);
            }
        }
        return personText.toString();
    }

    /**
     * Status is compared by StatusType declaration order, so a null status would throw. Approaches
     * with equal status are ordered newest action date first. A missing date counts as 01/01/1900,
     * so undated approaches go last within their status.
     */
    public static <T extends FXHealthApproach> Comparator<T> getHealthApproachComparator() {
        return new Comparator<T>() {
            @Override
            public int compare(final T ha1, final T ha2) {
                Date startDate1 = checkForNull(ha1.getActionDate());
                Date startDate2 = checkForNull(ha2.getActionDate());

                int result1 = ha1.getStatus().compareTo(ha2.getStatus()); //Sorts first on status

                if (result1 != 0) {
                    return result1;
                }

                // A later startDate1 gives -1 and is placed before startDate2, which makes the
                // order descending.
                int result2 = startDate1.after(startDate2) ? -1
                    : ((startDate1.before(startDate2)) ? 1 : 0); //Sorts second on start date, descending
                if (result2 != 0) {
                    return result2;
                }

                return 0;
            }
        };
    }

    /**
     * Same ordering as getHealthApproachComparator, applied to the physio approach inside each
     * summary. A summary with a null approach would throw.
     */
    public static Comparator<FXPhysioApproachSummary> getPhysioApproachSummaryComparator() {
        return new Comparator<FXPhysioApproachSummary>() {
            @Override
            public int compare(final FXPhysioApproachSummary summary1, final FXPhysioApproachSummary summary2) {
                FXPhysioApproach ha1 = summary1.getPhysioApproach();
                FXPhysioApproach ha2 = summary2.getPhysioApproach();
                Date startDate1 = checkForNull(ha1.getActionDate());
                Date startDate2 = checkForNull(ha2.getActionDate());

                int result1 = ha1.getStatus().compareTo(ha2.getStatus()); //Sorts first on status

                if (result1 != 0) {
                    return result1;
                }

                int result2 = startDate1.after(startDate2) ? -1
                    : ((startDate1.before(startDate2)) ? 1 : 0); //Sorts second on start date, descending
                if (result2 != 0) {
                    return result2;
                }

                return 0;
            }
        };
    }

    /**
     * A null list gives null, unlike filterActiveApproaches, which returns an empty list.
     * Otherwise a new list is returned.
     */
    public static List<FXHealthApproach> filterNonDefault(final List<FXHealthApproach> healthApproaches) {
        if (healthApproaches == null) {
            return null;
        }

        return healthApproaches.stream().filter(approach -> approach.getApproachType() != HealthApproachType.DEFAULT).collect(Collectors.toList());
    }

    /**
     * Keeps only FXPhysioApproach instances, cast to that type, in their original order. A null
     * list gives null.
     */
    public static List<FXPhysioApproach> filterPhysioApproaches(final List<FXHealthApproach> healthApproaches) {
        if (healthApproaches == null) {
            return null;
        }
        return healthApproaches.stream()
                               .filter(FXPhysioApproach.class::isInstance)
                               .map(FXPhysioApproach.class::cast)
                               .collect(Collectors.toList());
    }

    /**
     * Status is compared with ACTIVE by identity, so approaches with a null status are dropped.
     */
    public static <T extends FXHealthApproach> List<T> filterActiveApproaches(final List<T> approaches) {
        if (approaches == null) {
            return new ArrayList<>();
        }
        return approaches.stream().filter(ha -> ha.getStatus() == StatusType.ACTIVE).collect(Collectors.toList());
    }

    /**
     * Builds "episode title - approach title" and turns line breaks in the episode title into
     * spaces. A DEFAULT approach shows only the episode title, and with no episode the dash is
     * left out. Physio approaches use their pathology description in the record language, while
     * other approaches use their own title. For example, episode "Low back\npain" with a
     * non-default physio approach gives "Low back pain - " followed by the description.
     */
    public static String getHealthApproachTitle(final FXHealthApproach healthApproach, final FXEpisode currentEpisode, final Language recordLanguage) {
        StringBuilder sb = new StringBuilder();

        if (currentEpisode != null) {
            sb.append(currentEpisode.getTitle().replaceAll("\n", " "));
        }
        if (healthApproach.getApproachType() != HealthApproachType.DEFAULT) {
            if (currentEpisode != null) {
                sb.append(" ").append("-").append(" ");
            }
            if (healthApproach instanceof FXPhysioApproach approach) {
                sb.append(approach.getPhysioPathology().getDescription(recordLanguage));
            } else {
                sb.append(healthApproach.getTitle());
            }
        }

        return sb.toString();
    }

    /**
     * Only physio approaches whose pathology id is 2, 5, 6, 8 or 9 qualify; every other type
     * returns false. The pathology must be non-null.
     */
    public static boolean isWrittenReportPossible(final FXHealthApproach healthApproach) {
        if (!(healthApproach instanceof FXPhysioApproach physioApproach)) {
            return false;
        }
        PhysioPathology physioPathology = physioApproach.getPhysioPathology();
        return WRITTEN_REPORT_PATHOLOGIES.contains(physioPathology.getId());
    }

    /**
     * Same pattern as isWrittenReportPossible, for pathology ids 1 and 3.
     */
    public static boolean isStartRecordPossible(final FXHealthApproach healthApproach) {
        if (!(healthApproach instanceof FXPhysioApproach physioApproach)) {
            return false;
        }
        PhysioPathology physioPathology = physioApproach.getPhysioPathology();
        return START_RECORD_PATHOLOGIES.contains(physioPathology.getId());
    }

    /**
     * Fallback date that lets the comparators order undated approaches. In descending order it
     * comes after any later real date.
     */
    private static Date checkForNull(final Date date) {
        return date == null ? DateTimeUtils.buildDateFromString("01/01/1900") : date;
    }

    /**
     * Returns "current/max" from the active prescription details; for example, 3 of 9 gives "3/9".
     * Returns "0/0" when no details are loaded.
     */
    public static String getPrescribedSessions(final FXPhysioApproachSummary summary) {
        FXPhysioApproachDetails physioApproachDetails = summary.getPhysioApproachDetails();
        if (physioApproachDetails == null) {
            return "0/0";
        }
        return physioApproachDetails.getCurrentTreatmentsOnActivePrescription()
            + "/"
            + physioApproachDetails.getMaxTreatmentsOnActivePrescription();
    }

    /**
     * Only the physiotherapy14q pathology depends on the flag; every other pathology is always
     * offered.
     */
    public static boolean isPathologyOffered(final PhysioPathology physioPathology, final boolean fourteenQuaterEnabled) {
        return fourteenQuaterEnabled || !PHYSIOTHERAPY_14Q.equals(physioPathology.getCode());
    }

    /**
     * Sorting on a boolean key puts false before true, and List.sort is stable. So the "other"
     * pathology moves to the end while the rest keep their order. The input list is copied and not
     * changed.
     */
    public static List<PhysioPathology> sortOtherLast(final List<PhysioPathology> physioPathologies) {
        List<PhysioPathology> sorted = new ArrayList<>(physioPathologies);
        sorted.sort(Comparator.comparing(physioPathology -> OTHER.equals(physioPathology.getCode())));
        return sorted;
    }

    /**
     * Only the pathology itself is null-checked. Its code must be non-null, because a switch on a
     * null String throws.
     */
    public static boolean needsPhysioPathologyCode(final FXPhysioApproach physioApproach) {
        if (physioApproach == null
            || physioApproach.getPhysioPathology() == null) {
            return false;
        }
        return switch (physioApproach.getPhysioPathology().getCode()) {
            case HEAVY_PATHOLOGY, LIST_FA, LIST_FB, PHYSIOTHERAPY_14Q -> true;
            default -> false;
        };
    }

    /**
     * A non-physio approach gives false. Long.equals returns false for a null code id, so such
     * approaches do not match.
     */
    public static boolean isPostCovidTeamMeeting(final FXHealthApproach healthApproach) {
        if (!(healthApproach instanceof FXPhysioApproach physioApproach)) {
            return false;
        }
        return POST_COVID_TEAM_MEETING_PATHOLOGY_ID.equals(physioApproach.getPhysioPathologyCodeId());
    }
}
