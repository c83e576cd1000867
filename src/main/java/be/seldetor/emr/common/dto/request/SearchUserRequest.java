/*
 * Mutable JAXB root request holding user search criteria. Four string fields carry a SearchField
 * path, and conjunctionMode, strictMatch and findAll carry none. Those three are boxed Booleans
 * that stay null until set. The class defines no equals or hashCode, so two requests with the same
 * criteria are still distinct keys.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.annotations.SearchField;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SearchUserRequest")
@SuppressWarnings("PMD.AccessorClassGeneration")
public class SearchUserRequest {

    @SearchField("username")
    private String userName;

    @SearchField("person.inss")
    private String inss;

    @SearchField("person.nihii8")
    private String nihii8;

    @SearchField("name") // the name given to the user corresponds to the triagram
    private String triagram;

    private Boolean conjunctionMode;

    private Boolean strictMatch;

    /**
     * A boxed Boolean, unlike the primitive fetchAll of SearchPatientRequest, so a null value must
     * be handled before it is unboxed.
     */
    private Boolean findAll;

    public SearchUserRequest() {}

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInss() {
        return inss;
    }

    public void setInss(String inss) {
        this.inss = inss;
    }

    public Boolean getConjunctionMode() {
        return conjunctionMode;
    }

    public void setConjunctionMode(Boolean conjunctionMode) {
        this.conjunctionMode = conjunctionMode;
    }

    public Boolean getFindAll() {
        return findAll;
    }

    public void setFindAll(Boolean findAll) {
        this.findAll = findAll;
    }

    public String getNihii8() {
        return nihii8;
    }

    public void setNihii8(String nihii8) {
        this.nihii8 = nihii8;
    }

    public String getTriagram() {
        return triagram;
    }

    public void setTriagram(String triagram) {
        this.triagram = triagram;
    }

    public Boolean getStrictMatch() {
        return strictMatch;
    }

    public void setStrictMatch(Boolean strictMatch) {
        this.strictMatch = strictMatch;
    }
}
