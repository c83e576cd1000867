/*
 * Events from a chapter IV controller: a sent request with its response, a request to email a
 * response for a paragraph, the start and end of data loading, and eHealth communication failures.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;

public interface AbstractChapterIVControllerListener {

    public void onChapterIVRequestSent(final FXChapterIVAskResponseWrapper fxChapterIVAskResponse);

    public void onEmailClicked(final String to, final FXChapterIVAskResponseWrapper responseWrapper, final Paragraph paragraph);

    public void onLoadingData();

    public void onDataLoaded();

    public void onEHealthCommunicationException(final EHealthCommunicationException e);

}
