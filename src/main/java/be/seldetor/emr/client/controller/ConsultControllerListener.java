/*
 * Consult outcomes: extension, cancellation or closure, each passing the
 * FXChapterIVConsultResponse it concerns, plus eHealth communication failures. The response type
 * is the one ChapterIVController.selectChapterIVAsk accepts.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;

public interface ConsultControllerListener {

    void onConsultExtension(final FXChapterIVConsultResponse fxChapterIVConsultResponse);

    void onConsultCancellation(final FXChapterIVConsultResponse fxChapterIVConsultResponse);

    void onConsultClosure(final FXChapterIVConsultResponse fxChapterIVConsultResponse);

    void onEHealthCommunicationException(EHealthCommunicationException ehcException);
}
