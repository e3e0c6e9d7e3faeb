/*
 * Copies a table between two services: it selects every row of the table from the source service
 * and passes the result to the destination service's update with the given key columns. Arguments
 * are source and destination as "url|user|pass", the table, comma-separated key columns and
 * optional comma-separated flags such as DEL. The log messages returned by update are then
 * replayed through log4j at their own priority, followed by the final status and error message.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

class Update {
	private static Logger log = Logger.getLogger(Update.class);

	public static void main(String[] args) {
		try {
			String src_url_user_pass = args[0];
			String dst_url_user_pass = args[1];
			String table = args[2];
			String table_key = args[3];
			String flagsS = args.length <= 4 ? null : args[4];

			String[] src = src_url_user_pass.split("\\|");
			if (src.length != 3) {
				throw new IllegalArgumentException(
					"src_url_user_pass not in correct format: url|user|pass");
			}
			ProvidersServiceImpl src_port = ServiceFactory.getServiceProvider(src[0]);

			String[] dst = dst_url_user_pass.split("\\|");
			if (dst.length != 3) {
				throw new IllegalArgumentException(
					"dst_url_user_pass not in correct format: url|user|pass");
			}
			ProvidersServiceImpl dst_port = ServiceFactory.getServiceProvider(dst[0]);

			Flags flags = new Flags();
			// flags.f stays null when no flags are given, which update treats as no DEL.
			if (flagsS != null) {
				for (String f : flagsS.split(",")) {
					if (flags.f == null)
						flags.f = new ArrayList<String>();
					flags.f.add(f);
				}
			}

			log.info(String.format("Update(%s/%s)", table, table_key));
			if (flags.f != null) {
				for (String f : flags.f) {
					log.info(String.format("\tflag=%s", f));
				}
			}

			log.info("\tSELECT");
			// Every source column and row is sent, so the destination receives the source's colIds
			// and null indexes unchanged.
			Result res = src_port.select(src[1], src[2], String.format("select * from %s", table), true);
			if (null != res.getErrorMessage()) {
				log.info(String.format("Error in select: %s",
						res.getErrorMessage()));
				System.exit(-1);
			}
			log.info("\tUPDATE");
			Return dst_res = dst_port.update(dst[1], dst[2], table, table_key,	flags, res);
			
			for(LogMessage lm : dst_res.getLogMessages()) {
				// Priority names that are not recognised fall back to DEBUG.
				Priority prio = Priority.toPriority(lm.getPriority(), Priority.DEBUG);
				log.log(prio,lm.getMessage());
			}
			log.info(String.format("----> response=%s:%s", dst_res.getStatusCode(),dst_res.getErrorMessage()));
		} catch (Exception e) {
			log.error(e.getClass().getName() + " : " + e.getMessage(), e);
		}
	}
}
