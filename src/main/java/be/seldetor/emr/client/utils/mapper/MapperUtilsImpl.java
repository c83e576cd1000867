package be.seldetor.emr.client.utils.mapper;

/**
 * Helper class to provide common fonctions accessible from all classes annotated with
 * {@link org.mapstruct.Mapper}.
 *
 */
public class MapperUtilsImpl implements MapperUtils {

}
