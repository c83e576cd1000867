/*
 * Base entity that adds an integer version number to IAbstractEntity.
 */
package be.seldetor.emr.dto;

public interface IVersionableEntity extends IAbstractEntity {

    public int getVersion();

}
