package unnamed;

/**
 * Combines the index of a parent entry and of an entry inside it into one form index.
 */
public final class IndexUtil {

	private IndexUtil() {
	}

	public static int combine(int outer, int inner) {
		return IndexCodec.encodeIndex(outer, inner);
	}
}
