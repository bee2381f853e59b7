package liveon.does.com.liveonagent.Server;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Custom.CheckConnection;
import liveon.does.com.liveonagent.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the app's forms. The society's service URL comes from the session (sign-in hands it
 * over); the common URL (sign-in, OTP, deactivation, society list, user info) is a setting:
 * the system property "liveon.common.url", this machine by default.
 */
public class Server {

    public static final String COMMON_URL_SETTING = "liveon.common.url";
    public static final String DEFAULT_COMMON_URL = "http://127.0.0.1:8080/common";

    /**
     * One HTTP context a request: with the client's one shared context, a request could read
     * another's connection just released and fail with "Connection has been shut down", so a form
     * posting several lookups at once lost one of them.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
                                                       String contentType, ResponseHandlerInterface handler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

    static {
        client.setTimeout(30 * 1000);
    }

    /**
     * Hands each reply on to the screen's handler, and every failure to its onFailure for a text
     * reply: every screen's handler has that one, and it closes the screen's progress dialog. The
     * library calls the JSONObject one for a request with no reply at all (a timeout, no route to
     * the server), with null, and the JSON ones for an error reply in JSON.
     */
    public static void post(String url, RequestParams params, final JsonHttpResponseHandler handler) {
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                handler.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                handler.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                handler.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handler.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                handler.onFailure(statusCode, headers, errorResponse.toString(), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    public static void postcommon(RequestParams params, JsonHttpResponseHandler handler) {
        post(System.getProperty(COMMON_URL_SETTING, DEFAULT_COMMON_URL), params, handler);
    }

    /** A form for the service URL: the action, with the agent, this device and the society's database. */
    public static RequestParams form(SessionManager session, String action) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("empid", session.getUserDetails().get("user_id"));
        params.put("deviceid", session.getDeviceidToken());
        params.put("database", HomeActivity.Database_Name);
        return params;
    }

    public static void postcommon(Context context, RequestParams params, Reply reply) {
        post(context, System.getProperty(COMMON_URL_SETTING, DEFAULT_COMMON_URL), params, reply);
    }

    /** What a screen does with a reply whose status is success. */
    public interface Reply {
        void success(JSONObject response) throws JSONException;
    }

    /**
     * Posts with a progress dialog; a success reply goes to the screen, any other shows its msg,
     * and a reply that can't be read shows "Error occured".
     */
    public static void post(final Context context, String url, RequestParams params, final Reply reply) {
        if (!CheckConnection.haveNetworkConnection(context)) {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_LONG).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading.....");
        post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        reply.success(response);
                    } else {
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(context, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
