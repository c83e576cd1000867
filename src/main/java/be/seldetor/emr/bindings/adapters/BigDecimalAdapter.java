/*
 * Converts between XML text and BigDecimal, normalising scale both ways, so "1.500" becomes 1.5
 * and "1E+2" becomes 100 with scale zero.
 */
package be.seldetor.emr.bindings.adapters;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.math.BigDecimal;

public class BigDecimalAdapter extends XmlAdapter<String, BigDecimal> {

	@Override
	public BigDecimal unmarshal(final String value) throws Exception {
		return new BigDecimal(new BigDecimal(value).stripTrailingZeros().toPlainString());
	}

	@Override
	public String marshal(final BigDecimal value) throws Exception {
		return value.stripTrailingZeros().toPlainString();
	}

}
