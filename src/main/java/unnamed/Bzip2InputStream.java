/*
 * Decompresses a bzip2-format byte stream one byte per read() call, beginning at the 'h' level
 * byte. The constructor reads the stream header and the first block. decodeMtfBlock undoes the
 * Huffman, run-length and move-to-front coding into block. initInverseBwt then builds the tt
 * chain, and each read() walks one step along it. Walking is a small state machine: the byte to
 * return is prepared one call ahead in nextChar. Runs of four equal bytes followed by a count are
 * expanded, and each finished block's checksum is checked before the next header is read. Every
 * failure goes through raiseCrcError and surfaces as IllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Bzip2InputStream extends InputStream implements Decompressor {
  private static final Logger log = Logger.getLogger(Bzip2InputStream.class
      .getName());

  private static void logCrcError() {
    log.log(Level.WARNING, "CRC Error");
  }

  /**
   * Logs a warning and then throws, so no caller continues past it. Read errors, premature end of
   * input, bad markers, bad tables and checksum mismatches all end here.
   */
  private static void raiseCrcError() {
    logCrcError();
    throw new IllegalStateException("CRC Error");
  }

  /**
   * Index of the last byte written into block, or -1 while the block is empty, so the block holds
   * lastIndex + 1 bytes.
   */
  private int lastIndex;

  /**
   * Start position read as 24 bits from the block header; it must not exceed lastIndex, and
   * tt[origPtr] seeds the output walk.
   */
  private int origPtr;

  /**
   * Level digit 1 to 9 from the stream header; block and tt hold 100000 times this many entries.
   */
  private int blockSizeMax;

  private boolean randomised;

  /**
   * Holds not-yet-consumed input bits in its low bitCount bits, oldest bit highest.
   */
  private int bitBuffer;

  private int bitCount;

  /**
   * Gives each used byte value a compact index in ascending order and counts them in nInUse. For
   * example, if only 97 and 99 are used, unseqToSeq[0] = 97, unseqToSeq[1] = 99, seqToUnseq[97] =
   * 0, seqToUnseq[99] = 1 and nInUse = 2.
   */
  private void buildSeqToUnseq() {
    nInUse = 0;
    for (int symbol = 0; symbol < 256; symbol++) {
      if (inUse[symbol]) {
        unseqToSeq[nInUse] = (char) symbol;
        seqToUnseq[symbol] = (char) nInUse;
        nInUse++;
      }
    }
  }

  private Crc crc = new Crc();

  private boolean[] inUse = new boolean[256];

  private int nInUse;

  private char[] unseqToSeq = new char[256];

  private char[] seqToUnseq = new char[256];

  /**
   * Group number for each run of G_SIZE symbols, decoded from the move-to-front indices held in
   * selectorMtf.
   */
  private char[] selector = new char[MAXSELECTORS];

  private char[] selectorMtf = new char[MAXSELECTORS];

  /**
   * For each block position, the position that the inverse transform visits next; sized together
   * with block in setBlockSize.
   */
  private int[] tt;

  private char[] block;

  /**
   * How often each byte value occurs in the current block; initInverseBwt turns it into bucket
   * offsets.
   */
  private int[] unzftab = new int[256];

  /**
   * Per-group canonical Huffman tables indexed by code length, filled by buildHuffmanCodes;
   * decoding starts with minLens[group] bits.
   */
  private int[][] limit = new int[6][258];

  private int[][] base = new int[6][258];

  private int[][] perm = new int[6][258];

  private int[] minLens = new int[6];

  private InputStream source;

  private boolean streamEnded = false;

  /**
   * The byte the next read() returns, computed during the previous call or by the constructor.
   */
  private int nextChar = -1;

  private int state = STATE_BLOCK_MAGIC;

  /**
   * Checksums read from the stream; the computed pair is compared with these per block and at end
   * of stream.
   */
  private int storedBlockCrc, storedCombinedCrc;

  private int computedBlockCrc, combinedCrc;

  /**
   * Number of block positions consumed by the walk; once it passes lastIndex the block is
   * finished.
   */
  int tPos;

  int runCount;

  int lastByte;

  /**
   * Starts at 256 for each block, outside the byte range, so the first byte can never equal
   * lastByte.
   */
  int currentByte;

  int loopIndex;

  int tIndex;

  /**
   * Countdown until the next lowest-bit flip in randomised blocks, and its index into
   * RANDOM_NUMBERS, which wraps at 512.
   */
  int rNToGo = 0;

  int rTPos = 0;

  /**
   * Copies of currentByte already emitted for the pending run; runChar holds the repeat count
   * taken from the block.
   */
  int copyCount;

  char runChar;

  /**
   * The BRC states serve randomised blocks and the BNRC states the others; read() uses the state
   * to pick its next step.
   */
  private static final int STATE_BLOCK_MAGIC = 1;

  private static final int STATE_BRC_EMIT = 2;

  private static final int STATE_BRC_POST_EMIT = 3;

  private static final int STATE_BRC_RUN_COPY = 4;

  private static final int STATE_BNRC_EMIT = 5;

  private static final int STATE_BNRC_POST_EMIT = 6;

  private static final int STATE_BNRC_RUN_COPY = 7;

  private static final int MAXSELECTORS = 18002;

  /**
   * Order matters: the header fixes the array sizes before the first block is decoded. The inverse
   * setup then primes nextChar. On a bad header, streamEnded is set, no block is read, and read()
   * returns -1.
   */
  public Bzip2InputStream(InputStream stream) {
    block = null;
    tt = null;
    setSource(stream);
    readStreamHeader();
    if (!streamEnded) {
      readBlockHeader();
    }
    initInverseBwt();
  }

  /**
   * Returns the byte prepared earlier, then advances the state machine so the following byte is
   * ready. The EMIT and BLOCK_MAGIC states need no step here, because the emit methods leave a
   * POST_EMIT or RUN_COPY state whenever they produce a byte.
   */
  public int read() {
    if (streamEnded) {
      return -1;
    }
    int result = nextChar;
    switch (state) {

      case STATE_BRC_EMIT:
        break;
      case STATE_BRC_POST_EMIT:
        stateRunStart();
        break;
      case STATE_BRC_RUN_COPY:
        emitRun();
        break;
      case STATE_BNRC_EMIT:
        break;
      case STATE_BNRC_POST_EMIT:
        stateRunStartPlain();
        break;
      case STATE_BNRC_RUN_COPY:
        emitRunPlain();
        break;
      default:
        break;
    }
    return result;

  }

  /**
   * Accepts 'h' followed by '1' to '9'; for example "h9" sets the level to 9 and allocates
   * 900000-entry arrays. Anything else closes the source and ends the stream without an exception.
   */
  private void readStreamHeader() {
    char firstByte = readChar();
    char secondByte = readChar();
    if (firstByte != 'h' || secondByte < '1' || secondByte > '9') {
      closeSource();
      streamEnded = true;
      return;
    }
    setBlockSize(secondByte - '0');
    combinedCrc = 0;
  }

  /**
   * Reads six marker bytes. The end marker leads to the combined checksum check. The block marker
   * leads to the stored block checksum, the randomised flag and the full block decode. Any other
   * bytes end the stream and throw.
   */
  private void readBlockHeader() {
    char firstByte = readChar();
    char secondByte = readChar();
    char thirdByte = readChar();
    char fourthByte = readChar();
    char fifthByte = readChar();
    char sixthByte = readChar();
    if (firstByte == 0x17 && secondByte == 0x72 && thirdByte == 0x45
        && fourthByte == 0x38 && fifthByte == 0x50 && sixthByte == 0x90) {
      // end-of-stream marker
      readEndOfStream();
      return;
    }
    if (firstByte != 0x31 || secondByte != 0x41 || thirdByte != 0x59
        || fourthByte != 0x26 || fifthByte != 0x53 || sixthByte != 0x59) {
      closeSource();
      streamEnded = true;
      onStreamEndError();
      return;
    }
    storedBlockCrc = readStoredCrc();
    if (readBits(1) == 1) {
      randomised = true;
    } else {
      randomised = false;
    }
    decodeMtfBlock();
    // Reset only after decoding, so the block checksum covers exactly the bytes this block emits.
    crc.reset();
    state = STATE_BLOCK_MAGIC;
  }

  /**
   * Rotates the running combined value left by one bit and XORs in the block value; for example
   * 0x80000001 rotates to 0x00000003 before the XOR.
   */
  private void updateBlockCrc() {
    computedBlockCrc = crc.getValue();
    if (storedBlockCrc != computedBlockCrc) {
      onCrcMismatch();
    }
    combinedCrc = (combinedCrc << 1) | (combinedCrc >>> 31);
    combinedCrc = combinedCrc ^ computedBlockCrc;
  }

  private void readEndOfStream() {
    storedCombinedCrc = readStoredCrc();
    if (storedCombinedCrc != combinedCrc) {
      onCrcMismatch();
    }
    closeSource();
    streamEnded = true;
  }

  private static void onBlockOverflow() {
    raiseCrcError();
  }

  /**
   * Marks the stream ended and closes the source before throwing, so a caller that catches the
   * exception gets -1 from later reads.
   */
  private void abortBlock() {
    streamEnded = true;
    lastIndex = -1;
    closeSource();
    onBlockOverflow();
  }

  private static void onStreamEndError() {
    raiseCrcError();
  }

  private static void onCrcMismatch() {
    raiseCrcError();
  }

  @Override
  public void close() {
    closeSource();
    streamEnded = true;
  }

  private void closeSource() {
    try {
      // System.in is left open; nulling source makes a repeated close a no-op, and close failures
      // are ignored.
      if (source != null && source != System.in) {
        source.close();
        source = null;
      }
    } catch (IOException ioe) {

    }
  }

  /**
   * Clears the bit buffer so no bits from earlier input leak into the new source.
   */
  private void setSource(InputStream stream) {
    source = stream;
    bitCount = 0;
    bitBuffer = 0;
  }

  /**
   * Tops up whole bytes until enough bits are buffered, then takes the highest unread ones. For
   * example, with buffer 0xB4 and bitCount 8, readBits(3) returns 5 and leaves 5 bits. Requests of
   * at most 24 bits keep the live bits within the 32-bit int.
   */
  private int readBits(int bits) {
    while (bitCount < bits) {
      int nextByte = 0;
      try {
        nextByte = source.read();
      } catch (IOException e) {
        raiseCrcError();
      }
      if (nextByte == -1) {
        raiseCrcError();
        nextByte = 0;
      }
      bitBuffer = (bitBuffer << 8) | (nextByte & 0xFF);
      bitCount += 8;
    }
    int result = (bitBuffer >> (bitCount - bits)) & ((1 << bits) - 1);
    bitCount -= bits;
    return result;
  }

  private char readChar() {
    return (char) readBits(8);
  }

  /**
   * Assembles four bytes, most significant first.
   */
  private int readInt() {
    int u = 0;
    u = (u << 8) | readBits(8);
    u = (u << 8) | readBits(8);
    u = (u << 8) | readBits(8);
    u = (u << 8) | readBits(8);
    return u;
  }

  private int readBitsDirect(int bits) {
    return readBits(bits);
  }

  private int readStoredCrc() {
    return readInt();
  }

  /**
   * Reads a 16-bit map of used 16-value ranges, then a 16-bit map for each used range; range 6,
   * bit 1 marks byte 97. The alphabet is nInUse MTF positions plus RUNB and the end symbol, so
   * nInUse = 2 gives alphaSize 4.
   */
  private void readHuffmanTables() {
    char[][] codeLengths = new char[N_GROUPS][MAXALPHASIZE];
    boolean[] inUseGroups = new boolean[16];
    for (int i = 0; i < 16; i++) {
      if (readBits(1) == 1) {
        inUseGroups[i] = true;
      } else {
        inUseGroups[i] = false;
      }
    }
    for (int i = 0; i < 256; i++) {
      inUse[i] = false;
    }
    for (int i = 0; i < 16; i++) {
      if (inUseGroups[i]) {
        for (int j = 0; j < 16; j++) {
          if (readBits(1) == 1) {
            inUse[i * 16 + j] = true;
          }
        }
      }
    }
    buildSeqToUnseq();
    int alphaSize = nInUse + 2;
    int nGroups = readBits(3);
    if (nGroups < 1 || nGroups > N_GROUPS) {
      abortBlock();
      return;
    }
    // Each selector is written in unary: the count of 1 bits before a 0, so 110 gives 2. Values
    // past MAXSELECTORS are read but dropped.
    int nSelectors = readBits(15);
    int i, j, t;
    for (i = 0; i < nSelectors; i++) {
      j = 0;
      while (readBits(1) == 1) {
        j++;
        if (j >= nGroups) {
          abortBlock();
          return;
        }
      }
      if (i < MAXSELECTORS) {
        selectorMtf[i] = (char) j;
      }
    }
    if (nSelectors > MAXSELECTORS) {
      nSelectors = MAXSELECTORS;
    }
    // Undoes move-to-front on group numbers: with pos [0,1,2], index 2 yields group 2 and pos
    // becomes [2,0,1].
    char[] pos = new char[N_GROUPS];
    for (char v = 0; v < nGroups; v++) {
      pos[v] = v;
    }
    for (i = 0; i < nSelectors; i++) {
      char v = selectorMtf[i];
      char tmp = pos[v];
      while (v > 0) {
        pos[v] = pos[v - 1];
        v--;
      }
      pos[0] = tmp;
      selector[i] = tmp;
    }
    int curr;
    // Lengths are delta-coded: start from 5 bits, then for each symbol every "1 0" pair adds one
    // and every "1 1" pair subtracts one until a 0 bit. The running value carries into the next
    // symbol and must stay within 1 to 20.
    for (t = 0; t < nGroups; t++) {
      curr = readBits(5);
      for (i = 0; i < alphaSize; i++) {
        while (readBits(1) == 1) {
          if (readBits(1) == 0) {
            curr++;
          } else {
            curr--;
          }
        }
        if (curr < 1 || curr > MAX_CODE_LEN) {
          abortBlock();
          return;
        }
        codeLengths[t][i] = (char) curr;
      }
    }
    for (t = 0; t < nGroups; t++) {
      char minLen = 32;
      char maxLen = 0;
      for (i = 0; i < alphaSize; i++) {
        if (codeLengths[t][i] > maxLen) {
          maxLen = codeLengths[t][i];
        }
        if (codeLengths[t][i] < minLen) {
          minLen = codeLengths[t][i];
        }
      }
      buildHuffmanCodes(limit[t], base[t], perm[t], codeLengths[t], minLen,
          maxLen, alphaSize);
      minLens[t] = minLen;
    }
  }

  /**
   * Decodes Huffman symbols into block, switching group tables every G_SIZE symbols. RUNA/RUNB
   * sequences become repeats of the front MTF byte. Other symbols pick an MTF position and move
   * that entry to the front. unzftab counts the output bytes.
   */
  private void decodeMtfBlock() {
    char[] mtf = new char[256];
    int blockMax = 100000 * blockSizeMax;
    origPtr = readBitsDirect(24);
    readHuffmanTables();
    if (streamEnded) {
      return;
    }
    int eob = nInUse + 1;
    int selectorIndex = -1;
    int groupRemaining = 0;
    for (int i = 0; i <= 255; i++) {
      unzftab[i] = 0;
    }
    for (int i = 0; i <= 255; i++) {
      mtf[i] = (char) i;
    }
    lastIndex = -1;
    // groupRemaining is zero here, so the first symbol always uses selector 0.
    if (groupRemaining == 0) {
      selectorIndex++;
      groupRemaining = G_SIZE;
    }
    groupRemaining--;
    char group = selector[selectorIndex];
    int len = minLens[group];
    // Canonical decoding: start with the group's shortest length and append one bit at a time
    // while the code exceeds that length's limit.
    int code = readBits(len);
    int bit;
    while (code > limit[group][len]) {
      len++;
      if (len > MAX_CODE_LEN) {
        abortBlock();
        return;
      }
      while (bitCount < 1) {
        int nextByte = 0;
        try {
          nextByte = source.read();
        } catch (IOException e) {
          raiseCrcError();
        }
        if (nextByte == -1) {
          raiseCrcError();
          nextByte = 0;
        }
        bitBuffer = (bitBuffer << 8) | (nextByte & 0xFF);
        bitCount += 8;
      }
      bit = (bitBuffer >> (bitCount - 1)) & 1;
      bitCount--;
      code = (code << 1) | bit;
    }
    int permIndex = code - base[group][len];
    if (permIndex < 0 || permIndex >= MAXALPHASIZE) {
      abortBlock();
      return;
    }
    int nextSym = perm[group][permIndex];
    while (nextSym != eob) {
      int runLength;
      char sym;
      // Run length is bijective base two: RUNA adds the weight, RUNB twice the weight, and the
      // weight doubles. RUNA then RUNB gives -1 + 1 + 4 = 4, and the final increment makes 5
      // copies.
      if (nextSym == RUNA || nextSym == RUNB) {
        runLength = -1;
        int weight = 1;
        do {
          if (nextSym == RUNA) {
            runLength = runLength + 1 * weight;
          } else if (nextSym == RUNB) {
            runLength = runLength + 2 * weight;
          }
          if (runLength >= blockMax) {
            abortBlock();
            return;
          }
          weight = weight * 2;
          if (groupRemaining == 0) {
            selectorIndex++;
            if (selectorIndex >= MAXSELECTORS) {
              abortBlock();
              return;
            }
            groupRemaining = G_SIZE;
          }
          groupRemaining--;
          group = selector[selectorIndex];
          len = minLens[group];
          code = readBits(len);
          while (code > limit[group][len]) {
            len++;
            if (len > MAX_CODE_LEN) {
              abortBlock();
              return;
            }
            while (bitCount < 1) {
              int nextByte = 0;
              try {
                nextByte = source.read();
              } catch (IOException e) {
                raiseCrcError();
              }
              if (nextByte == -1) {
                raiseCrcError();
                nextByte = 0;
              }
              bitBuffer = (bitBuffer << 8) | (nextByte & 0xFF);
              bitCount += 8;
            }
            bit = (bitBuffer >> (bitCount - 1)) & 1;
            bitCount--;
            code = (code << 1) | bit;
          }
          permIndex = code - base[group][len];
          if (permIndex < 0 || permIndex >= MAXALPHASIZE) {
            abortBlock();
            return;
          }
          nextSym = perm[group][permIndex];
        } while (nextSym == RUNA || nextSym == RUNB);
        runLength++;
        if (lastIndex + runLength >= blockMax) {
          abortBlock();
          return;
        }
        // A run repeats the byte at the MTF front and leaves the MTF order unchanged.
        sym = unseqToSeq[mtf[0]];
        unzftab[sym] += runLength;
        while (runLength > 0) {
          lastIndex++;
          block[lastIndex] = sym;
          runLength--;
        }
      } else {
        // Symbol n selects MTF position n - 1, and that entry moves to the front. With mtf [5,2,7]
        // and n = 3, byte 7 is emitted and mtf becomes [7,5,2]; the shifting loop moves four
        // entries per pass.
        lastIndex++;
        if (lastIndex >= blockMax || nextSym - 1 >= mtf.length) {
          abortBlock();
          return;
        }
        sym = mtf[nextSym - 1];
        unzftab[unseqToSeq[sym]]++;
        block[lastIndex] = unseqToSeq[sym];
        int shift = nextSym - 1;
        while (shift > 3) {
          mtf[shift] = mtf[shift - 1];
          mtf[shift - 1] = mtf[shift - 2];
          mtf[shift - 2] = mtf[shift - 3];
          mtf[shift - 3] = mtf[shift - 4];
          shift -= 4;
        }
        while (shift > 0) {
          mtf[shift] = mtf[shift - 1];
          shift--;
        }
        mtf[0] = sym;
        if (groupRemaining == 0) {
          selectorIndex++;
          if (selectorIndex >= MAXSELECTORS) {
            abortBlock();
            return;
          }
          groupRemaining = G_SIZE;
        }
        groupRemaining--;
        group = selector[selectorIndex];
        len = minLens[group];
        code = readBits(len);
        while (code > limit[group][len]) {
          len++;
          if (len > MAX_CODE_LEN) {
            abortBlock();
            return;
          }
          while (bitCount < 1) {
            int nextByte = 0;
            try {
              nextByte = source.read();
            } catch (IOException e) {
              raiseCrcError();
            }
            if (nextByte == -1) {
              raiseCrcError();
              nextByte = 0;
            }
            bitBuffer = (bitBuffer << 8) | (nextByte & 0xFF);
            bitCount += 8;
          }
          bit = (bitBuffer >> (bitCount - 1)) & 1;
          bitCount--;
          code = (code << 1) | bit;
        }
        permIndex = code - base[group][len];
        if (permIndex < 0 || permIndex >= MAXALPHASIZE) {
          abortBlock();
          return;
        }
        nextSym = perm[group][permIndex];
      }
    }
    // The start position must fall inside the decoded block.
    if (origPtr > lastIndex) {
      abortBlock();
    }
  }

  /**
   * Turns the counts into bucket starts, where cumulative[c] is the number of bytes below c. Each
   * position is then placed in its byte's bucket. For the block b,a,b this gives tt = [1,0,2]. The
   * walk starts at tt[origPtr] and the first byte is emitted.
   */
  private void initInverseBwt() {
    if (streamEnded) {
      return;
    }
    // Build the vector for the inverse Burrows-Wheeler transform
    int[] cumulative = new int[257]; // to map char to bucket number
    cumulative[0] = 0;
    loopIndex = 1;
    while (loopIndex <= 256) {
      cumulative[loopIndex] = unzftab[loopIndex - 1];
      loopIndex++;
    }
    loopIndex = 1;
    while (loopIndex <= 256) {
      cumulative[loopIndex] += cumulative[loopIndex - 1];
      loopIndex++;
    }
    loopIndex = 0;
    while (loopIndex <= lastIndex) {
      char symbol = block[loopIndex];
      tt[cumulative[symbol]] = loopIndex;
      cumulative[symbol]++;
      loopIndex++;
    }
    cumulative = null;
    tIndex = tt[origPtr];
    runCount = 0;
    tPos = 0;
    currentByte = 256;
    if (randomised) {
      rNToGo = 0;
      rTPos = 0;
      emitRandomizedByte();
    } else {
      emitPlainByte();
    }
  }

  /**
   * Emits the next walked byte, flipping its lowest bit when the countdown reaches 1. Once the
   * block is used up, it verifies the checksum and reads the next header. It then rebuilds the
   * tables, which emits the first byte of the next block or ends the stream.
   */
  private void emitRandomizedByte() {
    if (tPos <= lastIndex) {
      lastByte = currentByte;
      currentByte = block[tIndex];
      tIndex = tt[tIndex];
      if (rNToGo == 0) {
        rNToGo = RANDOM_NUMBERS[rTPos];
        rTPos++;
        if (rTPos == 512) {
          rTPos = 0;
        }
      }
      rNToGo--;
      currentByte ^= (rNToGo == 1) ? 1 : 0;
      tPos++;
      nextChar = currentByte;
      // A POST_EMIT state makes the next read() check whether this byte extends a run.
      state = STATE_BRC_POST_EMIT;
      crc.update(currentByte);
    } else {
      updateBlockCrc();
      readBlockHeader();
      initInverseBwt();
    }
  }

  private void emitPlainByte() {
    if (tPos <= lastIndex) {
      lastByte = currentByte;
      currentByte = block[tIndex];
      tIndex = tt[tIndex];
      tPos++;
      nextChar = currentByte;
      state = STATE_BNRC_POST_EMIT;
      crc.update(currentByte);
    } else {
      // here we catch the end of the block, switch to next block
      updateBlockCrc();
      readBlockHeader();
      initInverseBwt();
    }
  }

  // check if we are at the z+1 byte, to see if we met RLE condition
  private void stateRunStart() {
    if (currentByte != lastByte) {
      state = STATE_BRC_EMIT;
      runCount = 1;
      emitRandomizedByte();
    } else {
      runCount++;
      if (runCount >= 4) {
        runChar = block[tIndex];
        tIndex = tt[tIndex]; // move to (z+1) byte.
        if (rNToGo == 0) {
          rNToGo = RANDOM_NUMBERS[rTPos];
          rTPos++;
          if (rTPos == 512) {
            rTPos = 0;
          }
        }
        rNToGo--;
        runChar ^= (rNToGo == 1) ? 1 : 0;
        copyCount = 0;
        state = STATE_BRC_RUN_COPY;
        emitRun();
      } else {
        state = STATE_BRC_EMIT;
        emitRandomizedByte();
      }
    }
  }

  /**
   * Emits currentByte once per call until runChar copies are out; a count of 0 adds none. tPos
   * then also counts the consumed count entry before normal emission resumes.
   */
  private void emitRun() {
    if (copyCount < runChar) {
      nextChar = currentByte;
      crc.update(currentByte);
      copyCount++;
    } else {
      state = STATE_BRC_EMIT;
      tPos++;
      runCount = 0;
      emitRandomizedByte();
    }
  }

  /**
   * Same run detection as stateRunStart, without flipping bits in the count entry.
   */
  private void stateRunStartPlain() {
    if (currentByte != lastByte) {
      state = STATE_BNRC_EMIT;
      runCount = 1;
      emitPlainByte();
    } else {
      runCount++;
      if (runCount >= 4) {
        runChar = block[tIndex];
        tIndex = tt[tIndex];
        state = STATE_BNRC_RUN_COPY;
        copyCount = 0;
        emitRunPlain();
      } else {
        state = STATE_BNRC_EMIT;
        emitPlainByte();
      }
    }
  }

  private void emitRunPlain() {
    if (copyCount < runChar) {
      nextChar = currentByte;
      crc.update(currentByte);
      copyCount++;
    } else {
      state = STATE_BNRC_EMIT;
      tPos++;
      runCount = 0;
      emitPlainByte();
    }
  }

  /**
   * Symbols 0 and 1 encode run lengths, so MTF positions start at symbol 2 and alphabets reach 256
   * + 2 entries.
   */
  private static final int RUNA = 0;

  private static final int RUNB = 1;

  private static final int N_GROUPS = 6;

  private static final int G_SIZE = 50;

  private static final int MAXALPHASIZE = 258;

  private static final int MAX_CODE_LEN = 20;

  /**
   * Level 0 only records the value and leaves block and tt unallocated.
   */
  private void setBlockSize(int level) {
    if ((0 <= level && level <= 9) && (0 <= blockSizeMax && blockSizeMax > 9)) {
    }
    blockSizeMax = level;
    if (level == 0) {
      return;
    }
    int maxBlock = 100000 * level;
    block = new char[maxBlock];
    tt = new int[maxBlock];
  }

  /**
   * Builds canonical tables. perm lists symbols by length, then value. Then limit[len] holds the
   * largest code of each length, and base[len] is chosen so that code - base[len] indexes perm.
   * For lengths {1,2,3,3}: limit is 0, 2 and 7, base is 0, 1 and 4, and code 6 of length 3 maps to
   * perm[2].
   */
  private void buildHuffmanCodes(int[] limit, int[] base, int[] perm,
      char[] length, int minLen, int maxLen, int alphaSize) {
    int permIndex = 0;
    int k;
    for (int len = minLen; len <= maxLen; len++) {
      for (int sym = 0; sym < alphaSize; sym++) {
        if (length[sym] == len) {
          perm[permIndex] = sym;
          permIndex++;
        }
      }
    }
    for (k = 0; k < 23; k++) {
      base[k] = 0;
    }
    // Counts go one slot higher than the length, so after the prefix sum base[k] is the number of
    // symbols shorter than k.
    for (int sym = 0; sym < alphaSize; sym++) {
      base[length[sym] + 1]++;
    }
    for (k = 1; k < 23; k++) {
      base[k] += base[k - 1];
    }
    for (k = 0; k < 23; k++) {
      limit[k] = 0;
    }
    int code = 0;
    for (int sym = minLen; sym <= maxLen; sym++) {
      int next = code + (base[sym + 1] - base[sym]);
      limit[sym] = next - 1;
      code = next << 1;
    }
    for (int sym = minLen + 1; sym <= maxLen; sym++) {
      base[sym] = ((limit[sym - 1] + 1) << 1) - base[sym];
    }
  }
}
