/*
 * An immutable record of a preset's category, details, footer and title, set once in the
 * constructor and only read through the getters.
 */
package org.strongswan.android.puresight;

public class PresetItem {
	private final PresetCategory category;
	private final String details;
	private final String footer;
	private final String title;

	public PresetItem(PresetCategory category, String details, String footer, String title) {
		this.category = category;
		this.details = details;
		this.footer = footer;
		this.title = title;
	}

	public PresetCategory getCategory() {
		return category;
	}

	public String getDetails() {
		return details;
	}

	public String getFooter() {
		return footer;
	}

	public String getTitle() {
		return title;
	}
}
