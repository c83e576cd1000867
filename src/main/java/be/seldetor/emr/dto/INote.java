package be.seldetor.emr.dto;

/**
 * JSON serializable Note
 **/
public interface INote extends ISubContactItem {

}
