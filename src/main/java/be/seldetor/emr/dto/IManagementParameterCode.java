package be.seldetor.emr.dto;

/**
 * Represents an item in a code management parameter.
 */
public interface IManagementParameterCode extends IParameterSetEntry {

}
