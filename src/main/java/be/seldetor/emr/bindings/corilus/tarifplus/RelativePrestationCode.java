/*
 * Has no members; with ignoreUnknown, every incoming JSON property is discarded.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelativePrestationCode {


}
