package com.hs.wellatra.json;

//批量退回用户
public class BatchRefusedJSON extends BaseJSON{

}
