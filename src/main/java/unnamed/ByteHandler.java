package unnamed;

/**
 * A callback that receives input one byte per call.
 */
public interface ByteHandler {

	/**
	 * 处理输入的数据。
	 * 
	 * @param data
	 *            输入的数据字节。
	 */
	public void handleByte(byte data);
}
