/*
 * The game's order as four strings. toPayJson maps cpOrderId to order_id and adds amount and
 * product_name; currency_name leaves only through its getter.
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The game's order. Serializable because it rides in the pay broadcast's Bundle.
 */
public class PayParams implements Serializable {

	private String cpOrderId;
	private String amount;
	private String currency_name;
	private String product_name;

	public PayParams(String cpOrderId, String amount, String currency_name, String product_name) {
		this.cpOrderId = cpOrderId;
		this.amount = amount;
		this.currency_name = currency_name;
		this.product_name = product_name;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}


	public String getCurrency_name() {
		return currency_name;
	}


	/**
	 * The SDK's order JSON; a JSONException leaves a partial object.
	 */
	public JSONObject toPayJson() {
		JSONObject json = new JSONObject();
		try {
			// A null value removes the key instead of storing JSON null, so an order with a null
			// amount yields JSON without amount.
			json.put("order_id", cpOrderId);
			json.put("amount", amount);
			json.put("product_name", product_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
