/*
 * A listener with two outcomes, each with its own type for the success and failure values.
 */
package com.ky.com.usdk.net;

/**
 * Answer of a server request: onSuccess with the result, onInitFail with the failure.
 */
public interface NetCallBack<S, F> {
	void onSuccess(S result);

	void onInitFail(F result);
}
