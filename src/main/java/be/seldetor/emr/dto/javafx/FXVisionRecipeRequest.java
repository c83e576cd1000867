/*
 * Extends FXEHealthRequest with a prescription id and a vision flag, each held in a JavaFX
 * property and bound as XML elements under the VisionRecipeRequest name. map and cloneNested both
 * let the superclass copy its fields before copying these two. clone creates a fresh instance and
 * runs cloneNested on it. The string forms splice both fields into the superclass's bracketed
 * text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IVisionRecipeRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;

@XmlRootElement(name = "VisionRecipeRequest")
@XmlType(name = "VisionRecipeRequest")
@JsonTypeName(value = "VisionRecipeRequest")
public class FXVisionRecipeRequest extends FXEHealthRequest implements IVisionRecipeRequest
{
    /**
     * Holds 0 until it is set or copied.
     */
    private final SimpleLongProperty prescriptionId = new SimpleLongProperty(this, "prescriptionId");

    @Override
    @XmlElement
    public long getPrescriptionId()
    {
        return prescriptionId.get();
    }

    public void setPrescriptionId(final long prescriptionId)
    {
        this.prescriptionId.set(prescriptionId);
    }

    public SimpleLongProperty prescriptionIdProperty()
    {
        return prescriptionId;
    }

    /**
     * Holds false until it is set or copied.
     */
    private final SimpleBooleanProperty vision = new SimpleBooleanProperty(this, "vision");

    @Override
    @XmlElement
    public boolean getVision()
    {
        return vision.get();
    }

    public void setVision(final boolean vision)
    {
        this.vision.set(vision);
    }

    public SimpleBooleanProperty visionProperty()
    {
        return vision;
    }

    /**
     * The source must be an FXVisionRecipeRequest, or the casts throw ClassCastException after
     * super.map has been called.
     */
    @Override
    public void map(final Object from)
    {
        super.map(from);
        this.setPrescriptionId(((FXVisionRecipeRequest) from).getPrescriptionId());
        this.setVision(((FXVisionRecipeRequest) from).getVision());
    }

    @Override
    public FXVisionRecipeRequest clone()
    {
        final FXVisionRecipeRequest clone = new FXVisionRecipeRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * The target must be an FXVisionRecipeRequest. The superclass fields are copied before the two
     * fields declared here.
     */
    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXVisionRecipeRequest typedClone = ((FXVisionRecipeRequest) clone);
        typedClone.setPrescriptionId(this.getPrescriptionId());
        typedClone.setVision(this.getVision());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitVisionRecipeRequest(this);
    }

    /**
     * A null visitor result stops nested visiting. Otherwise nesting is left entirely to the
     * superclass, because this class has no children of its own.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitVisionRecipeRequest(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Replaces the superclass's trailing "]" with a comma and appends both fields, so the text
     * ends like "prescriptionId=42, vision=true]".
     */
    @Override
    public String toString()
    {
        return super.toString().replaceAll("]$", ",") + " prescriptionId=" + this.getPrescriptionId() + ", vision=" + this.getVision() +
                "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " prescriptionId=" + this.getPrescriptionId() + ", vision=" + this.getVision() +
                "]";
    }
}
