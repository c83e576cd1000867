/**
 * Package-level JAXB settings: every Year and LocalDate in this package's bound classes is
 * converted through YearAdapter and LocalDateAdapter when marshalled to and from XML.
 */
@XmlSchema
@XmlJavaTypeAdapters({@XmlJavaTypeAdapter(value = YearAdapter.class, type = Year.class),
        @XmlJavaTypeAdapter(value = LocalDateAdapter.class, type = LocalDate.class)})
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.bindings.adapters.LocalDateAdapter;
import be.seldetor.emr.common.utils.adapter.YearAdapter;

import jakarta.xml.bind.annotation.XmlSchema;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapters;

import java.time.LocalDate;
import java.time.Year;
