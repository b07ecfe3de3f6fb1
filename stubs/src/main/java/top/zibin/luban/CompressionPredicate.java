// Replacement for Luban (top.zibin.luban), written from the app's calls.
package top.zibin.luban;

/** Decides which paths are compressed; the others are handed back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
