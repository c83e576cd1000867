/*
 * Mutable JAXB root request naming a file job and a file job item by id, together with the
 * application session key they belong to.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarifPlusFileJobRequest")
@SuppressWarnings("PMD.DataClass")
public class TarifPlusFileJobRequest {
    /**
     * The setter keeps the given key object as it is, without copying it.
     */
    private TarifPlusApplicationSessionKey applicationSessionKey;

    private String fileJobId;

    /**
     * Both ids are plain strings that start null and are not checked here.
     */
    private String fileJobItemId;

    public TarifPlusFileJobRequest() {}

    public TarifPlusApplicationSessionKey getApplicationSessionKey() {
        return applicationSessionKey;
    }

    public void setApplicationSessionKey(TarifPlusApplicationSessionKey applicationSessionKey) {
        this.applicationSessionKey = applicationSessionKey;
    }

    public String getFileJobId() {
        return fileJobId;
    }

    public void setFileJobId(String fileJobId) {
        this.fileJobId = fileJobId;
    }

    public String getFileJobItemId() {
        return fileJobItemId;
    }

    public void setFileJobItemId(String fileJobItemId) {
        this.fileJobItemId = fileJobItemId;
    }
}
