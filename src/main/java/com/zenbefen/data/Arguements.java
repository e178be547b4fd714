/*
 * Holds the values that an entry of a page call's arguements array may carry. Each call reads only
 * the keys it needs, such as menu_id and request_type for a folder request, or login and password
 * for a login.
 */
package com.zenbefen.data;

/**
 * One object of the "arguements" array of a page call.
 */
public class Arguements {

	private String menu_id;
	private String request_type;
	private String item_id;
	private String item_image;
	private String template_id;
	private String element;
	private String login;
	private String password;

	public String getMenu_id() {
		return menu_id;
	}

	public String getRequest_type() {
		return request_type;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getItem_image() {
		return item_image;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getElement() {
		return element;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}
}
