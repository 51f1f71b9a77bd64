package app.model;

import c.e.e.b0.b_2;

/**
 * Each field is bound to the serialized key named in its b_2 annotation, not to its Java name.
 */
public class AppItemData {

	@b_2("pkg")
	public String packageName;

	@b_2("pathIcon")
	public String pathIcon;

	@b_2("className")
	public String className;

	@b_2("appIconChange")
	public int iconChange;

	@b_2("label")
	public String label;
}
