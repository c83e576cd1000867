/*
 * Holds iban, bic and vi strings, with Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IGMRRegistrationInfo {
    String getIban();

    String getBic();

    String getVi();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
