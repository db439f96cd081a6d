package disk.scan;

import android.os.Build;
import android.os.Environment;

import app.scanner.ThumbScanner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 Static class for dealing with a long-running root shell and the diskdiggerd
 background process which handles the block access.
 */
public class RootShell {

	public static BufferedReader shellOutput;
	public static DataOutputStream shellInput;
	public static Process shellProcess;

	/**
	 * Terminate a long-running shell process
	 */
	public static void exitShell() {
		try {
			shellInput.writeBytes("exit\n");
			shellInput.flush();
		} catch (Exception e) { }
	}

	/**
	 * Protocol: the command, offset and length each go on their own line. The daemon then writes
	 * exactly bytesToRead raw bytes.
	 */
	public static void readBlock(long offset, byte[] buffer, int bufOffset, int bytesToRead) throws IOException {
		shellInput.writeBytes("read\n");
		shellInput.writeBytes(Long.toString(offset)+"\n");
		shellInput.writeBytes(Integer.toString(bytesToRead)+"\n");
		shellInput.flush();
		// A single read can return fewer bytes, so keep reading until the full count has arrived.
		while (bytesToRead > 0) {
			// Raw bytes are read straight from the process stream rather than through the line
			// reader used for text replies.
			int count = shellProcess.getInputStream().read(buffer, bufOffset, bytesToRead);
			if (count < 0)
				throw new IOException("Daemon output ended before the block was read.");
			bufOffset += count;
			bytesToRead -= count;
		}
	}

	/**
	 * Requests the size of the opened device from the daemon.
	 */
	public static long readSize() throws IOException, InterruptedException {
		shellInput.writeBytes("size\n");
		shellInput.flush();

		// Poll every 50 ms, about 21 tries, for roughly one second.
		int i = 0;
		while (!shellOutput.ready()) {
			Thread.sleep(50);
			if (i++ > 20) // Try for 1 sec
				break;
		}

		if (!shellOutput.ready())
			throw new IOException("Failed to get size.");

		String line = shellOutput.readLine();
		// The daemon replies with a text line holding either the decimal size or an error.
		if (line.contains("error"))
			throw new IOException(line);

		return Long.parseLong(line);
	}
	
	/**
	 * Installs and starts diskdiggerd to act as a root background process.
	 * Must be called OUTSIDE THE MAIN THREAD.
	 */
	public static void installAndStart(ThumbScanner parent) throws IOException, InterruptedException {
		/* See if a background process is already running */
		if (shellProcess != null) {
			// Ask an existing daemon to exit before replacing it.
			exitShell();
		}

		String destPath = Environment.getDataDirectory().toString()+"/data/"+parent.getContext().getPackageName()+"/diskdiggerd";

		/* Determine architecture */
		String arch = System.getProperty("os.arch").toLowerCase(Locale.ENGLISH);
		String archPrefix;

		// The asset folder is chosen from os.arch. Anything not x86 or MIPS uses armeabi.
		if (arch.contains("86")) 
			archPrefix = "x86";
		else if (arch.contains("mip")) 
			archPrefix = "mips";
		else archPrefix = "armeabi";

		String binName = "diskdiggerd";
		// Older Android versions use the non-PIE build
		if (Build.VERSION.SDK_INT < 0x13)
			binName += "-nopie";

		// Extract binary
		InputStream is = parent.getContext().getAssets().open(archPrefix+"/"+binName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte chunk[] = new byte[8192];
		int n;
		while ((n = is.read(chunk)) != -1)
			bos.write(chunk, 0, n);
		is.close();
		byte buf[] = bos.toByteArray();

		// Remove any old copy first so the newly extracted binary replaces it.
		File f = new File(destPath);
		try {
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) { e.printStackTrace(); }

		FileOutputStream fos = new FileOutputStream(new File(destPath));
		fos.write(buf);
		fos.flush();
		fos.close();

		/* Give the binary executable perms */
		Runtime.getRuntime().exec("chmod 755 "+destPath).waitFor();

		/* Now kick off the process */
		shellProcess = Runtime.getRuntime().exec("su -c "+destPath);
		shellOutput = new BufferedReader(new InputStreamReader(shellProcess.getInputStream()));
		shellInput = new DataOutputStream(shellProcess.getOutputStream());

		/* Wait for the daemon to start up. Give up after 15 seconds. */
		int delayCount=0;
		// Poll every 100 ms, about 151 tries, for roughly 15 seconds.
		while (!shellOutput.ready()) {
			Thread.sleep(100);
			if (delayCount++ > 150)
				break;
		}

		if (!shellOutput.ready())
			throw new IOException("Superuser process failed to launch.");

		shellOutput.readLine(); // Throw out first line which indicates ready status
	}

	/**
	 * Requests for the daemon to open the specified device or file path.
	 */
	public static boolean openDevice(String path) throws IOException, InterruptedException {
		shellInput.writeBytes("open\n");
		shellInput.writeBytes(path+"\n");
		shellInput.flush();

		int i = 0;
		while (!shellOutput.ready()) {
			Thread.sleep(50);
			if (i++ > 20) // Try for 1 sec
				break;
		}

		if (!shellOutput.ready())
			throw new IOException("Failed to open " + path);

		String line = shellOutput.readLine();
		// Any reply without "success" is thrown with the daemon's text as the message.
		if (!line.contains("success"))
			throw new IOException(line);

		return true;
	}
}
