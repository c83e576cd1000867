/*
 * Builds a new AdministrationRoute lookup entity from a medication administration route DTO. It
 * copies the id, the deleted flag as outdated, and the KMEHR drug route code. The single name goes
 * into both the description and the patient description of one language.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.dto.medication.CodeType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;

/**
 * Mapper between  {@link be.seldetor.emr.common.dto.medication.AdministrationRoute} and a
 * {@link AdministrationRoute}
 */
public class AdministrationRouteMapper {

    /**
     * Copies an administrationRoute DTO to an administrationRoute entity.
     *
     * @param dto  The instance to copy from.
     * @param language the corresponding language
     * @return An administrationRoute entity based on the given DTO, or <code>null</code> if the given DTO was
     *     <code>null</code>.
     */
    public static AdministrationRoute map(final be.seldetor.emr.common.dto.medication.AdministrationRoute dto, final Language language) {
        if (dto == null) {
            return null;
        }

        final AdministrationRoute administrationRoute = new AdministrationRoute();

        administrationRoute.setId(dto.getId());
        administrationRoute.setOutdated(dto.isDeleted());
        administrationRoute.setKmehrCode(dto.getCode(CodeType.KMEHR_DRUG_ROUTE));

        // Only Language.FR fills the French fields. Every other value, null included, fills the
        // Dutch ones. The other language's fields are not set here.
        if (language == Language.FR) {
            administrationRoute.setDescriptionFR(dto.getName());
            administrationRoute.setPatientDescriptionFR(dto.getName());
        } else {
            administrationRoute.setDescriptionNL(dto.getName());
            administrationRoute.setPatientDescriptionNL(dto.getName());
        }
        return administrationRoute;
    }
}
