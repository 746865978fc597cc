/*
 * Filter stream that counts the bytes a decoder reads through readByte, and can cap that count and
 * wait for slow input. A maxLength of -1 leaves the stream unconstrained, and any value of 0 or
 * more turns the cap on. With the cap on, each readByte checks it before reading and throws a
 * security exception once it is reached. Before every read, checkAvailability either polls for
 * bytes when a delay is set, or fails at once on an empty stream. Subclasses implement decode and
 * can adjust the count through setReadLength.
 */
package pasn.encoding;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import pasn.error.ASN1DecodingException;
import pasn.error.ASN1SecurityException;
import pasn.error.ASN1TimerException;
import pasn.error.EndOfContentFoundException;

public abstract class ASN1InputStream extends FilterInputStream {
    /**
     * Zero turns polling off entirely.
     */
    public final static long NO_DELAY = 0;
    /**
     * Default sleep step, in milliseconds, since it is passed to Thread.sleep.
     */
    public final static long DELAY_UNIT = 5;

    /**
     * Stored and returned only; no read here uses it.
     */
    private long startIndex;
    private long maxLength;
    private long readLength;
    /**
     * Fixed at construction, so a later setMaxLength changes the limit but never turns the cap on
     * or off.
     */
    private boolean lengthConstrained;
    private boolean extraAllowed;

    private ASN1ValueDecoder decoder;

    private long delay = NO_DELAY;
    private long unit = DELAY_UNIT;

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder) {
        this(in, decoder, -1, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder, long maxLength) {
        this(in, decoder, maxLength, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder, long maxLength, boolean extraAllowed) {
        this(in, decoder, maxLength, 0, extraAllowed, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder, long maxLength, long startIndex, boolean extraAllowed) {
        this(in, decoder, maxLength, startIndex, extraAllowed, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder, boolean extraAllowed) {
        this(in, decoder, -1, 0, extraAllowed, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(InputStream in, ASN1ValueDecoder decoder, long maxLength, long startIndex, boolean extraAllowed, long delay, long delayUnit) {
        super(in);

        this.decoder = decoder;
        this.startIndex = startIndex;
        this.maxLength = maxLength;
        this.readLength = 0;
        // Any negative maxLength means no cap, while 0 means no bytes may be read at all.
        this.lengthConstrained = maxLength > -1;
        this.extraAllowed = extraAllowed;

        setDelay(delay, delayUnit);
    }

    public ASN1InputStream(File src, ASN1ValueDecoder decoder) throws FileNotFoundException {
        this(new FileInputStream(src), decoder, -1, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(String srcPath, ASN1ValueDecoder decoder) throws FileNotFoundException {
        this(new FileInputStream(srcPath), decoder, -1, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(File src, ASN1ValueDecoder decoder, long maxLength) throws FileNotFoundException {
        this(new FileInputStream(src), decoder, maxLength, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public ASN1InputStream(String srcPath, ASN1ValueDecoder decoder, long maxLength) throws FileNotFoundException {
        this(new FileInputStream(srcPath), decoder, maxLength, 0, false, NO_DELAY, DELAY_UNIT);
    }

    public final void setDelay(long delay, long unit) {
        this.delay = delay;
        // A zero or negative unit falls back to 5, which keeps the polling loop moving forward.
        this.unit = (unit < 1) ? DELAY_UNIT : unit;
    }

    public final long getDelay() {
        return delay;
    }

    public final long getDelayUnit() {
        return unit;
    }

    public final boolean isDelayed() {
        // A negative delay counts as no delay.
        if(delay > NO_DELAY) return true;
        return false;
    }

    public final ASN1ValueDecoder getDecoder() {
        return decoder;
    }

    public final void setInputStream(InputStream in) {
        // Swaps the underlying stream while keeping the read count and settings.
        this.in = in;
    }

    public final InputStream getInputStream() {
        return in;
    }

    public final long getStartIndex() {
        return startIndex;
    }

    public final void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public final long getMaxLength() {
        return maxLength;
    }

    public final long getReadLength() {
        return readLength;
    }

    public final boolean isLengthConstrained() {
        return lengthConstrained;
    }

    public final void setExtraAllowed(boolean extraAllowed) {
        this.extraAllowed = extraAllowed;
    }

    public final boolean isExtraAllowed() {
        return extraAllowed;
    }

    protected final void setReadLength(long length) {
        this.readLength = length;
    }

    public abstract ASN1DecodedObject decode() throws IOException, ASN1DecodingException, EndOfContentFoundException, ASN1SecurityException, ASN1TimerException;

    public final int readByte() throws IOException, ASN1SecurityException, ASN1TimerException {
        // The check runs before reading, so with maxLength 3 the fourth call throws.
        if(lengthConstrained && readLength >= maxLength) throw new ASN1SecurityException("No more bytes to decode");
        checkAvailability();
        int r = read();
        ++readLength;
        return r;
    }

    private void checkAvailability() throws IOException, ASN1TimerException {
        // A negative availability count is treated as end of stream.
        if(available() < 0) throw new EOFException("Unexpected end of stream");

        if(delay > NO_DELAY) {
            long v = 0;
            // poll in steps of unit until data arrives or the delay has elapsed
            try {
                // E.g. delay 20, unit 5 waits at most four 5 ms sleeps. An interrupt ends the wait
                // early, stays set for the caller, and the check below decides.
                for(; available() < 1 && v < delay; v += unit)  Thread.sleep(unit);
            } catch(InterruptedException iex) {
                Thread.currentThread().interrupt();
            }

            // After the wait, an empty stream raises a timeout rather than an end-of-stream error.
            if(available() < 1) throw new ASN1TimerException("Timeout reached");
        } else {
            // Without a delay, an empty buffer counts as end of stream right away, even if more
            // bytes could arrive later.
            if(available() < 1) throw new EOFException("Unexpected end of stream");
        }
    }

    public final int readByte(byte[] dest) throws IOException, ASN1DecodingException, ASN1SecurityException, ASN1TimerException {
        if(dest == null) throw new ASN1DecodingException("Null value holder");
        // An empty array returns 0 without any checks and without counting.
        if(dest.length == 0) return 0;

        long remainingLength = maxLength - readLength;
        // The check uses the requested size, not the bytes actually read. For example, with max
        // 10, 7 read and a 4-byte array, 3 < 4 throws.
        if(lengthConstrained && remainingLength < dest.length) throw new ASN1SecurityException("Attempting to decode more bytes than allowed");

        checkAvailability();
        // read may fill fewer bytes than dest.length, and only the returned count is added.
        int r = read(dest);
        readLength += r;
        return r;
    }
}
