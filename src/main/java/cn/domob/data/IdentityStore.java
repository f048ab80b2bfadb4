package cn.domob.data;

public class IdentityStore {
	private static String publisherId;

	private static String userId;

	/**
	 * @return the userId
	 */
	public static String getUserId() {
		return userId;
	}

	/**
	 * @param id
	 *            the userId to set, or null to unset.
	 */
	public static void setUserId(String id) {
		userId = id;
	}

	/**
	 * @return the publisherId
	 */
	static String getPublisherId() {
		return publisherId;
	}

	static void setPublisherId(String id) {
		publisherId = id;
	}
}
