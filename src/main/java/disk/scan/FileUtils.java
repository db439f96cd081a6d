package disk.scan;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.scanner.ScanResult;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

	/**
	 * Close an Closeable and suppress errors
	 * @param stream
	 */

	public static void closeQuietly(Closeable stream) {
		try {
			if (stream != null) stream.close();
		} catch (Exception ignore) {}
	}

	/**
	 * Copy an InputStream to a ParcelFileDescriptor
	 * @param is The input stream
	 * @param maxReadCount if greater than 0, the max number of bytes to read
	 * @return A ParcelFileDescriptor which can be read to yield output from the
	 * original InputStream.
	 */
	public static ParcelFileDescriptor copyToPipe(InputStream is, final long maxReadCount) throws IOException {
		final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
		// Copies on a background thread so the caller can read pipe[0] while data is still being
		// written.
		new Thread(new Runnable() {
			public void run() {
				ParcelFileDescriptor.AutoCloseOutputStream os =  new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
				byte[] buffer = new byte[8192];
				int count;
				int bytesCopied = 0;
				try {
					// Copying stops at end of input or on an I/O error. The limit is checked only
					// after a buffer is written, so the output can pass maxReadCount by part of
					// one buffer.
					while ((count = is.read(buffer)) > 0) {
						os.write(buffer, 0, count);

						bytesCopied += count;
						if (maxReadCount > 0 && bytesCopied > maxReadCount)
							break;
					}
				} catch (IOException e) {
					/* Pipe closed */
				}

				try {
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Closing the write end lets the reader of pipe[0] see end of stream.
				FileUtils.closeQuietly(is);
				try {
					pipe[1].close();
				} catch (IOException e) {
					/* Silently close */
				}
			}
		}).start();

		return pipe[0];
	}

	/**
	 * URL-decode a string smartly. If it cannot be decoded, simply return
	 * the original string.
	 */
	public static String urlDecode(String string) {
		String result = string;
		try {
			// An unsupported encoding or a malformed escape falls back to the input.
			result = URLDecoder.decode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/* Fall back to the original string */
		} catch (IllegalArgumentException e) {
			/* Malformed escape; fall back to the original string */
		}

		return result;
	}

	/**
	 * Movement method that handles URL clicks itself and passes the
	 * decoded URL to a listener.
	 */
	public static class UrlClickMovement extends LinkMovementMethod {
		public UrlListener listener;
		
		public interface UrlListener {
			void onUrlClicked(String url);
		}

		public UrlClickMovement(UrlListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Convert the touch point to layout coordinates and then to a character offset, so
				// the span under the finger is found.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

				/* Notify the listener */
				if (link.length != 0) {
					// Decode URL
					listener.onUrlClicked(urlDecode(link[0].getURL()));
					return true;
				}
			}

			return super.onTouchEvent(widget, buffer, event);
		}
	}

	/**
	 * Returns a normalized file name for a scan result. Does not include
	 * the full path name to the file.
	 */
	public static String buildFileName(ScanResult result) {
		String filename = "";

		// With flag 0x100, the name is the path's last segment with dots removed, then offset and
		// extension. For example, "/a/b.c" at offset 512 with "JPG" gives "bc.512.jpg".
		if ((result.getSignature().getPriority() & 0x100) > 0) {
			String fName = new File(result.getPath()).getName();
			fName = fName.replace(".", "");

			if (!TextUtils.isEmpty(fName))
				filename += fName + ".";

			filename += result.getOffset() + "." + result.getSignature().getName().toLowerCase(Locale.ENGLISH);
		} else {
			filename = sanitizeFileName(result.getPath());

			// A sanitized path of 1 to 99 characters keeps the path and adds the offset. An empty
			// or longer path is replaced by the offset alone.
			if (filename.length() > 0 && filename.length() < 100)
				filename += "." + Long.toString(result.getOffset());
			else
				filename = Long.toString(result.getOffset());

			filename += "." + result.getSignature().getName().toLowerCase(Locale.ENGLISH);
		}

		return filename;
	}

	/**
	 * Get a humanized file size, based on a file size in bytes
	 *
	 * @param size The file size, in bytes
	 * @return A human-readable file size
	 */
	public static String formatSize(long size) {

		String sizeString;

		DecimalFormat format = new DecimalFormat("#.##");
		double value = size;

		// Each step divides by 1024 while the value exceeds 1E06. For example, 5,000,000 bytes
		// gives "4.77 MiB", and 500 bytes gives "0.49 KiB".
		if (value > 1E06) {
			value /= 1024.0;
			if (value > 1E06) {
				value /= 1024.0;
				if (value > 1E06) {
					sizeString = format.format(value / 1024.0 / 1024.0) + " TiB";
				} else
					sizeString = format.format(value / 1024.0) + " GiB";
			} else
				sizeString = format.format(value / 1024.0) + " MiB";
		} else
			sizeString = format.format(value / 1024.0) + " KiB";

		return sizeString;
	}

	/**
	 * Replace characters that are not allowed in file names.
	 */
	public static String sanitizeFileName(String str) {
		/* Sanitize filename */
		return str.replace("\000", "").replace(":", ".").replace("/", "-")
				  .replace("\\", "-").replace("?", "-").replace("<", "-")
				  .replace(">", "-").replace("|", "-").replace("*", "-");
	}

	/**
	 * Get a list of storage volumes
	 * @return Falls back to the external storage directory if no volumes are found.
	 */
	public static List<String> getStorageVolumes(Context context) {
		ArrayList<String> items = new ArrayList<String>();

		// getVolumePaths() is called via reflection
		final StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			// getVolumePaths is not public API. Any failure leaves the list empty so the fallback
			// below applies.
			final String paths[] = (String[]) manager.getClass().getMethod("getVolumePaths").invoke(manager);

			if (paths != null && paths.length > 0) {
				items.addAll(Arrays.asList(paths));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns an empty list only if there are no volumes and no external storage directory.
		if (items.size() == 0 && Environment.getExternalStorageDirectory() != null) {
			items.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}

		return items;
	}
}
