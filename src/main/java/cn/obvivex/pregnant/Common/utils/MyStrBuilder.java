/*
 * Chainable wrapper over one StringBuilder. getFormat returns a fresh instance so each chain
 * starts empty, and build(true) percent-encodes multi-byte characters.
 */
package cn.obvivex.pregnant.Common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyStrBuilder {
    /**
     * Each char is checked on its own: if its default-charset bytes are more than one, it is
     * replaced by URLEncoder's UTF-8 form, otherwise it is kept, so ASCII such as a space or &
     * passes through unchanged. Example: a中 becomes a%E4%B8%AD.
     */
    public String EncodingChinese(String str) throws UnsupportedEncodingException {
        String name = "";
        for (int i = 0; i < str.length(); i++) {
            String strtemp = str.charAt(i) + "";
            byte[] byte_len = strtemp.getBytes();
            if (byte_len.length > 1) {//中文等多字节字符

                name = name + URLEncoder.encode(str.charAt(i) + "", "utf-8");
            } else {
                name += str.charAt(i);
            }
        }
        return name;
    }

    private StringBuilder stringBuilder = new StringBuilder();

    public static MyStrBuilder getFormat() {

        return new MyStrBuilder();
    }

    public MyStrBuilder clear() {
        // Empties the buffer so the same instance can build another string.
        stringBuilder.delete(0, stringBuilder.length());
        return this;
    }

    public MyStrBuilder append(String str) {
        stringBuilder.append(str);
        return this;
    }

    public MyStrBuilder append(int str) {
        stringBuilder.append(str);
        return this;
    }

    public MyStrBuilder append(double str) {
        stringBuilder.append(str);
        return this;
    }

    public MyStrBuilder append(boolean str) {
        stringBuilder.append(str);
        return this;
    }

    public MyStrBuilder append(float str) {
        stringBuilder.append(str);
        return this;
    }

    public String build() {
        return stringBuilder.toString();
    }

    public String build(boolean needEncodingChinese) {
        if (!needEncodingChinese) {
            return stringBuilder.toString();
        }

        try {
            return EncodingChinese(stringBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding is reported as unsupported.
        return null;
    }
}
