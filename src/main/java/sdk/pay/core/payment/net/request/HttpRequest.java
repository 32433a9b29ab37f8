package sdk.pay.core.payment.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.inpay.cashfree.network.response.OrderCashfreeResponse;
import com.lanreza.paysdk.pay.network.response.LocationResponse;
import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;
import com.lanreza.paysdk.pay.network.response.SendTranParamResponse;

import sdk.pay.core.http.RequestParams;
import sdk.pay.core.http.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request's parameters to the pay server off the main thread, parses the JSON reply into
 * the response class of its api and hands it to the request's listener on the main thread.
 */
public class HttpRequest {
    public static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, Class<?>> RESPONSE_TYPES = new HashMap<>();

    static {
        RESPONSE_TYPES.put("pay/order", OrderCashfreeResponse.class);
        RESPONSE_TYPES.put("pay/get_city", LocationResponse.class);
        RESPONSE_TYPES.put("pay/netbanking_list", NetBankingListResponse.class);
        RESPONSE_TYPES.put("pay/send_tran_params", SendTranParamResponse.class);
    }

    public final Context context;
    public final RequestParams<?> params;
    public final String api;

    public HttpRequest(Context context, RequestParams params, String api) {
        this.context = context;
        this.params = params;
        this.api = api;
    }

    public void execute() {
        enqueue(url(params.baseUrl, params.path), "POST", params.paramMap, RESPONSE_TYPES.get(api), this::deliver);
    }

    /** What a request sent by enqueue gets back, on the main thread. */
    public interface Reply {
        void onReply(Object response, Exception error);
    }

    /**
     * Sends off the main thread. The reply, parsed into type (the text itself without a type; null
     * when empty), or the failure, goes to reply on the main thread.
     */
    public static void enqueue(String url, String method, Map<String, String> params, Class<?> type, Reply reply) {
        EXECUTOR.execute(() -> {
            Object response = null;
            Exception error = null;
            try {
                String body = send(url, method, params);
                response = TextUtils.isEmpty(body) ? null : type == null ? body : GSON.fromJson(body, type);
            } catch (Exception e) {
                error = e;
            }
            final Object parsed = response;
            final Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> reply.onReply(parsed, failure));
        });
    }

    /**
     * Runs on the main thread.
     */
    protected void deliver(Object response, Exception error) {
        ResponseListener listener = params.listener;
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onResponseFailure(error, api);
        } else {
            listener.onResponseSuccess(response, api, false);
        }
    }

    /**
     * The base URL setting, when the host gives one, replaces the base URL the caller names.
     */
    public static String url(String baseUrl, String path) {
        String setting = PaySdk.getConfig().baseUrl;
        return (TextUtils.isEmpty(setting) ? baseUrl : setting) + path;
    }

    /**
     * Sends the parameters form-encoded (in the query for GET) and returns the reply's body.
     */
    public static String send(String url, String method, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        boolean get = "GET".equalsIgnoreCase(method);
        HttpURLConnection connection = (HttpURLConnection) new URL(get && form.length() > 0 ? url + "?" + form : url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
