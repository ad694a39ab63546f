package com.zaltedex.express.smc.utils;

/**
 * 收银台日志，getLogStr取出上次读取之后写入的内容
 */
public class Logger {

	private static final Logger logger = new Logger();

	/**
	 * Touched only inside synchronized methods, so background threads can write and drain it.
	 */
	private final StringBuilder logBuffer = new StringBuilder();

	public static Logger getLogger() {
		return logger;
	}

	public synchronized void writeWebConsoleLog(String log) {
		logBuffer.append(log);
	}

	/**
	 * Draining empties the buffer, so a second call right after returns "".
	 */
	public synchronized String getLogStr() {
		String log = logBuffer.toString();
		logBuffer.setLength(0);
		return log;
	}
}
