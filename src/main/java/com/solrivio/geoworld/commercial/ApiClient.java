/*
 * Holds a context, a fresh OkHttpClient and a shared JSON media type constant for building request
 * bodies with UTF-8 charset.
 */
package com.solrivio.geoworld.commercial;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

public class ApiClient {
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    private Context context;
    private OkHttpClient httpClient;


    public ApiClient(Context context) {
        this.context = context;
        httpClient = new OkHttpClient();
    }
}
