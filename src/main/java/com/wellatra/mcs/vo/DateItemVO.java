/*
 * Holds one selectable date entry with a display label and a value; entries start selected.
 */
package com.wellatra.mcs.vo;

public class DateItemVO {
	public String label;// 周一 4-8
	public String value;// 20141212
	public boolean selected=true;
}
