package com.hs.wellatra.json;

// 新增快捷回复
public class AddQuickReplyJSON extends BaseJSON {
}
