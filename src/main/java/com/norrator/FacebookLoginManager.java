/*
 * Runs Facebook login and App Events logging for the Activity last passed to getInstance, keeping
 * all state in static fields. initSdk creates the callback manager and registers the handler that
 * hands a new token to the callback stored by doLogin. onActivityResult feeds activity results
 * into that manager and drops them until initSdk has run. doLogin returns a current unexpired
 * token at once, or else starts a login for public_profile. reportData turns a JSON event into an
 * App Events entry, with its own path for purchases.
 */
package com.norrator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bravalia.app_comm.ApiCallback;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginManager {

    /**
     * Holds only the most recent doLogin callback, so a token from an earlier login attempt is
     * delivered to the newer caller.
     */
    protected static ApiCallback loginCallback;
    protected static Activity mActivity;

    private static CallbackManager callbackManager;
    private static FacebookLoginManager _instance;

    private FacebookLoginManager() {
    }

    public static FacebookLoginManager getInstance(Activity act) {
        if (_instance == null) {
            _instance = new FacebookLoginManager();
        }
        mActivity = act;
        return _instance;
    }

    public void clearToken() {
        try {
            Log.e("facebook", "clearToken: ");
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doLogin(ApiCallback callback, String fbAppId) {
        loginCallback = callback;

        // A null or empty id leaves the SDK's configured application id unchanged.
        if (fbAppId != null && fbAppId.length() > 0) {
            FacebookSdk.setApplicationId(fbAppId);
        }

        boolean isLogin = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // 判断accessToken是否过期
        isLogin = accessToken != null && !accessToken.isExpired();
        // A valid token is returned without showing any login UI.
        if (isLogin) {
            loginCallback.onSuccess(accessToken.getToken());
            return;
        }

        LoginManager.getInstance().logInWithReadPermissions(mActivity,
                Arrays.asList("public_profile"));

    }

    public void initSdk() {
        // Calling initSdk again replaces the manager, so results then go only to the newest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        String token = loginResult.getAccessToken().getToken();
                        // Requires doLogin to have set loginCallback before the login result
                        // arrives.
                        loginCallback.onSuccess(token);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        System.out.println(error.toString());
                    }
                });
    }

    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void reportData(String dataJson) {

        try {
            Log.e("FaceBook", "Facebook reportData: "+dataJson );
            // Expects {"event": ..., "params": {...}}; a missing "params" makes getJSONObject
            // throw, and the event is not logged.
            JSONObject reportJo=new JSONObject(dataJson);
            String event=reportJo.getString("event");
            Bundle params = new Bundle();

            JSONObject paramsObj=reportJo.getJSONObject("params");
            AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
            Log.e("FaceBook", "Facebook reportData:paramsObj: "+paramsObj.toString());
            // Any event name containing this text takes the purchase path.
            if(event.contains("fb_mobile_purchase")){
                Log.e("FaceBook", "reportData222: "+event );
                // For example, params {"orderId":"A1","price":4.99,"quantity":2,"currency":"USD"}
                // log the event with value 4.99, currency USD and content
                // {"id":"A1","quantity":2}; a missing key throws and nothing is logged.
                String orderId= paramsObj.getString("orderId");
                double price= paramsObj.getDouble("price");
                int quantity= paramsObj.getInt("quantity");
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,paramsObj.getString("currency"));
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                JSONObject orderIdJo=new JSONObject();
                orderIdJo.put("id",orderId);
                orderIdJo.put("quantity",quantity);
                String jsonOrderId=orderIdJo.toString();
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, jsonOrderId);
                logger.logEvent(event,price,
                        params);
            }else {
                // For event "level_up" the content type becomes "m_level_up" and the content is
                // the whole params object as a JSON string.
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "m_"+event);
                if(reportJo.has("params")){
                    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, paramsObj.toString());
                }
                logger.logEvent(event,params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
