/*
 * Callback that hands over recorded data as a byte array with begin and end positions.
 */
package com.jalrira.base.recorder;

public interface RecordStreamListener {
    void recordOfByte(byte[] data, int begin, int end);
}
