/*
 * Both calls take an account number or IBAN string and return an FXIbanBic result.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXIbanBic;

public interface IbanBicService {

    FXIbanBic getBIC(String bankAccountNumber);

    FXIbanBic validateIBAN(String inputIban);
}
