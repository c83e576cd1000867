/*
 * Entity that links an IPatient to a year string and a payment flag.
 */
package be.seldetor.emr.dto;

public interface IGMRPayment extends IAbstractEntity {
    IPatient getPatient();

    String getYear();

    boolean getPayment();
}
