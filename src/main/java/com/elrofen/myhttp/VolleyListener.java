package com.elrofen.myhttp;

import com.android.volley.Response;

/**
 * 字符串请求的回调: onResponse(String) / onErrorResponse(VolleyError)
 */
public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {
}
