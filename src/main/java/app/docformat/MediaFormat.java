/*
 * Holds the settings of one detectable format (priority, name, description, icon resource, MIME
 * type, size limit, and the streamable, encrypted and seekable flags) together with the
 * FormatProbe that recognises it. The constructor sets every field except enabled, so a new format
 * starts disabled until setEnabled is called. The mimeType and seekable defaults are always
 * overwritten by the constructor.
 */
package app.docformat;

public class MediaFormat {

	public int priority = 0;
	public String name;
	public String description;
	public int iconResId;
	public boolean streamable;
	public boolean encrypted;
	public String mimeType = "application/octet-stream";
	public int maxSize;
	public boolean enabled = false;
	public boolean seekable = true;
	
	public FormatProbe extractor;
	
	/**
	 * The parameters come in a different order from the fields. Mp3MetadataExtractor, for example,
	 * passes priority 3, streamable true, encrypted false, maxSize 100000 and seekable true.
	 */
	public MediaFormat(
			FormatProbe extractor,
			int priority,
			boolean streamable,
			boolean encrypted,
			int maxSize,
			boolean seekable,
			int iconResId,
			String name,
			String description,
			String mimeType)
	{
		this.priority = priority;
		this.name = name;
		this.description = description;
		this.iconResId = iconResId;
		this.streamable = streamable;
		this.encrypted = encrypted;
		this.mimeType = mimeType;
		this.maxSize = maxSize;
		this.extractor = extractor;
		this.seekable = seekable;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public boolean isSeekable() {
		return seekable;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
		
	public boolean isEncrypted () {
		return encrypted;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getName() {
		return name;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getMimeType() {
		return this.mimeType;
	}
	
	public int getMaxSize() {
		return maxSize;
	}
}
