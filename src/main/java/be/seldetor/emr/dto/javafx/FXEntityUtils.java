/*
 * Shared static helpers for the JavaFX entity types. They include comparators for ordering record
 * items, entities, risks, users and time strings, and identity checks based on the server id or
 * the local id. There are also helpers to reset an entity to an unsaved state, group and sort
 * risks in place, and pad "h:m" time strings so they compare as text. The class holds no state and
 * cannot be instantiated.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.All;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class FXEntityUtils {

    public static final String APPROVED_CAREGIVER_CODE = "approvedcaregiver"; //$NON-NLS-1$
    public static final String NOTAPPROVED_CAREGIVER_CODE = "notapprovedcaregiver"; //$NON-NLS-1$

    /** Comparator that sort FXRecordItem by (reverse) action date */
    public static final Comparator<? super FXRecordItem> ACTION_DATE_COMPARATOR = (a, b) -> {
        // Newer dates sort first. An item whose action date is null is placed after dated items.
        if (b.getActionDate() == null) return a.getActionDate() == null ? 0 : -1;
        if (a.getActionDate() == null) return 1;
        return b.getActionDate().compareTo(a.getActionDate());
    };

    /** Comparator that sort FXAbstractEntity by (reverse) lastModificationDate */
    public static final Comparator<? super FXAbstractEntity> LASTMODIFIED_DATE_COMPARATOR = (a, b) -> {
        if (b.getLastModificationDate() == null) return -1;
        if (a.getLastModificationDate() == null) return 1;
        return b.getLastModificationDate().compareTo(a.getLastModificationDate());
    };

    /** Comparator that sort FXRecordItem by ascending action date */
    public static final Comparator<? super FXRecordItem> REVERSE_ACTION_DATE_COMPARATOR = Comparator //
            .comparing(FXRecordItem::getActionDate);

    /** Comparator that sort FXRisk by free text content, ignoring case */
    public static final Comparator<? super FXRisk> RISK_TITLE_COMPARATOR = new Comparator<FXRisk>() {

        // Sorts by title A to Z regardless of case, and puts risks with null text after the
        // others.
        @Override
        public int compare(final FXRisk a, final FXRisk b) {

            if (b.getFreeTextContent() == null) return -1;
            if (a.getFreeTextContent() == null) return 1;
            return a.getFreeTextContent().compareToIgnoreCase(b.getFreeTextContent());
        }
    };

    /** Comparator that sort FXUser by triagram, ignoring case */
    public static final Comparator<? super FXUser> AUTHOR_COMPARATOR = (a, b) -> {
        if (b.getTriagram() == null) return -1;
        if (a.getTriagram() == null) return 1;
        return a.getTriagram().compareToIgnoreCase(b.getTriagram());
    };

    /** Comparator that sort timestrings by notation */
    public static final Comparator<String> TIME_COMPARATOR = new Comparator<String>() {

        @Override
        public int compare(final String o1, final String o2) {

            // Both strings are padded before the lexical comparison, so "9:05" sorts before
            // "10:00".
            return normalizeTimeNotation(o1).compareTo(normalizeTimeNotation(o2));
        }
    };


    private FXEntityUtils() {

        // Utility classes should not be instantiated
    }


    public static List<FXHealthApproach> getSelectedHealthApproachesFromSubContact(final Set<FXSubContact> subContacts,
            final List<FXHealthApproach> healthApproaches, final List<FXEpisode> episodes) {

        // Gathers the health approach of each sub-contact and keeps the matching entries from
        // healthApproaches. Of those, only approaches whose episode appears in the given episodes
        // are returned.
        Set<FXHealthApproach> subContactHealthApproaches = All.of(subContacts).map(FXSubContact::getHealthApproach);

        return Revisions.of(subContactHealthApproaches).in(healthApproaches).stream()
                .filter(ha -> Revisions.of(episodes).has(ha.getEpisode())).collect(Collectors.toList());
    }

    public static boolean isTransient(final FXAbstractEntity entity) {

        // A null entity yields false both here and in isNotTransient, so the two are not opposites
        // for null.
        return entity != null && entity.isTransient();
    }

    public static boolean isNotTransient(final FXAbstractEntity entity) {

        return entity != null && !entity.isTransient();
    }

    public static void makeTransient(final FXRevisionableEntity entity) {

        // With the local id at 0 and the server id null, hasSameIds can no longer match this
        // entity to any other.
        entity.setLocalId(0L);
        entity.setId(null);
        entity.setOrigId(null);
        entity.setLocalOrigId(null);
        entity.setRevision(null);
    }

    /**
     * <p>
     * Sorts risks in place, grouped by type and sorted by title within each type. The order of the types depends on
     * whether the practice is a medical house.
     *
     * @param risks the risks to sort
     * @param isMedicalHouse whether the medical house type order is used
     * @return the sorted risks list
     */
    public static List<FXRisk> sortRisks(final List<FXRisk> risks, final boolean isMedicalHouse) {

        final Map<RiskType, List<FXRisk>> riskMap = new HashMap<>();

        for (final RiskType riskType : RiskType.values())
            riskMap.put(riskType, new ArrayList<>());

        // Null risks and risks without a type get no bucket, and clearing the list below drops
        // them from the result.
        for (final FXRisk risk : risks)
            if (risk != null && risk.getType() != null) riskMap.get(risk.getType()).add(risk);

        for (final RiskType riskType : riskMap.keySet())
            riskMap.get(riskType).sort(RISK_TITLE_COMPARATOR);

        // The caller's list is refilled in place and the same instance is returned.
        risks.clear();

        // The two orders differ only in where HABITUATION goes: after FAMILY_HISTORY normally, and
        // last for a medical house.
        if (isMedicalHouse) {

            risks.addAll(riskMap.get(RiskType.ALLERGY));
            risks.addAll(riskMap.get(RiskType.MEDICAL_INTOLERANCE));
            risks.addAll(riskMap.get(RiskType.SOCIAL_INFORMATION));
            risks.addAll(riskMap.get(RiskType.FAMILY_HISTORY));
            risks.addAll(riskMap.get(RiskType.OTHER_CONTRAINDICATION));
            risks.addAll(riskMap.get(RiskType.COMORBIDITY));
            risks.addAll(riskMap.get(RiskType.HABITUATION));
        } else {

            risks.addAll(riskMap.get(RiskType.ALLERGY));
            risks.addAll(riskMap.get(RiskType.MEDICAL_INTOLERANCE));
            risks.addAll(riskMap.get(RiskType.SOCIAL_INFORMATION));
            risks.addAll(riskMap.get(RiskType.FAMILY_HISTORY));
            risks.addAll(riskMap.get(RiskType.HABITUATION));
            risks.addAll(riskMap.get(RiskType.OTHER_CONTRAINDICATION));
            risks.addAll(riskMap.get(RiskType.COMORBIDITY));
        }

        return risks;
    }

    public static String normalizeTimeNotation(final String time) {

        // Pad hours and minutes to two digits so that times compare correctly as strings,
        // e.g. 2:30 becomes 02:30 and sorts before 20:00.
        // If the time isn't like h:m, just return it as is.

        if (time == null) return null;

        String[] parts = time.split(":"); //$NON-NLS-1$

        // Anything other than exactly one colon is returned unchanged. For example, "9:5" becomes
        // "09:05", but "12:30:00" is left as is.
        if (parts.length != 2) return time;

        return StringUtils.leftPad(parts[0], 2, '0') + ":" + StringUtils.leftPad(parts[1], 2, '0'); //$NON-NLS-1$
    }

    public static boolean hasDifferentId(final FXPatient firstPatient, final FXPatient secondPatient) {

        // Returns false if either patient is null. When the first patient has a server id, that id
        // decides; otherwise the local ids are compared, so two patients without ids and with
        // local id 7 give false.
        return firstPatient != null && secondPatient != null
                && (firstPatient.getId() != null ? !firstPatient.getId().equals(secondPatient.getId())
                        : firstPatient.getLocalId() != secondPatient.getLocalId());
    }

    /**
     * Checks whether two entities are the same. This might not necessary be the same in-memory object, but both entities
     * must have the same ID or local ID. Two null entities are considered the same.
     *
     * @param entity1 the 1st entity
     * @param entity2 the 2nd entity
     * @return true if both entities are the same, else false
     */
    public static boolean isSameEntity(final FXAbstractEntity entity1, final FXAbstractEntity entity2) {

        // When exactly one entity is null, hasSameIds returns false.
        if (entity1 == null && entity2 == null) return true;

        return hasSameIds(entity1, entity2);
    }

    /**
     * Whether two entities have the same ID or local ID
     *
     * @param entity1 the 1st entity
     * @param entity2 the 2nd entity
     * @return true if both are not null and share the ID or a non-zero local ID, else false
     */
    public static boolean hasSameIds(final FXAbstractEntity entity1, final FXAbstractEntity entity2) {

        if (entity1 == null || entity2 == null) return false;

        // A local id of 0 marks an entity that has none. With null ids, local ids 4 and 4 match,
        // but 0 and 0 do not.
        return (entity1.getId() != null && entity1.getId().equals(entity2.getId()))
                || (entity1.getLocalId() != 0 && entity1.getLocalId() == entity2.getLocalId());
    }
}
