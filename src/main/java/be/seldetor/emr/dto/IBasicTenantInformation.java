/*
 * Minimal tenant description: boxed id plus uuid, practice and version strings, visited through
 * its own accept and acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IBasicTenantInformation {

    Long getId();

    String getUuid();

    String getPractice();

    String getVersion();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
