package com.hs.wellatra.json;

//完成标识
public class CompleteMarkJSON extends BaseJSON {
}
