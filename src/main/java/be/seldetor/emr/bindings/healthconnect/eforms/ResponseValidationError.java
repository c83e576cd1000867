package be.seldetor.emr.bindings.healthconnect.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidationError {


}
