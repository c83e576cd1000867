/*
 * Static helpers that turn enums, the user overview and the speciality lookup into sorted,
 * language-specific filter lists for the journal. Each value is paired with the target language in
 * a small record so the comparators can sort on the localized text, and the record is unwrapped
 * again after sorting. JournalFilterData bundles the results for JournalCache.
 */
package be.seldetor.emr.client.service.journal;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class JournalUtils {

    /**
     * Sorts on the translated label ignoring case, and a value whose translation is null is placed
     * after the others. For example, with labels "nurse" and "Dentist", "Dentist" comes first.
     */
    private static final Comparator<RoleTypeWithLanguage> ROLE_TYPE_COMPARATOR = (a, b) -> {
        if (getDisplayValue(b) == null) {
            return -1;
        }
        if (getDisplayValue(a) == null) {
            return 1;
        }
        return getDisplayValue(a).compareToIgnoreCase(getDisplayValue(b));
    };
    private static final Comparator<ContactTypeWithLanguage> CONTACT_TYPE_COMPARATOR = (a, b) -> {
        if (getDisplayValue(b) == null) {
            return -1;
        }
        if (getDisplayValue(a) == null) {
            return 1;
        }
        return getDisplayValue(a).compareToIgnoreCase(getDisplayValue(b));
    };

    /**
     * The record null checks never trigger for stream elements. The description is compared
     * case-sensitively, unlike the role and contact comparators, and it is a different text from
     * the getSpecialist value used to filter.
     */
    private static final Comparator<LookupSpecialityWithLanguage> SPECIALITY_COMPARATOR = (a, b) -> {
        if (b == null) {
            return -1;
        }
        if (a == null) {
            return 1;
        }
        return a.lookupSpeciality.getDescription(a.language).compareTo(b.lookupSpeciality.getDescription(b.language));
    };

    private static String getDisplayValue(RoleTypeWithLanguage enumWithLanguage) {
        return I18NUtility.getMessage(enumWithLanguage.roleType, enumWithLanguage.language);
    }

    private static String getDisplayValue(ContactTypeWithLanguage enumWithLanguage) {
        return I18NUtility.getMessage(enumWithLanguage.contactType, enumWithLanguage.language);
    }

    /**
     * Returns every ContactType constant, ordered by its translation in the given language.
     */
    public static List<ContactType> getContactTypes(Language language) {
        return Stream.of(ContactType.values())
                .map(contactType -> new ContactTypeWithLanguage(contactType, language))
                .sorted(CONTACT_TYPE_COMPARATOR)
                .map(ContactTypeWithLanguage::contactType)
                .toList();
    }

    /**
     * Collects the roles of all users, keeps only medical professional roles and drops duplicates
     * before sorting, so each role appears once even when many users share it.
     */
    public static List<RoleType> getRoleTypes(List<FXUserOverviewResponse> userOverviewList, Language language) {
        return userOverviewList.stream()
                .map(FXUserOverviewResponse::getRoles)
                .flatMap(Collection::stream)
                .filter(RoleType::isMedicalProfessionalRole)
                .distinct()
                .map(enumValue -> new RoleTypeWithLanguage(enumValue, language))
                .sorted(ROLE_TYPE_COMPARATOR)
                .map(RoleTypeWithLanguage::roleType)
                .toList();
    }

    /**
     * Entries without a user are skipped before getId is called. The returned set cannot be
     * modified.
     */
    public static Set<Long> getPracticeNurseIds(List<FXUserOverviewResponse> userOverviewList) {
        return userOverviewList.stream().filter(userOverview -> userOverview.getUser() != null &&
                        userOverview.getRoles().contains(RoleType.PRACTICE_NURSE))
                .map(userOverview -> userOverview.getUser().getId())
                .collect(Collectors.toUnmodifiableSet());
    }


    // Only keeps the specialities used by the given users that have a non-blank name.
    public static List<LookupSpeciality> getSpecialities(List<LookupSpeciality> completeSpecialityList, List<FXUser> users, Language language) {
        // The ids are taken from the given users, including the external placeholder when the
        // caller passes JournalCache's list, and matched against each speciality id with contains.
        List<Long> userSpecialityIds = users.stream().map(user -> user.getSpecialityId()).collect(Collectors.toList());
        return completeSpecialityList.stream()
                .filter(item -> userSpecialityIds.contains(item.getId()))
                .filter(item -> StringUtils.isNotBlank(item.getSpecialist(language)))
                .map(lookupSpeciality -> new LookupSpecialityWithLanguage(lookupSpeciality, language))
                .sorted(SPECIALITY_COMPARATOR)
                .map(LookupSpecialityWithLanguage::lookupSpeciality)
                .toList();
    }

    record RoleTypeWithLanguage(
            RoleType roleType,
            Language language
    ) {
    }

    record ContactTypeWithLanguage(
            ContactType contactType,
            Language language
    ) {
    }

    record LookupSpecialityWithLanguage(
            LookupSpeciality lookupSpeciality,
            Language language
    ) {
    }

    /**
     * Immutable bundle of everything one language's journal filters need; the list and set
     * components are passed in as built and are not copied here.
     */
    public record JournalFilterData(List<ContactType> contactTypes, List<RoleType> roleTypes, List<LookupSpeciality> specialities, List<FXUser> users, FXUser externalUser, Set<Long> practiceNurseIds) {
    }
}
