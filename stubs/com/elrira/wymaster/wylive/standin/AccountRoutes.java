// Stand-in for the app's REST backend: the account routes (SMS codes with their image captcha, register,
// login, reset password, bind phone, profile, third-party login, balances, avatar upload) and the two
// WeChat sign-in calls that WXEntryActivity makes, all over the one Store.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Raw;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;

public class AccountRoutes implements StandInServer.Routes {

    /** sendSMSCode types: 1 register, 2 reset password, 4 quick login, 5 bind phone. */
    static final int REGISTER = 1, RESET = 2, LOGIN = 4, BIND = 5;

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "sendSMSCode":
                return sendSmsCode(s, req);
            case "checkCode":
                return captchaImage(s, req);
            case "checkSMSCode":
                return checkSmsCode(s, req);
            case "login":
                return login(s, req);
            case "resetPassword": {
                String mobile = req.str("mobile");
                Account a = s.byMobile(mobile);
                if (a == null) {
                    throw new Refusal(5, "该手机号未注册");
                }
                checkPassword(req.str("password"));
                useCode(s, mobile, RESET, req.str("code"), true);
                a.password = req.str("password");
                return ok();
            }
            case "bindMobile": {
                Account a = req.requireUser();
                String mobile = req.str("mobile");
                checkMobile(mobile);
                Account owner = s.byMobile(mobile);
                if (owner != null && owner != a) {
                    throw new Refusal(2, "该手机号已被绑定");
                }
                checkPassword(req.str("password"));
                useCode(s, mobile, BIND, req.str("checkCode"), true);
                a.mobile = mobile;
                a.password = req.str("password");
                return ok();
            }
            case "tv/my/editInfo": {
                Account a = req.requireUser();
                // A nickname sent is checked and kept; none sent leaves it as it is.
                String nickname = req.params.containsKey("nickname") ? req.str("nickname") : a.nickname;
                if (nickname.isEmpty()) {
                    throw new Refusal(1, "请输入昵称");
                }
                Account owner = s.byNickname(nickname);
                if (owner != null && owner != a) {
                    throw new Refusal(12, "该昵称已被使用");
                }
                a.nickname = nickname;
                if (req.has("sex")) {
                    a.sex = req.integer("sex", a.sex) == 1 ? 1 : 0;
                }
                if (req.has("icon")) {
                    a.icon = req.str("icon");
                }
                return ok();
            }
            case "tv/my/uploadIcon": {
                Account a = req.requireUser();
                byte[] pic = req.files.get("pic");
                if (pic == null || pic.length == 0) {
                    throw new Refusal(1, "请选择图片");
                }
                String name = "icon_" + a.id + "_" + s.digits(6) + ".jpg";
                s.uploads.put(name, pic);
                return ok(obj("icon", s.baseUrl + "upload/" + name));
            }
            case "new/thirdLogin": {
                String openId = req.str("openId");
                int platform = req.integer("platform", 0);
                if (openId.isEmpty()) {
                    throw new Refusal(1, "授权失败");
                }
                Account a = null;
                for (Account each : s.accounts.values()) {
                    if (openId.equals(each.openId) && each.platform == platform) {
                        a = each;
                    }
                }
                if (a == null) {
                    String nickname = req.str("nickname");
                    a = s.addUser("", "", null);
                    if (!nickname.isEmpty() && s.byNickname(nickname) == null) {
                        a.nickname = nickname;
                    } else if (!nickname.isEmpty()) {
                        a.nickname = nickname + a.id;
                    }
                    a.openId = openId;
                    a.platform = platform;
                    a.icon = req.str("icon");
                    a.sex = req.integer("sex", 0) == 1 ? 1 : 0;
                }
                return ok(s.userJson(a, s.newToken(a)));
            }
            case "tv/my/coin": {
                Account a = req.requireUser();
                return ok(obj("yuer_coin", a.coins, "bait", s.bait(a)));
            }
            case "sns/oauth2/access_token": {
                // WeChat's own replies carry no "code" envelope.
                String code = req.str("code");
                if (code.isEmpty() || s.wxCodes.containsKey(code)) {
                    return obj("errcode", 40029);
                }
                // Unlike WeChat, which gives one user the same openid each time they sign in to
                // the same app, every new code gets a fresh openid here, so each sign-in reaches
                // new/thirdLogin as a new user.
                String openId = "wx" + s.digits(12);
                String token = "wxt" + s.digits(16);
                s.wxCodes.put(code, openId);
                s.wxTokens.put(token, openId);
                return obj("access_token", token, "openid", openId);
            }
            case "sns/userinfo": {
                // Tokens never expire here, unlike WeChat's access tokens, which last a limited
                // time.
                String openId = s.wxTokens.get(req.str("access_token"));
                if (openId == null || !openId.equals(req.str("openid"))) {
                    return obj("errcode", 40001);
                }
                Map<String, Object> profile = s.wxProfiles.get(openId);
                // The profile is made up on first request, with a nickname built from the openid's
                // last four characters and sex always 1. WeChat's reply also carries fields such
                // as province, city, country and privilege, which this one lacks.
                if (profile == null) {
                    profile = obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4),
                            "sex", 1, "headimgurl", s.img("wx_" + openId));
                    s.wxProfiles.put(openId, profile);
                }
                return profile;
            }
            default:
                if (action.startsWith("upload/") && s.uploads.containsKey(action.substring(7))) {
                    return new Raw("image/jpeg", s.uploads.get(action.substring(7)));
                }
                return null;
        }
    }

    private Object sendSmsCode(Store s, Req req) {
        String mobile = req.str("mobile");
        int type = req.integer("type", 0);
        checkMobile(mobile);
        Account a = s.byMobile(mobile);
        switch (type) {
            case REGISTER:
                if (a != null) {
                    throw new Refusal(2, "该手机号已注册");
                }
                break;
            case RESET:
            case LOGIN:
                if (a == null) {
                    throw new Refusal(5, "该手机号未注册");
                }
                break;
            case BIND:
                if (a != null) {
                    throw new Refusal(2, "该手机号已被绑定");
                }
                break;
            default:
                throw new Refusal(1, "参数错误");
        }
        Integer sent = s.smsSends.get(mobile);
        if (sent != null && sent > 0) {
            // After the first code, each code for this phone needs the image captcha (checkCode?).
            String given = req.str("code");
            if (given.isEmpty()) {
                throw new Refusal(type == BIND ? -2 : 10, "请输入图片验证码");
            }
            String captcha = s.captchas.get(mobile);
            if (captcha == null || !captcha.equalsIgnoreCase(given)) {
                throw new Refusal(6, "图片验证码错误");
            }
            s.captchas.remove(mobile);
        }
        Map<Integer, String> codes = s.smsCodes.get(mobile);
        if (codes == null) {
            codes = new LinkedHashMap<>();
            s.smsCodes.put(mobile, codes);
        }
        // A code stays good until it is used: a resend sends the same one again.
        String code = codes.containsKey(type) ? codes.get(type) : s.digits(6);
        codes.remove(type);
        codes.put(type, code);
        // The SMS itself: the stand-in has no SMS gateway, so the text goes to the server's output.
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        s.smsSends.put(mobile, sent == null ? 1 : sent + 1);
        return ok();
    }

    private Object checkSmsCode(Store s, Req req) {
        String mobile = req.str("mobile");
        int type = req.integer("type", 0);
        Account a = s.byMobile(mobile);
        switch (type) {
            case 1: {
                if (a != null) {
                    throw new Refusal(2, "该手机号已注册");
                }
                checkPassword(req.str("password"));
                useCode(s, mobile, REGISTER, req.str("checkCode"), true);
                Account created = s.addUser(mobile, req.str("password"), null);
                return ok(s.userJson(created, s.newToken(created)));
            }
            case 2:
                if (a == null) {
                    throw new Refusal(5, "该手机号未注册");
                }
                // The code stays valid for resetPassword.
                useCode(s, mobile, RESET, req.str("checkCode"), false);
                return ok();
            case 3:
                // The code stays valid for bindMobile.
                useCode(s, mobile, BIND, req.str("checkCode"), false);
                return ok();
            default:
                throw new Refusal(1, "参数错误");
        }
    }

    private Object login(Store s, Req req) {
        String mobile = req.str("username");
        Account a = s.byMobile(mobile);
        if (a == null) {
            throw new Refusal(5, "该手机号未注册");
        }
        if (req.integer("type", 1) == 2) {
            useCode(s, mobile, LOGIN, req.str("checkCode"), true);
        } else if (a.password.isEmpty() || !a.password.equals(req.str("password"))) {
            throw new Refusal(4, "密码错误");
        }
        return ok(s.userJson(a, s.newToken(a)));
    }

    /** A new image captcha for the phone, as a PNG of its digits. */
    private Object captchaImage(Store s, Req req) {
        String text = s.digits(4);
        s.captchas.put(req.str("phone"), text);
        int scale = 6;
        BufferedImage img = new BufferedImage(text.length() * 4 * scale + 2 * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFF4F4F4);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String rows = DIGITS[text.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if (rows.charAt(row * 3 + col) == '#') {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                img.setRGB(scale + (i * 4 + col) * scale + dx, scale + row * scale + dy, 0xFF1E3A8A);
                            }
                        }
                    }
                }
            }
        }
        return new Raw("image/png", StandInServer.png(img));
    }

    /** 3×5 pixel digits, row by row. */
    private static final String[] DIGITS = {
            "###" + "#.#" + "#.#" + "#.#" + "###", ".#." + "##." + ".#." + ".#." + "###",
            "###" + "..#" + "###" + "#.." + "###", "###" + "..#" + "###" + "..#" + "###",
            "#.#" + "#.#" + "###" + "..#" + "..#", "###" + "#.." + "###" + "..#" + "###",
            "###" + "#.." + "###" + "#.#" + "###", "###" + "..#" + "..#" + "..#" + "..#",
            "###" + "#.#" + "###" + "#.#" + "###", "###" + "#.#" + "###" + "..#" + "###"};

    static void checkMobile(String mobile) {
        if (!mobile.matches("^1\\d{10}$")) {
            throw new Refusal(1, "请输入正确的手机号");
        }
    }

    static void checkPassword(String password) {
        if (password.length() < 6) {
            throw new Refusal(4, "密码长度至少6位");
        }
    }

    /** Refuses unless the code is the one last sent to the phone for this purpose; consumed if asked. */
    static void useCode(Store s, String mobile, int purpose, String code, boolean consume) {
        Map<Integer, String> codes = s.smsCodes.get(mobile);
        String issued = codes == null ? null : codes.get(purpose);
        if (issued == null || !issued.equals(code)) {
            throw new Refusal(3, "验证码错误");
        }
        if (consume) {
            codes.remove(purpose);
        }
    }
}
