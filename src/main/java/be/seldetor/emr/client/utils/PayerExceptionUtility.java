/*
 * Turns a payer error code into a message in the record's language, using the key
 * "physio.agreement.error." followed by the code.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

public abstract class PayerExceptionUtility {

  static public String translateErrorCode(final String errorCode, final Language recordLanguage) {
    return I18NUtility.getMessageForLanguage("physio.agreement.error." + errorCode, recordLanguage);
  }
}
