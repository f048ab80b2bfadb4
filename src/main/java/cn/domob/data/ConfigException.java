package cn.domob.data;

class ConfigException extends Exception {

	ConfigException(String message) {
		super(message);
	}
}
