/*
 * Carries one URL on top of the fields of FXEHealthRequest, marked for XML and JSON but not as a
 * JPA entity. Each method runs the parent's step first and then handles url, and visitors are told
 * it is an ArtifactUrlRequest.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IArtifactUrlRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(
    name = "ArtifactUrlRequest"
)
@XmlType(
    name = "ArtifactUrlRequest"
)
@JsonTypeName(
    "ArtifactUrlRequest"
)
public class FXArtifactUrlRequest extends FXEHealthRequest implements IArtifactUrlRequest {

    /**
     * Starts as an empty string rather than null.
     */
    private final SimpleStringProperty url = new SimpleStringProperty(this, "url", "");

    @Override
    @XmlElement
    public String getUrl() {
        return url.getValue();
    }

    public void setUrl(final String url) {
        this.url.setValue(url);
    }

    public SimpleStringProperty urlProperty() {
        return url;
    }

    @Override
    public void map(
        final Object _from
    ) {
        super.map(_from);
        // The cast throws ClassCastException when _from is not an FXArtifactUrlRequest.
        this.setUrl(((FXArtifactUrlRequest) _from).getUrl());
    }

    @Override
    public FXArtifactUrlRequest clone() {
        final FXArtifactUrlRequest clone = new FXArtifactUrlRequest();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(
        final Object clone
    ) {
        super.cloneNested(clone);
        final FXArtifactUrlRequest typedClone = (FXArtifactUrlRequest) clone;
        typedClone.setUrl(this.getUrl());
    }

    @Override
    public <T> T accept(
        Visitor<T> _v
    ) {
        return _v.visitArtifactUrlRequest(this);
    }

    @Override
    public <T> T acceptNested(
        Visitor<T> _v
    ) {
        // A null visitor result stops descent; otherwise only the parent's nested parts are
        // visited, as url is a plain value.
        T visitorResult = _v.visitArtifactUrlRequest(this);
        if (visitorResult != null) {
            this.acceptNestedInternal(_v);
        }
        return visitorResult;
    }

    @Override
    protected <T> void acceptNestedInternal(
        Visitor<T> _v
    ) {
        super.acceptNestedInternal(_v);
    }

    @Override
    public String toFullString() {
        // Turns the parent's closing "]" into a comma and appends url, so the result again ends in
        // "]".
        return (super.toFullString().replaceAll("]$", ",") + " url=" + getUrl() + "]");
    }

}
