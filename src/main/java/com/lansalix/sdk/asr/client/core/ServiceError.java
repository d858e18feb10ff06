/*
 * Carries one service failure: an ErrorType category, a numeric code and the Throwable behind it.
 * toString joins just those three with spaces and leaves out message and port.
 */
package com.lansalix.sdk.asr.client.core;

public class ServiceError {
	@Override
	public String toString() {
		return String.format("%s %s %s", type, code, cause);
	}

	public enum ErrorType {
		Network, Device, Unknown_word, Server
	}
	public String message;
	public ErrorType type;
	public int port;
	public int code;
	public Throwable cause;
	public ServiceError(){}
	public ServiceError(ErrorType error, int code, Throwable cause) {
		this.type = error;
		this.code = code;
		this.cause = cause;
	}
}
