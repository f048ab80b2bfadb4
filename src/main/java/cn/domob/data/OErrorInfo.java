package cn.domob.data;

import org.json.JSONObject;

/**
 * A failed request: the server's session id and the error's code and message. The server's error
 * body reads {"sid": ..., "error": {"code": ..., "message": ...}}.
 */
public class OErrorInfo {

	private String sid;
	private ErrorDetail errorInfo;

	static OErrorInfo getInstance(String body) {
		OErrorInfo info = new OErrorInfo();
		ErrorDetail detail = new ErrorDetail();
		JSONObject o = AdResponse.json(body);
		JSONObject e = o.optJSONObject("error");
		info.setSid(o.optString("sid"));
		detail.setCode(e == null ? "-1" : e.optString("code"));
		detail.setMessage(e == null ? body : e.optString("message"));
		info.setErrorInfo(detail);
		return info;
	}

	void setSid(String sid) {
		this.sid = sid;
	}

	void setErrorInfo(ErrorDetail detail) {
		this.errorInfo = detail;
	}

	@Override
	public String toString() {
		return "sid=" + sid + ", code=" + errorInfo.code + ", message=" + errorInfo.message;
	}
}
