/*
 * Has no properties; ignoreUnknown makes Jackson accept and discard every JSON field.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleResponse {


}
