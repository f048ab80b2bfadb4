package com.rallalix.IntellectualQuestion;

/**
 * The task of ServerLogger.sendLogAsync: it sends the log URL as LogSendTask does.
 */
public class AsyncLogSendTask extends LogSendTask {

	public AsyncLogSendTask(ServerLogger logger, String url) {
		super(logger, url);
	}
}
