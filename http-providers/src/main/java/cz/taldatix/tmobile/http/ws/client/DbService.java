/*
 * Exposes a database as a web service with two operations: running a query and returning every
 * cell as text, and synchronising a destination table with rows supplied in a Result. A Result row
 * keeps values as strings and records null cells separately by their zero-based index, and both
 * operations rely on that encoding. update reads the destination table, builds delete, update and
 * insert prepared statements over the columns both sides share, and keys each side's rows by its
 * key-column values. For each key it picks one operation and calls syncRow to bind and run it. A
 * Counters instance shared across those calls tallies affected rows, triggers a commit every 40
 * rows and reports totals as log messages on the returned Return.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebService;

@WebService(endpointInterface = "cz.taldatix.tmobile.http.ws.client.ProvidersServiceImpl",
		serviceName = "ProvidersServiceImplService", portName = "ProvidersServiceImplPort",
		targetNamespace = ServiceFactory.NAMESPACE)
public class DbService implements ProvidersServiceImpl {

	/**
	 * JDBC URL handed to DriverManager; login and password come with each call, not with the
	 * service.
	 */
	private String connectionString;
	private String driverClass;

	/**
	 * Per-call tally for one update run: affected rows by operation type plus source and
	 * destination row counts, used both for batch commits and for the final report.
	 */
	static class Counters {
		private int totalCounter = 0;
		private int updatedCounter = 0;
		private int insertedCounter = 0;
		private int deletedCounter = 0;
		private int operations2Commit = 40;
		/**
		 * Field initializers run in order, so this starts at 0 + 40 = 40, the row total that
		 * triggers the first commit.
		 */
		private int commitCounter = totalCounter + operations2Commit;
		private int dstUniqCount;
		private int dstOrigCount;
		private int srcUniqCount;
		private int srcOrigCount;
		
		public Counters() {
		}

		/**
		 * Returns true once the running total reaches the threshold, then moves the threshold 40
		 * past the current total. Example: one insert takes the total from 39 to 40, which is true
		 * and sets the next threshold to 80; an update affecting 3 rows from 39 gives 42 and sets
		 * it to 82.
		 */
		public boolean check() {
			if (totalCounter >= commitCounter) {
				commitCounter = totalCounter + operations2Commit;
				return true;
			}
			return false;
		}

		/**
		 * n is the row count from executeUpdate; an unknown type name is added to the total only.
		 */
		public void updateCounter(String t, int n) {
			if ("update".equals(t)) {
				updatedCounter += n;
			} else if ("insert".equals(t)) {
				insertedCounter += n;
			} else if ("delete".equals(t)) {
				deletedCounter += n;
			}
			totalCounter += n;
		}

		/**
		 * Updates do not change the row count, so the expected destination size is original +
		 * inserted - deleted; e.g. 10 + 3 - 2 = 11, which should equal the source count. Original
		 * and unique counts differ when duplicate keys collapsed into one map entry. Without the
		 * DEL flag nothing is deleted, so destination-only rows make the final count exceed the
		 * source count and log the last warning.
		 */
		public void getResult(Return updateResult, DbService s) {
			int dstFinalCount = dstOrigCount + insertedCounter - deletedCounter;
			if(srcOrigCount != srcUniqCount) {
				s.logResult(updateResult, "WARN", String.format("srcOrigCount=%d != srcUniqCount=%d", srcOrigCount, srcUniqCount));
			}
			if(dstOrigCount != dstUniqCount) {
				s.logResult(updateResult, "WARN", String.format("dstOrigCount=%d != dstUniqCount=%d", dstOrigCount, dstUniqCount));
			}
			if(dstFinalCount != srcOrigCount) {
				s.logResult(updateResult, "WARN", String.format("dstFinal=%d != srcOrigCount=%d",
						dstFinalCount,srcOrigCount));
			}
			s.logResult(updateResult, "INFO", String.format("dstOrigCount=%d: 0updatedCount=%d, +insertedCount=%d,"
					+ " -deletedCount=%d => dstFinalCount=%d", dstOrigCount,
					updatedCounter, insertedCounter,
					deletedCounter, dstFinalCount));
		}

		public void setSrcOrigCount(int srcOrigCount, int srcUniqCount) {
			this.srcOrigCount = srcOrigCount;
			this.srcUniqCount = srcUniqCount;
		}

		public void setDstOrigCount(int dstOrigCount, int dstUniqCount) {
			this.dstOrigCount = dstOrigCount;
			this.dstUniqCount = dstUniqCount;
		}
	}
	
	public DbService(String driverClass, String connectionString) {
		this.driverClass = driverClass;
		this.connectionString = connectionString;
	}
	
	/**
	 * Loads the driver class, then opens the connection. Success sets status "OK", which both
	 * callers test before continuing; on failure it records ERROR and returns null. Every
	 * SQLException here is reported as a login failure.
	 */
	public Connection getConnection(String user, String password, Return ret) {
		Connection conn;
		try {
			Class.forName(driverClass);
			conn = DriverManager.getConnection(connectionString,user, password);
		} catch (SQLException e) {
			error(ret, "authentication error - bad login or password: " + e.getMessage());
			return null;
		} catch (ClassNotFoundException e) {
			error(ret, "ERROR: no class for the driver: " + e.getMessage());
			return null;
		}
		ret.setStatusCode("OK");
		return conn;
	}

	@Override
	public Result select(String login, String password, String query,
			boolean requireColumns) {
		Result result = new Result();

		Connection con = getConnection(login, password, result);
		if (!"OK".equals(result.getStatusCode())) {
			return result;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();

			// colId is the zero-based position in each row's value list; update uses it later to
			// index source values.
			if (requireColumns) {
				for (int i = 1; i <= n; i++) {
					Column col = new Column();
					col.setName(md.getColumnName(i));
					col.setClassName(md.getColumnClassName(i));
					col.setColId(i - 1);
					result.getColumns().add(col);
				}
			}
			while (rs.next()) {
				Row row = new Row();
				for (int i = 1; i <= n; i++) {
					String val = rs.getString(i);
					if (val == null) {
						// The current list size is this column's zero-based index, e.g. 2 for a
						// null third column; storing "" keeps the value list aligned with the
						// columns.
						row.getNullValues().add(row.getValues().size());
						val = "";
					}
					row.getValues().add(val);
				}
				result.getRows().add(row);
			}
		} catch (Exception e) {
			// Failures are reported through errorMessage while the status stays "OK"; rows read
			// before the failure remain in the result.
			result.setErrorMessage(e.getClass().getName() + " : "
					+ e.getMessage());
		} finally {
			try {
				rs.close();
			} catch (Exception ignore) {
			}
			try {
				stmt.close();
			} catch (Exception ignore) {
			}
			try {
				con.close();
			} catch (Exception ignore) {
			}
		}
		return result;
	}

	@Override
	public Return update(String login, String password, String table,
			String keyColumnJoin, Flags flags, Result data) {
		// Only with the DEL flag are destination rows missing from the source deleted; otherwise
		// they are left as they are.
		boolean doDelete = flags.getF() == null ? false : flags.getF().contains("DEL");
		Return updateResult = new Return();
		// Cleared so that the "OK" check after getConnection reflects only this connection
		// attempt.
		updateResult.setStatusCode("");
		// Comma-separated key names, e.g. "ID,REGION" gives two keys; names are not trimmed, so
		// they must match column names exactly.
		String[] keyColumns = keyColumnJoin.split(",");
		Counters cnt = new Counters();
		// remember/map src columns
		Map<String, Column> srcColumns = new HashMap<String, Column>();
		int colId = 0;
		for (Column c : data.getColumns()) {
			// A colId from the source select is kept; otherwise the position in the column list is
			// used.
			if (c.getColId() == null) // otherwise set by the original select
				c.setColId(colId);
			colId++;
			srcColumns.put(c.getName(), c);
			System.err.printf("%s => src.id=%d\n", c.getName(), c.getColId());
		}
		Map<String, Column> dstColumns = new HashMap<String, Column>();
		List<String> commonColumns = new ArrayList<String>();

		// start connection
		Connection con = getConnection(login, password, updateResult);
		if (!"OK".equals(updateResult.getStatusCode())) {
			return updateResult;
		}
		// select all from dst table .. to remember dst columns
		Result result = new Result();
		// This one result set supplies both the destination column metadata and, later, the
		// destination rows.
		String query = String.format("select * from %s", table);
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData md = null;

		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);
			md = rs.getMetaData();

			int n = md.getColumnCount();

			for (int i = 1; i <= n; i++) {
				Column col = new Column();
				col.setName(md.getColumnName(i));
				col.setClassName(md.getColumnClassName(i));
				// The size before adding numbers the shared columns 0, 1, … in destination order.
				// With destination columns A, X, B and X absent from the source: A gets 0, X gets
				// 1 and is not added, and B gets 1. Only shared columns are ever looked up by this
				// id.
				col.setColId(result.getColumns().size()); // index in a dst row, which holds the common columns only
				if (srcColumns.containsKey(col.getName()))
					result.getColumns().add(col); // take only common set of columns
				dstColumns.put(col.getName(), col);
			}

			String update_values = "";
			String insert_values = "";
			String insert_columns = "";
			int nIndexKeys = 0;
			Map<String, Integer> mappedColumnsDelete = new HashMap<String, Integer>();
			Map<String, Integer> mappedColumnsUpdate = new HashMap<String, Integer>();
			Map<String, Integer> mappedColumnsInsert = new HashMap<String, Integer>();
			int mappedColumnIdDelete = 1;
			int mappedColumnIdUpdate = 1;
			int mappedColumnIdInsert = 1;

			// Maps each column to its 1-based JDBC parameter index per statement. With shared
			// columns ID, NAME, AGE and key ID: insert uses ID→1, NAME→2, AGE→3; update "set
			// NAME=?,AGE=? where ID=?" uses NAME→1, AGE→2, ID→3; delete uses ID→1.
			for (Column c : result.getColumns()) {
				String columnName = c.getName();
				commonColumns.add(columnName); // use common columns later only

				if (!"".equals(insert_values))
					insert_values += ",";
				if (!"".equals(insert_columns))
					insert_columns += ",";
				insert_values += "?";
				insert_columns += columnName;
				mappedColumnsInsert.put(c.getName(), mappedColumnIdInsert++);

				boolean isIndexKey = false;
				// key columns are not part of the update's set clause
				for (String keyColumn : keyColumns) {
					if (keyColumn.equals(c.getName())) {
						nIndexKeys++;
						isIndexKey = true;
						break;
					}
				}
				if (!isIndexKey) {
					if (!"".equals(update_values))
						update_values += ",";
					update_values += String.format("%s=?", columnName);
					mappedColumnsUpdate.put(c.getName(), mappedColumnIdUpdate++);
				}
			}
			// Every key column must be a shared column, since keys are looked up by colId on both
			// sides.
			if (nIndexKeys != keyColumns.length) {
				return error(updateResult, String.format(
						"no keyColumn=[%s]: in common columns set = %s",
						keyColumnJoin, insert_columns));
			}
			String where_values = "";
			for (String keyColumn : keyColumns) {
				if (!"".equals(where_values))
					where_values += " and ";
				where_values += String.format("%s=?", keyColumn);
				// Key parameters come after the set-clause parameters, so update numbering
				// continues from the last set column.
				mappedColumnsUpdate.put(keyColumn, mappedColumnIdUpdate++);
				mappedColumnsDelete.put(keyColumn, mappedColumnIdDelete++);
			}
			// more then one key column is possible too
			String delete = String.format("delete from %s where %s", table,
					where_values);
			String update = String.format("update %s set %s where %s", table,
					update_values, where_values);
			String insert = String.format(
					"insert into %s(%s) values(%s)", table, insert_columns,
					insert_values);
			if(doDelete)
				logResult(updateResult, "DEBUG", String.format("delete=%s", delete));
			logResult(updateResult, "DEBUG", String.format("update=%s",update));
			logResult(updateResult, "DEBUG", String.format("insert=%s",insert));

			// Prepared once and reused for every row; syncRow rebinds all mapped parameters before
			// each execution.
			PreparedStatement prepareDelete = con.prepareStatement(delete);
			PreparedStatement prepareUpdate = con.prepareStatement(update);
			PreparedStatement prepareInsert = con.prepareStatement(insert);

			// find key column ids (src + dst)
			List<Integer> srcKeyColumnIds = new ArrayList<Integer>();
			List<Integer> dstKeyColumnIds = new ArrayList<Integer>();
			for (String keyColumn : keyColumns) {
				logResult(updateResult, "DEBUG", String.format("%s => src.id=%d,dst.id=%d\n", keyColumn,
						srcColumns.get(keyColumn).getColId(), dstColumns.get(keyColumn).getColId()));
				srcKeyColumnIds.add(srcColumns.get(keyColumn).getColId());
				dstKeyColumnIds.add(dstColumns.get(keyColumn).getColId());
			}
			// S T A R T processing: get dst table rows ...
			//
			int dstOrigCount = 0;
			Map<String, Row> dstMappedRows = new HashMap<String, Row>();
			Map<String, Row> srcMappedRows = new HashMap<String, Row>();
			// A duplicate key overwrites the earlier row, so the map can be smaller than
			// dstOrigCount; Counters reports that difference.
			while (rs.next()) {
				// select all common columns only
				Row row = new Row();
				for (Column c : result.getColumns()) {
					// Reading by name puts values in shared-column order, matching the colIds
					// assigned above.
					String val = rs.getString(c.getName());
					if (val == null) {
						row.getNullValues().add(row.getValues().size());
						val = "";
					}
					row.getValues().add(val);
				}
				String keyValue = getKeyValue(row.getValues(), dstKeyColumnIds);
				dstMappedRows.put(keyValue, row);
				dstOrigCount++;
			}
			cnt.setDstOrigCount(dstOrigCount, dstMappedRows.size());
			// ... and process in 40 updates steps ...
			con.setAutoCommit(false);

			int srcOrigCount = 0;
			for (Row r : data.getRows()) {
				List<String> srcVals = r.getValues();
				String keyValue = getKeyValue(srcVals, srcKeyColumnIds);
				srcMappedRows.put(keyValue, r);
				srcOrigCount++;
			}
			cnt.setSrcOrigCount(srcOrigCount, srcMappedRows.size());
			// ... with only updated columns
			// check if we have all the records ...
			Set<String> allKeys = new HashSet<String>(srcMappedRows.keySet());
			allKeys.addAll(dstMappedRows.keySet());

			for (String keyValue : allKeys) {
				Row srcRow = srcMappedRows.get(keyValue);
				Row dstRow = dstMappedRows.get(keyValue);
				List<String> srcVals = (srcRow == null) ? null : srcRow.getValues();
				List<String> dstVals = (dstRow == null) ? null : dstRow.getValues();
				PreparedStatement prepare = null;
				Map<String, Integer> mappedColumns = null;
				String op = "";
				if (srcRow != null) {
					if (dstRow != null) {// update
						prepare = prepareUpdate;
						mappedColumns = mappedColumnsUpdate;
						op = "update";
					} else {// insert
						prepare = prepareInsert;
						mappedColumns = mappedColumnsInsert;
						op = "insert";
					}
				} else {// delete
					if(!doDelete) continue;
					prepare = prepareDelete;
					mappedColumns = mappedColumnsDelete;
					op = "delete";
				}
				syncRow(op,keyValue, updateResult, cnt, commonColumns, srcColumns,
						dstColumns, con, mappedColumns, prepare, dstRow,
						srcRow, srcVals, dstVals);
			}
			// Commits the rows affected since the last 40-row commit.
			con.commit(); //commit the rest
		} catch (Exception e) {
			// The full stack trace goes into errorMessage; the finally block still closes the
			// resources before the error is returned.
			String msg = "ERROR:"+e.getClass().getName() + " : " + e.getMessage();
			for(StackTraceElement se : e.getStackTrace()) {
				msg += "\n\t" + se.toString();
			}
			return error(updateResult, msg);
		} finally {
			try {
				rs.close();
			} catch (Exception ignore) {
			}
			try {
				stmt.close();
			} catch (Exception ignore) {
			}
			try {
				con.close();
			} catch (Exception ignore) {
			}
		}
		// The summary is logged only when processing completed; the status stays "OK" from
		// getConnection.
		cnt.getResult(updateResult, this);
		updateResult.setErrorMessage(""); // OK
		return updateResult;
	}

	/**
	 * Binds each parameter of the chosen statement from the source row, or from the destination
	 * row for a delete, then runs it. An update whose values and null flags all match is skipped.
	 */
	private void syncRow(String op, String keyValue, Return ret, Counters cnt, List<String> commonColumns,
			Map<String, Column> srcColumns, Map<String, Column> dstColumns,
			Connection con, Map<String, Integer> mappedColumns,
			PreparedStatement prepare, Row dstRow, Row srcRow,
			List<String> srcVals, List<String> dstVals) throws SQLException {
		String line = String.format("[key=%s]", keyValue);
		boolean updateNeeded = false;
		for (String col : commonColumns) {
			Column srcCol = srcColumns.get(col);
			Column dstCol = dstColumns.get(col);
			int srcColId = srcCol.getColId();
			int dstColId = dstCol.getColId();
			String sqlType = dstCol.getClassName();

			// find if isNull by original result of data - vals are empty string
			String srcVal = null; // no value indicated by null
			if (srcRow != null) {
				srcVal = srcVals.get(srcColId);
				boolean srcIsNull = srcRow.getNullValues().contains(srcColId);
				if (dstVals != null) {
					boolean dstIsNull = dstRow.getNullValues().contains(
							dstColId);
					String dstVal = dstVals.get(dstColId);
					// Nulls are stored as "", so the null flags must also be compared: a source ""
					// against a destination NULL still counts as a change.
					if(!dstVal.equals(srcVal) || (dstIsNull != srcIsNull)) {
						updateNeeded = true;
					}
				}
				// Only after comparing is a null source turned into Java null so it is bound as
				// SQL NULL, while a real "" is bound as an empty string.
				if(srcIsNull) srcVal=null; // src table could be "" and must be synced in that way
			} else if (dstVals != null) { //src row not exists
				// Delete keys come from the existing destination row; a null destination cell
				// stays null and is bound as NULL.
				boolean dstIsNull = dstRow.getNullValues()
						.contains(dstColId);
				String dstVal = dstVals.get(dstColId);
				if (!dstIsNull) {
					srcVal = dstVal;
				}
			}
			line += "," + String.format("%s=%s", col, srcVal);
			// prepare
			int t = Types.VARCHAR;
			Object o = null;
			// the dst column's Java class: integer, decimal number, timestamp, else text
			if (sqlType.equals("java.lang.Integer")) {
				t = Types.INTEGER;
				if (srcVal != null)
					o = Long.valueOf(srcVal);
			} else if (sqlType.equals("java.math.BigDecimal")) {
				t = Types.NUMERIC;
				if (srcVal != null)
					o = new java.math.BigDecimal(srcVal);
			} else if (sqlType.equals("java.sql.Timestamp")) {
				t = Types.TIMESTAMP;
				if (srcVal != null)
					o = Timestamp.valueOf(srcVal);
			} else {
				t = Types.VARCHAR;
				o = srcVal;
			}
			// Columns that are not parameters of this statement, such as non-key columns for a
			// delete, still appear in the log line but are not bound.
			if (!mappedColumns.containsKey(col))
				continue;
			int mappedColId = mappedColumns.get(col);
			if (srcVal == null) {
				prepare.setNull(mappedColId, t);
			} else {
				prepare.setObject(mappedColId, o);
			}
		}
		// Inserts and deletes always run; only an unchanged update is skipped. The affected-row
		// count feeds Counters, whose check decides when to commit.
		if( !(("update".equals(op) && !updateNeeded)) ) {
			logResult(ret,"INFO",String.format("%s: %s",op,line));
			cnt.updateCounter(op,prepare.executeUpdate());// preprocessed statemets are reused
			if(cnt.check()) con.commit(); //commit 40 rows
		}
	}

	/**
	 * Joins the values at the given indexes with commas; e.g. ids [0,2] over ["7","x","CZ"] give
	 * "7,CZ". Rows built in this class store "" for null, so there a NULL key and an empty key
	 * give the same string.
	 */
	private String getKeyValue(List<String> vals, List<Integer> columnIds) {
		String ret = "";
		for (Integer columnId : columnIds) {
			if (!"".equals(ret))
				ret += ",";
			String kv = vals.get(columnId);
			if(kv == null) kv = "__NULL__";
			ret += kv;
		}
		return ret;
	}

	/**
	 * Returns the same Return it was given, so callers can pass the result straight back.
	 */
	private Return error(Return ret, String msg) {
		ret.setStatusCode("ERROR");
		ret.setErrorMessage(msg);
		return ret;
	}

	/**
	 * Creates the message list on first use; a message at ERROR level also sets the status and
	 * error message.
	 */
	private void logResult(Return ret,String level, String msg) {
		LogMessage lm = new LogMessage();
		lm.setPriority(level);
		lm.setMessage(msg);
		if (ret.logMessages == null)
			ret.logMessages = new ArrayList<LogMessage>();
		ret.logMessages.add(lm);
		if("ERROR".equals(level)) {
			ret.setStatusCode("ERROR");
			ret.setErrorMessage(msg);
		}
	}
}
