/*
 * STAND-IN SERVER part: the image work behind api/handleimg/handleimg (the photo functions). Each
 * fn_type does a real, simple transform of the uploaded photo: 112 photo scan = levels stretched
 * per channel; 113 repair = 3x3 median filter (dust, scratches) then levels; 114 colourise =
 * luminance mapped through a colour ramp (dark blue, warm skin, light cream); other types = levels.
 * Also the manual retouch page (GET index/index/repair), whose button calls the app's
 * android.copy_wechat_event().
 */
package standin.server;

import java.awt.image.BufferedImage;

final class PhotoTasks {

    private PhotoTasks() {
    }

    static BufferedImage process(String fnType, BufferedImage src) {
        BufferedImage rgb = toRgb(src);
        switch (fnType) {
            case "113":
                return stretch(median3(rgb));
            case "114":
                return colourise(rgb);
            default:
                return stretch(rgb);
        }
    }

    /** Photo scan (112) and colourise (114) answer at once with base64, as the Baidu platform does; the rest are tasks to poll. */
    static boolean answersInline(String fnType) {
        return "112".equals(fnType) || "114".equals(fnType);
    }

    static StandInServer.Reply repairPage() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>人工精修</title></head><body>"
                + "<h3>人工精修老照片</h3><p>修图师一对一精修：划痕、破损、褪色、上色。</p>"
                + "<button id=\"copy\" onclick=\"window.android.copy_wechat_event()\">复制微信号</button>"
                + "</body></html>";
        return StandInServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static BufferedImage toRgb(BufferedImage src) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        out.getGraphics().drawImage(src, 0, 0, null);
        return out;
    }

    /** Maps each channel's 1st..99th percentile onto 0..255. */
    static BufferedImage stretch(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int[] lo = new int[3], hi = new int[3];
        for (int c = 0; c < 3; c++) {
            int[] hist = new int[256];
            int shift = 16 - 8 * c;
            for (int p : px) {
                hist[(p >> shift) & 0xff]++;
            }
            int cut = px.length / 100, acc = 0;
            lo[c] = 0;
            for (int v = 0; v < 256; v++) {
                acc += hist[v];
                if (acc > cut) {
                    lo[c] = v;
                    break;
                }
            }
            acc = 0;
            hi[c] = 255;
            for (int v = 255; v >= 0; v--) {
                acc += hist[v];
                if (acc > cut) {
                    hi[c] = v;
                    break;
                }
            }
        }
        for (int i = 0; i < px.length; i++) {
            int out = 0;
            for (int c = 0; c < 3; c++) {
                int shift = 16 - 8 * c;
                int v = (px[i] >> shift) & 0xff;
                if (hi[c] > lo[c]) {
                    v = clamp((v - lo[c]) * 255 / (hi[c] - lo[c]));
                }
                out |= v << shift;
            }
            px[i] = out;
        }
        BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        res.setRGB(0, 0, w, h, px, 0, w);
        return res;
    }

    /** Median of each pixel's 3x3 neighbourhood, per channel (edges clamped). */
    static BufferedImage median3(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        int[] out = new int[px.length];
        int[] win = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = 0;
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - 8 * c, n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = Math.min(w - 1, Math.max(0, x + dx));
                            win[n++] = (px[yy * w + xx] >> shift) & 0xff;
                        }
                    }
                    java.util.Arrays.sort(win);
                    o |= win[4] << shift;
                }
                out[y * w + x] = o;
            }
        }
        BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        res.setRGB(0, 0, w, h, out, 0, w);
        return res;
    }

    private static final int[][] RAMP = {{24, 32, 64}, {188, 138, 100}, {255, 248, 232}};

    /** Luminance through a three-stop colour ramp. */
    static BufferedImage colourise(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            double l = (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
            // Colours come only from luminance through this fixed ramp, so pixels of equal
            // brightness always get the same colour. Baidu's colourise instead infers colours from
            // what the photo shows.
            int[] a = l < 0.5 ? RAMP[0] : RAMP[1];
            int[] z = l < 0.5 ? RAMP[1] : RAMP[2];
            double t = l < 0.5 ? l * 2 : (l - 0.5) * 2;
            int o = 0;
            for (int c = 0; c < 3; c++) {
                o |= clamp((int) Math.round(a[c] + (z[c] - a[c]) * t)) << (16 - 8 * c);
            }
            px[i] = o;
        }
        BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        res.setRGB(0, 0, w, h, px, 0, w);
        return res;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
