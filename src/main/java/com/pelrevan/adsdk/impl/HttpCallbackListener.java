/*
 * onFinish receives the raw response text, and onError receives the IOException.
 */
package com.pelrevan.adsdk.impl;

/**
 * Result of an AdParamsUtil request, called on the request's thread.
 */
public interface HttpCallbackListener {
    void onFinish(String response);

    void onError(Exception e);
}
