/*
 * Offers two independent pairs of AES string methods. encrypt and decrypt hash a seed with SHA-256
 * into a 128-bit key and pass ciphertext around as uppercase hex through toHex and toByte.
 * aesEncrypt and aesDecrypt instead Base64-decode a verify key, use its whole text as the key and
 * its first ivLen characters as the CBC IV, and pass ciphertext around as Base64. Each pair must
 * be used together, since their keys and encodings differ.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description:AES加密解密
 */
public class AESEncryptor {

    /**
     * appendHex indexes this with a value from 0 to 15, so every output digit is uppercase.
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * 初始化向量占用长度
     */
    public static int ivLen = 16;


    /**
     * 加密
     *
     * @param skey 秘钥种子
     * @param cleartext 明文
     * @return 加密密文
     * @throws Exception
     */
    public static String encrypt(String skey, String cleartext) throws Exception {
        // getBytes uses the platform default charset to build both the seed and the plaintext; the
        // hex result has two characters per ciphertext byte.
        byte[] rawKey = getRawKey(skey.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    /**
     * 解密
     *
     * @param skey 秘钥种子
     * @param encrypted 加密后的密文
     * @return 解密明文
     * @throws Exception
     */
    public static String decrypt(String skey, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(skey.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    /**
     * 由种子生成秘钥
     *
     * @param seed
     * @return Key
     * @throws Exception
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");//以SHA-256摘要处理seed
        // SHA-256 gives 32 bytes, and copyOf keeps the first 16 as an AES-128 key, so the same
        // seed always yields the same key.
        byte[] raw = Arrays.copyOf(md.digest(seed), 16);//取128位作为密钥
        return raw;
    }

    /**
     * 加密
     *
     * @param raw 秘钥
     * @param clear 明文
     * @return
     * @throws Exception
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Plain "AES" leaves mode and padding to the provider, so decrypt must use this same
        // transformation string.
        Cipher cipher = Cipher.getInstance("AES");//创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * 解密
     *
     * @param raw 秘钥
     * @param encrypted 密文
     * @return
     * @throws Exception
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");//创建密码器
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * 字符串转hex
     *
     * @param txt
     * @return
     */
    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    /**
     * hex转字符串
     *
     * @param hex
     * @return
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * hex转字节
     *
     * @param hexString
     * @return
     */
    public static byte[] toByte(String hexString) {
        // Example: "0aFF" gives len 2, then 0x0A is 10 and 0xFF becomes -1 through byteValue; an
        // odd final digit is ignored, and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    /**
     * 字节转hex
     *
     * @param buf
     * @return
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * 追加一个字节的hex
     *
     * @param sb
     * @param b
     */
    private static void appendHex(StringBuffer sb, byte b) {
        // Example: for b = -1, b >> 4 stays -1 through sign extension, so the & 0x0f mask is
        // needed to get 15, and both digits become 'F'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


    /**
     * 获取初始化秘钥IV
     *
     * @param varifyKey 验证秘钥秘钥
     * @return
     */
    public static String getIv(String varifyKey) {
        // A decoded key shorter than ivLen characters makes substring throw
        // StringIndexOutOfBoundsException; CBC also needs those characters to encode to exactly 16
        // bytes.
        String verifyKeyStr = new String(android.util.Base64.decode(varifyKey, Base64.DEFAULT));
        String ivStr = verifyKeyStr.substring(0, ivLen);
        return ivStr;
    }


    /**
     * aes 加密
     *
     * @return
     * @throws Exception
     */
    public static String aesEncrypt(String clearText, String varifyKey) throws Exception {
        byte[] clearTextArray = clearText.getBytes("utf-8");
        String ivStr = getIv(varifyKey);
        String verifyKeyStr = new String(android.util.Base64.decode(varifyKey, Base64.DEFAULT));

        // The whole decoded text is the key, so it must encode to 16, 24 or 32 bytes or init
        // throws.
        SecretKeySpec skeySpec = new SecretKeySpec(verifyKeyStr.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivStr.getBytes()));

        // getOutputSize makes room for padding, e.g. 20 plaintext bytes need 32; update writes
        // ptLen bytes, and doFinal writes the rest from offset ptLen.
        int ctLen = cipher.getOutputSize(clearTextArray.length);
        byte[] ctArray = new byte[ctLen];
        int ptLen = cipher.update(clearTextArray, 0, clearTextArray.length, ctArray, 0);
        cipher.doFinal(ctArray, ptLen);
        // Base64.DEFAULT wraps long output in line breaks, which the decode in aesDecrypt accepts.
        String cipherText = new String(android.util.Base64.encode(ctArray, Base64.DEFAULT));
        return cipherText;
    }

    /**
     * aes 解密
     *
     * @return
     * @throws Exception
     */
    public static String aesDecrypt(String cipherText, String varifyKey) throws Exception {
        String ivStr = getIv(varifyKey);
        String verifyKeyStr = new String(android.util.Base64.decode(varifyKey, Base64.DEFAULT));
        byte[] verifyKeyArray = verifyKeyStr.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(verifyKeyArray, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivStr.getBytes()));
        byte[] cipherTextArray = android.util.Base64.decode(cipherText.getBytes(), Base64.DEFAULT);
        // With a wrong key or altered ciphertext, doFinal can throw BadPaddingException.
        byte[] clearTextArray = cipher.doFinal(cipherTextArray);
        String clearText = new String(clearTextArray);
        return clearText;
    }
}
