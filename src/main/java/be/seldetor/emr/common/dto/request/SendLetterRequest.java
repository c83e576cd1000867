/*
 * Immutables value type carrying the printer format for sending a letter. Jackson builds the
 * generated ImmutableSendLetterRequest and ignores unknown JSON properties instead of failing on
 * them.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.management.PrinterFormat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableSendLetterRequest.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface SendLetterRequest {

    PrinterFormat getPrinterFormat();
}
