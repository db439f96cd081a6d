/*
 * STAND-IN SERVER part: the OSS upload target (HTTP PUT of file bytes, served back by GET on the same
 * path), plain placeholder PNGs for the images the app downloads (QR code, banners), and the image
 * helpers the ID-photo and image-task stand-ins use (read an uploaded image by its URL, fit it to a
 * pixel size). Only this server's own URLs are read; no other host is ever called.
 */
package standin.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Images {

    private final StandInServer server;
    private final Map<String, byte[]> store = new ConcurrentHashMap<>();

    Images(StandInServer server) {
        this.server = server;
    }

    /** PUT: stores the body under the request path (the OSS stand-in puts to endpoint + bucket/key). */
    StandInServer.Reply upload(StandInServer.Req req) {
        if (req.body.length == 0) {
            return StandInServer.Reply.json(400, Backend.response(-1, "empty upload", null));
        }
        store.put(req.path, req.body);
        return new StandInServer.Reply(200, "text/plain; charset=utf-8", new byte[0]);
    }

    /** Stores bytes under a path and returns the URL that serves them. */
    String put(String path, byte[] bytes) {
        String p = path.replaceFirst("^/+", "");
        store.put(p, bytes);
        return server.getBaseUrl() + p;
    }

    /** GET: an uploaded or generated file, else a placeholder PNG for an image path. */
    StandInServer.Reply get(String path) throws IOException {
        byte[] b = store.get(path);
        if (b != null) {
            return StandInServer.Reply.bytes(contentType(path, b), b);
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return StandInServer.Reply.bytes("image/png", placeholder(path));
        }
        // index/... : the backend's H5 pages (help list, user agreement, privacy, refund list)
        if (lower.endsWith(".html") || lower.endsWith(".htm") || lower.startsWith("index/")) {
            return page(path, "本地替身页面：" + path);
        }
        return StandInServer.Reply.json(404, Backend.response(-1, "not found: " + path, null));
    }

    /** A plain HTML page (the H5 pages the app opens in its web views). */
    static StandInServer.Reply page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><p>"
                + escape(text) + "</p></body></html>";
        return StandInServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String contentType(String path, byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** A plain placeholder: QR paths get a square block pattern, others a grey banner with the file name. */
    static byte[] placeholder(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean qr = path.toLowerCase().contains("qrcode");
        int w = qr ? 210 : 750;
        int h = qr ? 210 : 300;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        if (qr) {
            // 21 x 21 modules from the path's hash, with the three finder squares of a QR code.
            int m = 10;
            int hash = path.hashCode();
            g.setColor(Color.BLACK);
            for (int y = 0; y < 21; y++) {
                for (int x = 0; x < 21; x++) {
                    hash = hash * 1103515245 + 12345;
                    if (((hash >>> 16) & 1) == 1) {
                        g.fillRect(x * m, y * m, m, m);
                    }
                }
            }
            int[][] corners = {{0, 0}, {14, 0}, {0, 14}};
            for (int[] c : corners) {
                g.setColor(Color.WHITE);
                g.fillRect(c[0] * m, c[1] * m, 7 * m, 7 * m);
                g.setColor(Color.BLACK);
                g.fillRect(c[0] * m, c[1] * m, 7 * m, 7 * m);
                g.setColor(Color.WHITE);
                g.fillRect(c[0] * m + m, c[1] * m + m, 5 * m, 5 * m);
                g.setColor(Color.BLACK);
                g.fillRect(c[0] * m + 2 * m, c[1] * m + 2 * m, 3 * m, 3 * m);
            }
        } else {
            g.setColor(new Color(0xDDE3EA));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(0x55606E));
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            try {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
                g.drawString(name, 40, h / 2 + 12);
            } catch (Throwable noFonts) {
                g.fillRect(40, h / 2 - 4, 8 * name.length(), 8); // a machine without fonts gets a bar instead
            }
        }
        g.dispose();
        return png(img);
    }

    /** Reads an image given as one of this server's URLs, or as base64 (optionally a data: URL). */
    BufferedImage read(String urlOrBase64) throws IOException {
        byte[] b = bytes(urlOrBase64);
        BufferedImage img = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
        if (img == null) {
            throw new IOException("not an image");
        }
        return img;
    }

    /** The bytes behind one of this server's URLs, or decoded base64; null if neither. */
    byte[] bytes(String urlOrBase64) {
        if (urlOrBase64 == null || urlOrBase64.isEmpty()) {
            return null;
        }
        String s = urlOrBase64.trim();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            URI u = URI.create(s);
            String path = u.getPath() == null ? "" : u.getPath().replaceFirst("^/+", "");
            byte[] b = store.get(path);
            if (b == null && isOwn(u)) {
                String lower = path.toLowerCase();
                if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                    try {
                        return placeholder(path);
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
            return b;
        }
        if (s.startsWith("data:")) {
            s = s.substring(s.indexOf(',') + 1);
        }
        s = s.replace(' ', '+'); // a '+' that reached us form-decoded as a space
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private boolean isOwn(URI u) {
        String base = server.getBaseUrl();
        return base != null && base.startsWith(u.getScheme() + "://" + u.getAuthority() + "/");
    }

    /** Scales the image to fit w x h (kept aspect ratio), centred on a background of the given colour. */
    static BufferedImage fit(BufferedImage src, int w, int h, Color bg) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(bg == null ? Color.WHITE : bg);
        g.fillRect(0, 0, w, h);
        double s = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
        int dw = Math.max(1, (int) Math.round(src.getWidth() * s));
        int dh = Math.max(1, (int) Math.round(src.getHeight() * s));
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
        g.dispose();
        return out;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        BufferedImage rgb = img;
        if (img.getType() != BufferedImage.TYPE_INT_RGB) {
            rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(img, 0, 0, Color.WHITE, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    /** "295*413" or "295x413" into {295, 413}; null if unreadable. */
    static int[] pixelSize(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split("[*xX×]");
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Color colour(String hex) {
        try {
            return Color.decode(hex);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }
}
