/*
 * Fills one RiskOverviewData row from a risk entity through the visitRisk case of the generic
 * Visitor. It writes into the row passed to the constructor, so reusing one visitor for several
 * risks overwrites that same row. visitRisk sets a dot image chosen by risk type, the free-text
 * title with break points added to long words, the date formatted with the risk's own mask, and a
 * short author code.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

public class RiskOverviewDataVisitor extends Visitor<IAbstractEntity> {
    private final RiskOverviewData riskData;

    public RiskOverviewDataVisitor(final RiskOverviewData riskData) {
        this.riskData = riskData;
    }

    @Override
    public IAbstractEntity visitRisk(final IRisk r) {
        // Only FXRisk instances fill the row; any other IRisk leaves riskData unchanged, and the
        // entity is always returned as given. The free text, type and author must be non-null,
        // because split and both switches dereference them.
        if (r instanceof FXRisk risk) {
            riskData.setRiskType(buildRiskTypeImagePath(risk.getType()));
            String title = risk.getFreeTextContent();
            StringBuilder wordBuilder = new StringBuilder();

            // insert zero-width spaces into very long words so they can wrap
            String[] words = title.split(" ");
            // Splitting on single spaces turns runs of spaces into empty words, so the original
            // spacing survives. A word over 65 characters gets a zero-width space after every
            // character, so a 70-character word becomes 140 characters.
            for (String word : words) {
                if (word.length() > 65) {
                    StringBuilder largeWordBuilder = new StringBuilder();
                    for (int j = 0; j < word.length(); j++) {
                        largeWordBuilder.append(word.charAt(j)).append("\u200B");
                    }
                    wordBuilder.append(largeWordBuilder);
                } else {
                    wordBuilder.append(word);
                }
                wordBuilder.append(" ");
            }
            // trim removes the separator added after the last word and any leading spaces, but not
            // zero-width spaces, so a long final word keeps its trailing one.
            riskData.setTitle(wordBuilder.toString().trim());
            riskData.setDate(DateTimeUtils.getFormattedDate(risk.getActionDate(), risk.getActionDateMask()));
            riskData.setAuthor(buildAuthor(risk.getAuthor()));
        }
        return r;
    }

    private String buildAuthor(final IUser author) {
        String s;
        // EXTERNAL authors print as EXT, USER authors as their triagram, and any other type as an
        // empty string.
        switch (author.getType()) {
        case EXTERNAL: s = "EXT"; break;
        case USER: s = author.getTriagram(); break;
        default: s = "";
        }
        return s;
    }

    private String buildRiskTypeImagePath(final RiskType riskType) {
        String path = "";
        switch (riskType) {
        case ALLERGY:
            path = FXTools.getResource("/images/reddot.fw.png"); break;
        case OTHER_CONTRAINDICATION:
        case COMORBIDITY:
        case MEDICAL_INTOLERANCE:
            path = FXTools.getResource("/images/pinkdot.fw.png"); break;
        case SOCIAL_INFORMATION:
            path = FXTools.getResource("/images/yellowdot.fw.png"); break;
        case FAMILY_HISTORY:
            path = FXTools.getResource("/images/purpledot.png"); break;
        default:
            break;
        }
        return path;
    }
}
