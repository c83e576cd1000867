/*
 * The identity of an eForms catalogue entry: its name and version, the same pair that a create
 * request names its form by.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Id extends EFormsCreateRequestField {
}
