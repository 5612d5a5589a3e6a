/*
 * Wraps the SPManager singleton in static getters and setters so the rest of the app reads and
 * writes user, session and settings values by fixed keys. Each pair shares one key and a getter
 * default, and the defaults differ: most strings fall back to "" and most ids to "0", the account
 * and token to null, and the head image to a default URL. Two passwords are kept only in static
 * fields, and a search history is stored as one comma-joined string that save appends to and
 * getHistoryList splits.
 */
package com.jalrira.base.util;

/**
 * The class holds no copy of any stored value except the passwords; every other accessor goes to
 * SPManager.getInstance() on each call, so reads reflect the latest write.
 */
@SuppressWarnings("ALL")
public class SPUtil {


    /**
     * Public and not final; saveCookieStr writes through this field while getCookieStr reads the
     * literal "access_token", so the two agree only while this value is unchanged.
     */
    public static String KEY_JSESSION_ID = "access_token";
    /**
     * The account and token keys are private and reached only through saveString and getString
     * below.
     */
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    /**
     * When no head image has been stored, the default URL is returned, the same one setHeadImage
     * writes for an empty string.
     */
    public static String getHeadImage() {
        return SPManager.getInstance().getString("head", "http://media.example/default/moren.png");
    }

    /**
     * Wipes every value held by SPManager, but the two in-memory passwords further down keep their
     * values.
     */
    public static void clear() {
        SPManager.getInstance().clear();
    }

    public static void setHeadImage(String head) {
        // head must not be null, since equals is called on it; an empty string is stored as the
        // default URL, so getHeadImage never returns "" for it.
        if (head.equals("")) {
            SPManager.getInstance().putString("head", "http://media.example/default/moren.png");
        } else {
            SPManager.getInstance().putString("head", head);
        }

    }

    /**
     * "0" is what callers get when no user id was saved; the store id, account id, trade number
     * and role share that default.
     */
    public static String getUserId() {
        return SPManager.getInstance().getString("userId", "0");
    }

    public static void setStoreId(String store_id) {
        SPManager.getInstance().putString("store_id", store_id);
    }

    public static String getStoreId() {
        return SPManager.getInstance().getString("store_id", "0");
    }

    /**
     * Stored under "userAccId", a different key from setUserId despite the parameter name.
     */
    public static void setUserAccId(String userId) {
        SPManager.getInstance().putString("userAccId", userId);
    }

    public static String getUserAccId() {
        return SPManager.getInstance().getString("userAccId", "0");
    }

    public static void setUserId(String userId) {
        SPManager.getInstance().putString("userId", userId);
    }

    public static void setUserName(String userName) {
        SPManager.getInstance().putString("userName", userName);
    }

    public static String getDeviceToken() {
        return SPManager.getInstance().getString("device_token", "");
    }

    public static void setDeviceToken(String deviceToken) {
        SPManager.getInstance().putString("device_token", deviceToken);
    }

    public static String getPmCode() {
        return SPManager.getInstance().getString("pm_code", "");
    }

    public static void setPmCode(String pm_code) {
        SPManager.getInstance().putString("pm_code", pm_code);
    }


    public static String getUserName() {
        return SPManager.getInstance().getString("userName", "");
    }

    public static void setTradeNo(String tradeNo) {
        SPManager.getInstance().putString("tradeNo", tradeNo);
    }

    public static String getTradeNo() {
        return SPManager.getInstance().getString("tradeNo", "0");
    }

    public static void setUserRole(String userRole) {
        SPManager.getInstance().putString("userRole", userRole);
    }

    public static String getUserRole() {
        return SPManager.getInstance().getString("userRole", "0");
    }


    public static void setIs_free_shipping(String is_free_shipping) {
        SPManager.getInstance().putString("is_free_shipping", is_free_shipping);
    }

    public static String getIs_free_shipping() {
        return SPManager.getInstance().getString("is_free_shipping", "0");
    }

    public static void setFree_shipping(String free_shipping) {
        SPManager.getInstance().putString("free_shipping", free_shipping);
    }

    public static String getFree_shipping() {
        return SPManager.getInstance().getString("free_shipping", "");
    }


    /**
     * The boolean key "is_identity" is separate from the string "identity" and int "identity_id"
     * keys below; nothing here keeps the three in step.
     */
    public static void setUseridentity(boolean isIdentity) {
        SPManager.getInstance().putBoolean("is_identity", isIdentity);
    }

    public static boolean getUserIdentity() {
        return SPManager.getInstance().getBoolean("is_identity", false);
    }

    public static void setLanguage(String language) {
        SPManager.getInstance().putString("language", language);
    }

    public static String getLanguage() {
        return SPManager.getInstance().getString("language", "");
    }

    /**
     * Kept as a long; getTimeStamp returns 0 when nothing has been stored.
     */
    public static void setTimeStamp(long timestamp) {
        SPManager.getInstance().putLong("timestamp", timestamp);
    }

    public static long getTimeStamp() {
        return SPManager.getInstance().getLong("timestamp", 0);
    }

    public static void setStampStatus(int stampStatus) {
        SPManager.getInstance().putInt("stampStatus", stampStatus);
    }

    public static int getStampStatus() {
        return SPManager.getInstance().getInt("stampStatus", 0);
    }

    public static SPManager getSharedPreferences() {
        return SPManager.getInstance();
    }

    /**
     * The no-argument form reads and the boolean form writes; isFirst, isDebug and isOne follow
     * the same overload pattern, all defaulting to false.
     */
    public static final boolean isLogin() {
        return SPManager.getInstance().getBoolean("isLogin", false);
    }

    public static void isLogin(boolean isLogin) {
        SPManager.getInstance().putBoolean("isLogin", isLogin);
    }

    public static boolean isFirst() {
        return SPManager.getInstance().getBoolean("isFirst", false);
    }

    public static void isFirst(boolean isFirst) {
        SPManager.getInstance().putBoolean("isFirst", isFirst);
    }

    public static boolean isDebug() {
        return SPManager.getInstance().getBoolean("isDebug", false);
    }

    public static void isDebug(boolean isDebug) {
        SPManager.getInstance().putBoolean("isDebug", isDebug);
    }

    public static boolean isOne() {
        return SPManager.getInstance().getBoolean("isOne", false);
    }

    public static void isOne(boolean isOne) {
        SPManager.getInstance().putBoolean("isOne", isOne);
    }

    public static String getCookieStr() {
        return getSharedPreferences().getString("access_token", "");
    }

    public static void saveCookieStr(String str) {
        getSharedPreferences().putString(KEY_JSESSION_ID, str);
    }

    /**
     * Despite the name this returns an int, 0 when unset; setFirstLogin writes the same key.
     */
    public static int isFirstLogin() {
        return getSharedPreferences().getInt("firstLogin", 0);
    }

    public static void setFirstLogin(int isFirst) {
        getSharedPreferences().putInt("firstLogin", isFirst);
    }

    /**
     * This is the only boolean flag here whose default is true, so the value counts as on until
     * setJpushOpen(false) is called.
     */
    public static boolean isJpushOpen() {
        return getSharedPreferences().getBoolean("isopen", true); //true 表示极光消息开启
    }

    public static void setJpushOpen(boolean isopen) {
        getSharedPreferences().putBoolean("isopen", isopen);
    }

    public static int getNoticeNum() {
        return getSharedPreferences().getInt("noticeNum", 0);
    }

    public static void setNoticeNum(int noticeNum) {
        getSharedPreferences().putInt("noticeNum", noticeNum);
    }

    public static void setUserEmail(String email) {
        getSharedPreferences().putString("email", email);
    }
    public static String getUserEmail() {
        return getSharedPreferences().getString("email", "");
    }
    public static void setOpen_id(String open_id) {
        getSharedPreferences().putString("open_id", open_id);
    }
    public static String getOpen_id() {
        return getSharedPreferences().getString("open_id", "");
    }
    public static void setUserPhone(String phone) {
        getSharedPreferences().putString("phone", phone);
    }
    public static String getUserPhone() {
        return getSharedPreferences().getString("phone", "");
    }
    public static void setGuid(String guid) {
        getSharedPreferences().putString("guid", guid);
    }
    public static String getGuid() {
        return getSharedPreferences().getString("guid", "");
    }
    public static void setSex(String sex) {
        getSharedPreferences().putString("sex", sex);
    }
    public static String getSex() {
        return getSharedPreferences().getString("sex", "");
    }
    public static void setIntroduce(String introduce) {
        getSharedPreferences().putString("introduce", introduce);
    }
    public static String getIntroduce() {
        return getSharedPreferences().getString("introduce", "");
    }
    public static void setFaceId(String faceId) {
        getSharedPreferences().putString("faceId", faceId);
    }
    public static String getFaceId() {
        return getSharedPreferences().getString("faceId", "");
    }
    public static void setSinaId(String sinaId) {
        getSharedPreferences().putString("sinaId", sinaId);
    }
    public static String getSinaId() {
        return getSharedPreferences().getString("sinaId", "");
    }
    public static void setWeChatId(String weChatId) {
        getSharedPreferences().putString("wechatId", weChatId);
    }
    public static String getWeChatId() {
        return getSharedPreferences().getString("wechatId", "");
    }

    public static void setLevel(String level) {
        getSharedPreferences().putString("level", level);
    }
    public static String getLevel() {
        return getSharedPreferences().getString("level", "");
    }


    /**
     * 设置用户账号
     */
    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    /**
     * 获取用户账号
     */
    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    /**
     * 设置用户token
     */
    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    /**
     * 获取用户token
     */
    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String name, String value) {
        getSharedPreferences().putString(name, value);
    }

    /**
     * Null is the default here, unlike the "" used by the other string getters, so getUserAccount
     * and getUserToken return null when unset.
     */
    private static String getString(String name) {
       return getSharedPreferences().getString(name, null);
    }

    public static void setPostPage(String postPage) {
        getSharedPreferences().putString("postPage", postPage);
    }
    public static String getPostPage() {
        return getSharedPreferences().getString("postPage", "");
    }
    public static void setTaxPoint(String taxPoint) {
        getSharedPreferences().putString("taxPoint", taxPoint);
    }
    public static String getTaxPoint() {
        return getSharedPreferences().getString("taxPoint", "");
    }
    // The passwords are kept in memory only, never written to the preferences file.
    private static String userPayPassword = "";
    /**
     * Both start as "" and return to "" whenever the process restarts, because nothing persists
     * them.
     */
    private static String userPassword = "";
    public static void setPayPassword(String user_pay_password) {
        userPayPassword = user_pay_password;
    }
    public static String getPayPassword() {
        return userPayPassword;
    }
    public static void setPassword(String user_password) {
        userPassword = user_password;
    }
    public static String getPassword() {
        return userPassword;
    }
    public static void setCity(String city) {
        getSharedPreferences().putString("city", city);
    }
    public static String getCity() {
        return getSharedPreferences().getString("city", "");
    }
    public static void setJob(String job) {
        getSharedPreferences().putString("job", job);
    }
    public static String getJob() {
        return getSharedPreferences().getString("job", "");
    }
    public static void setAge(String age) {
        getSharedPreferences().putString("age", age);
    }
    public static String getAge() {
        return getSharedPreferences().getString("age", "");
    }

    public static void setCheck(int check) {
        getSharedPreferences().putInt("check", check);
    }
    public static int getCheck() {
        return getSharedPreferences().getInt("check", 0);
    }

    /**
     * Coordinates are kept as strings; getLatitude and getLongitude return "" when unset, so
     * callers must check before parsing a number.
     */
    public static void setLatitude(String latitude) {
        getSharedPreferences().putString("latitude", latitude);
    }
    public static String getLatitude() {
        return getSharedPreferences().getString("latitude", "");
    }
    public static void setLongitude(String longitude) {
        getSharedPreferences().putString("longitude", longitude);
    }
    public static String getLongitude() {
        return getSharedPreferences().getString("longitude", "");
    }
    public static void setLoginType(String login_type) {
        getSharedPreferences().putString("login_type", login_type);
    }
    public static String getLoginType() {
        return getSharedPreferences().getString("login_type", "");
    }
    public static void setIdentity(String identity) {
        getSharedPreferences().putString("identity", identity);
    }

    public static String getIdentity() {
        return getSharedPreferences().getString("identity", "");
    }

    public static void setIdentityId(int identity_id) {
        getSharedPreferences().putInt("identity_id", identity_id);
    }

    public static int getIdentityId() {
        return getSharedPreferences().getInt("identity_id", 0);
    }

    // History is stored as comma-terminated entries: "a,b,c,"
    public static void save(String keyword) {
        // Example: with history "a,b,", saving "b" tests whether ",a,b," contains ",b," and leaves
        // it unchanged, while saving "c" stores "a,b,c,". The leading comma gives the first entry
        // a delimiter on both sides; without it that entry would never match and could be added
        // again.
        String history = getSharedPreferences().getString("history", "");
        // The appended string is built before the duplicate check and discarded when the keyword
        // is already present.
        StringBuilder sb = new StringBuilder(history).append(keyword + ",");
        // A keyword that itself contains a comma is stored as is but comes back from
        // getHistoryList as several entries.
        if (!("," + history).contains("," + keyword + ",")) {
            getSharedPreferences().putString("history", sb.toString());
        }
    }



    public static String[] getHistoryList() {
        String history = getSharedPreferences().getString("history", "");
        // split drops the trailing empty piece after the final comma, so "a,b,c," gives [a, b, c];
        // an empty history gives an array holding one empty string, not an empty array.
        String[] split = history.split(",");
        // Example: with twelve stored entries, indices 2 through 11 are copied, keeping
        // oldest-to-newest order; the stored string itself is never trimmed and keeps growing.
        if (split.length > 10) {
            String[] arr = new String[10];
            // The newest entries are at the end, so the last ten are returned.
            System.arraycopy(split, split.length - 10, arr, 0, 10);
            return arr;
        }
        return split;
    }
    public static void cleanHistory() {
        // Writes "" rather than removing the key, so getHistoryList then returns a single empty
        // string.
        getSharedPreferences().putString("history", "");
    }
}
