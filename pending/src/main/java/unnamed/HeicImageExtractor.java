/*
 * Finds one image in a file of nested atoms and hands its parsing to a vt3 reader. f is a state
 * machine: 0 reads an 8-byte header per top-level atom, taking a size and a type (size 1 means the
 * next 8 bytes give the real size); 1 skips the atom; 2 sets up the reader; 3 forwards reads to
 * it; 4 means the input is finished. On the atom whose type matches the constant checked in state
 * 0, it opens a track through output.s and passes zl0.s a format with MIME type image/heic and the
 * atom's location as metadata. d resets everything on a seek to zero and otherwise passes the seek
 * to the reader once it is running.
 */
package unnamed;

import androidx.media3.common.ParserException;

import java.util.List;
import java.util.Objects;

public final class HeicImageExtractor implements no1 {
    public po1 output;
    public vt3 heifReader;

    public final ob4 scratch = new ob4(16);
    /**
     * -1 until the matching atom is found; then the input position just past its header, the base
     * both wrappers around the reader are built from.
     */
    public long metaPosition = -1;

    public int state = 0;
    public int headerSize;
    public int atomType;
    public long atomSize;

    public vi bufferedInput;

    public oo1 input;

    @Override
    public final no1 b() {
        return this;
    }

    @Override
    public final boolean c(oo1 extractorInput) {
        return p62.J((zz0) extractorInput, true);
    }

    @Override
    public final void g(po1 extractorOutput) {
        output = extractorOutput;
    }

    @Override
    public final void d(long position, long timeUs) {
        // A seek to 0 restarts the atom walk and drops the reader; other seeks reach the reader
        // only in state 3 and are ignored before that.
        if (position == 0) {
            this.state = 0;
            this.headerSize = 0;
            this.metaPosition = -1;
            this.heifReader = null;
        } else if (this.state == 3) {
            vt3 reader = this.heifReader;
            reader.getClass();
            reader.d(position, timeUs);
        }
    }

    @Override
    public final int f(oo1 extractorInput, yk outputHolder) throws ParserException {
        while (true) {
            switch (this.state) {
                case 0:
                    // headerSize 0 means no header has been read for the current atom; after a
                    // read it is 8, or 16 with an extended size.
                    if (this.headerSize == 0) {
                        // Running out of input before a full header finishes the output (o, then v
                        // with a wr holding -9223372036854775807, the value state 0 also names
                        // unsetTime) and parks in state 4, so later calls return -1.
                        if (!extractorInput.b(this.scratch.a, 0, 8, true)) {
                            po1 bodyFile = this.output;
                            bodyFile.getClass();
                            bodyFile.o();
                            this.output.v(new wr(-9223372036854775807L));
                            this.state = 4;
                            return -1;
                        }
                        this.headerSize = 8;
                        this.scratch.M(0);
                        this.atomSize = this.scratch.B();
                        this.atomType = this.scratch.m();
                    }
                    // Example: a size field of 1 followed by 4096 makes headerSize 16 and atomSize
                    // 4096, so state 1 would later skip 4080 bytes.
                    if (this.atomSize == 1) {
                        extractorInput.readFully(this.scratch.a, 8, 8);
                        this.headerSize += 8;
                        this.atomSize = this.scratch.F();
                    }
                    if (this.atomType != 1836086884) {
                        this.state = 1;
                    } else {
                        long unsetTime = -9223372036854775807L;
                        this.metaPosition = extractorInput.getPosition();
                        // Example: a header starting at 100 with 8 header bytes gives metaPosition
                        // 108, atom start 100 and payload length atomSize minus 8.
                        kt3 metadata = new kt3(0L, this.metaPosition - ((long) this.headerSize), unsetTime, this.metaPosition, this.atomSize - ((long) this.headerSize));
                        po1 bodyFile2 = this.output;
                        bodyFile2.getClass();
                        sy5 track = bodyFile2.s(1024, 4);
                        jz1 formatBuilder = new jz1();
                        formatBuilder.m = ir3.k("image/heic");
                        formatBuilder.k = new mq3(new fq3[]{metadata});
                        zl0.s(formatBuilder, track);
                        this.state = 2;
                    }
                    continue;
                case 1:
                    // Skips what remains of the atom past its header, then goes back to reading
                    // the next header.
                    extractorInput.l((int) (this.atomSize - ((long) this.headerSize)));
                    this.headerSize = 0;
                    this.state = 0;
                    continue;
                case 2:
                    if (this.heifReader == null) {
                        // Created once and reused if state 2 runs again.
                        this.heifReader = new vt3(jq5.n, 8);
                    }
                    vi peekInput = new vi(extractorInput, this.metaPosition);
                    this.bufferedInput = peekInput;
                    // The reader gets an output wrapper built on metaPosition; if c rejects the
                    // input, the output is finished the same way as at end of input.
                    if (this.heifReader.c(peekInput)) {
                        this.heifReader.g(new vi(this.metaPosition, Objects.requireNonNull(this.output), 6));
                        this.state = 3;
                        continue;
                    }
                    po1 bodyFile4 = this.output;
                    bodyFile4.getClass();
                    bodyFile4.o();
                    this.output.v(new wr(-9223372036854775807L));
                    this.state = 4;
                    continue;
                case 3:
                    // The wrapper is rebuilt whenever f gets a different input object, so the
                    // reader never reads through one made for an earlier input.
                    if (this.bufferedInput == null || extractorInput != this.input) {
                        this.input = extractorInput;
                        this.bufferedInput = new vi(extractorInput, this.metaPosition);
                    }
                    vt3 reader = this.heifReader;
                    reader.getClass();
                    int result = reader.f(this.bufferedInput, outputHolder);
                    // For result 1, metaPosition is added to outputHolder.e, the same base the
                    // reader's input wrapper was built with.
                    if (result == 1) {
                        outputHolder.e += this.metaPosition;
                    }
                    return result;
                case 4:
                    return -1;
                default:
                    b55.k();
                    return 0;
            }
        }
    }

    @Override
    public final void a() {
        // Only the reference is dropped; a later pass through state 2 builds a new reader.
        vt3 reader = this.heifReader;
        if (reader != null) {
            reader.getClass();
            this.heifReader = null;
        }
    }

    @Override
    public final List e() {
        ah2 ignored = dh2.e;
        return kx4.w;
    }
}
