package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

import java.util.UUID;

public class AppUtil {
    public static int dp2px(Context ctx, int dp) {
        return DenisityUtil.dip2px(ctx, dp);
    }

    /**
     * A fresh random nonce (32 hex digits) for the ticket request.
     */
    public String getTicketNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
