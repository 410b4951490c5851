/*
 * Holds one process-wide instance that keeps the game's activity, the current role and six result
 * callbacks, and forwards login, pay, logout, role upload and float-view calls to AgentAdapter's
 * singleton. init must come first: it stores the activity and callbacks, resets AgentCallBack, and
 * then starts the channel SDK. The getters let other code deliver results to whichever callback
 * the game registered, and any of them may be null if the game passed null.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

/**
 * The game's entry point to the SDK: keeps the game's activity and callbacks and hands each call to the channel adapter.
 */
public class UsdkManager {

	/**
	 * Created eagerly when the class loads, so manager() never returns null.
	 */
	private static UsdkManager manager = new UsdkManager();

	public static UsdkManager manager() {
		return manager;
	}

	public Activity activity;
	public boolean bInit;
	/**
	 * Last role passed to uploadRoleInfo; null until that is first called.
	 */
	public RoleParams role;

	private InitCallback initCallback;
	private LoginCallback loginCallback;
	private PayCallback payCallback;
	private LogoutCallback logoutCallback;
	private SwitchAccountCallback switchAccountCallback;
	private ExitGameCallback exitGameCallback;

	public interface InitCallback {
		void callback();
	}

	public interface LoginCallback {
		void callbck(MemInfo info);
	}

	public interface PayCallback {
		void callback(boolean success, String cpOrderId);
	}

	public interface LogoutCallback {
		void callbck(MemInfo info);
	}

	public interface SwitchAccountCallback {
		void callback(MemInfo info);
	}

	public interface ExitGameCallback {
		void callback();
	}

	public InitCallback getInitCallback() {
		return initCallback;
	}

	public LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	public LogoutCallback getLogoutCallback() {
		return logoutCallback;
	}

	public SwitchAccountCallback getSwitchAccountCallback() {
		return switchAccountCallback;
	}

	public ExitGameCallback getExitGameCallback() {
		return exitGameCallback;
	}

	// The activity is set first: the receivers and the adapter are built from it.
	public void init(Activity activity, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback,
			LogoutCallback logoutCallback, SwitchAccountCallback switchAccountCallback, ExitGameCallback exitGameCallback) {
		this.activity = activity;
		this.initCallback = initCallback;
		this.loginCallback = loginCallback;
		this.payCallback = payCallback;
		this.logoutCallback = logoutCallback;
		this.switchAccountCallback = switchAccountCallback;
		this.exitGameCallback = exitGameCallback;
		// The callback reset runs before the channel SDK init is started.
		AgentCallBack.agentCallBack.resetCallBack();
		AgentAdapter.manager().initAgentSdk();
	}

	public void login() {
		AgentAdapter.manager().loginAgentSdk();
	}

	public void pay(PayParams params) {
		// The adapter receives the order together with the query parameters that the adapter
		// itself derives from that same order.
		AgentAdapter.manager().pay(params, AgentAdapter.manager().getQueryPayparam(params));
	}

	public void logout() {
		AgentAdapter.manager().logout();
	}

	public void uploadRoleInfo(RoleParams roleParams) {
		// Stored before forwarding, so role already holds the new value while the adapter handles
		// it.
		role = roleParams;
		AgentAdapter.manager().uploadRoleInfo(roleParams);
	}

	public void loginResult(String is_reg) {
		AgentAdapter.manager().loginResult(is_reg);
	}

	public void showFloatView() {
		AgentAdapter.manager().showFloatView();
	}

	public void hideFloatView() {
		AgentAdapter.manager().hideFloatView();
	}
}
