/*
 * Formats institutions as display text, either directly or through a one-way StringConverter for
 * JavaFX controls.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXInstitution;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXInstitutionUtility {

    /**
     * The converter shows a null institution as an empty string and includes the department.
     * fromString always returns null, so typed text is never converted back.
     */
    public static StringConverter<FXInstitution> buildInstitutionStringConverter() {
        return new StringConverter<>() {

            @Override
            public String toString(final FXInstitution institution) {
                if(institution != null) {
                    return buildInstitutionText(institution, true);
                }
                return "";
            }

            @Override
            public FXInstitution fromString(final String string) { //NOSONAR
                return null;
            }
        };
    }

    /**
     * Builds "name - campus (department)", leaving out blank parts. For example, a campus "North"
     * and department "Cardiology" give "Name - North (Cardiology)". Because the StringBuilder is
     * seeded with the name, a null name throws a NullPointerException.
     */
    public static String buildInstitutionText(final FXInstitution institution, final boolean addDepartment) {
        StringBuilder stringBuilder = new StringBuilder(institution.getName());
        if (StringUtils.isNotBlank(institution.getCampus())) {
            stringBuilder.append(" - ").append(institution.getCampus());
        }
        if (addDepartment && StringUtils.isNotBlank(institution.getDepartment())) {
            stringBuilder.append(" ").append("(").append(institution.getDepartment()).append(")");
        }
        return stringBuilder.toString();
    }

}
