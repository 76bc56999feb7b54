/*
 * Turns a hex string from the server into plaintext bytes with AES in CBC mode and PKCS5 padding,
 * using the key and iv MyConstants generates for the run of the app.
 */
package com.braredex.etech.sarkar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the server's replies: hex text of AES-128/CBC with MyConstants' key and iv.
 */
public class MCrypt {

    private final IvParameterSpec ivspec = new IvParameterSpec(MyConstants.getIv().getBytes());
    private final SecretKeySpec keyspec = new SecretKeySpec(MyConstants.getKey().getBytes(), "AES");

    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.trim().length() == 0)
            throw new Exception("Empty string");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        return cipher.doFinal(hexToBytes(code.trim()));
    }

    private static byte[] hexToBytes(String str) {
        // Two hex digits make one byte, e.g. "0aff" gives {10, -1}; an odd-length string's last
        // digit is dropped, and a non-hex pair throws NumberFormatException.
        byte[] buffer = new byte[str.length() / 2];
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        return buffer;
    }
}
