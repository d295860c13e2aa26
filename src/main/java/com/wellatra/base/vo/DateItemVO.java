/*
 * Selectable date option pairing a display label with a value; it starts selected.
 */
package com.wellatra.base.vo;

public class DateItemVO {

    public boolean selected = true;

    public String label;

    public String value;

}
