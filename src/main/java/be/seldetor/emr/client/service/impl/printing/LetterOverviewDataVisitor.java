/*
 * Copies the printable fields of one document overview row into the LetterOverviewData given at
 * construction. The document's date becomes a European-format string and its status becomes an
 * image resource path.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.javafx.util.FXTools;

public class LetterOverviewDataVisitor {

    private final LetterOverviewData letterData;

    public LetterOverviewDataVisitor(final LetterOverviewData letterData) {
        this.letterData = letterData;
    }


    /**
     * Fills the shared letterData and returns the input letter itself, not the filled data object.
     */
    public FXDocumentOverviewData visitLetter(final FXDocumentOverviewData letter) {
        letterData.setDate(DateTimeUtils.toEuropeanDate(letter.getDate(), letter.getDateMask()));
        letterData.setSubject(letter.getSubject());
        letterData.setToFrom(letter.getToFrom());
        letterData.setStatus(buildStatusTypeImage(letter.getStatus()));
        return letter;
    }

    /**
     * INCOMING, OUTGOING, SAVED and FINAL each map to a coloured dot image resolved through
     * FXTools. Any other status leaves the path as the empty string it started with.
     */
    private String buildStatusTypeImage(final DocumentStatus status) {
        String path = "";
        switch (status) {
            case INCOMING:
                path = FXTools.getResource("/images/greendot.png");
                break;
            case OUTGOING:
                path = FXTools.getResource("/images/orangedot.png");
                break;
            case SAVED:
                path = FXTools.getResource("/images/purpledot.png");
                break;
            case FINAL:
                path = FXTools.getResource("/images/bluedot.fw.png");
                break;
            default:
                break;
        }
        return path;
    }
}
