package unnamed;

/**
 * The CRC-32 of the bzip2 format (polynomial 0x04c11db7, most significant bit first).
 */
public class Crc {
  private static final int[] TABLE = new int[256];

  static {
    for (int i = 0; i < 256; i++) {
      int c = i << 24;
      for (int k = 0; k < 8; k++) {
        c = (c & 0x80000000) != 0 ? (c << 1) ^ 0x04c11db7 : c << 1;
      }
      TABLE[i] = c;
    }
  }

  private int crc = 0xffffffff;

  public void reset() {
    crc = 0xffffffff;
  }

  /** Adds one byte (the low 8 bits of the value). */
  public void update(int value) {
    crc = (crc << 8) ^ TABLE[((crc >>> 24) ^ value) & 0xff];
  }

  public int getValue() {
    return ~crc;
  }
}
