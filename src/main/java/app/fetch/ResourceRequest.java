/*
 * Holds the settings of one resource fetch in mutable fields and turns its source page image into
 * an input stream. Setters other than setStream return the same object so calls can chain, and
 * load reads whichever source is set when it runs, replacing the stored stream.
 */
package app.fetch;

import java.io.IOException;
import java.io.InputStream;

public class ResourceRequest {
    /**
     * Fields are public, so other code can change them directly without going through the setters.
     */
    public String contentType;
    public String path;
    public InputStream stream;
    public int priority;
    public int retries;
    public boolean enabled;
    public String url;
    public PageImage source;

    /**
     * Leaves references null, priority and retries at 0 and enabled false.
     */
    public ResourceRequest() {
    }

    public ResourceRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public ResourceRequest setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public ResourceRequest setSource(PageImage source) {
        this.source = source;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it ends a call chain.
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    // Builds the stream for the current source over a new connector and stores it.
    public void load() throws IOException {
        // Each call creates its own connector, so repeated loads share no connector.
        Connector bridge = new Connector();
        this.setStream(new PdfStreamBuilder(bridge).build(this.getSource()));
    }

    public String getContentType() {
        return this.contentType;
    }

    public ResourceRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public PageImage getSource() {
        return this.source;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getRetries() {
        return this.retries;
    }

    public ResourceRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ResourceRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public ResourceRequest setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }
}
