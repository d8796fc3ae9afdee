/*
 * Failure entity carried by the error codes. message is display text, and each of the four
 * factories returns a new instance with a fixed login or pay text.
 */
package com.zaltevel.model;

public class HTError extends HTBaseEntity {
    public String message;

    public HTError(String message) {
        this.message = message;
    }

    public static HTError getLoginCancelError() {
        return new HTError("登录取消");
    }

    public static HTError getLoginFailError() {
        return new HTError("登录失败");
    }

    public static HTError getPayCancelError() {
        return new HTError("支付取消");
    }

    public static HTError getPayFailError() {
        return new HTError("支付失败");
    }
}
