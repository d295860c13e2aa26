/*
 * Plain holder for a contact's avatar and name, with no JSON parsing.
 */
package com.wellatra.mcs.vo;

import com.wellatra.base.vo.BaseVO;

public class ContactsCommonVO extends BaseVO {
	public String avatar;
	public String name;

}
