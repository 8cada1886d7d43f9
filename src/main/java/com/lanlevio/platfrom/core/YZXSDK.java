/*
 * A single shared instance ties the SDK to the host game's Activity. It passes that Activity's
 * lifecycle calls on to each registered ActivityProxyImlp, and it broadcasts outcomes to each
 * registered YZXSDKListener through numeric result codes. Network steps all go through APIManager:
 * initialization, login token exchange, pay-order creation and role-info submission. Their
 * callbacks turn server replies into dialogs, toasts, listener results or a filled pay request.
 * The required order is setActivity or initialization first, so getActivity works inside
 * callbacks, then onLoginResult, whose stored token onPayOrder and submitInfo read.
 */
package com.lanlevio.platfrom.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanlevio.platfrom.api.APIManager;
import com.lanlevio.platfrom.core.config.InfoBean;
import com.lanlevio.platfrom.core.itf.YZXSDKListener;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalytics;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPay;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUsers;
import com.lanlevio.platfrom.crash.crashutils.GsonUtil;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.model.InitModel;
import com.lanlevio.platfrom.model.LoginModel;
import com.lanlevio.platfrom.model.PayOrderModel;
import com.lanlevio.platfrom.net.http.callback.JosnCallback;
import com.lanlevio.platfrom.net.http.callback.StringCallback;
import com.lanlevio.platfrom.utils.ProgressManager;
import com.lanlevio.platfrom.verify.NTToken;
import com.lanlevio.platfrom.view.ui.MfShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class YZXSDK{
    /**
     * Created on the first getInstance call and kept for the life of the process, so all callers
     * share the listeners, proxies and token held below.
     */
    private static YZXSDK instance;

    /**
     * Activity used for toasts, dialogs and exit. It is set by setActivity or initialization, and
     * until then getActivity throws.
     */
    private Activity mActivity;

    /**
     * Bound to the main looper when the instance is constructed, so runOnMainThread can post from
     * any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Result listeners, notified in the order they were added; setSDKListener skips one already
     * present.
     */
    private List<YZXSDKListener> listeners = new ArrayList<YZXSDKListener>();
    /**
     * Lifecycle proxies. registerActivity skips null and duplicates, and every forwarding method
     * below walks this list in registration order.
     */
    private List<ActivityProxyImlp> activityCallbacks = new ArrayList<ActivityProxyImlp>();
    
    /**
     * Token from the last successful login exchange. It is null before login and after onLogout,
     * and the pay and info requests read its openid.
     */
    private NTToken tokenData = null;
    
    private ProgressDialog progressDialog;
    
    /**
     * Holds the last value given to submitInfo or the setter, even when submitInfo returns early
     * for lack of a token.
     */
    private YZXAnalyticsParams yzxAnalyticsParams;

	public YZXAnalyticsParams getYZXAnalyticsParams() {
		return yzxAnalyticsParams;
	}
    
    /**
     * Goes through getActivity, so it throws if no Activity has been set yet.
     */
    public void showToast(String msg) {
    	Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG).show();
    }

	public void setYZXAnalyticsParams(YZXAnalyticsParams yzxAnalyticsParams) {
		this.yzxAnalyticsParams = yzxAnalyticsParams;
	}

	public int getSubChannel() {
        return 0;
    }
    
    public static YZXSDK getInstance() {
        if(instance == null)
        {
            instance = new YZXSDK();
        }
        return instance;
    }

    /**
     * contains uses equals, so the same listener object registered twice is only called once per
     * event.
     */
    public void setSDKListener(YZXSDKListener sdkListener){
        if(!listeners.contains(sdkListener)&&listeners != null){
            listeners.add(sdkListener);
        }
    }

    /**
     * Throws instead of returning null, so a callback that runs before an Activity is set fails at
     * this point rather than later inside a dialog or toast call.
     */
    public Activity getActivity() {
        if(mActivity == null)
        {
            throw new NullPointerException("getActivity:2");
        }
        return mActivity;
    }

    public String getPayPrivateKey() {
        return "";
    }

    public boolean isAuto() {

        return false;
    }

    /**
     * Posting queues r on the main looper, so it runs after the current message even when the
     * caller is already on the main thread.
     */
    public void runOnMainThread(Runnable r) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(r);
        }
    }

    /**
     * Every listener gets the same code and message. The meaning of each code is left to the
     * listeners; this class emits values such as 41, 2, 5, 37 and 38.
     */
    public void onResult(int code, String msg) {
        for (YZXSDKListener listener:listeners){
            listener.onResult(code,msg);
        }
    }

	public void onResult(int code) {
        onResult(code, "");
    }
    
    /**
     * Called only from the success branch of onLoginResult, after tokenData has been replaced.
     */
    private void onAuthResult(NTToken data) {
        for (YZXSDKListener listener:listeners){
        	listener.onAuthResult(data);
        }
    }

    public void attachBaseContext() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.attachBaseContext();
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onBackPressed();
            }
        }
    }


    public void onSwitchAccount() {
        for (YZXSDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    public void onSwitchAccount(final NTToken result) {

    }


    /**
     * The token is cleared before listeners run, so a listener that calls getNTToken during
     * onLogout gets null.
     */
    public void onLogout() {
        tokenData = null;
        for (YZXSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onPayResult(int code, String data) {
        for (YZXSDKListener listener : listeners) {
            listener.onPayResult(code, data);
        }
    }

    /**
     * Permission results go to every proxy unchanged; the proxies decide whether the request code
     * is theirs.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    	if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRequestPermissionResult() {
    }

    public void exit() {
        for (YZXSDKListener listener : listeners) {
        }
    }




    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onConfigurationChanged(configuration);
            }
        }
    }
    
    public void onInstall() {
        Log.d("Test->", "onCreate: " + activityCallbacks);
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onInstall();
            }
        }
    }

    public void onCreate() {
        Log.d("Test->", "onCreate: " + activityCallbacks);
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onCreate();
            }
        }
    }

    public void onStatr() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onStart();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onRestart();
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.dispatchTouchEvent(motionEvent);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (ActivityProxyImlp listener : activityCallbacks) {
                listener.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * The callback is added only when it is non-null and not already in the list, so a proxy
     * registered repeatedly still receives each lifecycle call once.
     */
    public void registerActivity(ActivityProxyImlp callback) {
        if (!activityCallbacks.contains(callback)&&callback !=null) {
            activityCallbacks.add(callback);
            Log.d("", "onCreate: registerActivity" + callback);
        }
    }

	public void setNTToken(NTToken ntToken) {
    	tokenData = ntToken;
	}
	
	public NTToken getNTToken() {
    	return tokenData;
	}

	/**
	 * The home screen is requested first and the process is killed right after, so nothing queued
	 * after this call runs.
	 */
	public void toExit() {
		Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void initialization(final Activity activity) {
		// Stored before any request starts, because the success callback shows dialogs through
		// getActivity.
		mActivity = activity;
   	  YZXUsers.getInstance().init();
      YZXPay.getInstance().init();
      try {
          // The init request is sent with an empty parameter map; the reply arrives in onSuccess
          // or onFailure.
          APIManager.getInstance().init(new HashMap<String, Object>(), new JosnCallback<InitModel>() {
              @Override
              public void onSuccess(final InitModel result) {
            	  
                  // Only code 200 counts as success. With a notice, code 41 with the game URL is
                  // reported only when the notice dialog runs its Runnable; without one it is
                  // reported at once.
                  if (result.getCode() == 200) {
                      // A notice is shown only when its content text is non-empty.
                      if(result.getData().getNotice() != null && result.getData().getNotice().getContent().length() > 0){
                          MfShowDialog.getInstance().showNoticDialog(getActivity(), GsonUtil.GsonString(result.getData().getNotice()), 1,GsonUtil.GsonString(result), new Runnable() {
                              @Override
                              public void run() {
                                  onResult(41, result.getData().getGameurl());
                              }
                          });
                      }else {
                          onResult(41, result.getData().getGameurl());
                      }

                    // Analytics starts right after success in both branches, without waiting for
                    // the notice dialog to be closed.
                    YZXAnalytics.getInstance().init(activity);
                
                  } else {
                      // A non-200 reply and a transport failure are handled the same way: code 2
                      // goes to listeners and a long toast is shown.
                      onResult(2, "YZX初始化错误 请检查您的参数");
                      Toast.makeText(activity, "初始化错误,请检查您的基本参数是否配置正确", Toast.LENGTH_LONG).show();
                  }
              }

              @Override
              public void onFailure(Exception e) {
                  onResult(2, "YZX初始化错误 请检查您的参数");
                  Toast.makeText(activity, "初始化错误,请检查您的基本参数是否配置正确", Toast.LENGTH_LONG).show();
              }
          });

      } catch (Exception ex) {
    	  
          // Only exceptions thrown while sending the request land here; they are logged and no
          // result code is reported.
          ex.printStackTrace();
          YZXSDKLogger.e(ex.toString());
      }
	}

	/**
	 * Fills the caller's map, or a new one when data is null, with the order fields. Keys written
	 * here replace any the caller set under the same names.
	 */
	public void onPayOrder( final YZXPayParams payParams,Map<String, Object> data,final YZXPayOrderCallback callback) {
      if (data == null){data = new HashMap<>();}

      // Without a non-empty openid the method returns before any request, and the callback is
      // never called.
      if(TextUtils.isEmpty(getNTToken().getOpenid())) return;
      
      data.put("openid",getNTToken().getOpenid());
      data.put("warename", payParams.getProductName());
      data.put("paybill", payParams.getPrice());
      // Numbers become strings by concatenation, for example a buyNum of 3 is sent as "3"; price
      // is put as returned by getPrice.
      data.put("count", payParams.getBuyNum()+"");
      data.put("extstr", payParams.getExtension1());
      data.put("serverid", payParams.getServerId());
      data.put("servername", payParams.getServerName());
      data.put("roleid", payParams.getRoleId());
      data.put("rolename", payParams.getRoleName());
      data.put("rolelevel", payParams.getRoleLevel()+"");
      data.put("signature", payParams.getSign());
      data.put("cuid", getNTToken().getSdkUserID());
      data.put("cusername", getNTToken().getSdkUsername());
      // The progress dialog stays up for the whole request and is dismissed in both the success
      // and failure paths.
      final ProgressDialog dialog = ProgressManager.creat(getActivity());
      ProgressManager.show(dialog);
      APIManager.getInstance().onPayOrder(data, new JosnCallback<PayOrderModel>() {
            @Override
            public void onSuccess(PayOrderModel result) {
                ProgressManager.dismiss(dialog);
                if (result.getCode() == 200) {
                    // The reply takes one of three paths. A pay limit with a tip shows notice
                    // dialog type 3, and pay_change 1 opens the pay dialog at the returned URL;
                    // neither of these calls callback. Otherwise the fields are copied and the
                    // order is handed on.
                    if(result.getData().getPay_limit() == 1 && !TextUtils.isEmpty(result.getData().getTip_msg())){
                        MfShowDialog.getInstance().showNoticDialog(getActivity(),GsonUtil.GsonString(result.getData()),3,null,null);
                    } else if(result.getData().getPay_change() == 1){
                        MfShowDialog.getInstance().showPayDialog(getActivity(), result.getData().getUrl());
                    }else{
                        // These server values overwrite the caller's payParams in place. The sign
                        // and extension1 sent in the request are replaced by the ones returned,
                        // and extension2 gets the same data value as extension1.
                        payParams.setPayNotifyUrl(result.getData().getNotifyurl());
                        payParams.setSign(result.getData().getSign());
                        payParams.setTime(result.getData().getTime());
                        payParams.setExtension1(result.getData().getData());
                        payParams.setOrderID(result.getData().onPayOrderid());
                        payParams.setTransid(result.getData().getTransid());
                        payParams.setExtension2(result.getData().getData());
                        payParams.setCkey(result.getData().getCkey());
                        payParams.setCorderid(result.getData().getCorderid());
                        payParams.setPaykey(result.getData().getPaykey());
                        payParams.setGamemoney(result.getData().getGamemoney());
                        callback.order(payParams);
                    }
                } else {
                    // A non-200 reply only shows a toast; the callback is not called and no result
                    // code is sent.
                    Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_LONG).show();
                ProgressManager.dismiss(dialog);
            }
        });
  }
	
	/**
	 * Same as the full form with no extra request fields.
	 */
	public void onPayOrder(YZXPayParams payParams,YZXPayOrderCallback callback) {
		onPayOrder(payParams, null, callback);
	}

	/**
	 * The params are stored first, so getYZXAnalyticsParams returns them even when no login token
	 * exists and nothing is sent.
	 */
	public void submitInfo(final YZXAnalyticsParams data) {
		yzxAnalyticsParams = data;
      Map<String, Object> datas = new WeakHashMap<String, Object>();
      // A missing token or empty openid ends the call with no request and no result code.
      if (getNTToken() == null||TextUtils.isEmpty(getNTToken().getOpenid())) {
          return;
      } else {
          datas.put("openid",getNTToken().getOpenid());
          datas.put("serverid", data.getServerid());
          datas.put("servername", data.getServername());
          datas.put("roleid", data.getRoleid());
          datas.put("rolename", data.getRolename());
          datas.put("rolelevel", data.getRolelevel());
          datas.put("type", data.getType());
          APIManager.getInstance().submitInfo(datas, new JosnCallback<InfoBean>() {
              @Override
              public void onSuccess(InfoBean result) {
                  // The reply body is not read; any success gives code 37 and any failure gives
                  // 38.
                  onResult(37, "");
              }

              @Override
              public void onFailure(Exception ex) {
            	  onResult(38,"");
              }
          });
      }
	}
	
	/**
	 * The params map is passed through as given. On success the raw response string goes to
	 * listeners with code 37, and on failure a fixed message goes with code 38.
	 */
	public void collect(Map<String, Object> params) {
      APIManager.getInstance().collect(params, new StringCallback() {
          @Override
          public void onSuccess(String result) {
              onResult(37,result);
          }

          @Override
          public void onFailure(Exception ex) {
              onResult(38,"收集事件失败");
          }
      });
  }

	/**
	 * A plain pass-through; the caller's callback receives the channel token reply directly.
	 */
	public void getChannelUserInfo(Map<String, Object> params, JosnCallback channelUserCallback) {
		APIManager.getInstance().getChannelToken(params, channelUserCallback);
	}
	
	public void onLoginResult(final NTToken results,Map<String, Object> params) {
     	// A null map is replaced with a new one; a map the caller passes in is filled in place.
     	if(params == null)params = new HashMap<String, Object>();
      	params.put("params", results.getExtension());
      	// The openid parameter is filled from the SDK user ID of the incoming token, not from an
      	// existing openid.
      	params.put("openid", results.getSdkUserID());
      	params.put("sdkindex", results.getSdkindex());
      	params.put("username", results.getSdkUsername());
      	params.put("nickname", results.getNickname());
      	APIManager.getInstance().getToken(params, new JosnCallback<LoginModel>() {
          	public void onSuccess(LoginModel model) {
              	if (model.getCode() == 200) {
	                  // A registration limit with a tip shows notice dialog type 2. The token is
	                  // then not stored and onAuthResult is not called.
	                  if(model.getData().getReg_limit() == 1 && !TextUtils.isEmpty(model.getData().getTip_msg())){
	                      MfShowDialog.getInstance().showNoticDialog(getActivity(),GsonUtil.GsonString(model.getData()),2,null,null);
	                  }else{
	                      // The server values are written into the same NTToken the caller passed,
	                      // so the caller's reference sees the openid, sign and timestamp once
	                      // this runs.
	                      results.setOpnenid(model.getData().getOpenid());
	                      results.setChannelid(model.getData().getChannelid());
	                      results.setSign(model.getData().getSign());
	                      results.setTimeStamp(model.getData().getTs());
	                      // The whole reply is kept on the token as JSON text next to the fields
	                      // copied from it.
	                      results.setData(GsonUtil.GsonString(model));
	                      results.setSuc(true);
	                      // The token is stored once and onAuthResult tells each listener once.
	                      tokenData = results;
	                      onAuthResult(results);
                  }
              }else{
                  // A non-200 reply and a transport failure both report code 5, and tokenData
                  // keeps its previous value.
                  onResult(5,"登录失败");
              }
          }
	
          	public void onFailure(Exception ex) {
          		onResult(5,"登录失败");
          	}
     	});
	}

	public void onLoginResult(final NTToken results) {
       onLoginResult(results,null);
	}
 
	/**
	 * The dialog is kept in the field so dissmiss can close it. It needs a set Activity, because
	 * getActivity throws otherwise.
	 */
	private void showDialog(){
		progressDialog = new ProgressDialog(YZXSDK.getInstance().getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}
	
	/**
	 * Exceptions are swallowed, so a call made before showDialog has created a dialog (a null
	 * field) passes silently.
	 */
	private void dissmiss(){
		try {
			progressDialog.dismiss();
		} catch (Exception e) {}
	}

}
