/*
 * Looks up paragraph data for one paragraph at a calendar date, and paragraphs for a set of CNK
 * strings, both in a given Language.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXParagraphDataResponse;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public interface CivicsService {

    FXParagraphDataResponse findParagraphData(final Paragraph paragraph, final Calendar date, final Language language);

    /**
     * The CNK lookup takes a set and returns a list of responses.
     */
    List<FXParagraphCNKResponse> findParagraphs(final Set<String> cnk, final Language language);
}
