/*
 * Holds one trace event; toString renders it as a JSON-style object keyed by the short column
 * names of the app_trace table.
 */
package net.bradavo.show.model;

public class AppTrace {
	public String appId;
	public String uuid;
	public int networkId;
	public String adId;
	public String adPackage;
	public int type;
	public String date;
	
	/**
	 * Every value, including the ints, is written as a quoted string, so type 2 gives "type":"2"
	 * and a null field gives "null" in quotes.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"aid\":\"").append(appId).append("\",");
		builder.append("\"uuid\":\"").append(uuid).append("\",");
		builder.append("\"nwid\":\"").append(networkId).append("\",");
		builder.append("\"adid\":\"").append(adId).append("\",");
		builder.append("\"adpk\":\"").append(adPackage).append("\",");
		builder.append("\"type\":\"").append(type).append("\",");
		builder.append("\"date\":\"").append(date).append("\"");
		builder.append("}");
		return builder.toString();
	}
}
