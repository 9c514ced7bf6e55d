/*
 * Immutable title and subtitle pair shown as one row of the widget setup list, with equality and
 * hash built from both strings and a readable toString.
 */
package widget;

import com.pelrafen.an3.model.StringBuilderAppendAndBuild;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringBuilders;

public final class ListItem {
	private String subtitle;
	private String title;
	/**
	 * Bit 1 of i replaces the title with an empty string and bit 2 does the same for the subtitle,
	 * ignoring the passed value. For example, new ListItem(name, null, 2) keeps name as the title
	 * and sets the subtitle to "", so the null never reaches the not-null checks.
	 */
	public ListItem(String _title, String _subtitle, int i) {
		String subtitleValue = "";
		String titleValue = ((i & 1) != 0) ? subtitleValue : _title;
		if ((i & 2) == 0) {
			subtitleValue = _subtitle;
		}
		Intrinsics.checkNotNullParameter(titleValue, "title");
		Intrinsics.checkNotNullParameter(subtitleValue, "subtitle");
		title = titleValue;
		subtitle = subtitleValue;
	}
	public ListItem() {
		this(null, null, 3);
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final String getTitle() {
		return title;
	}
	@Override
	public boolean equals(Object object) {
		Object castObject = object;
		if (this == castObject) {
			return true;
		}
		if (!(castObject instanceof ListItem)) {
			return false;
		}
		ListItem listItem = (ListItem) castObject;
		if (!Intrinsics.areEqual(title, listItem.title)) {
			return false;
		}
		if (!Intrinsics.areEqual(subtitle, listItem.subtitle)) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		int hashSum = title.hashCode() * 31;
		return subtitle.hashCode() + hashSum;
	}
	@Override
	public String toString() {
		String selfTitle = title;
		String selfSubtitle = subtitle;
		StringBuilder newStringBuilder = StringBuilders.newStringBuilder("ListItem(title=");
		newStringBuilder.append(selfTitle);
		newStringBuilder.append(", subtitle=");
		return StringBuilderAppendAndBuild.appendAndBuild(newStringBuilder, selfSubtitle, ')');
	}
}
