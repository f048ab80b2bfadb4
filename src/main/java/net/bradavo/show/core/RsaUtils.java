/*
 * RSA on decimal strings. generateKeys makes a key pair with the JDK generator and returns its
 * numbers as base-10 text. encrypt raises the UTF-8 message bytes to the public exponent modulo n,
 * and decrypt reverses this with the private exponent. runDemo shows the order: generate, encrypt
 * with key[0] and key[1], then decrypt with key[2] and key[1].
 */
package net.bradavo.show.core;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 非对称加密demo.
 */
public class RsaUtils {


    public static void runDemo(String[] args) {
        RsaUtils demo = new RsaUtils();
        //生成一个公钥和私钥 ,这里是key[0] 公钥，key[1]模,key[2] 私钥
        String[] key = demo.generateKeys(512);

        String str = "123";
        //这里是得到加过密的字符串。
        String miwenshi = demo.encrypt(str, key[0], key[1]);
        System.out.println("miwenshi : " + miwenshi);

        String mingwenshi = demo.decrypt(miwenshi, key[2], key[1]);
        System.out.println("ming wen shi :" + mingwenshi);
    }

    /**
     * 加密算法
     *
     * @param origin 明文
     * @param hex_E  公钥指数（十进制字符串）
     * @param hex_N  模（十进制字符串）
     * @return 密文（十进制字符串）
     */
    public String encrypt(String origin, String hex_E, String hex_N) {
        String result = new String();
        try {
            // Despite the parameter names, both numbers are parsed as decimal. The message, read
            // as an integer, must be smaller than n to survive a round trip; with a 512-bit
            // modulus, any message of up to 63 bytes fits.
            BigInteger e = new BigInteger(hex_E);
            BigInteger n = new BigInteger(hex_N);
            byte[] byte_a = origin.getBytes("UTF8");

            //将要加密的字符串转换为BigInteger
            BigInteger a = new BigInteger(1, byte_a);

            //加密运算
            a = a.modPow(e, n);

            result = a.toString();


        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * 产生公钥和私钥
     *
     * @param size 密钥位数
     * @return 公钥指数, 模, 私钥指数, 素数p, 素数q
     */
    public String[] generateKeys(int size) {
        // On NoSuchAlgorithmException all five slots stay null. Slots 3 and 4 hold the primes p
        // and q, which encrypt and decrypt do not use.
        String[] resultKeys = new String[5];
        try {

            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            //初始化密钥生成器，密钥大小为size
            keyPairGen.initialize(size);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            //得到公钥
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            //得到私钥
            RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) keyPair.getPrivate();

            BigInteger bigIntPublicKey = publicKey.getPublicExponent();
            BigInteger bigIntModulus = publicKey.getModulus();

            BigInteger bigIntPrivateKey = privateKey.getPrivateExponent();
            BigInteger bigIntPrimep = privateKey.getPrimeP();
            BigInteger bigIntPrimeq = privateKey.getPrimeQ();

            resultKeys[0] = bigIntPublicKey.toString();
            resultKeys[1] = bigIntModulus.toString();

            resultKeys[2] = bigIntPrivateKey.toString();
            resultKeys[3] = bigIntPrimep.toString();
            resultKeys[4] = bigIntPrimeq.toString();

        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(RsaUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return resultKeys;
    }

    /**
     * 解密算法
     *
     * @param cypher 密文
     * @param hexD   私钥指数
     * @param hexN   模
     * @return 解密后的字符串
     */
    public String decrypt(String cypher, String hexD, String hexN) {
        StringBuffer sb = new StringBuffer();

        BigInteger d = new BigInteger(hexD);
        BigInteger n = new BigInteger(hexN);
        BigInteger b = new BigInteger(cypher);

        b = b.modPow(d, n);//解密运算
        byte[] sb2 = b.toByteArray();

        // toByteArray adds a leading zero sign byte when the top bit is set, so 0x80 comes back as
        // 00 80; skipping that byte restores the original bytes.
        int off = (sb2.length > 0 && sb2[0] == 0) ? 1 : 0;
        sb.append(new String(sb2, off, sb2.length - off, StandardCharsets.UTF_8));

        return sb.toString();
    }
}
