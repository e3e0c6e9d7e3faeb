/*
 * Command-line query tool: args[0] is "url|user|pass" and args[1] is the SQL. It calls select
 * through the service provider for the URL, prints each column's name and class, then each row
 * joined by "|" with "_NULL_" at null positions. A reported error logs and exits with -1.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.util.List;

import org.apache.log4j.Logger;

class Select {
	private static Logger log = Logger.getLogger(Select.class);

	public static void main(String[] args) {
		try {
			String src_url_user_pass = args[0];
			String query = args[1];

			String[] src = src_url_user_pass.split("\\|");
			if (src.length != 3) {
				throw new IllegalArgumentException(
						"src_url_user_pass not in correct format: url|user|pass");
			}
			ProvidersServiceImpl src_port = ServiceFactory.getServiceProvider(src[0]);
			String user = src[1];
			String password = src[2];
			
			Result res = src_port.select(user, password,query, true);
			// select fills errorMessage only when connecting or querying fails.
			if (null != res.getErrorMessage()) {
				log.error(String.format("Error in select: %s",
						res.getErrorMessage()));
				System.exit(-1);
			}
			for (Column c : res.getColumns()) {
				System.out.printf("\tcol: %s / %s\n", c.getName(), c.getClassName());
			}
			for (Row r : res.getRows()) {
				String line = null;
				List<Integer> nulls = r.getNullValues();
				int i = 0;
				for (String v:r.getValues()) {
					// i is the value's zero-based position, the same index select stores in
					// nullValues.
					if(nulls.contains(i)) v = "_NULL_";
					i++;
					if(line == null) line = v;
					else line += "|"+v;
				}
				System.out.printf("%s\n", line);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + " : " + e.getMessage(), e);
		}
	}
}
