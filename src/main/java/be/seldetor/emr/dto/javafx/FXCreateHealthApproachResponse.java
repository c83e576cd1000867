/*
 * Carries the result of creating a health approach, adding the created health approach, its
 * episode and a default health approach for the episode to whatever FXContactWithItems holds. All
 * three are bindable JavaFX properties. Cloning, visiting and string building each run the
 * superclass step first and then handle these three fields, so the output of this subclass extends
 * its parent's output. map adds nothing of its own and relies on the superclass.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICreateHealthApproachResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "CreateHealthApproachResponse")
@XmlType(name = "CreateHealthApproachResponse")
@JsonTypeName("CreateHealthApproachResponse")
public class FXCreateHealthApproachResponse extends FXContactWithItems implements ICreateHealthApproachResponse {

    public FXCreateHealthApproachResponse() {
        super();
    }

    /**
     * Delegates wholly to the superclass, so the three fields declared here are never copied by
     * map.
     */
    @Override
    public void map(final Object from) {
        super.map(from);
    }

    /**
     * healthApproach and defaultHealthApproachForEpisode share the FXHealthApproach type but are
     * separate properties, serialized under their own element names.
     */
    private final SimpleObjectProperty<FXHealthApproach> healthApproach = new SimpleObjectProperty<>(this,
            "healthApproach");

    private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");

    private final SimpleObjectProperty<FXHealthApproach> defaultHealthApproachForEpisode = new SimpleObjectProperty<>(
            this, "defaultHealthApproachForEpisode");

    @Override
    @XmlElement(name = "healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return this.healthApproach;
    }

    @Override
    @XmlElement(name = "episode")
    public FXEpisode getEpisode() {
        return episode.getValue();
    }

    public void setEpisode(final FXEpisode episode) {
        this.episode.setValue(episode);
    }

    public SimpleObjectProperty<FXEpisode> episodeProperty() {
        return this.episode;
    }

    @Override
    @XmlElement(name = "defaultHealthApproachForEpisode")
    public FXHealthApproach getDefaultHealthApproachForEpisode() {
        return defaultHealthApproachForEpisode.getValue();
    }

    public void setDefaultHealthApproachForEpisode(final FXHealthApproach defaultHealthApproachForEpisode) {
        this.defaultHealthApproachForEpisode.setValue(defaultHealthApproachForEpisode);
    }

    public SimpleObjectProperty<FXHealthApproach> defaultHealthApproachForEpisodeProperty() {
        return this.defaultHealthApproachForEpisode;
    }

    @Override
    public FXCreateHealthApproachResponse clone() {
        final FXCreateHealthApproachResponse clone = new FXCreateHealthApproachResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Runs the superclass copy first so inherited state is in place, then deep-clones each
     * non-null nested object. A null field stays null because the clone's properties start empty.
     */
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCreateHealthApproachResponse typedClone = (FXCreateHealthApproachResponse) clone;
        final FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach != null) {
            final FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
        final FXEpisode episode = getEpisode();
        if (episode != null) {
            final FXEpisode episodeClone = episode.clone();
            typedClone.setEpisode(episodeClone);
        }
        final FXHealthApproach defaultHealthApproachForEpisode = getDefaultHealthApproachForEpisode();
        if (defaultHealthApproachForEpisode != null) {
            final FXHealthApproach defaultHealthApproachForEpisodeClone = defaultHealthApproachForEpisode.clone();
            typedClone.setDefaultHealthApproachForEpisode(defaultHealthApproachForEpisodeClone);
        }
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitCreateHealthApproachResponse(this);
    }

    /**
     * Dispatches to the response-specific visitor method rather than an inherited one, and
     * continues into nested content only when that call returns non-null.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitCreateHealthApproachResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Adds no nested visits of its own, so the descent covers only what the superclass visits.
     */
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * The regex "]$" matches only a closing bracket at the very end of the superclass text and
     * turns it into a comma. For example, "Name [a=1]" becomes "Name [a=1," and then "
     * healthApproach=..., ...]" is appended, giving one bracketed list. Text without a trailing
     * bracket is kept as is.
     */
    @Override
    public String toString() {
        return super.toString().replaceAll("]$",
                ",") + " healthApproach=" + getHealthApproach() + ", episode=" + getEpisode() + ", defaultHealthApproachForEpisode=" + getDefaultHealthApproachForEpisode() + "]";
    }

    /**
     * Uses the same splice as toString, but renders the nested objects through the
     * FXHealthApproach and FXEpisode toFullString methods.
     */
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$",
                ",") + " healthApproach=" + FXHealthApproach.toFullString(
                getHealthApproach()) + ", episode=" + FXEpisode.toFullString(getEpisode()) + ", defaultHealthApproachForEpisode=" + FXHealthApproach.toFullString(
                getDefaultHealthApproachForEpisode()) + "]";
    }

}
