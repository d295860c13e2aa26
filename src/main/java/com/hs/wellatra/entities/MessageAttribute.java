/*
 * Plain holder for one attribute or button of a pushed message: four text fields with getters and
 * setters and no checks, so any of them may be null until it is set.
 */
package com.hs.wellatra.entities;

/**
 * A name/value/type attribute (or button) of a pushed message.
 */
public class MessageAttribute {
	private String id;
	private String name;
	private String value;
	private String type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
