/*
 * Shared conversions for MapStruct mappers. Its default methods wrap nullable values in an
 * Optional and turn LocalDate or LocalDateTime values, bare or inside an Optional, into
 * java.util.Date through DateTimeUtils.convertToDate. A mapper that uses it picks a method by
 * source and target type.
 */
package be.seldetor.emr.client.utils.mapper;

import be.seldetor.emr.common.utils.DateTimeUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;

import org.mapstruct.Mapper;

/**
 * Helper class to provide common fonctions accessible from all classes annotated with
 * {@link org.mapstruct.Mapper}.
 *
 */
@Mapper
public interface MapperUtils {

	default <T> Optional<T> wrapOptional(final T toWrap) {
		return Optional.ofNullable(toWrap);
	}

	default Date mapLocalDate(final LocalDate date) {
		return DateTimeUtils.convertToDate(date);
	}
	
	default Date mapLocalDate(final LocalDateTime date) {
		return DateTimeUtils.convertToDate(date);
	}
	
	default Optional<Date> mapLocalDateTimeOptionalToDateOptional(final Optional<LocalDateTime> date) {
		// The method reference resolves to the LocalDateTime overload from the Optional's element
		// type; an empty Optional stays empty.
		return date.map(this::mapLocalDate);
	}

	default Date mapLocalDateOptional(final Optional<LocalDate> optionalDate) {
		// An empty Optional maps to null here, not to an empty Optional as in the two
		// Optional-to-Optional methods.
		return optionalDate.map(this::mapLocalDate).orElse(null);
	}
	
	default Optional<Date> mapLocalDateOptionaltoDateOptional(final Optional<LocalDate> optionalDate) {
		return optionalDate.map(this::mapLocalDate);
	}
	
}
