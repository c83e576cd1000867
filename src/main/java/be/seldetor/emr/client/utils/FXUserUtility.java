/*
 * Formats users, persons and institutions into display strings for names, tooltips, triagrams and
 * info panels, and answers role and speciality questions about users. Name formatting funnels
 * through getPersonNameAsString, which the comparators and the name, information and filter
 * methods all use. When a name is blank, these methods fall back to the INSS, the institution name
 * and the triagram. Role checks compare RoleType values either against the user's own roles or
 * against a separately supplied collection. All members are static, and nothing holds state apart
 * from the constants.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPractitionerRoleDisplay;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.FXUserRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class FXUserUtility {

    /**
     * Selects the order in which getPersonNameAsString joins first and last name.
     */
    public enum PersonNameToString {
        FIRST_NAME_LAST_NAME, LAST_NAME_FIRST_NAME
    }

    /**
     * Speciality ids matched against a user's speciality id through hasSpeciality.
     */
    public static final long PHYSIO_THERAPIST_SPECIALTY_ID = 52L;
    public static final long MIDWIFE_SPECIALTY_ID = 56L;

    /**
     * Sorts users by the same text that getUserNameString shows, first name first, ignoring case.
     * USER_LASTNAME_COMPARATOR below does the same with the last name leading.
     */
    public static final Comparator<FXUser> USER_FIRSTNAME_COMPARATOR = (first, second) -> {
        String firstName = getUserNameString(first);
        String secondName = getUserNameString(second);
        return firstName.compareToIgnoreCase(secondName);
    };

    public static final Comparator<FXUser> USER_LASTNAME_COMPARATOR = (first, second) -> {
        String firstName = getUserNameString(first, PersonNameToString.LAST_NAME_FIRST_NAME);
        String secondName = getUserNameString(second, PersonNameToString.LAST_NAME_FIRST_NAME);
        return firstName.compareToIgnoreCase(secondName);
    };

    /**
     * Fallback chain: the formatted person name, then the person's INSS, then the institution
     * name, then the triagram. Each step runs only when everything before it is blank, and a null
     * user yields the empty string. Example: a person with both names "unknown" and no NIHII gets
     * a blank name, so the INSS is shown.
     */
    public static String getUserNameString(final FXUser user, final PersonNameToString personNameToString) {
        String name = "";
        if (user != null) {
            FXPerson person = user.getPerson();
            FXInstitution institution = user.getInstitution();
            if (person != null) {
                name = getPersonNameAsString(person, personNameToString);
                if (StringUtils.isBlank(name)) {
                    name = person.getInss();
                }
            }

            if (StringUtils.isBlank(name) && institution != null) {
                name = institution.getName();
            }

            if (StringUtils.isBlank(name)) {
                name = user.getTriagram();
            }
        }
        return name;
    }

    /**
     * Joins the person line and the institution block with a newline and then trims, so no stray
     * line break remains when either part is empty. A null user gives the empty string.
     */
    public static String getUserInformation(final FXUser user, final Language recordLanguage) {
        if (user != null) {
            String personInfo = getMedicalPersonInformation(user, PersonNameToString.FIRST_NAME_LAST_NAME);
            String institutionInfo = getInstitutionInformation(user, recordLanguage);
            return (personInfo + "\n" + institutionInfo).trim();
        }

        return "";
    }

    /**
     * Returns the first line of getUserFullDisplayInformation. That is the name when present; with
     * a blank name it is the next present field, for example the NIHII line.
     */
    public static String getUserDisplayInformation(final FXPractitionerRoleDisplay display, final Language recordLanguage) {
        List<String> userFullDisplayInformation = getUserFullDisplayInformation(display, recordLanguage);
        return userFullDisplayInformation.isEmpty() ? "" : userFullDisplayInformation.get(0);
    }

    /**
     * Lines are added in a fixed order: name, NIHII, organisation, organisation NIHII, CBE. Blank
     * fields are skipped, so the list may be empty, and it is always empty for a null display.
     */
    public static List<String> getUserFullDisplayInformation(final FXPractitionerRoleDisplay display, final Language recordLanguage) {
        List<String> displayList = new ArrayList<>();

        if (display != null) {
            if (StringUtils.isNotBlank(display.getName())) {
                displayList.add(display.getName());
            }

            if (StringUtils.isNotBlank(display.getNihii())) {
                displayList.add(I18NUtility.getMessageForLanguage("general.nihii", recordLanguage) + ": " + display.getNihii());
            }

            if (StringUtils.isNotBlank(display.getOrganizationName())) {
                displayList.add(I18NUtility.getMessageForLanguage("general.organisation", recordLanguage) + ": " + display.getOrganizationName());
            }

            if (StringUtils.isNotBlank(display.getOrganizationNihii())) {
                displayList.add(I18NUtility.getMessageForLanguage("general.nihii", recordLanguage) + ": " + display.getOrganizationNihii());
            }

            if (StringUtils.isNotBlank(display.getOrganizationCbe())) {
                displayList.add(I18NUtility.getMessageForLanguage("general.cbe", recordLanguage) + ": " + display.getOrganizationCbe());
            }
        }

        return displayList;
    }

    /**
     * user must be non-null. Builds "First Last (NIHII)" when a NIHII exists, then falls back to
     * the INSS and the triagram. When the user has no person, the result is the empty string even
     * if a triagram exists.
     */
    public static String getMedicalPersonInformation(final FXUser user, final PersonNameToString personNameToString) {
        String name = "";

        FXPerson person = user.getPerson();
        if (person != null) {
            name = getPersonNameAsString(person, personNameToString);
            if (StringUtils.isNotBlank(person.getNihii()) && !isUnknownName(person)) {
                name += " (" + person.getNihii() + ")";
            }

            if (StringUtils.isBlank(name)) {
                name = person.getInss();
            }

            if (StringUtils.isBlank(name)) {
                name = user.getTriagram();
            }
        }

        return name;
    }

    /**
     * Only the name line uses the form "Organisation: name"; the identifier lines use "label
     * (value)". Every line after the first starts with a newline, and the final trim drops that
     * leading newline when the name is blank.
     */
    public static String getInstitutionInformation(final FXUser user, final Language language) {
        FXInstitution institution = user.getInstitution();
        StringBuilder display = new StringBuilder();
        if (institution != null) {
            if (StringUtils.isNotBlank(institution.getName())) {
                display.append(I18NUtility.getMessageForLanguage("general.organisation", language)).append(": ").append(institution.getName());
            }

            if (StringUtils.isNotBlank(institution.getNihii())) {
                display.append("\n").append(I18NUtility.getMessageForLanguage("general.nihii", language)).append(" (").append(institution.getNihii()).append(")");
            }

            if (StringUtils.isNotBlank(institution.getEhp())) {
                display.append("\n").append(I18NUtility.getMessageForLanguage("general.ehp", language)).append(" (").append(institution.getEhp()).append(")");
            }

            if (StringUtils.isNotBlank(institution.getCbe())) {
                display.append("\n").append(I18NUtility.getMessageForLanguage("general.cbe", language)).append(" (").append(institution.getCbe()).append(")");
            }
        }

        return display.toString().trim();
    }

    public static String getUserNameString(final FXUser user) {
        return getUserNameString(user, PersonNameToString.FIRST_NAME_LAST_NAME);
    }

    /**
     * Users with a person are shown last name first, and users without one fall back to the
     * triagram. user must be non-null.
     */
    public static String getUserFilterName(final FXUser user) {
        FXPerson person = user.getPerson();

        if (person != null) {
            return getPersonNameAsString(person, PersonNameToString.LAST_NAME_FIRST_NAME);
        }

        return user.getTriagram();
    }

    /**
     * Gives back the triagram text for the given user
     *
     * @param user user object
     * @return "EXT" for external users, the triagram for regular users, otherwise an empty string
     */
    public static String getTriagramText(final FXUser user) {
        // Checked before the switch because switching on a null enum throws a
        // NullPointerException.
        if (user == null || user.getType() == null) {
            return "";
        }

        String triagramText;
        switch (user.getType()) {
            case EXTERNAL:
                triagramText = "EXT";
                break;
            case USER:
                triagramText = user.getTriagram();
                break;
            default:
                triagramText = "";
        }

        return triagramText;
    }

    /**
     * Determines whether the triagram of the assistant or of the author is used.
     * When the assistant is a practice nurse, the triagram of the assistant is used.
     *
     * @param author           the author
     * @param assistant        the assistant (can be null)
     * @param practiceNurseIds the ids of the users with a practice nurse role
     * @return a string representing the author
     */
    public static String getJournalTriagramText(final FXUser author, final FXUser assistant, final Set<Long> practiceNurseIds) {

        //Determine whether the assistant has a practice nurse role
        if (assistant != null && practiceNurseIds.contains(assistant.getId())) {
            // Reached only for a non-null assistant. practiceNurseIds is never read when assistant
            // is null, so it may be null in that case.
            return getTriagramText(assistant);
        }

        //Otherwise the triagram of the author is used
        return getTriagramText(author);
    }

    /**
     * Returns a tooltip string for the author of a contact item or note
     */
    public static String getTooltipTextForAuthor(final FXUser author, final FXUser assistant) {
        // getUserNameString turns a null assistant or author into an empty string. Each line
        // therefore appears only when its user has a displayable name, and the newline only when
        // both do. The labels come from I18NUtility.getMessage without an explicit language,
        // unlike the record-language methods above.
        StringBuilder tooltipText = new StringBuilder();

        String assistantString = getUserNameString(assistant);
        String authorString = getUserNameString(author);

        if (StringUtils.isNotBlank(assistantString)) {
            tooltipText.append(I18NUtility.getMessage("contact.journal.assistant.tooltip")).append(" ").append(assistantString);
        }
        if (StringUtils.isNotBlank(assistantString) && StringUtils.isNotBlank(authorString)) {
            tooltipText.append("\n");
        }
        if (StringUtils.isNotBlank(authorString)) {
            tooltipText.append(I18NUtility.getMessage("contact.journal.author.tooltip")).append(" ").append(authorString);
        }

        return tooltipText.toString();
    }

    /**
     * The varargs are copied into a set for lookup, so passing no role types always gives false.
     * user.getRoles() must be non-null.
     */
    public static boolean hasRoleInList(final FXUser user, final RoleType... roleTypes) {

        Set<RoleType> roleTypeSet = new HashSet<>(Arrays.asList(roleTypes));
        return user.getRoles().stream().anyMatch(role -> roleTypeSet.contains(role.getRoleType()));
    }

    /**
     * Same test, run against a supplied role collection instead of the user's own roles.
     */
    public static boolean hasRoleInList(final Collection<FXUserRole> roles, final RoleType... roleTypes) {

        Set<RoleType> roleTypeSet = new HashSet<>(Arrays.asList(roleTypes));
        return roles.stream().anyMatch(role -> roleTypeSet.contains(role.getRoleType()));
    }

    /**
     * This function determines whether a user is a caregiver or not based on the provided user
     *
     * @param user fx version of the user
     * @return boolean representing whether the user is a caregiver or not
     */
    public static boolean isUserCaregiver(final FXUser user) {
        // Requires a non-null, active user holding CAREGIVER or GP_IN_TRAINING.
        return user != null && FXUserUtility.hasRoleInList(user, RoleType.CAREGIVER, RoleType.GP_IN_TRAINING) && user.getActive();
    }

    public static List<FXUser> filterForVaccinators(final Collection<FXUserOverviewResponse> userOverviewResponses) {
        // isUserVaccinator drops null responses and users that are inactive or lack a qualifying
        // role. The remaining users are sorted last name first.
        return userOverviewResponses.stream().filter(userData -> isUserVaccinator(userData)).map(FXUserOverviewResponse::getUser).sorted(USER_LASTNAME_COMPARATOR).collect(Collectors.toList());
    }

    /**
     * Roles are read from the overview response, not from the user. Any of CAREGIVER,
     * GP_IN_TRAINING, PRACTICE_NURSE or PARAMEDIC qualifies, and the user must still be present
     * and active.
     */
    private static boolean isUserVaccinator(final FXUserOverviewResponse userOverviewData) {
        if (userOverviewData == null) {
            return false;
        }

        FXUser user = userOverviewData.getUser();
        boolean canPlaceVaccine = userOverviewData.getRoles().contains(RoleType.CAREGIVER)
                || userOverviewData.getRoles().contains(RoleType.GP_IN_TRAINING)
                || userOverviewData.getRoles().contains(RoleType.PRACTICE_NURSE)
                || userOverviewData.getRoles().contains(RoleType.PARAMEDIC);

        return (user != null && user.getActive() && canPlaceVaccine);
    }

    public static boolean isGeneralPractitioner(final FXUser user) {
        // Short-circuits on isUserCaregiver, so the speciality is read only for active caregivers,
        // who must then have a non-null speciality. Its id must equal 12.
        return isUserCaregiver(user) && user.getSpeciality().getId() == 12L;
    }

    public static boolean isUserExternal(final FXUser user) {
        return user != null && user.getType() == UserType.EXTERNAL;
    }

    /**
     * Requires an active PARAMEDIC with speciality PHYSIO_THERAPIST_SPECIALTY_ID.
     */
    public static boolean isUserPhysiotherapist(final FXUser user) {
        return user != null && FXUserUtility.hasRoleInList(user, RoleType.PARAMEDIC) && user.getActive() && FXUserUtility.hasSpeciality(user, PHYSIO_THERAPIST_SPECIALTY_ID);
    }

    /**
     * Variant for callers that hold the roles separately. PARAMEDIC is looked up in userRoles,
     * while the active flag and the speciality still come from user.
     */
    public static boolean isUserPhysiotherapist(final FXUser user, final Collection<FXUserRole> userRoles) {
        return user != null && user.getActive() && FXUserUtility.hasRoleInList(userRoles, RoleType.PARAMEDIC) && FXUserUtility.hasSpeciality(user, PHYSIO_THERAPIST_SPECIALTY_ID);
    }

    public static boolean hasSpeciality(final FXUser user, final long specialityCode) {
        // The null check on getSpecialityId comes first so that equals is never called on null.
        // The long argument is boxed for the comparison.
        return user != null && user.getSpecialityId() != null && user.getSpecialityId().equals(specialityCode);
    }

    public static boolean hasRole(final FXUser user, final RoleType roleType) {
        // Linear scan that stops at the first role whose type equals roleType. The user and its
        // role list must be non-null.
        for (FXUserRole userRole : user.getRoles()) {
            if (userRole.getRoleType().equals(roleType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for a null person. Both public callers check the person before calling.
     */
    private static String getPersonNameAsString(final FXPerson person, final PersonNameToString personNameToString) {
        if (person != null) {
            //When both names are "unknown", the NIHII is shown instead of the names
            if (isUnknownName(person)) {
                return person.getNihii();
            }

            // Any value other than LAST_NAME_FIRST_NAME, including null, puts the first name
            // first, joined with a single space.
            if (personNameToString == PersonNameToString.LAST_NAME_FIRST_NAME) {
                return (StringUtils.defaultString(person.getLastName()) + " " + StringUtils.defaultString(person.getFirstName())).trim();
            } else {
                return (StringUtils.defaultString(person.getFirstName()) + " " + StringUtils.defaultString(person.getLastName())).trim();
            }
        }
        return null;
    }

    private static boolean isUnknownName(final FXPerson person) {
        // Both names must equal "unknown", ignoring case. A null name never matches, because the
        // literal is the receiver of equalsIgnoreCase.
        return "unknown".equalsIgnoreCase(person.getFirstName()) && "unknown".equalsIgnoreCase(person.getLastName());
    }
}
