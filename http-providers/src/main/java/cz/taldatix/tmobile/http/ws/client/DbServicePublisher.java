package cz.taldatix.tmobile.http.ws.client;

import javax.xml.ws.Endpoint;

/**
 * Publishes DbService over a JDBC database: DbServicePublisher driverClass jdbcUrl address.
 */
public class DbServicePublisher {

	public static Endpoint publish(String driverClass, String jdbcUrl, String address) {
		return Endpoint.publish(address, new DbService(driverClass, jdbcUrl));
	}

	public static void main(String[] args) {
		publish(args[0], args[1], args[2]);
		System.out.printf("DbService over %s published at %s\n", args[1], args[2]);
	}
}
