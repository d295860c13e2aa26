package com.hs.wellatra.json;

//删除标识
public class DeleteMarkJSON extends BaseJSON {
}
