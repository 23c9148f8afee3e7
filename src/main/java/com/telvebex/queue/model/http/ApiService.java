/*
 * Wraps the queue app's server calls as static methods. Each one builds a form body, posts it
 * asynchronously through a shared OkHttpHelper and reports back through a BaseHandler. There are
 * two URL schemes. getBaseUrl builds path-style Queue API addresses that carry a token and a user
 * id, while the master-handler calls format a query-style biz address and send the token as a form
 * field. Each success callback parses the reply with fastjson into a typed Rslt and routes
 * exceptions to the handler's onFailure. Posts are tagged so cancelRequest can drop them, and file
 * downloads go through a second helper.
 */
package com.telvebex.queue.model.http;

import cl.common.extension.StringExt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.commonandroidlib.net.http.HttpUtils;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncDownloadHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpAsyncHandler;
import com.telvebex.commonandroidlib.net.http.OkHttpHelper;
import com.telvebex.commonandroidlib.net.http.OkHttpParams;
import com.telvebex.queue.model.entity.LoginResp;
import com.telvebex.queue.model.entity.PayInfo;
import com.telvebex.queue.model.entity.QueueGroupInfo;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import telvebex.model.host.Hosts;
import telvebex.model.system.BaseHandler;
import telvebex.model.system.Rslt;

/**
 * All members are static, so the two helpers and the isTest flag are shared by every caller in the
 * process.
 */
public class ApiService {

    /**
     * Carries every API post in this class; the tag passed to each request method is the one
     * cancelRequest later matches.
     */
    private static OkHttpHelper httpHelper = new OkHttpHelper();

    /**
     * Used only by downloadFile, which keeps downloads on a separate helper from the API posts.
     */
    private static OkHttpHelper httpDownloader = new OkHttpHelper();

    /**
     * Path-style API root whose %s takes the host; getBaseUrl appends bizName, token and user id
     * after the trailing slash.
     */
    private static final String URL_API = "https://%s/api/api/Queue/";
    /**
     * Same layout as URL_API with a testapi segment, chosen when isTest is true.
     */
    private static final String URL_API_TEST = "https://%s/testapi/api/Queue/";

    /**
     * Key handed to HttpUtils.genToken by the methods that sign their own parameters instead of
     * receiving a token from the caller.
     */
    private static final String SIGN_TOKEN = "YOUR_SIGN_TOKEN";

    /**
     * The first %s takes getMasterHost() and the second the biz name, e.g. biz app-queue-item-del
     * gives .../handler/AppHandler.ashx?biz=app-queue-item-del on the master host.
     */
    private static final String Master_Handler = "https://%s/handler/AppHandler.ashx?biz=%s";
    /**
     * Fills the token path segment when no token is given, so the URL keeps the same number of
     * segments and the user id stays last.
     */
    private static final String TOKEN_PLACEHOLDER = "tk";
    /**
     * Read on every call by getBaseUrl and getMasterHost, so changing it affects only requests
     * started afterwards.
     */
    private static boolean isTest = false;

    /**
     * Cancels the tag on both helpers, so the caller need not know which helper a request went
     * through.
     */
    public static void cancelRequest(Object tag) {
        httpHelper.cancel(tag);
        httpDownloader.cancel(tag);
    }


    // Builds <api root>/<bizName>/<token or placeholder>/<url-encoded userId>
    private static String getBaseUrl(String bizName, String token, String userId, String host) {
        // A null or whitespace-only token, e.g. "  ", becomes "tk"; any other token is used
        // unchanged.
        String tk = StringExt.isNullOrTrimEmpty(token) ? TOKEN_PLACEHOLDER : token;
        // The host is supplied per call, so the same method can target Posbar or a caller-chosen
        // host.
        String baseUrl = isTest ? String.format(URL_API_TEST, host) : String.format(URL_API, host);
        return baseUrl + bizName + "/" + tk + "/" + HttpUtils.encodeUrl(userId);
    }

    private static String getMasterHost() {
        // Picks the test or live master server for the biz-handler URLs, mirroring how isTest
        // picks the API root.
        return isTest ? Hosts.getHost_Master_Svr_51POS_Test() : Hosts.getHost_Master_Svr_51POS();
    }

    /**
     * Signs dogNo and password locally, then logs in against the Posbar host with dogNo as the
     * URL's user id.
     */
    public static void loginVDogNo(Object tag, String dogNo, String password, String storeName, String uniqueNo, final BaseHandler<Rslt<String>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("dogPwd", password);
        // The token is computed before the later puts, so it covers only dogNo and dogPwd; a field
        // put before this line would change the signature.
        String token = HttpUtils.genToken(params, SIGN_TOKEN);

        params.put("action", "user-login");
        params.put("storeName", storeName);
        params.put("uniqueNo", uniqueNo);
        // The signed token goes into the URL path, not the form body.
        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Login", token, dogNo, Hosts.getHost_Posbar()), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                // Passes errorMsg and the exception's message to StringExt.notNullString to choose
                // the text reported.
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    // The anonymous TypeReference subclass keeps the Rslt<String> type argument at
                    // runtime, so fastjson can type the data field.
                    Rslt<String> rslt = JSON.parseObject(html, new TypeReference<Rslt<String>>() {
                    });
                    // The whole Rslt is handed over without checking any status it carries; the
                    // handler must inspect it.
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    // Also catches exceptions from handler.onSuccess and a null parse result,
                    // whose getMessage() call would throw, so both of those end in onFailure too.
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }

    /**
     * Uses a token the caller already holds, with no local signing; only the action and the
     * absence of a password differ from loginVDogNo.
     */
    public static void loginVDogNoByToken(Object tag, String dogNo, String token, String storeName, final BaseHandler<Rslt<String>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("action", "user-login-by-token");
        params.put("storeName", storeName);
        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Login", token, dogNo, Hosts.getHost_Posbar()), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<String> rslt = JSON.parseObject(html, new TypeReference<Rslt<String>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }

    /**
     * Posts to the caller-supplied host rather than Posbar, and replies are parsed into
     * Rslt<LoginResp>.
     */
    public static void saasLogin(Object tag, String host, int tAccount, String warehouseId, String userId, String userPwd, final BaseHandler<Rslt<LoginResp>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("password", userPwd);
        params.put("userId", userId);
        // The signature covers only password and userId; tAccount, warehouseId and action are
        // added afterwards and are not signed.
        String token = HttpUtils.genToken(params, SIGN_TOKEN);
        params.put("tAccount", tAccount);
        params.put("warehouseId", warehouseId);
        params.put("action", "saas-login");
        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Login", token, userId, host), params,
                new OkHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception exception) {
                        // Reports errorMsg as given, with no fallback to the exception's message,
                        // unlike the dog-number calls.
                        handler.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call call, boolean cache, String html) {
                        try {
                            Rslt<LoginResp> rslt = JSON.parseObject(html, new TypeReference<Rslt<LoginResp>>() {
                            });
                            handler.onSuccess(rslt, rslt.getMessage());
                        } catch (Exception ex) {
                            handler.onFailure(ex.getMessage());
                        }
                    }
                });

    }

    /**
     * Token variant of saasLogin: the caller's token goes into the path and no password is sent.
     */
    public static void saasLoginByToken(Object tag, String host, String token, int tAccount, String warehouseId, String userId, final BaseHandler<Rslt<LoginResp>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("tAccount", tAccount);
        params.put("warehouseId", warehouseId);
        params.put("userId", userId);
        params.put("action", "saas-login-by-token");
        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Login", token, userId, host), params,
                new OkHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception exception) {
                        handler.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call call, boolean cache, String html) {
                        try {
                            Rslt<LoginResp> rslt = JSON.parseObject(html, new TypeReference<Rslt<LoginResp>>() {
                            });
                            handler.onSuccess(rslt, rslt.getMessage());
                        } catch (Exception ex) {
                            handler.onFailure(ex.getMessage());
                        }
                    }
                });

    }

    /**
     * Same path scheme under the "Queue" biz segment; tAccount is a String here although the login
     * methods take an int.
     */
    public static void getQueueGroupInfo(Object tag, String host, String token, String tAccount, String warehouseId, String userId, final BaseHandler<Rslt<ArrayList<QueueGroupInfo>>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("tAccount", tAccount);
        params.put("warehouseId", warehouseId);
        params.put("userId", userId);
        params.put("action", "get-queue-group-info");
        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Queue", token, userId, host), params,
                new OkHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception exception) {
                        handler.onFailure(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call call, boolean cache, String html) {
                        try {
                            // Nested generics in the TypeReference let fastjson build a list of
                            // QueueGroupInfo rather than untyped JSON objects.
                            Rslt<ArrayList<QueueGroupInfo>> rslt = JSON.parseObject(html, new TypeReference<Rslt<ArrayList<QueueGroupInfo>>>() {
                            });
                            handler.onSuccess(rslt, rslt.getMessage());
                        } catch (Exception ex) {
                            handler.onFailure(ex.getMessage());
                        }
                    }
                });

    }

    /**
     * Posts ten form fields, including the token, to the master handler; nothing is signed here.
     */
    public static void getFlowQrcode(Object tag, String token, String storeName, String userId, String dogNo, String flowNo, String mobile,
                                     String num, String printNo, String deskInfo, String queueNo, final BaseHandler<Rslt<String>> handler) {

        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("flowNo", flowNo);
        params.put("mobile", mobile);
        params.put("num", num);
        params.put("printNo", printNo);
        params.put("deskInfo", deskInfo);
        params.put("queueNo", queueNo);
        params.put("token", token);
        params.put("userId", userId);
        params.put("storeName", storeName);
        // The master-handler URL has no token or user segments, which is why token and userId
        // travel in the body.
        httpHelper.startAsyncPostRequest(tag, String.format(Master_Handler, getMasterHost(), "app-queue-queue-flow-qrcode"), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<String> rslt = JSON.parseObject(html, new TypeReference<Rslt<String>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });
    }

    /**
     * Same master-handler pattern as getFlowQrcode under the biz app-queue-item-pass, with
     * pushCount sent as a string.
     */
    public static void setSvrQueuePass(Object tag, String token, String userId, String flowNo, String pushCount,
                                       String dogNo,
                                       final BaseHandler<Rslt<String>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("flowNo", flowNo);
        params.put("pushCount", pushCount);
        params.put("dogNo", dogNo);
        httpHelper.startAsyncPostRequest(tag, String.format(Master_Handler, getMasterHost(), "app-queue-item-pass"), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<String> rslt = JSON.parseObject(html, new TypeReference<Rslt<String>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }

    /**
     * Unlike the other master-handler calls, this one signs its own token instead of taking one
     * from the caller.
     */
    public static void deleteSvrQueue(Object tag, String userId, String dogNo, final BaseHandler<Rslt<String>> handler) {
        // The token is signed over userId only
        OkHttpParams params0 = new OkHttpParams();
        params0.put("userId", userId);
        // A second parameter set is needed because the signed field list (params0) must differ
        // from the posted one (params).
        OkHttpParams params = new OkHttpParams();
        params.put("userId", userId);
        params.put("dogNo", dogNo);
        String token = HttpUtils.genToken(params0, SIGN_TOKEN);
        // The token is added after signing, so it is never part of its own signature input.
        params.put("token", token);
        httpHelper.startAsyncPostRequest(tag, String.format(Master_Handler, getMasterHost(), "app-queue-item-del"), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<String> rslt = JSON.parseObject(html, new TypeReference<Rslt<String>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }

    /**
     * Uses the "Pay" biz segment on the Posbar host, with dogNo as the URL's user id.
     */
    public static void getPayInfo(Object tag, String dogNo, String token, final BaseHandler<Rslt<PayInfo>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("action", "get-pay-info");

        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Pay", token, dogNo, Hosts.getHost_Posbar()), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<PayInfo> rslt = JSON.parseObject(html, new TypeReference<Rslt<PayInfo>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }
    /**
     * Despite the name, the posted action is check-pay-result, and the reply carries a Boolean.
     */
    public static void submitPayInfo(Object tag, String dogNo, String payAccount, String token, String outTradeNo, String netPayStr, String host, String expireDate, final BaseHandler<Rslt<Boolean>> handler) {
        OkHttpParams params = new OkHttpParams();
        params.put("dogNo", dogNo);
        params.put("payAccount", payAccount);
        params.put("action", "check-pay-result");
        params.put("outTradeNo", outTradeNo);
        params.put("netPayStr", netPayStr);
        // The host value is only sent as a form field; the request itself still goes to the Posbar
        // host.
        params.put("host", host);
        params.put("expireDate", expireDate);

        httpHelper.startAsyncPostRequest(tag, getBaseUrl("Pay", token, dogNo, Hosts.getHost_Posbar()), params, new OkHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html) {
                try {
                    Rslt<Boolean> rslt = JSON.parseObject(html, new TypeReference<Rslt<Boolean>>() {
                    });
                    handler.onSuccess(rslt, rslt.getMessage());
                } catch (Exception ex) {
                    handler.onFailure(ex.getMessage());
                }
            }
        });

    }
    /**
     * Takes no tag, so cancelRequest cannot target these downloads.
     */
    public static void downloadFile(String url, String dirPath, String fileName, final BaseHandler<Rslt<File>> handler) {
        httpDownloader.startAsyncDownloadFile(url, dirPath, fileName, new OkHttpAsyncDownloadHandler() {
            @Override
            public void onFailure(Call call, String errorMsg, Exception exception) {
                handler.onFailure(StringExt.notNullString(errorMsg, exception.getMessage()));
            }

            @Override
            public void onSuccess(Call call, boolean cache, String html, File file) {
                // Builds the Rslt locally instead of parsing the reply, so its message is whatever
                // a new Rslt holds by default.
                Rslt<File> rslt = new Rslt<File>();
                rslt.setData(file);
                handler.onSuccess(rslt, rslt.getMessage());
            }

            // Progress reports are ignored, so the handler hears only completion or failure.
            @Override
            public void downloadProgress(long currentSize, long totalSize, float networkSpeed, long writeSpeed, String progress) {

            }
        });
    }

}
