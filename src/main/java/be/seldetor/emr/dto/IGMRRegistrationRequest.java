/*
 * Registration request with a token, a keystore password, a subscription Date and a list of
 * IGMRRegistrationInfo entries.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IGMRRegistrationRequest {
    String getStsToken();

    String getKeystorePassword();

    Date getSubscriptionDate();

    /**
     * Uses the same info type defined in IGMRRegistrationInfo.
     */
    List<? extends IGMRRegistrationInfo> getVis();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
