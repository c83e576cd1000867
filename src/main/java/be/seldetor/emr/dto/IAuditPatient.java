/*
 * Patient snapshot inside an audit entry: a primitive id, first and last names, the getInss
 * string, and a birth date paired with a DateMaskEnum.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.util.Visitor;

import java.time.LocalDate;

public interface IAuditPatient {

    long getPatientId();

    String getFirstname();

    String getLastname();

    String getInss();

    LocalDate getBirthDate();

    DateMaskEnum getBirthDateMask();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
