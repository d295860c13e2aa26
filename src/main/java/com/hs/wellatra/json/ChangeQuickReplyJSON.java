package com.hs.wellatra.json;

// 修改快捷回复
public class ChangeQuickReplyJSON extends BaseJSON {
}
