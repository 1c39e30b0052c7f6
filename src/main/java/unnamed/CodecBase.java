package unnamed;

/**
 * Base of the codecs that pack two numbers into one int (see IndexCodec).
 */
public abstract class CodecBase
{
}
