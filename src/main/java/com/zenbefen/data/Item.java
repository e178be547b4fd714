package com.zenbefen.data;

/**
 * An updated resource: a menu image (backlog), a shopping item image (item_info) or an amenities
 * template image (template_info). It goes to the page as JSON once its image is stored.
 */
public class Item {

	private String menu_id;
	private String parent_id;
	private String menu_sequence;
	private String menu_image;
	private String item_id;
	private String item_image;
	private String template_id;
	private String element;
	private int indexForAmenitiesResource;

	public String getMenu_id() {
		return menu_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getMenu_sequence() {
		return menu_sequence;
	}

	public String getMenu_image() {
		return menu_image;
	}

	public void setMenu_image(String menu_image) {
		this.menu_image = menu_image;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_image() {
		return item_image;
	}

	public void setItem_image(String item_image) {
		this.item_image = item_image;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public void setIndexForAmenitiesResource(int indexForAmenitiesResource) {
		this.indexForAmenitiesResource = indexForAmenitiesResource;
	}
}
