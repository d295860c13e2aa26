package com.hs.wellatra.net;

import com.hs.wellatra.entities.Chats;

/**
 * One POST request: the id of the message it carries, its URL, the message itself and, once
 * answered, the response body.
 */
public class HttpEntity {
	private int id;
	private String url;
	private Chats chatItem;
	private String response;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Chats getChatItem() {
		return chatItem;
	}
	public void setChatItem(Chats chatItem) {
		this.chatItem = chatItem;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
}
