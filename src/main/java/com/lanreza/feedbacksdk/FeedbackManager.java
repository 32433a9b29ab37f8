/*
 * Connects the host app to the Freshchat help screens, keeping all state in static fields. init
 * stores the application context and configures Freshchat from a cached key response, or else
 * starts a KeyRequest with a KeyCallback. showFeedback shows a loading dialog, makes sure
 * Freshchat has keys, then calls loadServiceCode, which finds the user's service code in ACache or
 * asks the server, with ServiceCodeCallback handling the reply. Once a code is known, updateUser
 * pushes the user's name, email and properties into Freshchat, and showFaq opens the FAQ screen
 * filtered by that code. debugMode keeps separate cache keys and a separate server base for debug
 * and release.
 */
package com.lanreza.feedbacksdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.lanreza.feedbacksdk.logic.model.DataBean;
import com.lanreza.feedbacksdk.logic.model.KeyResponse;
import com.lanreza.feedbacksdk.logic.model.ServiceCodeResponse;
import com.lanreza.feedbacksdk.logic.model.User;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import sdk.feedback.core.KeyCallback;
import sdk.feedback.core.LoadingDismissListener;
import sdk.feedback.core.UserKeyCallback;
import sdk.feedback.core.network.request.RequestConfig;
import sdk.feedback.core.network.task.KeyRequest;
import sdk.feedback.core.network.task.RequestTask;
import sdk.feedback.core.util.ACache;
import sdk.feedback.core.util.JsonUtils;
import sdk.feedback.core.util.LoadingDialog;
import sdk.feedback.core.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds all state in static fields. init must run before any other method, because each method
 * that reads mContext throws Kotlin's UninitializedPropertyAccessException when it is unset.
 */
public final class FeedbackManager {
    /**
     * 日志对象
     */
    public static final LogUtils.Logger logger = new LogUtils.Logger("FeedbackService");
    /**
     * Shared singleton that the callbacks use to reach the instance methods; it has no fields of
     * its own.
     */
    public static final FeedbackManager instance = new FeedbackManager();

    /**
     * Set only by init. Every method that reads it throws if it is still null.
     */
    public static Context mContext;
    /**
     * Filled lazily by getFreshchat. showFeedback treats a non-null value as a sign that the SDK
     * was already set up and skips the key lookup.
     */
    public static Freshchat freshchat = null;
    /**
     * Chooses the "_debug" or "_release" suffix of every cache key and the server base in
     * requestServiceCode. Entries cached under one mode are not visible in the other.
     */
    public static boolean debugMode = false;

    /**
     * Holds at most one dialog at a time. showFeedback dismisses the old one before creating a new
     * one, and both outcomes of ServiceCodeCallback dismiss it.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Caches the key response for one week.
     */
    public static void cacheKeyResponse(FeedbackManager feedbackManager, KeyResponse keyResponse) {
        // If serialization yields null or an empty string, nothing is written and any older cached
        // entry stays.
        String json = JsonUtils.toJson(keyResponse);
        Context context = mContext;
        if (context != null) {
            ACache cache = ACache.get(context);
            // Must match the key that loadCachedKeyResponse reads, or cached keys are never found
            // again.
            String cacheKey = debugMode ? "keyResponse_debug" : "keyResponse_release";
            if (!(json == null || json.length() == 0)) {
                // The lifetime is 7*24*60*60 = 604800 seconds.
                cache.put(cacheKey, json, 7 * 24 * 60 * 60);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            // Not reached: the check above throws.
            throw null;
        }
    }

    /**
     * Sends the service-code request asynchronously. The reply goes to a ServiceCodeCallback bound
     * to this user, which caches it and calls updateUser.
     */
    public final void requestServiceCode(User user) {
        LogUtils.log(logger, "get service code from server");
        Context context = mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        String mid = user.getMid();
        String language = user.getLanguage();
        ServiceCodeCallback callback = new ServiceCodeCallback(user);
        RequestConfig config = new RequestConfig<>();
        boolean debug = debugMode;
        config.baseUrl = debug ? "http://203.0.113.10:6006/" : "https://service.example/api/pay/";
        config.path = "pay/get_service_code";
        config.method = "GET";
        config.callback = callback;
        // The TreeMap keeps the query parameters sorted by key. An empty or null mid or language
        // is left out instead of being sent blank.
        TreeMap params = new TreeMap<>();
        if (!TextUtils.isEmpty(mid)) {
            params.put("mid", mid);
        }
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }
        config.debug = debug;
        config.params = params;
        new RequestTask(context, config, "pay/get_service_code").execute();
    }

    /**
     * 初始化反馈sdk
     *
     * @param context 上下文
     */
    public static final void init(Context context) {
        // Keeps only the application context in the static field, so no Activity is held past its
        // life. Inside Application.attachBaseContext it is still null, and the Application is kept.
        Context applicationContext = context.getApplicationContext();
        mContext = applicationContext != null ? applicationContext : context;
        // With cached keys, Freshchat is configured at once. Otherwise the keys are fetched over
        // the network and this method returns before they arrive.
        KeyResponse cachedKeyResponse = instance.loadCachedKeyResponse();
        if (cachedKeyResponse != null) {
            instance.initFreshchat(cachedKeyResponse);
        } else {
            LogUtils.log(logger, "application get Key from server");
            Context appContext = mContext;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            KeyRequest.create(appContext, new KeyCallback()).execute();
        }
    }

    /**
     * freshchat sdk开启界面
     *
     * @param user 用户信息对象
     * @param activity 上下文
     */
    public static final void showFeedback(User user, Activity activity) {
        // user is checked first, so when both arguments are null the exception names user.
        if (user != null) {
            if (activity != null) {
                // Closes any dialog left from an earlier call so that only one is on screen.
                instance.dismissLoadingDialog();
                loadingDialog = new LoadingDialog(activity, R.style.loading_dialog, activity.getResources().getString(R.string.feedback_loading));
                LoadingDialog dialog = loadingDialog;
                dialog.setOnDismissListener(LoadingDismissListener.INSTANCE);
                if (dialog != null) {
                    dialog.show();
                }
                if (freshchat != null) {
                    LogUtils.log(logger, "freshchat has been initialized!");
                } else {
                    LogUtils.log(logger, "freshchat do not initialized!");
                    // On a cache hit, Freshchat is configured and the flow continues. On a miss,
                    // the keys are requested with a UserKeyCallback for this user and the method
                    // returns early, with the dialog still showing and no service-code lookup
                    // here.
                    KeyResponse cachedKeyResponse = instance.loadCachedKeyResponse();
                    if (cachedKeyResponse == null) {
                        LogUtils.log(logger, "init failed get Key from network");
                        Context context = mContext;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        KeyRequest.create(context, new UserKeyCallback(user)).execute();
                        return;
                    }
                    LogUtils.log(logger, "get Key from ACache");
                    instance.initFreshchat(cachedKeyResponse);
                }
                // Reached both when Freshchat was already set up and after it was configured from
                // the cache.
                instance.loadServiceCode(user);
                return;
            }
            throw new IllegalArgumentException("activity can not be null");
        }
        throw new IllegalArgumentException("user can not be null");
    }

    /**
     * Reads the mode-specific entry written by cacheKeyResponse. Returns null when the entry is
     * absent or empty, or when the JSON fails to parse; the parse error is only printed.
     */
    public final KeyResponse loadCachedKeyResponse() {
        Context context = mContext;
        if (context != null) {
            String cachedJson = ACache.get(context).getString(debugMode ? "keyResponse_debug" : "keyResponse_release");
            if (cachedJson == null || cachedJson.length() == 0) {
                return null;
            }
            try {
                return (KeyResponse) JsonUtils.GSON.fromJson(cachedJson, KeyResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    public final void loadServiceCode(User user) {
        ServiceCodeResponse parsedResponse;
        // Uses the same key that ServiceCodeCallback writes under, so a reply cached there is
        // found here.
        String cacheKey = buildServiceCodeKey(user.getMid(), user.getLanguage());
        Context context = mContext;
        if (context != null) {
            String cachedJson = ACache.get(context).getString(cacheKey);
            ServiceCodeResponse serviceCodeResponse = null;
            if (cachedJson != null && cachedJson.length() != 0) {
                try {
                    parsedResponse = (ServiceCodeResponse) JsonUtils.GSON.fromJson(cachedJson, ServiceCodeResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    parsedResponse = null;
                }
                serviceCodeResponse = parsedResponse;
            }
            // A cache hit with data calls updateUser with no network call. A hit whose data is
            // null still dismisses the dialog and then falls through to the server request.
            if (serviceCodeResponse != null) {
                LogUtils.log(logger, "get service code from ACache");
                dismissLoadingDialog();
                DataBean data = serviceCodeResponse.getData();
                if (data != null) {
                    instance.updateUser(user, data.getServiceCode(), data.getStaffService());
                    return;
                }
            }
            requestServiceCode(user);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    /**
     * Example: mid "42" and language "en" in release mode give "service_code_42_en_release". A
     * null part appears as the text "null" through string concatenation.
     */
    public final String buildServiceCodeKey(String mid, String language) {
        if (debugMode) {
            return "service_code_" + mid + '_' + language + "_debug";
        }
        return "service_code_" + mid + '_' + language + "_release";
    }

    /**
     * 开启freshchat api 服务
     * @param context 上下文对象
     * @return freshchat 实例对象
     */
    public final Freshchat getFreshchat(Context context) {
        // Calls Freshchat.getInstance only on the first call and reuses that value afterwards.
        if (freshchat == null) {
            freshchat = Freshchat.getInstance(context);
        }
        return freshchat;
    }

    public final void initFreshchat(KeyResponse keyResponse) {
        // Does nothing when any of the app id, key or domain is null, so Freshchat stays
        // unconfigured and no error is reported.
        if (keyResponse.getAppId() != null && keyResponse.getAppKey() != null && keyResponse.getDomain() != null) {
            FreshchatConfig freshchatConfig = new FreshchatConfig(keyResponse.getAppId(), keyResponse.getAppKey());
            freshchatConfig.setDomain(keyResponse.getDomain());
            Context context = mContext;
            if (context != null) {
                Freshchat freshchatInstance = getFreshchat(context);
                if (freshchatInstance != null) {
                    freshchatInstance.init(freshchatConfig);
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    public final void updateUser(User user, String serviceCode, int staffService) {
        Context context = mContext;
        if (context != null) {
            Freshchat freshchatInstance = getFreshchat(context);
            FreshchatUser freshchatUser = null;
            if (freshchatInstance != null) {
                freshchatUser = freshchatInstance.getUser();
            }
            // Contact us is only offered when staff service is enabled
            boolean showContactUs = true;
            // The contact-us option is offered only when staffService is exactly 1. Any other
            // value, 0 included, hides it.
            if (staffService != 1) {
                showContactUs = false;
            }
            if (freshchatUser != null) {
                freshchatUser.setFirstName(user.getNickName());
            }
            if (freshchatUser != null) {
                freshchatUser.setEmail(user.getEmail());
            }
            if (freshchatUser != null) {
                // MethodNotAllowedException is printed and swallowed, so a failed setUser does not
                // stop the properties or the FAQ screen.
                try {
                    Context userContext = mContext;
                    if (userContext != null) {
                        Freshchat userFreshchat = getFreshchat(userContext);
                        if (userFreshchat != null) {
                            userFreshchat.setUser(freshchatUser);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                } catch (MethodNotAllowedException e) {
                    e.printStackTrace();
                }
            }
            // LinkedHashMap keeps insertion order. "code" carries the service code next to the
            // user's own fields.
            Map<String, String> properties = new LinkedHashMap<>();
            properties.put("uid", user.getUid());
            properties.put("nickName", user.getNickName());
            properties.put("language", user.getLanguage());
            properties.put("module", user.getModule());
            properties.put("state", user.getState());
            properties.put("channelId", user.getChannelId());
            properties.put("versionCode", user.getVersionCode());
            properties.put("realName", user.getRealName());
            properties.put("isPanCard", user.isPanCard());
            properties.put("email", user.getEmail());
            properties.put("isVip", user.isVip());
            properties.put("productOrderId", user.getProductOrderId());
            properties.put("paymentOrderId", user.getPaymentOrderId());
            properties.put("amount", user.getAmount());
            properties.put("code", serviceCode);
            try {
                Context propertiesContext = mContext;
                if (propertiesContext != null) {
                    Freshchat propertiesFreshchat = getFreshchat(propertiesContext);
                    if (propertiesFreshchat != null) {
                        propertiesFreshchat.setUserProperties(properties);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }
            // Runs even if setUser or setUserProperties failed above.
            showFaq(serviceCode, showContactUs);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public final void showFaq(String serviceCode, boolean showContactUs) {
        FaqOptions faqOptions = new FaqOptions();
        // One tag, the service code, filters both the FAQ categories and the contact-us options.
        List tags = CollectionsKt.listOf(new String[]{serviceCode});
        faqOptions.filterByTags(tags, "", FaqOptions.FilterType.CATEGORY);
        faqOptions.filterContactUsByTags(tags, "");
        faqOptions.showContactUsOnFaqScreens(showContactUs);
        faqOptions.showFaqCategoriesAsGrid(false);
        faqOptions.showContactUsOnFaqNotHelpful(showContactUs);
        Context context = mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        Freshchat.showFAQs(context, faqOptions);
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    public final void dismissLoadingDialog() {
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
