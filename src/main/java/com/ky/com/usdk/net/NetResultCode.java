/*
 * A mutable code and message pair; toString joins them, so code 3 with msg x gives 3:x.
 */
package com.ky.com.usdk.net;

/**
 * A server result code with its message.
 */
public class NetResultCode {
	public int code;
	public String msg;

	public NetResultCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return code + ":" + msg;
	}
}
