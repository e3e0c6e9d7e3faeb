/*
 * Extends Return so that a select answer carries the status and log messages too. The getters
 * create the lists lazily, so callers never get null and can add to them.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The columns and rows a select gave.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Result extends Return {

	protected List<Column> columns;
	protected List<Row> rows;

	public List<Column> getColumns() {
		if (columns == null)
			columns = new ArrayList<Column>();
		return columns;
	}

	public List<Row> getRows() {
		if (rows == null)
			rows = new ArrayList<Row>();
		return rows;
	}
}
