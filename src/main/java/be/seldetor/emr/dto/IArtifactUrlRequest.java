/*
 * eHealth request that adds only an artifact URL to what IEHealthRequest defines.
 */
package be.seldetor.emr.dto;

public interface IArtifactUrlRequest extends IEHealthRequest {

    String getUrl();
}
