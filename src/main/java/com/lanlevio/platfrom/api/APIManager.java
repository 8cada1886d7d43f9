/*
 * Sends the SDK's server calls. Each public method merges shared values from ParameterMap into the
 * caller's map, turns it into JSON with GsonUtil, and hands a POST Request to RequestManager. Most
 * calls go through one of two toPost overloads, which choose the base address from
 * YZXGameSDK.DEBUG and append an endpoint path. txOrder instead posts to the fixed URL constant.
 * Each request uses the activity held by YZXSDK as its context, and results come back through the
 * JosnCallback or StringCallback that is passed in.
 */
package com.lanlevio.platfrom.api;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.crash.crashutils.GsonUtil;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.net.http.URLConstant;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.platfrom.net.http.callback.StringCallback;
import com.lanlevio.platfrom.net.http.core.Request;
import com.lanlevio.platfrom.net.http.core.RequestManager;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.utils.ParameterMap;

import java.util.Map;

public class APIManager {
	public static final String URL = "https://sdkapi.example/1/extra/queryprops";
	private static APIManager instance;

	/**
	 * Creates the shared instance lazily. The second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static APIManager getInstance() {
		if (instance == null) {
			synchronized (APIManager.class) {
				if (instance == null) {
					instance = new APIManager();
				}
			}
		}
		return instance;
	}

	public void init(Map<String, Object> params, JosnCallback josnCallback) {
		// putAll changes the caller's own map, and shared values replace any caller entry with the
		// same key.
		params.putAll(ParameterMap.getInstance().getParameterMap());
		toPost("comm/init/", GsonUtil.GsonString(params), josnCallback);
	}
	
	public void txOrder(Map<String, Object> params, StringCallback josnCallback) {
		params.putAll(ParameterMap.getInstance().getParameterMap());
		// Unlike the toPost calls, this address stays the same whatever DEBUG is set to.
		Request request = new Request.Builder()
				.setUrl(URL)
				.setContext(YZXSDK.getInstance().getActivity())
				.setParams(GsonUtil.GsonString(params))
				.setRequestType(Request.RequestType.POST)
				.setCallback(josnCallback).builder();
		RequestManager.getInstance().executeRequest(request);
	}
	
	public void getToken(Map<String, Object> params, JosnCallback josnCallback) {
		params.putAll(ParameterMap.getInstance().getParameterMap());
		toPost("user/login/", GsonUtil.GsonString(params), josnCallback);
	}

	public void onPayOrder(Map<String, Object> params, JosnCallback josnCallback) {
		params.putAll(ParameterMap.getInstance().getParameterMap());
		toPost("pay/dopay/", GsonUtil.GsonString(params), josnCallback);
	}

	public void submitInfo(Map<String, Object> params, JosnCallback josnCallback) {
		params.putAll(ParameterMap.getInstance().getParameterMap());
		toPost("user/collinfo/", GsonUtil.GsonString(params), josnCallback);

	}

	public void getChannelToken(Map<String, Object> params, JosnCallback josncallback) {
		params.putAll(ParameterMap.getInstance().getParameterMap());
		toPost("user/token", GsonUtil.GsonString(params), josncallback);
	}
	
	public void collect(Map<String, Object> params, StringCallback callback) {
		// Merges getParam() rather than getParameterMap(), so this report carries a different
		// shared set from the other calls.
		params.putAll(ParameterMap.getInstance().getParam());
		toPost("extra/collerr", GsonUtil.GsonString(params), callback);
	}

	/**
	 * The endpoint is joined on with no separator, so the base constant must end with one. For
	 * example, with DEBUG true, "user/login/" is appended straight onto TESTBASE_URL.
	 */
	private void toPost(String url, String params, JosnCallback josnCallback) {
		YZXSDKLogger.d(url, "toPost: "+url+":"+params);
		Request request = new Request.Builder()
					.setUrl((YZXGameSDK.DEBUG ? URLConstant.TESTBASE_URL : URLConstant.ZSBASE_URL) + url)
					.setContext(YZXSDK.getInstance().getActivity())
					.setParams(params)
					.setRequestType(Request.RequestType.POST)
					.setCallback(josnCallback).builder();
		RequestManager.getInstance().executeRequest(request);
	}
	
	/**
	 * Matches the JosnCallback overload. Java picks between the two by the static type of the
	 * callback argument.
	 */
	private void toPost(String url, String params, StringCallback callback) {
		YZXSDKLogger.d(url, "toPost: "+url+":"+params);
		Request request = new Request.Builder()
				.setUrl((YZXGameSDK.DEBUG ? URLConstant.TESTBASE_URL : URLConstant.ZSBASE_URL) + url)
				.setContext(YZXSDK.getInstance().getActivity())
				.setParams(params)
				.setRequestType(Request.RequestType.POST)
				.setCallback(callback).builder();
		RequestManager.getInstance().executeRequest(request);
	}
}
