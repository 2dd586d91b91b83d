/*
 * Signs a string with RSA. The Base64 text of a PKCS#8 private key is decoded into a key, the
 * content's UTF-8 bytes are signed with SHA1withRSA, and the signature comes back as Base64 text.
 */
package cn.com.gallaria.NewHealth.alipay.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(String content, String privateKey) {
        String charset = "UTF-8";
        String signed = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));

            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed_ = signature.sign();
            signed = Base64Codec.encode(signed_);
        } catch (Exception e) {
            // Any failure, such as a key that does not decode or parse, is only printed, and null
            // is returned.
            e.printStackTrace();
        }

        return signed;
    }
}
