/*
 * Receives a raw string response and parses it with FastJson as a code, message and data envelope.
 * It then converts data to T with the given TypeToken and forwards the result to the wrapped
 * callback. Transport failures, envelope parse failures, data conversion failures and non-zero
 * codes all reach the wrapped callback with isSuccess false and a null value.
 */
package com.fendavio.vck.model;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.http.converter.TypeToken;
import com.http.impl.FastJsonConverter;

public class MyHttpCallback<T> extends BaseHttpCallback<String>{

    private BaseHttpCallback<T> callback;
    private TypeToken<T> typeToken;

    public MyHttpCallback(BaseHttpCallback<T> callback, TypeToken<T> typeToken) {
        this.callback = callback;
        this.typeToken = typeToken;
    }

    @Override
    public void onFinish(boolean isSuccess, FailInfo resp, String s) {
        if(isSuccess == false){
            // A transport failure is passed on with the library's FailInfo unchanged.
            callback.onFinish(false, resp, null);
        }else{
            MyResponse r;
            try{
                // A parse exception becomes FailInfo code -1 with the exception message, and the
                // method returns so success is never reported.
                r = new FastJsonConverter<MyResponse>().convert(s, new TypeToken<MyResponse>(){});
            }catch(Exception e){
                e.printStackTrace();
                FailInfo failInfo = new FailInfo(-1, e.getMessage());
                callback.onFinish(false, failInfo, null);
                return;
            }
            // Only code 0 counts as success. Any other code is passed on with the server's
            // message. data that does not convert fails with code -1 like the envelope.
            if (r.code == 0) {
                T t;
                try {
                    t = new FastJsonConverter<T>().convert(r.data, typeToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFinish(false, new FailInfo(-1, e.getMessage()), null);
                    return;
                }
                callback.onFinish(true, null, t);
            } else {
                FailInfo failInfo = new FailInfo(r.code, r.message);
                callback.onFinish(false, failInfo, null);
            }
        }
    }

    public static class MyResponse {
        public int code;
        public String message;
        /**
         * data is kept as a raw string and parsed a second time with the caller's TypeToken, so
         * one envelope class serves every response type.
         */
        public String data;
    }
}
