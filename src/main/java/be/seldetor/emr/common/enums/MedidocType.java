/*
 * Maps a file name's extension, or the suffix of a functional type, onto one of three Medidoc
 * kinds, returning null whenever no kind applies.
 */
package be.seldetor.emr.common.enums;

import be.seldetor.emr.common.utils.MessagesUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Medidoc type enum
 */
public enum MedidocType {

    MEDIDOC_IMA,
    MEDIDOC_TEC,
    MEDIDOC_REP;

    public static MedidocType fromFileName(final String fileName) {
        if(StringUtils.isEmpty(fileName)) {
            return null;
        }
        // Upper-casing makes the match case-insensitive, so "lab.ima" gives IMA; a name without a
        // dot yields no known extension and reaches default.
        final String extension = StringUtils.upperCase(StringUtils.substringAfterLast(fileName, "."));
        switch(extension) {
            case "IMA":
                return MedidocType.MEDIDOC_IMA;
            case "TEC":
                return MedidocType.MEDIDOC_TEC;
            case "REP":
                return MedidocType.MEDIDOC_REP;
            default:
                return null;
        }
    }

    public static MedidocType fromFunctionalType(final String functionalType) {
        // Only types accepted by MessagesUtils are parsed; the text after the last hyphen decides
        // the kind, so a suffix of "tec" gives MEDIDOC_TEC.
        if(MessagesUtils.isFunctionalTypeMedidoc(functionalType)) {
            switch(StringUtils.upperCase(StringUtils.substringAfterLast(functionalType, "-"))) {
                case "IMA":
                    return MedidocType.MEDIDOC_IMA;
                case "TEC":
                    return MedidocType.MEDIDOC_TEC;
                case "REP":
                    return MedidocType.MEDIDOC_REP;
            }
        }
        return null;
    }

}
