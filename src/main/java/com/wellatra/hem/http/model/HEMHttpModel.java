/*
 * Reply envelope: a code with errcode and errmsg, and data kept as unparsed JSON.
 */
package com.wellatra.hem.http.model;

import com.google.gson.JsonElement;

public class HEMHttpModel {
    public HEMCodeModel code;
    public JsonElement data;

    public class HEMCodeModel {
        public int errcode;
        public String errmsg;
    }

}
