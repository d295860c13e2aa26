package com.hs.wellatra.json;

//删除快捷回复
public class DelQuickReplyJSON extends BaseJSON {
}
