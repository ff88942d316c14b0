/*
 * Holds an ordered list of PresetItem entries and a description string. Both items, which is
 * public, and getItems expose the same live list, so changes made through either show up in the
 * group at once.
 */
package org.strongswan.android.puresight;

import java.util.ArrayList;
import java.util.List;

public class PresetGroup {
	/**
	 * Each PresetGroup has its own list, so clearItems empties only this one.
	 */
	public List<PresetItem> items = new ArrayList<>();
	private String name;
	private String description;

	public PresetGroup() {
	}

	public void addItem(final PresetItem preset) {
		items.add(preset);
	}

	public void clearItems() {
		items.clear();
	}

	public String getName() {
		return this.name;
	}

	public List<PresetItem> getItems() {
		return items;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String descriptionString) {
		this.description = descriptionString;
	}
}
