/*
 * Civics paragraph lookups for offline mode. Fetching paragraph data always fails with a localised
 * UnsupportedOfflineException. Searching paragraphs by CNK codes always returns an empty list, so
 * callers go on with no results instead of an error.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.impl.CivicsServiceBase;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXParagraphDataResponse;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CivicsServiceOffline extends CivicsServiceBase implements CivicsService {

    /**
     * {@inheritDoc}
     */
    @Override
    public FXParagraphDataResponse findParagraphData(final Paragraph paragraph, final Calendar startDate, final Language language) {
        
        // The message text is read from I18NUtility by key rather than being written out here.
        throw new UnsupportedOfflineException(I18NUtility.getMessage("insurance.civics.error.offline"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FXParagraphCNKResponse> findParagraphs(final Set<String> cnkCodes, final Language language) {

        // Returns the same empty, immutable list whatever codes or language are given; callers
        // cannot add to it.
        return Collections.emptyList(); 
    }
}
