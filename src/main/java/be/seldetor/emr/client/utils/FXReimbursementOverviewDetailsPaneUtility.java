/*
 * Builds the localized text shown in a reimbursement overview details pane: a contact block, an
 * email address, a validity period for a health insurance, and a label with a hyperlink. Every
 * text method takes an explicit language and passes it to I18NUtility and to the VISupport
 * getters. The boolean isPhysio switches from the general contact data to the physio-specific
 * variants. isCM classifies a VISupport by its code, and getEmailInformation uses it to suppress
 * the email. All methods are static and keep no state.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

import java.util.Date;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

public class FXReimbursementOverviewDetailsPaneUtility {

    /**
     * Produces a header line "<contact message>:" followed by a blank line, then optional address,
     * phone and fax lines, each added only when non-blank. Outside physio mode, address and fax
     * stay null and only the general phone is used, so the result is just the header and the phone
     * line.
     */
    public static String getContactInformation(final VISupport viSupport, final Language language, final boolean isPhysio) {

        String address = null;
        String phone = viSupport.getPhone(language);
        String fax = null;
        if (isPhysio) {
            address = viSupport.getPhysioAddress(language);
            phone = viSupport.getPhysioPhone(language);
            fax = viSupport.getPhysioFax();
        }

        StringBuilder sb = new StringBuilder();
        sb
                .append(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.contact", language, viSupport.getCompanyName(language))).append(":")
                .append("\n");

        if (StringUtils.isNotBlank(address)) {
            // Escape sequences in the stored address, such as a literal backslash-n, are turned
            // into real characters so that a multi-line address renders on several lines.
            sb.append("\n").append(StringEscapeUtils.unescapeJava(address));
        }

        if (StringUtils.isNotBlank(phone)) {
            sb.append("\n").append(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.tel", language)).append(":").append(" ").append(phone);
        }

        if (StringUtils.isNotBlank(fax)) {
            sb.append("\n").append(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.fax", language)).append(":").append(" ").append(fax);
        }

        return sb.toString();
    }

    /**
     * Returns the message label and the hyperlink in display order as an unmodifiable list. The
     * caller supplies the click handler, so the link's action is decided outside this method.
     */
    public static List<Node> buildCMContactInfoText(final EventHandler<? super MouseEvent> onClickEvent, final Language language) {

        Label cmContactInfo = new Label(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.contact.cm", language));
        cmContactInfo.setWrapText(true);
        Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.contact.urltext", language));
        hyperlink.setOnMouseClicked(onClickEvent);

        return List.of(cmContactInfo, hyperlink);
    }

    /**
     * Physio mode always returns the physio email, even for a VISupport that isCM would match.
     * Only in non-physio mode does a match yield an empty string.
     */
    public static String getEmailInformation(final VISupport viSupport, final Language language, final boolean isPhysio) {
        if (isPhysio) {
            return viSupport.getPhysioEmail(language);
        }
        if (FXReimbursementOverviewDetailsPaneUtility.isCM(viSupport)) {
            return "";
        }
        return viSupport.getEmail(language);
    }


    /**
     * True only when the VI code starts with "1". StringUtils.startsWith returns false for a null
     * code instead of throwing.
     */
    public static boolean isCM(final VISupport viSupportData) {
        return StringUtils.startsWith(viSupportData.getVi(), "1");
    }

    public static String getPeriod(final FXHealthInsurance healthInsurance, final boolean isPhysio) {
        return getPeriod(healthInsurance.getStartDate(), healthInsurance.getEndDate(), isPhysio);
    }

    /**
     * Outside physio mode, identical formatted start and end dates collapse to a single date,
     * while physio mode always shows a range. A blank formatted end date gives an open range
     * "start - ...", and otherwise the result is "start - end".
     */
    public static String getPeriod(final Date startDate, final Date endDate, final boolean isPhysio) {

        String startDateString = DateTimeUtils.toEuropeanDate(startDate, null);
        String endDateString = DateTimeUtils.toEuropeanDate(endDate, null);
        if (!isPhysio && startDateString.equals(endDateString)) {
            return startDateString;
        }
        if (StringUtils.isBlank(endDateString)) {
            return startDateString + " - ...";
        }
        return startDateString + " - " + endDateString;
    }

}
