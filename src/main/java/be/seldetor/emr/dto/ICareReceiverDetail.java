package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * Care receiver identity: getInss, first and last names, a birthday held as a string, and a
 * deceased value typed as a Date instead of a flag.
 */
public interface ICareReceiverDetail {

    String getInss();

    Date getDeceased();

    String getFirstName();

    String getLastName();

    String getBirthday();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
