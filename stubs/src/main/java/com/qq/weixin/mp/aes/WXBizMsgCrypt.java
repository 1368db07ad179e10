// Stand-in for WeChat's message-encryption sample library (not on Maven Central): encrypts and decrypts
// official-account messages as WeChat's protocol does (AES-256-CBC, SHA-1 signature over token, time, nonce).
package com.qq.weixin.mp.aes;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WXBizMsgCrypt {

    private static final int BLOCK = 32;

    private static final Pattern ENCRYPT = Pattern.compile("<Encrypt><!\\[CDATA\\[(.*?)]]></Encrypt>", Pattern.DOTALL);

    private final String token;

    private final String appId;

    private final byte[] aesKey;

    public WXBizMsgCrypt(String token, String encodingAesKey, String appId) {
        // A key of the wrong length, like a bad signature, failed decryption or appid mismatch
        // below, throws an unchecked IllegalArgumentException here, unlike WeChat's sample, which
        // throws its own checked AesException.
        if (encodingAesKey == null || encodingAesKey.length() != 43) {
            throw new IllegalArgumentException("EncodingAESKey must be 43 characters");
        }
        this.token = token;
        this.appId = appId;
        this.aesKey = Base64.getDecoder().decode(encodingAesKey + "=");
    }

    /** Encrypts a reply and wraps it, signed, in the XML WeChat expects. */
    public String encryptMsg(String replyMsg, String timeStamp, String nonce) {
        String encrypt = encrypt(randomText(), replyMsg);
        String ts = timeStamp == null || timeStamp.isEmpty() ? Long.toString(System.currentTimeMillis() / 1000) : timeStamp;
        String signature = sha1(token, ts, nonce, encrypt);
        return String.format("<xml>\n<Encrypt><![CDATA[%1$s]]></Encrypt>\n<MsgSignature><![CDATA[%2$s]]></MsgSignature>\n"
                + "<TimeStamp>%3$s</TimeStamp>\n<Nonce><![CDATA[%4$s]]></Nonce>\n</xml>", encrypt, signature, ts, nonce);
    }

    /** Checks the signature of the posted XML and gives the decrypted message. */
    public String decryptMsg(String msgSignature, String timeStamp, String nonce, String postData) {
        // This regex finds only an Encrypt element whose text is wrapped in CDATA, unlike WeChat's
        // sample, which parses the posted data as an XML document and reads the element's text.
        Matcher m = ENCRYPT.matcher(postData);
        if (!m.find()) {
            throw new IllegalArgumentException("no Encrypt element");
        }
        String encrypt = m.group(1);
        if (!sha1(token, timeStamp, nonce, encrypt).equals(msgSignature)) {
            throw new IllegalArgumentException("signature does not match");
        }
        return decrypt(encrypt);
    }

    private String encrypt(String random, String text) {
        byte[] randomBytes = random.getBytes(StandardCharsets.UTF_8);
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] appIdBytes = appId.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(randomBytes, 0, randomBytes.length);
        int n = textBytes.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(textBytes, 0, textBytes.length);
        out.write(appIdBytes, 0, appIdBytes.length);
        int pad = BLOCK - out.size() % BLOCK;
        for (int i = 0; i < pad; i++) {
            out.write(pad);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
            return Base64.getEncoder().encodeToString(cipher.doFinal(out.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    private String decrypt(String text) {
        byte[] plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
            plain = cipher.doFinal(Base64.getDecoder().decode(text));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
        int pad = plain[plain.length - 1];
        if (pad < 1 || pad > BLOCK) {
            pad = 0;
        }
        byte[] content = Arrays.copyOfRange(plain, 16, plain.length - pad);
        int n = ((content[0] & 0xff) << 24) | ((content[1] & 0xff) << 16) | ((content[2] & 0xff) << 8) | (content[3] & 0xff);
        String msg = new String(content, 4, n, StandardCharsets.UTF_8);
        String fromAppId = new String(content, 4 + n, content.length - 4 - n, StandardCharsets.UTF_8);
        if (!fromAppId.equals(appId)) {
            throw new IllegalArgumentException("appid does not match");
        }
        return msg;
    }

    private static String sha1(String... parts) {
        String[] sorted = parts.clone();
        Arrays.sort(sorted);
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(String.join("", sorted).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomText() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
