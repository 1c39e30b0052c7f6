package unnamed;

/**
 * Page data kept in packed form; release frees the packed bytes as well.
 */
public class PackedPageData extends PageData {

	private byte[] packed;

	public PackedPageData(byte[] packed) {
		this.packed = packed;
	}

	public byte[] getPacked() {
		return packed;
	}

	@Override
	public void release() {
		packed = null;
		super.release();
	}
}
