/*
 * Entity that carries only a title string for a management parameter.
 */
package be.seldetor.emr.dto;

public interface IManagementParameterTitle extends IAbstractEntity {

    String getTitle();

}
