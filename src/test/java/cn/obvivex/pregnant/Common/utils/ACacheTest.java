package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void keepsValuesOnDisk() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(ACache.get(ctx).getAsString("userlogin"));

        ACache.get(ctx).put("userlogin", "1");
        ACache.get(ctx).put("userlogin", "-1");
        // a new instance reads what the last put wrote
        assertEquals("-1", ACache.get(ctx).getAsString("userlogin"));

        // a String written with put(key, String) reads back as JSON (login data "myJsonOB")
        ACache.get(ctx).put("myJsonOB", "{\"userToken\":\"t1\"}");
        assertEquals("t1", ACache.get(ctx).getAsJSONObject("myJsonOB").getString("userToken"));
        ACache.get(ctx).put("myJsonOB", new JSONObject().put("userToken", "t2"));
        assertEquals("t2", ACache.get(ctx).getAsJSONObject("myJsonOB").getString("userToken"));

        assertNull(ACache.get(ctx).getAsJSONObject("userlogin"));
        assertNull(ACache.get(ctx).getAsJSONObject("never"));

        // clearing the app's cache folders leaves the login state
        DataCleanManager.clearAllCache(ctx);
        assertEquals("-1", ACache.get(ctx).getAsString("userlogin"));
    }
}
