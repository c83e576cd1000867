/*
 * Builds a one-line practice label from an address book entry: the message I18NUtility returns for
 * the entry type, then the institution name. The class holds only static code, and its private
 * constructor blocks instances.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import org.apache.commons.lang3.StringUtils;

public class FXAddressBookUtility {

    private FXAddressBookUtility() {
    }

    public static String displayPracticeInformation(final FXAddressBookEntry addressBookEntry) {
        StringBuilder sb = new StringBuilder();

        if (addressBookEntry.getType() != null) {
            sb.append(I18NUtility.getMessage(addressBookEntry.getType()));
        }
        if (StringUtils.isNotEmpty(addressBookEntry.getInstitutionName())) {
            // The name goes in parentheses only after a type, so a type message "Hospital" with
            // name "Central" gives "Hospital (Central)", a name alone gives "Central", and neither
            // gives an empty string.
            if (sb.length() > 0) {
                sb.append(" ").append("(").append(addressBookEntry.getInstitutionName()).append(")");
            } else {
                sb.append(addressBookEntry.getInstitutionName());
            }
        }

        return sb.toString();
    }

}
