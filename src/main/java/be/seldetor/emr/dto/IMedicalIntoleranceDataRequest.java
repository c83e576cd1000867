/*
 * Request with no parameters for medical intolerance data; it defines only Visitor dispatch.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IMedicalIntoleranceDataRequest {

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
