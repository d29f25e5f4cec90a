/*
 * Keeps returned byte arrays for reuse under a total byte budget. Each pooled array sits in two
 * lists: one in return order for eviction, one in length order for lookup. getBuffer hands out the
 * smallest pooled array that is long enough, or allocates a new one.
 */
package network.stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 字节数组缓冲区池, 复用字节数组
 */
public class ByteArrayPool {

    /**
     * 根据缓冲区的大小进行排序比较器
     */
    public final static Comparator<byte[]> SIZE_COMPARATOR =
            new Comparator<byte[]>() {
                @Override
                public int compare(byte[] arr1, byte[] arr2) {
                    // Array lengths are non-negative, so this difference cannot overflow.
                    return arr1.length - arr2.length;
                }
            };

    /**
     * Arrays in the order they were returned; index 0 is evicted first.
     */
    public final List<byte[]> recentBuffers = new ArrayList<byte[]>();
    public final List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);
    public int currentSize = 0;
    public final int sizeLimit;

    /**
     * 字节数组缓冲区池
     *
     * @param sizeLimit 缓冲区大小限制
     */
    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 超出最大限制时循环 remove 掉最早放入的数据
     */
    private synchronized void trim() {
        // Removes the oldest returned arrays until the byte total fits the limit.
        while (currentSize > sizeLimit) {
            byte[] buf = recentBuffers.remove(0);
            sortedBuffers.remove(buf);
            currentSize -= buf.length;
        }
    }

    /**
     * 还回字节数组
     *
     * @param buf 字节数组
     */
    public synchronized void returnBuffer(byte[] buf) {
        // An array longer than the whole limit could never fit, so it is dropped instead of
        // pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        recentBuffers.add(buf);
        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            // binarySearch gives -(insertion point) - 1 when no equal length exists, e.g. -3
            // becomes index 2.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buf);
        currentSize += buf.length;
        trim();
    }

    /**
     * 从缓冲区获取指定大小的字节数组
     *
     * @param len 字节数组大小
     * @return 字节数组
     */
    public synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buf = sortedBuffers.get(i);
            // sortedBuffers is ascending, so the first match is the smallest fit; the caller may
            // get an array longer than len.
            if (buf.length >= len) {
                currentSize -= buf.length;
                sortedBuffers.remove(i);
                recentBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }
}
