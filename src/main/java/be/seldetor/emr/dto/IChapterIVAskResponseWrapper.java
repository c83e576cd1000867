package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * Envelope around an ask response with warning and error lists, a getSucces flag, fault code and
 * message, and the request and response XML kept next to the parsed response.
 */
public interface IChapterIVAskResponseWrapper {

    List<? extends IWarning> getWarnings();

    List<? extends IError> getErrors();

    IChapterIVAskResponse getResponse();

    boolean getSucces();

    String getFaultCode();

    String getFaultMessage();

    String getRequestXml();

    String getResponseXml();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
