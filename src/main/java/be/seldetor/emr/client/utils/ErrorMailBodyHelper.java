/*
 * Builds the plain-text bodies of error report e-mails for failed GMD, Chapter IV ask, Chapter IV
 * consult and insurability calls. Every public overload follows the same order. First, appendIntro
 * writes the greeting and the patient's name and INSS. Next, the overload appends numbered lines
 * for the reporting user's NIHII, the service name, the current timestamp, and an error code with
 * its description. Finally, appendEnd closes with the user's name and any request and response
 * XML. All text is looked up in the patient's record language, and lines are separated by the
 * system line.separator property.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXGMRFault;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXWarning;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ErrorMailBodyHelper {
    /**
     * For a GMD failure, line8 gets the translated fault code and the labelled description taken
     * from the faults. The free-text GMRError follows under a localized error heading, before the
     * closing part with the raw XML of the exchange.
     */
    public static String buildErrorMailBody(FXUser user,
                                            FXGMRResponse gmrResponse,
                                            String GMRError,
                                            FXPatient patient) {
        StringBuilder body = new StringBuilder();

        final Language language = patient.getRecordLanguage();
        ErrorMailBodyHelper.appendIntro(patient.getPerson(), body, language);
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line5", language, user.getPerson().getNihii())).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line6", language, I18NUtility.getMessageForLanguage("Viquestion.email.gmd", language))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line7", language, DateTimeUtils.formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMMSS))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line8", language, getGMDFaultCode(gmrResponse, language), getGMDFaultDescription(gmrResponse, language))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line11", language, I18NUtility.getMessageForLanguage("Viquestion.email.gmd.notification", language))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.error", language)).append(System.getProperty("line.separator"))
            .append(GMRError).append(System.getProperty("line.separator"));
        ErrorMailBodyHelper.appendEnd(user, body, gmrResponse.getRequestXml(), gmrResponse.getResponseXml(), language);
        return body.toString();
    }

    /**
     * Uses the first fault with a non-empty code. Numeric codes map to a Mycarenet.gmr.error key,
     * for example "123" to Mycarenet.gmr.error.123. Other codes are translated through a
     * Mycarenet.error.SOA key when one exists and are otherwise returned unchanged. No faults, or
     * a first non-empty code that is only whitespace, give an empty string.
     */
    private static String getGMDFaultCode(final FXGMRResponse gmrResponse, final Language language) {

        String faultCode = gmrResponse.getFault().stream().map(FXGMRFault::getFaultCode).filter(StringUtils::isNotEmpty).findFirst().orElse(null);
        if (StringUtils.isNotBlank(faultCode)) {
            if (StringUtils.isNumeric(faultCode)) {
                return I18NUtility.getMessageForLanguage("Mycarenet.gmr.error." + faultCode, language);
            } else {
                String textKey = "Mycarenet.error.SOA." + faultCode.substring(4); // Skips the four-character prefix of the fault code
                // Only keys known to I18NUtility are used: "abcdXYZ" looks up
                // Mycarenet.error.SOA.XYZ and falls back to "abcdXYZ" itself when that key is
                // absent.
                if (I18NUtility.containsKey(textKey)) {
                    return I18NUtility.getMessageForLanguage(textKey, language);
                }
                return faultCode;
            }
        }
        return "";
    }

    /**
     * Takes only the first non-empty fault description and prefixes it with the localized
     * Mycarenet.gmr.error label and ": "; without one, the description part of line8 stays empty.
     */
    private static String getGMDFaultDescription(final FXGMRResponse gmrResponse, final Language language) {
        StringBuilder gmdDesc = new StringBuilder();
        String desc = gmrResponse.getFault().stream().map(FXGMRFault::getFaultDescription).filter(StringUtils::isNotEmpty).findFirst().orElse(null);
        if (StringUtils.isNotBlank(desc)) {
            gmdDesc.append(I18NUtility.getMessageForLanguage("Mycarenet.gmr.error", language)).append(":").append(" ").append(desc);
        }

        return gmdDesc.toString();
    }

    /**
     * For a Chapter IV ask failure, the user on whose behalf the request was made is both named in
     * line5 and signs the mail; line10 adds the code and text of the paragraph that was asked for.
     */
    public static String buildErrorMailBody(FXUser onBehalfof,
                                            FXChapterIVAskResponseWrapper chapterIVResponseWrapper,
                                            FXPatient patient,
                                            ChapterIVAskRequestType selectedRequestType,
                                            String paragraphCode,
                                            String paragraphText) {
        StringBuilder body = new StringBuilder();

        final Language language = patient.getRecordLanguage();
        ErrorMailBodyHelper.appendIntro(patient.getPerson(), body, language);
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line5", language, onBehalfof.getPerson().getNihii())).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line6", language, I18NUtility.getMessageForLanguage("Viquestion.email.chapteriv", language))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line7", language, DateTimeUtils.formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMMSS))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line8", language, getChapterIVErrorCode(chapterIVResponseWrapper, language), getChapterIVErrorDescription(chapterIVResponseWrapper))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line10", language, paragraphCode, paragraphText)).append(System.getProperty("line.separator"));
        ErrorMailBodyHelper.appendEnd(onBehalfof, body, chapterIVResponseWrapper.getRequestXml(), chapterIVResponseWrapper.getResponseXml(), language);
        return body.toString();
    }

    /**
     * Concatenates the translated message of every error code with no separator between them; an
     * empty error list gives an empty string.
     */
    private static String getChapterIVErrorCode(final FXChapterIVAskResponseWrapper chapterIVResponseWrapper, final Language language) {
        final StringBuilder errorStr = new StringBuilder();
        for (FXError fxError : chapterIVResponseWrapper.getErrors()) {
            errorStr.append(I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.results.popup.error" + fxError.getError(), language));
        }
        return errorStr.toString();
    }

    /**
     * Lists every non-blank error description and then every non-blank warning description, each
     * ending with a line separator, so errors always come before warnings.
     */
    private static String getChapterIVErrorDescription(final FXChapterIVAskResponseWrapper chapterIVResponseWrapper) {
        final StringBuilder errorStr = new StringBuilder();
        chapterIVResponseWrapper.getErrors().forEach(error -> {
            if (StringUtils.isNotBlank(error.getDescription())) {
                errorStr.append(error.getDescription()).append(System.getProperty("line.separator"));
            }
        });

        chapterIVResponseWrapper.getWarnings().forEach(warning -> {
            if (StringUtils.isNotBlank(warning.getDescription()))

            {
                errorStr.append(warning.getDescription()).append(System.getProperty("line.separator"));
            }
        });

        return errorStr.toString();
    }

    /**
     * Writes line1, a blank line, line2, and then line3 filled with the patient's first name, last
     * name and INSS. Each is followed by a separator so the caller continues on a fresh line.
     */
    private static void appendIntro(FXPerson patPerson, StringBuilder body, final Language language) {
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line1", language))
            .append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line2", language))
            .append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line3", language,
                patPerson.getFirstName(), patPerson.getLastName(), patPerson.getInss()))
            .append(System.getProperty("line.separator"));
    }

    /**
     * Closes the body with line12, a blank line, line13 and the user's full name. Request and
     * response XML follow only when not blank, each under a plain "request.xml:" or
     * "response.xml:" heading. StringUtils.isNotBlank treats null as blank, so a null XML string
     * is simply left out.
     */
    private static void appendEnd(FXUser user, StringBuilder body, String request, String response, final Language language) {
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line12", language))
            .append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line13", language))
            .append(System.getProperty("line.separator")).append(user.getPerson().getFirstName())
            .append(" ").append(user.getPerson().getLastName());
        if (StringUtils.isNotBlank(request)) {
            body.append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
                .append("request.xml:").append(System.getProperty("line.separator")).append(request)
                .append(System.getProperty("line.separator"));
        }

        if (StringUtils.isNotBlank(response)) {
            body.append(System.getProperty("line.separator"))
                .append("response.xml:").append(System.getProperty("line.separator")).append(response)
                .append(System.getProperty("line.separator"));
        }
    }

    /**
     * For a Chapter IV consult failure, line8 holds the raw fault code from the wrapper rather
     * than a translated one, plus the description chosen by getChapterIVConsultErrorDescription;
     * appendEnd follows line8 directly.
     */
    public static String buildErrorMailBody(FXUser onBehalfof, FXChapterIVConsultResponseWrapper chapterIVResponseWrapper, FXPatient patient) {
        StringBuilder body = new StringBuilder();
        final Language language = patient.getRecordLanguage();
        ErrorMailBodyHelper.appendIntro(patient.getPerson(), body, language);
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line5", language, onBehalfof.getPerson().getNihii())).append(System.getProperty("line.separator"))
                .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line6", language, I18NUtility.getMessageForLanguage("Viquestion.email.chapteriv", language))).append(System.getProperty("line.separator"))
                .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line7", language, DateTimeUtils.formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMMSS))).append(System.getProperty("line.separator"))
                .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line8", language, chapterIVResponseWrapper.getFaultCode(), getChapterIVConsultErrorDescription(chapterIVResponseWrapper, language))).append(System.getProperty("line.separator"));
        ErrorMailBodyHelper.appendEnd(onBehalfof, body, chapterIVResponseWrapper.getRequestXml(), chapterIVResponseWrapper.getResponseXml(), language);
        return body.toString();
    }

    /**
     * Picks one source in priority order: the fault message when a fault code is present,
     * otherwise the errors, otherwise the warnings. Warnings are reported only when the consult
     * was not successful, and every other case yields an empty string.
     */
    private static String getChapterIVConsultErrorDescription(final FXChapterIVConsultResponseWrapper chapterIVResponseWrapper, final Language language) {
        if (!chapterIVResponseWrapper.getFaultCode().isEmpty()) {
            return chapterIVResponseWrapper.getFaultMessage();
        } else if (chapterIVResponseWrapper.getErrors().size() > 0) {
            // The loop returns during its first pass, so only the first error in the list is
            // described. Its translated code, description and URL each go on their own line, and
            // each is left out when empty.
            for (final Iterator<FXError> iterator = chapterIVResponseWrapper.getErrors().iterator(); iterator.hasNext(); ) {
                final FXError error = iterator.next();
                final StringBuilder errorStr = new StringBuilder();
                if (StringUtils.isNotEmpty(error.getError())) {
                    errorStr.append(I18NUtility.getMessageForLanguage("administrative.chapterIV.consult.results.popup.error" + error.getError(), language));
                    errorStr.append(System.getProperty("line.separator"));
                }
                if (StringUtils.isNotEmpty(error.getDescription())) {
                    errorStr.append(error.getDescription());
                    errorStr.append(System.getProperty("line.separator"));
                }
                if (StringUtils.isNotEmpty(error.getUrl())) {
                    errorStr.append(error.getUrl());
                    errorStr.append(System.getProperty("line.separator"));
                }
                return errorStr.toString();
            }
        } else {
            // Gathers all warnings, each with its translated code, description and URL on separate
            // lines, but returns the text only if getSucces() is false.
            final StringBuilder warningStr = new StringBuilder();
            for (FXWarning fxWarning : chapterIVResponseWrapper.getWarnings()) {
                if (StringUtils.isNotEmpty(fxWarning.getWarning())) {
                    warningStr.append(I18NUtility.getMessageForLanguage("administrative.chapterIV.consult.results.warning" + fxWarning.getWarning(), language));
                    warningStr.append(System.getProperty("line.separator"));
                }
                if (StringUtils.isNotEmpty(fxWarning.getDescription())) {
                    warningStr.append(fxWarning.getDescription());
                    warningStr.append(System.getProperty("line.separator"));
                }
                if (StringUtils.isNotEmpty(fxWarning.getUrl())) {
                    warningStr.append(fxWarning.getUrl());
                    warningStr.append(System.getProperty("line.separator"));
                }
            }
            if (!chapterIVResponseWrapper.getSucces()) {
                return warningStr.toString();
            }
        }
        return "";
    }

    /**
     * For an insurability failure no code is available, so line8 gets an empty code and the
     * messages one per line. The timestamp uses the minute-precision mask. appendEnd gets no XML,
     * so no request or response section is written.
     */
    public static String buildErrorMailBody(FXUser onBehalfof, List<String> errorMessages,
                                            final FXPatient patient) {
        StringBuilder body = new StringBuilder();

        final Language language = patient.getRecordLanguage();
        ErrorMailBodyHelper.appendIntro(patient.getPerson(), body, language);
        body.append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line5", language, onBehalfof.getPerson().getNihii())).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line6", language, I18NUtility.getMessageForLanguage("Viquestion.email.insurability", language))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line7", language, DateTimeUtils.formatDate(new Date(), DateMaskEnum.DDMMYYYYHHMM))).append(System.getProperty("line.separator"))
            .append(I18NUtility.getMessageForLanguage("Viquestion.email.body.line8", language, "", processErrorMessages(errorMessages))).append(System.getProperty("line.separator"));
        ErrorMailBodyHelper.appendEnd(onBehalfof, body, "", null, language);
        return body.toString();
    }

    /**
     * Each message is followed by a line separator, so ["A", "B"] becomes A, separator, B,
     * separator; an empty list gives an empty string.
     */
    private static String processErrorMessages(List<String> errorMessages) {
        StringBuilder errorMessage = new StringBuilder();
        errorMessages.forEach(error -> {
            errorMessage.append(error).append(System.getProperty("line.separator"));
        });
        return errorMessage.toString();
    }
}
