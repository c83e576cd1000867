/*
 * Entity that extends IAbstractEntity with student identity strings, a tenant name and a generated
 * password string.
 */
package be.seldetor.emr.dto;

public interface IExamStudentTenant extends IAbstractEntity {
    String getStudentNumber();

    String getStudentFirstName();

    String getStudentLastName();

    String getStudentEmail();

    String getTenantName();

    String getGeneratedPassword();
}
