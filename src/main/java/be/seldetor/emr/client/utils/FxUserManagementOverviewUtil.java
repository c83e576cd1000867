/*
 * Turns a user's roles into a comma-separated string of localized role names.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class FxUserManagementOverviewUtil {


    public static String convertRolesToCommaSeparatedString(List<RoleType> roles) {

        // Only roles in this map get a label, and the filter below drops every other role; an
        // empty list gives an empty string.
        final Map<RoleType, String> roleNames = new LinkedHashMap<>();
        roleNames.put(RoleType.ADMINISTRATIVE, I18NUtility.getMessage("usermanagement.new.accessdetails.role.administrative"));
        roleNames.put(RoleType.ADMINISTRATOR, I18NUtility.getMessage("usermanagement.new.accessdetails.role.administrator"));
        roleNames.put(RoleType.ASSISTANT, I18NUtility.getMessage("usermanagement.new.accessdetails.role.assistant"));
        roleNames.put(RoleType.CAREGIVER, I18NUtility.getMessage("usermanagement.new.accessdetails.role.caregiver"));
        roleNames.put(RoleType.GP_IN_TRAINING, I18NUtility.getMessage("usermanagement.new.accessdetails.role.Gpintraining"));
        roleNames.put(RoleType.VOLUNTEER, I18NUtility.getMessage("usermanagement.new.accessdetails.role.volunteer"));
        roleNames.put(RoleType.PARAMEDIC, I18NUtility.getMessage("usermanagement.new.accessdetails.role.paramedic"));
        roleNames.put(RoleType.PRACTICE_NURSE, I18NUtility.getMessage("usermanagement.new.accessdetails.role.practicenurse"));

        // A user with both ASSISTANT and PRACTICE_NURSE is shown only as a practice nurse. The
        // removal changes the caller's list, so that list must be modifiable.
        if (new HashSet<>(roles).containsAll(List.of(RoleType.ASSISTANT, RoleType.PRACTICE_NURSE))) {
            roles.remove(RoleType.ASSISTANT);
        }
        // Boolean.compare puts false before true, so non-medical roles come first and medical ones
        // last. The sort is stable, so the original order is kept within each group.
        return roles.stream()
                .filter(Objects::nonNull)
                .sorted((r1, r2) -> Boolean.compare(RoleType.isMedicalRole(r1), RoleType.isMedicalRole(r2)))
                .filter(roleNames::containsKey)
                .map(roleNames::get)
                .collect(Collectors.joining(", "));
    }
}
