/*
 * Holds a prescription template fetched online, together with its warnings, a type name and a
 * bindable temporality note. Lombok generates the constructors, builder, accessors, equals and
 * hashCode, and isSam2 checks the stored type name against the SAM2 constant.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.medication.Warning;

import java.util.List;

import javafx.beans.property.SimpleStringProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
@Data
public class FXOnlinePrescriptionTemplate {
    public enum Type {
        PRIVATE,
        SAM2,
        PUBLIC
    }

    private FXPrescriptionTemplate prescriptionTemplate;
    private final SimpleStringProperty temporalityNote = new SimpleStringProperty(this,"temporalityNote","");
    private List<Warning> warnings;
    // Holds the name of a Type constant
    private String type;

    public SimpleStringProperty temporalityNoteProperty() {
        return temporalityNote;
    }

    /**
     * A null, empty or whitespace-only type gives false; otherwise the match is exact and
     * case-sensitive, so "sam2" also gives false.
     */
    public boolean isSam2(){
        if(StringUtils.isBlank(type)){
            return false;
        }
        return Type.SAM2.toString().equals(type);
    }

}
