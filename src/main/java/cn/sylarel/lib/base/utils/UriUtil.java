/*
 * Pulls the query parameters out of a URL string into a map that keeps insertion order; the rest
 * of the URL is not checked.
 */
package cn.sylarel.lib.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取链接中的查询参数
 */
public class UriUtil {

    public static class UrlEntity {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * 例如 "https://a.b/c?title=%E6%A0%87&x=1" 得到参数 {title=标, x=1}；
     * 参数按 UTF-8 解码，没有值的参数为空串
     */
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        // Null, or a URL with no '?', gives an empty map rather than null.
        if (url == null) {
            return entity;
        }
        int question = url.indexOf('?');
        if (question < 0) {
            return entity;
        }
        // 查询串到其后的 # 为止；# 在 ? 之前（前端路由）时不影响
        String query = url.substring(question + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // split drops trailing empty pieces and the check skips the others, so "a=1&&b=2&" gives
        // two entries.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first '=' splits, so "k=a=b" gives key k with value "a=b".
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated key keeps its first position but takes the last value.
            entity.params.put(decode(key), decode(value));
        }
        return entity;
    }

    private static String decode(String s) {
        try {
            // URLDecoder also turns '+' into a space. A bad escape such as "%zz" throws
            // IllegalArgumentException, and the raw text is kept.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
