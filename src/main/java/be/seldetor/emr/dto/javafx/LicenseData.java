/*
 * Holds the license being edited, the license as first loaded, and the user, with Lombok supplying
 * the builder, accessors, equality and toString. The derived methods answer form questions:
 * whether license fields are shown, editable or visible, and which role and additional role apply.
 * The role is taken from the current license type when there is one, and otherwise from the user's
 * first medical role.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;

import java.util.List;
import java.util.Optional;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder(toBuilder = true)
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class LicenseData {
    private FXLicense license;
    /**
     * Kept apart from license so the methods can compare the current choice with what was loaded
     * and lock permanent licenses.
     */
    private FXLicense originalLicense;
    private FXUser user;

    /**
     * False when there is no original license.
     */
    public boolean isTypeSameAsOriginalLicense(final UserLicenseType type) {
        return originalLicense != null && originalLicense.getLicenseType() == type;
    }

    /**
     * Null when there is no license or it has no type, because the Optional chain absorbs both
     * cases.
     */
    public Integer getLicenseTypeValue() {
        return getLicenseType().map(UserLicenseType::getSelectValue).orElse(null);
    }

    public boolean isParamedicRole() {
        return getLicenseType().map(t -> t.getRoleType() == RoleType.PARAMEDIC).orElse(false);
    }

    /**
     * The license's role wins. Otherwise the first of the user's roles found in MEDICAL_ROLES is
     * used, in list order. Returns null if neither exists.
     */
    public RoleType getRoleType() {
        if(getLicenseType().isPresent()) {
            return getLicenseType().get().getRoleType();
        }

        if(user != null) {
            FXUserRole medicalRole = user.getRoles().stream().filter(u -> RoleType.MEDICAL_ROLES.contains(u.getRoleType())).findFirst().orElse(null);
            if(medicalRole != null) {
                return medicalRole.getRoleType();
            }
        }

        return null;
    }

    public Optional<UserLicenseType> getUserLicenseType() {
        return license != null ? Optional.ofNullable(license.getLicenseType()) : Optional.empty();
    }

    /**
     * Only unsaved licenses, those with a null id, show details, and a non-permanent free license
     * never does.
     */
    public boolean showLicenseDetails() {
        final UserLicenseType userLicenseType = getUserLicenseType().orElse(null);
        if (userLicenseType != null) {
            if (userLicenseType.isPermanentLicense()) {
                //show only for a permanent license that is not saved yet
                return license.getId() == null;
            } else {
                //show only for a non-free license that is not saved yet
                return !userLicenseType.isFreeLicense() && license.getId() == null;
            }
        }

        return false;
    }

    /**
     * Any one of the three conditions disables the field. This method requires a non-null user.
     */
    public boolean isLicenseTypeDisabled() {
        return isOriginalLicensePermanent() //disable for permanent license
                || !user.getActive()//disable if not active
                || getUserLicenseType().map(u -> u.getRoleType() == RoleType.PRACTICE_NURSE || u.getRoleType() == RoleType.GP_IN_TRAINING).orElse(false); //disable if physician is doing practice nurse or GP in training
    }


    /**
     * Both branches require a role that can select a type. The second branch also requires that an
     * existing license is not free.
     */
    public boolean isLicenseTypeVisible() {
        if(license == null && canSelectLicenseType(user.getRoles())) {
            return true;
        } else {
            return (license == null || !license.getLicenseType().isFreeLicense()) //for roles able to select the license type and no free license
                    && canSelectLicenseType(user.getRoles());
        }
    }

    public boolean isAdditionalRoleDisabled() {
        return license != null && license.getLicenseType().isTemporaryLicense();
    }

    /**
     * A temporary license forces NONE. Otherwise the first additional role is used, defaulting to
     * ADMINISTRATOR for a transient user and NONE otherwise. Returns null when there is no user or
     * role list.
     */
    public RoleType getAdditionalRoleValue() {
        if (license != null && license.getLicenseType().isTemporaryLicense()) {
            return RoleType.NONE;
        } else if (user != null && user.getRoles() != null) {
            final RoleType defaultRoleType = user.isTransient() ? RoleType.ADMINISTRATOR : RoleType.NONE;
            return user.getRoles().stream().map(FXUserRole::getRoleType).filter(RoleType.ADDITIONAL_ROLES::contains).findFirst().orElse(defaultRoleType);
        }
        return null;
    }

    /**
     * A user with no medical role yields null, which is not among the excluded roles, so the
     * result is true. A null list gives false.
     */
    private boolean canSelectLicenseType(final List<FXUserRole> roles) {
        if (roles != null) {
            RoleType userRole = roles.stream().map(FXUserRole::getRoleType).filter(o -> RoleType.MEDICAL_ROLES.contains(o)).findFirst().orElse(null);
            return userRole != RoleType.ADMINISTRATIVE && userRole != RoleType.VOLUNTEER && userRole != RoleType.ASSISTANT;
        }

        return false;
    }

    private boolean isOriginalLicensePermanent() {
        return originalLicense != null && originalLicense.getLicenseType().isPermanentLicense();
    }

    private Optional<UserLicenseType> getLicenseType() {
        return Optional.ofNullable(license).map(FXLicense::getLicenseType);
    }
}
