package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import okio.Okio;

import telvebex.model.host.Hosts;
import telvebex.model.system.Rslt;

/**
 * Stands in for every server the app calls: the licence/login API, the route lookup, the SaaS
 * queue-group API, the WeChat push handler, billing and the Leshua pay gateway, client reports,
 * the update service and the QR image maker. One MockWebServer on 127.0.0.1 works as the JVM's
 * http and https proxy (CONNECT tunnels end in TLS with a certificate for every host, signed by a
 * CA made at start and put in a trust store). Answers are computed from
 * /standin/server-data.json and what was posted.
 */
public class StandInServer {

    /** Posted WeChat push records by flow number ("passed" is "1" once seated or cancelled). */
    public static final Map<String, Map<String, String>> PUSH_RECORDS = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** QR pay orders by the trade number the server gave. */
    public static final Map<String, Map<String, String>> ORDERS = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

    private static final String TRUST_PASSWORD = "standin";
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final AtomicInteger TRADE_SEQ = new AtomicInteger();

    private static MockWebServer server;
    private static JSONObject data;
    private static Set<String> masterHosts, apiHosts, payHosts, fileHosts;

    /**
     * Starts the server (once per Robolectric sandbox) and points the JVM at it:
     * http(s).proxyHost/proxyPort (on every call, so the calling sandbox's server and test hooks
     * answer) and javax.net.ssl.trustStore/trustStorePassword/trustStoreType. Call before the
     * app's OkHttpClient is made.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = newServer();
        }
        String port = String.valueOf(server.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    private static MockWebServer newServer() throws Exception {
        data = JSON.parseObject(Okio.buffer(Okio.source(StandInServer.class.getResourceAsStream("/standin/server-data.json"))).readUtf8());
        masterHosts = set(Hosts.getHost_Master_Svr_51POS());
        apiHosts = set(Hosts.getHost_Posbar());
        payHosts = set(Hosts.getHost_Pay51Pos(), Hosts.getHost_PayTest51Pos());
        fileHosts = set(Hosts.getHost_51Pos());
        Set<String> tlsHosts = new HashSet<String>();
        for (Field field : Hosts.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.setAccessible(true);
                tlsHosts.add((String) field.get(null));
            }
        }
        for (Object route : data.getJSONArray("routes")) {
            apiHosts.add(((JSONObject) route).getString("urlWeb"));
            tlsHosts.add(((JSONObject) route).getString("urlWeb"));
            tlsHosts.add(((JSONObject) route).getString("urlPay"));
        }

        // The CA lives in the trust store file (as a key entry, which counts as trusted), so a
        // server started in another Robolectric sandbox of this JVM signs with the same CA.
        char[] password = TRUST_PASSWORD.toCharArray();
        KeyStore trustStore = KeyStore.getInstance("JKS");
        String trustPath = System.getProperty("standin.trustStore");
        HeldCertificate ca;
        if (trustPath != null) {
            InputStream in = new FileInputStream(trustPath);
            try {
                trustStore.load(in, password);
            } finally {
                in.close();
            }
            X509Certificate caCert = (X509Certificate) trustStore.getCertificate("stand-in-ca");
            ca = new HeldCertificate(new KeyPair(caCert.getPublicKey(), (PrivateKey) trustStore.getKey("stand-in-ca", password)), caCert);
        } else {
            ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("Stand-in CA").build();
            trustStore.load(null, null);
            trustStore.setKeyEntry("stand-in-ca", ca.keyPair().getPrivate(), password, new Certificate[]{ca.certificate()});
            File trustFile = File.createTempFile("standin-trust", ".jks");
            trustFile.deleteOnExit();
            OutputStream out = new FileOutputStream(trustFile);
            try {
                trustStore.store(out, password);
            } finally {
                out.close();
            }
            trustPath = trustFile.getPath();
            System.setProperty("standin.trustStore", trustPath);
            System.setProperty("javax.net.ssl.trustStore", trustPath);
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        }
        HeldCertificate.Builder serverCert = new HeldCertificate.Builder().signedBy(ca).commonName("stand-in server");
        for (String host : tlsHosts) {
            serverCert.addSubjectAlternativeName(host);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(serverCert.build(), ca.certificate()).build();

        SERVER_LOG.setLevel(Level.WARNING);
        MockWebServer s = new MockWebServer();
        s.useHttps(serverCerts.sslSocketFactory(), true);
        s.setProtocols(Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    MockResponse response = answer(request);
                    // A plain http request came without CONNECT; the server then expects TLS on
                    // this socket, so the client must not reuse it.
                    return request.getTlsVersion() == null ? response.setHeader("Connection", "close") : response;
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }

            @Override
            public MockResponse peek() {
                // Every connection may open with CONNECT, after which TLS begins.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        s.start(InetAddress.getByName("127.0.0.1"), 0);
        return s;
    }

    /** Test hook: forgets push records and orders. */
    public static void reset() {
        PUSH_RECORDS.clear();
        ORDERS.clear();
    }

    private static Set<String> set(String... hosts) {
        return new HashSet<String>(Arrays.asList(hosts));
    }

    private static MockResponse answer(RecordedRequest request) throws Exception {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // Inside a tunnel the request line holds the path only; a proxied http request holds the URL.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        String host = url.host();
        String path = url.encodedPath();
        String biz = url.queryParameter("biz");
        Map<String, String> form = form(request.getBody().readUtf8());

        if (path.endsWith("/MakeQRCode.aspx")) {
            return qrcodePng(url.queryParameter("t"));
        } else if (masterHosts.contains(host) && path.equals("/handler/RouteHandler.ashx") && "get-route-info".equals(biz)) {
            JSONObject route = find("routes", "tAccount", url.queryParameter("account"));
            return route == null ? refuse("账号不存在：" + url.queryParameter("account")) : ok("", route);
        } else if (masterHosts.contains(host) && path.equals("/handler/AppHandler.ashx")) {
            return appHandler(biz, form);
        } else if (apiHosts.contains(host) && path.matches("/api/api/Queue/\\w+/.*")) {
            return queueApi(path.split("/")[4], form.get("action"), form);
        } else if (payHosts.contains(host) && path.equals("/pay/api/LeshuaHandler.ashx")) {
            return leshuaQrcode(biz, form);
        } else if (fileHosts.contains(host) && path.startsWith("/download/")) {
            return appFile(url.toString());
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse queueApi(String bizName, String action, Map<String, String> form) {
        if ("Login".equals(bizName)) {
            // user-login, user-login-by-token, saas-login, saas-login-by-token: no licence here.
            return refuse(data.getString("licenceRefusal"));
        } else if ("Queue".equals(bizName) && "get-queue-group-info".equals(action)) {
            for (Object store : data.getJSONArray("stores")) {
                JSONObject s = (JSONObject) store;
                if (s.getString("tAccount").equals(form.get("tAccount")) && s.getString("warehouseId").equals(form.get("warehouseId"))) {
                    return ok("", s.getJSONArray("groups"));
                }
            }
            return refuse("门店不存在：" + form.get("tAccount") + "-" + form.get("warehouseId"));
        } else if ("Pay".equals(bizName) && "get-pay-info".equals(action)) {
            JSONObject dog = find("dogs", "dogNo", form.get("dogNo"));
            return dog == null ? refuse("加密狗编号不存在：" + form.get("dogNo")) : ok("", dog);
        } else if ("Pay".equals(bizName) && "check-pay-result".equals(action)) {
            // No payment can reach this host, so every trade is still unpaid.
            return json(new Rslt<Object>().bizErrorRslt("尚未收到付款，请扫码支付后再提交（交易号：" + form.get("outTradeNo") + "）", false));
        }
        return refuse("未知业务：" + bizName + " " + action);
    }

    private static MockResponse appHandler(String biz, Map<String, String> form) throws Exception {
        String flowNo = form.get("flowNo");
        if ("app-queue-queue-flow-qrcode".equals(biz)) {
            if (flowNo == null || flowNo.isEmpty()) {
                return refuse("流水号为空");
            }
            form.put("passed", "0");
            PUSH_RECORDS.put(flowNo, form);
            return ok("", String.format(data.getString("pushQrcode"), URLEncoder.encode(flowNo, "UTF-8")));
        } else if ("app-queue-item-pass".equals(biz)) {
            Map<String, String> record = PUSH_RECORDS.get(flowNo);
            if (record == null) {
                return refuse("排队记录不存在：" + flowNo);
            }
            record.put("passed", "1");
            record.put("pushCount", form.get("pushCount"));
            return ok("", flowNo);
        } else if ("app-queue-item-del".equals(biz)) {
            // Records are kept under the posted number: a dongle's, or "tAccount-warehouseId" in
            // SaaS mode. Only a dongle number that was never issued is refused; an empty one (a
            // first setup) has nothing to delete.
            String dogNo = form.get("dogNo");
            if (dogNo != null && !dogNo.isEmpty() && !dogNo.contains("-") && find("dogs", "dogNo", dogNo) == null) {
                return refuse("加密狗编号不存在：" + dogNo);
            }
            int count = 0;
            synchronized (PUSH_RECORDS) {
                for (Iterator<Map<String, String>> it = PUSH_RECORDS.values().iterator(); it.hasNext(); ) {
                    if (Objects.equals(it.next().get("dogNo"), form.get("dogNo"))) {
                        it.remove();
                        count++;
                    }
                }
            }
            return ok("已删除" + count + "条排队记录", String.valueOf(count));
        } else if ("app-report-client-info".equals(biz)) {
            return ok("", "");
        } else if ("app-get-update-version".equals(biz)) {
            JSONObject newest = null;
            for (Object version : data.getJSONArray("versions")) {
                JSONObject v = (JSONObject) version;
                if (v.getString("channel").equals(form.get("channel")) && (newest == null || v.getIntValue("verCode") > newest.getIntValue("verCode"))) {
                    newest = v;
                }
            }
            return newest == null ? refuse("没有该渠道的版本：" + form.get("channel")) : ok("", newest);
        }
        return refuse("未知业务：" + biz);
    }

    private static MockResponse leshuaQrcode(String biz, Map<String, String> form) {
        if (find("dogs", "account", form.get("account")) == null) {
            return refuse("收款账户不存在：" + form.get("account"));
        }
        String tradeNo = "LS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", TRADE_SEQ.incrementAndGet());
        String codeUrl;
        if ("wxpay-qrcode".equals(biz)) {
            codeUrl = "weixin://wxpay/bizpayurl?pr=" + tradeNo;
        } else if ("alipay-qrcode".equals(biz)) {
            codeUrl = "https://qr.alipay.com/" + tradeNo;
        } else {
            return refuse("未知支付方式：" + biz);
        }
        form.put("biz", biz);
        ORDERS.put(tradeNo, form);
        JSONObject order = new JSONObject();
        order.put("outTradeNo", tradeNo);
        order.put("codeUrl", codeUrl);
        return ok("下单成功", order);
    }

    private static MockResponse appFile(String url) {
        JSONObject version = find("versions", "url", url);
        if (version == null) {
            return new MockResponse().setResponseCode(404);
        }
        Buffer apk = new Buffer();
        // The download is 4096 lines of text naming the channel and version code, not an
        // installable package like the one the real update service sends.
        for (int i = 0; i < 4096; i++) {
            apk.writeUtf8(version.getString("channel") + " " + version.getIntValue("verCode") + " stand-in apk\n");
        }
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(apk);
    }

    private static MockResponse qrcodePng(String text) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        Buffer png = new Buffer();
        ImageIO.write(image, "png", png.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static JSONObject find(String list, String key, String value) {
        for (Object item : data.getJSONArray(list)) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static MockResponse ok(String message, Object value) {
        return json(new Rslt<Object>().bizSuccessRslt(message, value));
    }

    private static MockResponse refuse(String message) {
        return json(new Rslt<Object>().bizErrorRslt(message));
    }

    private static MockResponse json(Rslt<Object> rslt) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(JSON.toJSONString(rslt));
    }
}
