package com.wellatra.mcs.vo;

/**
 * Holds only an avatar and a name. It has no JSON builder, so callers fill the fields directly.
 */
public class ContactsCommonVO extends BaseVO {
	public String avatar;
	public String name;

}
