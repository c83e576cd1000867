/*
 * A value given in French, Dutch and English.
 */
package be.seldetor.emr.common.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Value {

    private String fr;
    private String nl;
    private String en;
}
