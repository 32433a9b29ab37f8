/*
 * Connects an Android game to a payment SDK and a feedback SDK, with all work done against the
 * Activity last passed to getInstance. attachBaseContext sets up both SDKs from the Application.
 * startPay reads an order JSON, keeps its order id, mid and uid in static fields, and opens the
 * payment. onActivityResult then passes the result to the SDK under that stored order id and, on
 * success, reports with the stored mid and uid. Apart from getInstance, each method catches its
 * exceptions and prints them, so callers see no failure except through requestLocation's callback.
 */
package com.bravalia.app_nativepay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.bravalia.app_comm.ApiCallback;
import com.lanreza.feedbacksdk.FeedbackManager;
import com.lanreza.feedbacksdk.logic.model.User;
import com.lanreza.paysdk.PaySdkInitializer;
import com.lanreza.paysdk.PayResultCallback;
import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.channel.location.LocationFetcher;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import org.json.JSONObject;

public class GameThirdPayManager {
    private static GameThirdPayManager payManager;
    /**
     * Static and replaced on every getInstance call, so toasts, payment screens, location requests
     * and feedback all go to the most recently passed Activity.
     */
    private static Activity mActivity;

    /**
     * Written only by startPay and read by onActivityResult; they stay empty until a startPay call
     * gets as far as setting them, and a second startPay before the first result overwrites them.
     */
    public static  String curOrderId="";
    public static  String curMid="";
    public static  String curUid="";

    public static void attachBaseContext(Context context){
        try {
            // Both inits share one try, so a non-Application context or a failing payment init
            // also skips the feedback init.
            PaySdkInitializer.init((Application) context);
            FeedbackManager.init((Application) context);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The instance is made on the first call only, but every call updates mActivity.
     */
    public static GameThirdPayManager getInstance(Activity activity) {
        if(payManager==null){
            payManager=new GameThirdPayManager();
        }
        mActivity=activity;
        return payManager;
    }


    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data){
        try {
            // The order id comes from the last startPay, not from the returned Intent.
            PaySdk.handleActivityResult(curOrderId, requestCode, resultCode, data, new PayResultCallback() {
                @Override
                public void onPayError(@Nullable String orderId, @NonNull PayError error) {
                    // For example, code 7 with message "timeout" shows "code:7,msg：timeout", and
                    // the second separator is a full-width colon.
                    String errorMsg = "code:" + error.getCode() + ",msg：" + error.getMsg();
                    Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();

                }
                @Override
                public void onBackPressedCancel(@Nullable String orderId) {

                }

                @Override
                public void onPaySuccess(@Nullable String orderId) {
                    // Reports with the values saved by startPay, not with the orderId passed to
                    // this callback.
                    paySucessReport(curMid,curUid,curOrderId);
                }

                @Override
                public void onTranPending(@Nullable String orderId, @Nullable String tips) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    public void paySucessReport(String mid, String uid,String orderId){
        try {
            PaySdk.getInstance().report(mActivity,mid, uid, "no_vdm");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void prePayReport(String mid, String uid){
        try {
            PaySdk.getInstance().report(mActivity,mid, uid, "no_vdm");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The callback gets the place as s1, s2, s3, or on a failure or exception an object whose
     * "error" holds its text.
     */
    public void requestLocation(String act,ApiCallback callback){
        try {
            LocationFetcher lf = new LocationFetcher();
            lf.requestLocation(mActivity, act, new LocationFetcher.LocationCallback() {
                @Override
                public void onSuccess(@Nullable String country, @Nullable String state, @Nullable String city) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("s1",country);
                    jo.addProperty("s2",state);
                    jo.addProperty("s3",city);
                    System.out.println("the location:"+jo.toString());
                    callback.onSuccess(jo.toString());
                }

                @Override
                public void onFail(@Nullable String tip) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("error", tip);
                    // Failures also go through onSuccess, so the caller tells them apart from a
                    // location only by the "error" key.
                    callback.onSuccess(jo.toString());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            JsonObject jo = new JsonObject();
            jo.addProperty("error", String.valueOf(e));
            callback.onSuccess(jo.toString());
        }
    }

    public void startFeedBack(String uid, String routeId, String appId,String language){
        try {
            User user=new User.Builder(uid, routeId, appId, language).build();
            FeedbackManager.showFeedback(user, mActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startPay(String orderJson){
        try {
            JSONObject payOrderJo=new JSONObject(orderJson);
            System.out.println("the order info:"+orderJson);
            PayOrder payOrder=new PayOrder();
            payOrder.setMid(payOrderJo.getString("mid"));
            payOrder.setmOrderId(payOrderJo.getString("mOrderId"));
            // The stored fields are set one by one, so if "uid" is missing, curOrderId and curMid
            // are already updated when getString throws and the payment is never started.
            curOrderId=payOrderJo.getString("mOrderId");
            curMid=payOrderJo.getString("mid");
            curUid=payOrderJo.getString("uid");
            String phoneNum=payOrderJo.getString("phoneNum");
            String channel_id=payOrderJo.getString("channel_id");
            // An empty phoneNum marks the phone as not real but is still passed on as the empty
            // phone number below.
            if(phoneNum.isEmpty()){
                payOrder.setRealPhone(false);
            }else {
                payOrder.setRealPhone(true);
            }
            // The channel id is set only when the order gives a non-empty one.
            if(!channel_id.isEmpty()){
                payOrder.setChannelId(channel_id);
            }

            payOrder.setPhoneNumber(payOrderJo.getString("phoneNum"));

            payOrder.setUid(payOrderJo.getString("uid"));
            payOrder.setPayAmount(payOrderJo.getString("payAmount"));
            payOrder.setCallbackUrl(payOrderJo.getString("callbackUrl"));
            payOrder.setClientType(payOrderJo.getString("clientType"));
            payOrder.setChecksum(payOrderJo.getString("checksum"));
            PaySdk.getInstance().pay(mActivity,payOrder,"no_vdm","",3000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
