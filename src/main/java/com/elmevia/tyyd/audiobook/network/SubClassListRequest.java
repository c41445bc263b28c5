/*
 * Loads the sub-categories of one class from the dataUrl host without caching and turns the reply
 * into subClasses. The list element resets the list and adds a leading entry for the whole class;
 * each subClass element is then appended after it.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.TytsApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

// 列出某个分类的子分类列表
public final class SubClassListRequest extends HttpRequest {
	public String classId;
	public ArrayList subClasses;
	private static String subClassListTag = "subClassList";
	private static String subClassTag = "subClass";

	public SubClassListRequest(String classId) {
		super(ApiConfig.getSubClassAction, ApiConfig.audioPath);
		setHost(ApiConfig.dataUrl);
		disableCache();
		this.classId = classId;
	}

	@Override
	public void putParams(HashMap params) {
		params.put("ClassID", classId);
	}

	@Override
	protected void parseElement(String uri, String localName, String name,
			Attributes atts) {
		super.parseElement(uri, localName, name, atts);
		if (subClassListTag.equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			if (subClasses == null) {
				subClasses = new ArrayList();
			} else {
				subClasses.clear();
			}
			// The leading entry reuses the list element's attributes but takes the requested
			// classId and the localized "all" label. For example, ClassID 12 yields a first entry
			// with id 12 that stands for the class itself.
			item.values.put("id", classId);
			item.values.put("name", TytsApplication.getInstance()
					.getString(R.string.all));
			subClasses.add(new SubClass(this, item));
		} else if (subClassTag.equalsIgnoreCase(localName)) {
			readAttributes(item, atts);
			// This relies on subClassList arriving first, because that branch is what creates the
			// list.
			subClasses.add(new SubClass(this, item));
		}
	}
}
