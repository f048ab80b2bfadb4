/*
 * Names the request type codes as constants. AdRequester's request methods pass the same codes as
 * string literals instead, and none of its methods uses "7".
 */
package cn.domob.data;

public class RequestType {
	static final String REQUEST_TYPE_1 = "1";
	static final String REQUEST_TYPE_2 = "2";
	static final String REQUEST_TYPE_3 = "3";
	static final String REQUEST_TYPE_4 = "4";
	static final String REQUEST_TYPE_5 = "5";
	static final String REQUEST_TYPE_7 = "7";
	static final String REQUEST_TYPE_8 = "8";
	static final String REQUEST_TYPE_9 = "9";
	final AdRequester owner;

	public RequestType(AdRequester parent) {
		this.owner = parent;
	}
}
