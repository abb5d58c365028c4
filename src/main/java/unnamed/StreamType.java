/*
 * Enumerates four streaming shapes plus UNKNOWN, five constants in all.
 */
package unnamed;

public enum StreamType {
    UNARY,
    CLIENT_STREAMING,
    SERVER_STREAMING,
    BIDI_STREAMING,
    UNKNOWN;
}
