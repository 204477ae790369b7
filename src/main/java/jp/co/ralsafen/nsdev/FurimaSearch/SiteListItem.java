/*
 * Mutable holder for one site entry that keeps a position index, a checked flag, a name, a numeric
 * id and a color as an int; each setter stores its argument exactly as given.
 */
package jp.co.ralsafen.nsdev.FurimaSearch;

public class SiteListItem {
	private int index;
	private boolean checked;
	private String name;
	private int id;
	private int color;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
