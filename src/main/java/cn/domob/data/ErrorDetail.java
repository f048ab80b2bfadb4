package cn.domob.data;

/**
 * The code and message of an OErrorInfo.
 */
public class ErrorDetail {

	String code;
	String message;

	void setCode(String code) {
		this.code = code;
	}

	void setMessage(String message) {
		this.message = message;
	}
}
