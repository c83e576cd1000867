/*
 * Collects what one letter is built from: a title, body text, two observable conclusion texts,
 * several attachment collections keyed by name, and metadata such as size, media type, letter type
 * and FHIR data. The multimaps and the text list are created once and handed out live, so callers
 * fill them through the getters rather than replacing them; only the attachments list has a
 * setter. shouldPreview and isLab compute their answers from the current field values each time
 * they are called.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.LetterType;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Instance of this class represents the actual content of a letter.
 */
public class FXLetterContent {

    /**
     * Observable so UI controls can bind to it; it starts as an empty string rather than null.
     */
    private final SimpleStringProperty conclusionText;
    private final SimpleStringProperty helenaConclusionText;
    /**
     * Guava multimaps keep several byte arrays under one key, so attachments with the same name
     * are all kept instead of overwriting each other.
     */
    private final Multimap<String, byte[]> linkAttachments;
    private final Multimap<String, byte[]> imageAttachments;
    private final Multimap<String, byte[]> webImageAttachments;
    private final Multimap<String, byte[]> pdfAttachments;
    private final List<String> textAttachments;
    private String title;
    private String bodyText;
    private List<FXLetterContentAttachment> attachments;
    private LetterTemplateSize size;
    /**
     * Typed as Object, so callers must cast back to whatever entity they stored.
     */
    private Object sourceEntity;
    private String mediaType;
    private FhirData fhirData;
    private LetterType letterType;
    private String trioUrl;

    /**
     * Only the title comes from the caller; size, media type, body text, source entity, FHIR data,
     * letter type and trio URL stay null.
     */
    public FXLetterContent(String title) {
        this.conclusionText = new SimpleStringProperty(this, "conclusionText", "");
        this.helenaConclusionText = new SimpleStringProperty(this, "helenaConclusionText", "");
        this.title = title;
        this.linkAttachments = ArrayListMultimap.create();
        this.imageAttachments = ArrayListMultimap.create();
        this.webImageAttachments = ArrayListMultimap.create();
        this.pdfAttachments = ArrayListMultimap.create();
        this.textAttachments = new ArrayList<>();
        this.attachments = new ArrayList<>();
    }

    public String getConclusionText() {
        return conclusionText.getValue();
    }

    public void setConclusionText(String conclusionText) {
        this.conclusionText.setValue(conclusionText);
    }

    /**
     * Returns the live property, so a binding to it follows later setConclusionText calls.
     */
    public SimpleStringProperty conclusionProperty() {
        return conclusionText;
    }

    public String getHelenaConclusionText() {
        return helenaConclusionText.getValue();
    }

    public void setHelenaConclusionText(String helenaConclusionText) {
        this.helenaConclusionText.setValue(helenaConclusionText);
    }

    public StringProperty helenaConclusionProperty() {
        return helenaConclusionText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    /**
     * Returns the mutable multimap itself; with no setter, callers add entries to it in place.
     */
    public Multimap<String, byte[]> getLinkAttachments() {
        return linkAttachments;
    }

    public Multimap<String, byte[]> getImageAttachments() {
        return imageAttachments;
    }

    public Multimap<String, byte[]> getWebImageAttachments() {
        return webImageAttachments;
    }

    public Multimap<String, byte[]> getPdfAttachments() {
        return pdfAttachments;
    }

    public List<String> getTextAttachments() {
        return textAttachments;
    }

    public List<FXLetterContentAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Replaces the list created in the constructor; passing null makes getAttachments return null.
     */
    public void setAttachments(List<FXLetterContentAttachment> attachments) {
        this.attachments = attachments;
    }

    public LetterTemplateSize getSize() {
        return size;
    }

    public void setSize(LetterTemplateSize size) {
        this.size = size;
    }

    public Object getSourceEntity() {
        return sourceEntity;
    }

    public void setSourceEntity(Object sourceEntity) {
        this.sourceEntity = sourceEntity;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * True when there is non-blank body text, any text attachment, any web image or PDF entry, or
     * a non-blank trio URL. Link and image attachments never count: a letter with one image
     * attachment and blank body returns false.
     */
    public boolean shouldPreview() {
        return StringUtils.isNotBlank(bodyText) ||
                CollectionUtils.isNotEmpty(textAttachments) ||
                CollectionUtils.isNotEmpty(webImageAttachments.entries()) ||
                CollectionUtils.isNotEmpty(pdfAttachments.entries()) ||
                StringUtils.isNotBlank(trioUrl);
    }

    public FhirData getFhirData() {
        return fhirData;
    }

    public void setFhirData(FhirData fhirData) {
        this.fhirData = fhirData;
    }

    public LetterType getLetterType() {
        return letterType;
    }

    public void setLetterType(LetterType letterType) {
        this.letterType = letterType;
    }

    /**
     * True only when FHIR data is set and its JSON content is non-blank; a FhirData whose JSON is
     * empty or whitespace counts as not lab.
     */
    public boolean isLab() {
        return this.fhirData != null && StringUtils.isNotBlank(this.fhirData.getJsonContent());
    }

    public String getTrioUrl() {
        return trioUrl;
    }

    public void setTrioUrl(String trioUrl) {
        this.trioUrl = trioUrl;
    }
}
