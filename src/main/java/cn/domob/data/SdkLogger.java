package cn.domob.data;

/**
 * The manager's name for the SDK's log.
 */
class SdkLogger extends Logger2 {

	SdkLogger(String tag) {
		super(tag);
	}
}
