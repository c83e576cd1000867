/*
 * Response holding a single URL string, visited through its own accept and acceptNested methods.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IArtifactUrlResponse {
    
    String getUrl();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
