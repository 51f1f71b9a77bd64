package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each field is bound to the serialized key named in its SerializedName annotation, not to its Java name.
 */
public class AppItemData {

	@SerializedName("pkg")
	public String packageName;

	@SerializedName("pathIcon")
	public String pathIcon;

	@SerializedName("className")
	public String className;

	@SerializedName("appIconChange")
	public int iconChange;

	@SerializedName("label")
	public String label;
}
