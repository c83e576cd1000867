/*
 * Paper agreement that adds a used-session count and a last modification date to FXAgreementV2;
 * Immutables generates its value class.
 */
package be.seldetor.emr.dto.javafx.eagreement;

import java.util.Date;

import org.immutables.value.Value;

@Value.Immutable
public interface FXPaperAgreement extends FXAgreementV2 {

    Integer getUsedSessions();
    Date getLastModificationDate();

}
