/*
 * Fills one ParameterOverviewData row from a parameter group entry during a visit. The language
 * given to the constructor decides whether the French or the Dutch result-code description becomes
 * the title. The author code is derived from the entry's author. The date is set for every
 * IParameterGroupEntry, while the title and author are set only when the entry is an
 * FXParameterGroupEntry.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.util.Visitor;

public class ParameterOverviewDataVisitor extends Visitor<IAbstractEntity> {

    private final ParameterOverviewData parameterOverviewData;
    private final Language language;

    public ParameterOverviewDataVisitor(ParameterOverviewData parameterOverviewData, Language language) {
        this.parameterOverviewData = parameterOverviewData;
        this.language = language;
    }

    @Override
    public IParameterGroupEntry visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry) {

        // For any other IParameterGroupEntry implementation the title and author stay as they
        // were, and only the date below is filled.
        if (parameterGroupEntry instanceof FXParameterGroupEntry fxParameterGroupEntry) {
            
            // A null entry or a null result code throws NullPointerException on the next call.
            ResultCode code = fxParameterGroupEntry.getEntry().getResultCode();
            
            // Only Language.FR selects the French description. Every other value, including null,
            // falls through to the Dutch one; for example FR gives getDescriptionFR() and any
            // other language gives getDescriptionNL().
            if (language == Language.FR) {

                parameterOverviewData.setTitle(code.getDescriptionFR());
            } else {

                parameterOverviewData.setTitle(code.getDescriptionNL());
            }
            parameterOverviewData.setAuthor(getAuthor(fxParameterGroupEntry.getAuthor()));
        }
        // The action date is formatted with the entry's own date mask and written for every entry
        // type.
        parameterOverviewData.setDate(DateTimeUtils.getFormattedDate(parameterGroupEntry.getActionDate(), parameterGroupEntry.getActionDateMask()));
        return parameterGroupEntry;
    }

    /**
     * EXTERNAL gives "EXT" (upper case, unlike the "Ext" used for templates), USER gives the
     * triagram, and any other type gives an empty string. A null user or a null type throws
     * NullPointerException.
     */
    private String getAuthor(FXUser user) {
        return switch (user.getType()) {
            case EXTERNAL -> "EXT";
            case USER -> user.getTriagram();
            default -> "";
        };
    }
}
