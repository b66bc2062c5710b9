package com.velsato.frame.net;

/**
 * One answer of the backend: {"code": 0 ok / 1 refused / 2 login expired / 3 not registered,
 * "tips": text, "data": any JSON}.
 */
public class ViewResult {
    public static final int OK = 0;
    public static final int LOGIN_EXPIRED = 2;
    public static final int NOT_REGISTERED = 3;
    /** Set by BaseTask when no answer could be read (network error, bad body). */
    public static final int ERROR = -1;

    private int code = ERROR;
    private String tips;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /** The parsed data (a fastjson JSONObject/JSONArray or a plain value): toString() prints JSON. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == OK;
    }

    public boolean isRegister() {
        return code == NOT_REGISTERED;
    }

    public boolean isLoginExpired() {
        return code == LOGIN_EXPIRED;
    }
}
