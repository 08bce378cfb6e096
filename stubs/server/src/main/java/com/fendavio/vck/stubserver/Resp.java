package com.fendavio.vck.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer: status, content type, body and extra headers. */
final class Resp {
    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body == null ? new byte[0] : body;
    }

    static Resp json(Object value) {
        return json(200, value);
    }

    static Resp json(int status, Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Resp(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body>"
                + bodyHtml + "</body></html>";
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Resp text(int status, String text) {
        return new Resp(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Resp blob(Media.Blob b) {
        return new Resp(200, b.type, b.data);
    }
}
