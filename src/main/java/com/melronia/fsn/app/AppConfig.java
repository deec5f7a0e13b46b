package com.melronia.fsn.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.enums.TeenagersTypeEnum;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.entity.UserInfo;
import com.melronia.fsn.mvp.model.entity.Version;
import com.melronia.fsn.utils.PreferenceHelper;

/**
 * The session, user and app configuration, kept in the app's one preference store.
 */
public final class AppConfig {
    public static final boolean DEBUG = true;
    /** The server's base address: the system property fsn.api.base, else this default. */
    public static final String DEFAULT_BASE_URL = "https://api.example/";
    /** Whether the pay screen creates the order by itself (default true). */
    public static final String PREF_AUTO_RECHARGE = "pref_auto_recharge";
    private static final String KEY_TOKEN = "key_access_token";
    private static final String KEY_USER = "key_user";
    private static final String KEY_GENDER = "key_gender";
    private static final String KEY_TEENAGERS_MODE = "key_teenagers_mode";
    /** The QQ groups of the VIP feedback page, comma-separated. */
    public static final String KEY_QQ_GROUP = "key_qq_group";
    public static final String DEFAULT_QQ_GROUP = "123456789";
    private static final AppConfig INSTANCE = new AppConfig();
    private final Gson gson = new Gson();
    private Context context;
    private User user;
    private Version version;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.user = null;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return System.getProperty("fsn.api.base", DEFAULT_BASE_URL);
    }

    public void setToken(String token) {
        PreferenceHelper.getInstance().putString(KEY_TOKEN, token);
    }

    public void setAccessToken(String token) {
        setToken(token);
    }

    public String getAccessToken() {
        return PreferenceHelper.getInstance().getString(KEY_TOKEN);
    }

    public String getToken() {
        return getAccessToken();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setUser(User user) {
        this.user = user;
        PreferenceHelper.getInstance().putString(KEY_USER, user == null ? null : gson.toJson(user));
    }

    public User getUser() {
        if (user == null) {
            String json = PreferenceHelper.getInstance().getString(KEY_USER);
            user = json == null ? null : gson.fromJson(json, User.class);
        }
        return user;
    }

    /** Takes the VIP and wallet state an order status carries into the stored user. */
    public void setUserInfo(UserInfo userInfo) {
        User current = getUser();
        if (current != null && userInfo != null) {
            current.setVip(userInfo.isVip());
            current.setVipEndTime(userInfo.getVipEndTime());
            current.setGold(userInfo.getGold());
            current.setCouponCount(userInfo.getCouponCount());
            setUser(current);
        }
    }

    public UserInfo getUserInfo() {
        User current = getUser();
        UserInfo info = new UserInfo();
        if (current != null) {
            info.setVip(current.isVip());
            info.setVipEndTime(current.getVipEndTime());
            info.setGold(current.getGold());
            info.setCouponCount(current.getCouponCount());
        }
        return info;
    }

    /** Logs out: the token and the user go. */
    public void clearUser() {
        setToken(null);
        setUser(null);
    }

    public String getUserId() {
        User current = getUser();
        return current == null ? "" : String.valueOf(current.getId());
    }

    public String getMobile() {
        User current = getUser();
        return current == null ? null : current.getMobile();
    }

    /** Whether the SIM belongs to China Mobile (operator codes 46000, 46002, 46004, 46007, 46008). */
    public boolean isMobileCarrier() {
        android.telephony.TelephonyManager tm = context == null ? null
                : (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op != null && op.matches("4600[02478]");
    }

    public boolean isVip() {
        User current = getUser();
        return current != null && current.isVip();
    }

    /** The user data knows one VIP level only. */
    public boolean isSuperVip() {
        return false;
    }

    /** 连续包月 (a contract user). */
    public boolean isMonthlyMember() {
        User current = getUser();
        return current != null && current.isContractUser();
    }

    /** The monthly contract stopped renewing. */
    public boolean isAutoRenewInterrupted() {
        User current = getUser();
        return current != null && current.isNeedRenewContract();
    }

    /** 自动购买下一章 (the settings switch; on unless turned off). */
    public boolean isAutoBuy() {
        return !PreferenceHelper.getInstance().getBoolean("cancel_auto_buy_chapter", false);
    }

    /** Paid chapters may be downloaded by VIP readers. */
    public boolean canDownload() {
        return isVip();
    }

    /** The music stream's {maximum, current} volume; -1 each when unknown. */
    public int[] getVolumeLevels() {
        android.media.AudioManager audio = context == null ? null
                : (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return new int[]{-1, -1};
        }
        int stream = android.media.AudioManager.STREAM_MUSIC;
        return new int[]{audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream)};
    }

    public int getBalance() {
        User current = getUser();
        return current == null ? 0 : current.getGold();
    }

    public int getPayCount() {
        User current = getUser();
        return current == null ? 0 : current.getPayCount();
    }

    public int getGender() {
        return PreferenceHelper.getInstance().getInt(KEY_GENDER, GenderEnum.NORMAL.getValue());
    }

    public void setGender(GenderEnum gender) {
        PreferenceHelper.getInstance().putInt(KEY_GENDER, gender.getValue());
    }

    /** The version the start config announced (null before it arrives). */
    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setUid(String uid) {
        PreferenceHelper.getInstance().putString("key_uid", uid);
    }

    /** The start config's VIP state goes into the stored user. */
    public void setVip(boolean vip) {
        User current = getUser();
        if (current != null) {
            current.setVip(vip);
            setUser(current);
        }
    }

    public void setPricePerThousandWord(int price) {
        PreferenceHelper.getInstance().putInt("key_price_per_thousand_word", price);
    }

    /** A review build (start config) shows no home/recommend tab. */
    public boolean isHomeTabHidden() {
        return PreferenceHelper.getInstance().getBoolean("key_review_version", false);
    }

    /** New user: within a day of the first time the app asked. */
    public boolean isNewUser() {
        long first = PreferenceHelper.getInstance().getLong("key_first_open_time", 0);
        if (first == 0) {
            first = System.currentTimeMillis();
            PreferenceHelper.getInstance().putLong("key_first_open_time", first);
        }
        return System.currentTimeMillis() - first < 24L * 3600 * 1000;
    }

    /** Set by the welfare flow once the new-user welfare has been obtained. */
    public boolean isWelfareClaimed() {
        return PreferenceHelper.getInstance().getBoolean("key_welfare_claimed", false);
    }

    /** The content mode follows the reader's gender. */
    public int getMode() {
        return getGender();
    }

    public int getReadMode() {
        return getMode();
    }

    /** 青少年模式: a TeenagersTypeEnum value, stored. */
    public void setTeenagersMode(int mode) {
        PreferenceHelper.getInstance().putInt(KEY_TEENAGERS_MODE, mode);
    }

    public boolean isTeenagersMode() {
        return PreferenceHelper.getInstance().getInt(KEY_TEENAGERS_MODE, TeenagersTypeEnum.NO.getValue()) == TeenagersTypeEnum.YES.getValue();
    }

    /** Restricted mode (teenagers mode): no payment, no login prompt. */
    public boolean isRestrictedMode() {
        return isTeenagersMode();
    }

    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
