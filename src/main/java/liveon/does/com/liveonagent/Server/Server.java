package liveon.does.com.liveonagent.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts the app's forms. The society's service URL comes from the session (sign-in hands it
 * over); the common URL (sign-in, OTP, deactivation, society list, user info) is a setting:
 * the system property "liveon.common.url", this machine by default.
 */
public class Server {

    public static final String COMMON_URL_SETTING = "liveon.common.url";
    public static final String DEFAULT_COMMON_URL = "http://127.0.0.1:8080/common";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(30 * 1000);
    }

    public static void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void postcommon(RequestParams params, JsonHttpResponseHandler handler) {
        post(System.getProperty(COMMON_URL_SETTING, DEFAULT_COMMON_URL), params, handler);
    }
}
