package be.seldetor.emr.dto;

/**
 * JSON serializable IParameterSetEntry
 */
public interface IParameterSetEntry extends IAbstractEntity {

}
