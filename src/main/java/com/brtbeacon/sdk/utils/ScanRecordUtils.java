/*
 * Static checks on an integer op code and on a raw scan record byte array. One method tests an op
 * code against a fixed set, and another tests a subset of that set. The byte-array methods look
 * for fixed bytes at fixed offsets, or for a hex pattern anywhere on a byte boundary. Nothing
 * keeps state, so the methods can be called in any order. A null or too-short array throws instead
 * of returning false.
 */
package com.brtbeacon.sdk.utils;

/**
 * Fall-through cases share one branch: exactly the listed codes return true, every other value
 * returns false.
 */
public final class ScanRecordUtils {
    /**
     * 是否是支持的OPCode
     */
    public static boolean isSupportedOpCode(int opCode) {
        boolean result = false;
        switch (opCode) {
            case 256:
            case 257:
            case 258:

            case 772:
            case 773:

            case 774:
            case 775:
            case 776:
            case 777:
            case 778:
            case 784:
            case 1025:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 是否具有opcode标志位
     */
    public static boolean hasOpCodeFlag(byte[] scanRecord) {
        StringBuffer sb = new StringBuffer();
        for (byte b : scanRecord) {
            // Each byte becomes two uppercase hex digits, including negative bytes, e.g. (byte) -1
            // gives "FF", so the search literal must be uppercase.
            sb.append(String.format("%02X", b));
        }
        // For a 41-byte record the frame is 82 characters long. matches() must cover the whole
        // string, which is why the pattern starts with pairs and ends with .* instead of searching
        // for the flag alone.
        String frame = sb.toString();
        // Pairs of digits are skipped first, so the flag's bytes must start on a byte boundary.
        return frame.matches("(..)*1E160A18.*");
    }

    /**
     * 是否属于第一组OPCode
     */
    public static boolean isFirstGroupOpCode(int opCode) {
        // All three codes are also in isSupportedOpCode's list, so any code that passes here also
        // passes that check.
        return (opCode == 256
                || opCode == 257
                || opCode == 258);
    }


    // 判断是否为广告帧
    public static boolean isAdvertisingFrame(byte[] scanRecord) {
        boolean result = false;
        // Reads up to index 40, so scanRecord needs at least 41 bytes. Any one of the three pairs
        // is enough to return true.
        if (scanRecord[30] == 0x11 && scanRecord[31] == 0x09) {
            result = true;
        }

        if (scanRecord[38] == 0x15 && scanRecord[39] == 0x09) {
            result = true;
        }

        if (scanRecord[39] == 0x15 && scanRecord[40] == 0x09) {
            result = true;
        }

        return result;
    }

    // 判断是否有厂商Id
    public static boolean hasVendorId(byte[] scanRecord) {
        // Needs at least 7 bytes. Byte 5 comes first in the string, then byte 6.
        String vendorCode = String.format("%02X%02X", scanRecord[5], scanRecord[6]);
        // equals is case-sensitive, and %02X produces uppercase, so this matches byte 5 equal to
        // 0xA8 followed by byte 6 equal to 0x01.
        return vendorCode.equals("A801");
    }
}
