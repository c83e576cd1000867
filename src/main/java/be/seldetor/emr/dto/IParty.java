package be.seldetor.emr.dto;

/**
 * JSON serializable party
 */
public interface IParty extends IVersionableEntity {
}
