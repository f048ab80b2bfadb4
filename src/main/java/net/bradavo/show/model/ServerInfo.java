/*
 * Serializable holder for a server's name, address, path and port.
 */
package net.bradavo.show.model;

import java.io.Serializable;

public class ServerInfo implements Serializable{
	public String name;
	public String address;
	public String path;
	public int port;
}
