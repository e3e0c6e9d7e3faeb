package cz.taldatix.tmobile.http.ws.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One row: its values as strings, and the indexes of the values that are null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Row {

	protected List<String> values;
	protected List<Integer> nullValues;

	public List<String> getValues() {
		if (values == null)
			values = new ArrayList<String>();
		return values;
	}

	public List<Integer> getNullValues() {
		if (nullValues == null)
			nullValues = new ArrayList<Integer>();
		return nullValues;
	}
}
