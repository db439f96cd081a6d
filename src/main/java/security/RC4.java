package security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The RC4 Cipher
 */
public class RC4 {

    /**
     * RC4 state
     */
    public final int[] state = new int[256];

    /**
     * RC4 State variable
     */
    public int iIndex = 0;

    /**
     * RC4 State variable
     */
    public int jIndex = 0;

    // Constructor
    public RC4() {
    }

    // Swap bytes in the array
    public static void swap(int[] ar, int i, int j) {
        int temp = ar[i];
        ar[i] = ar[j];
        ar[j] = temp;
    }

    // Encrypt/Decrypt some bytes, by a limit
    public void cryptRange(byte[] bytes, int startIndex, int length, OutputStream stream)
            throws IOException {

        // startIndex + length must stay within bytes, or ArrayIndexOutOfBoundsException is thrown.
        for (int i = startIndex; i < (startIndex + length); i++) {
            cryptByte(bytes[i], stream);
        }
    }

    public void cryptBytes(byte[] bytes, OutputStream stream) throws IOException {
        for (byte aByte : bytes) {
            cryptByte(aByte, stream);
        }
    }

    // Initialize the key stream
    public void initKey(byte[] key) {
        // Reset index according to RC4 algorithm
        iIndex = 0;
        jIndex = 0;

        // Rejects empty keys, which would otherwise make the modulo by key.length below divide by
        // zero.
        if (key.length < 1 || key.length > 32) {
            throw new IllegalArgumentException("number of bytes must be between 1 and 32");
        }

        for (int i = 0; i < state.length; i++) {
            state[i] = i;
        }

        int adjustIndex = 0;
        int tmp = 0;

        // Key bytes cycle through the 256 swaps; a 5-byte key uses byte 0 at i = 0, 5, 10 and so
        // on.
        for (int i = 0; i < state.length; i++) {

            // Adjust tmp with the key byte
            tmp = (toUnsigned(key[adjustIndex]) + state[i] + tmp) % 256;

            // Swap bytes
            swap(state, i, tmp);

            // Increment adjustment index
            adjustIndex = (adjustIndex + 1) % key.length;
        }
    }

    // Encrypt/Decrypt a single byte
    public void cryptByte(byte aByte, OutputStream stream) throws IOException {
        // State and indices carry over between calls, so both sides must process the same bytes in
        // the same order after initKey.
        iIndex = ((iIndex + 1) % 256);
        jIndex = ((jIndex + state[iIndex]) % 256);

        swap(state, iIndex, jIndex);

        // The sum can exceed 255, so it wraps; for example, 200 + 100 gives index 44.
        byte nextByte = (byte) state[(state[iIndex] + state[jIndex]) % 256];
        nextByte ^= aByte;

        stream.write(nextByte);
    }

    // Crypt stream with the key stream
    public void cryptStream(InputStream inStream, OutputStream outStream)
            throws IOException {

        byte[] buffer = new byte[1024];
        int nread = 0;

        // Only the nread bytes filled by this read are processed; the rest of the buffer may hold
        // earlier data.
        while ((nread = inStream.read(buffer)) != -1) {
            cryptRange(buffer, 0, nread, outStream);
        }
    }

    // Convert signed byte to unsigned byte value
    public static int toUnsigned(byte aByte) {
        // For example, -1 becomes 255, the same result as aByte & 0xff.
        int ret = aByte;
        if (aByte < 0) {
            ret += 256;
        }
        return ret;
    }

}
