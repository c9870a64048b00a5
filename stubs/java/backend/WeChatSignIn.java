/*
 * Stand-in for WeChat's sign-in service (the sns/ calls of WeChat's open platform, whose base the
 * app names in Conn.WX_SERVER), served by backend.BackendServer on the same loopback port. It knows
 * the WeChat users of the seed (wechat_users: openid, nickname, head image URL). authorize() does
 * what WeChat does when its user taps allow: it hands out a one-time auth code for that user.
 * sns/oauth2/access_token exchanges the code for the user's openid and an access token;
 * sns/userinfo answers the user's info for that token and openid. Refusals take WeChat's error form
 * {"errcode":..., "errmsg":...}.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Model.WeChatUser;

final class WeChatSignIn {
    private final BackendServer s;
    private final Map<String, String> codes = new HashMap<>();   // auth code -> openid, used once
    private final Map<String, String> tokens = new HashMap<>();  // access token -> openid

    WeChatSignIn(BackendServer s) { this.s = s; }

    void routes(Map<String, Handler> r) {
        r.put("sns/oauth2/access_token", this::accessToken);
        r.put("sns/userinfo", this::userInfo);
    }

    String authorize(String openid) {
        if (user(openid) == null) throw new IllegalArgumentException("no WeChat user " + openid);
        String code = s.hex(16);
        codes.put(code, openid);
        return code;
    }

    private WeChatUser user(String openid) {
        for (WeChatUser u : s.m.wechat_users) if (u.openid.equals(openid)) return u;
        return null;
    }

    private JsonObject accessToken(Req r) {
        if (r.s("appid").isEmpty() || r.s("secret").isEmpty()) return error(41002, "appid or secret missing");
        String openid = codes.remove(r.s("code"));
        if (openid == null) return error(40029, "invalid code");
        String token = s.hex(32);
        tokens.put(token, openid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    private JsonObject userInfo(Req r) {
        String openid = tokens.get(r.s("access_token"));
        if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
        if (!openid.equals(r.s("openid"))) return error(40003, "invalid openid");
        WeChatUser u = user(openid);
        JsonObject o = new JsonObject();
        o.addProperty("openid", u.openid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headimgurl", u.headimgurl);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }
}
