/*
 * Pairs a code with the system it belongs to, readable only through getters.
 */
package be.seldetor.emr.common.dto.referencedata;

public class MappingSystemEntry {

    private String code;

    private String system;

    public String getCode() {
        return code;
    }

    public String getSystem() {
        return system;
    }
}
